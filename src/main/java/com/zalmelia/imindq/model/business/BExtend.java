/*
 * Prunes entries flagged deleted from a map document and removes references that would dangle.
 * cleanZMapDocument runs the boundary pass first, then the relationship and topic pass. The order
 * matters: the first pass strips topic boundary ids using the full topic list, deleted topics
 * included, and the second then drops boundaries still referenced by deleted topics. Both passes
 * replace the document's lists with freshly filtered ones and edit each topic's boundary id list
 * in place.
 */
package com.zalmelia.imindq.model.business;

import com.zalmelia.imindq.helper.ListHelper;
import com.zalmelia.imindq.helper.Predicate;
import com.zalmelia.imindq.model.ZBoundary;
import com.zalmelia.imindq.model.ZMapDocument;
import com.zalmelia.imindq.model.ZRelationship;
import com.zalmelia.imindq.model.ZTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BExtend {

  
    public static void cleanZMapDocument(ZMapDocument zdoc) {
        CleanZMapDocumentAllB(zdoc);
        CleanZMapDocumentNormal(zdoc);
    }

    /**
     * Keeps boundaries whose deleted flag is null or false. A topic boundary id is removed when it
     * names a deleted boundary or no boundary at all; for example, with boundaries A live and B
     * deleted, a topic listing A, B and C keeps only A.
     */
    public static void CleanZMapDocumentAllB(ZMapDocument zdoc) {
        if (zdoc.getBoundaries() == null) {
            return;
        }
        // Select only the Ok One
        ArrayList<ZBoundary> boundaries = ListHelper.where(zdoc.getBoundaries(), new Predicate<ZBoundary>() {
            public boolean check(ZBoundary r)
            {
                return r.isDeleted() == null || r.isDeleted() == false;
            }
        });

        List<ZBoundary>  deleted = ListHelper.where(zdoc.getBoundaries(), new Predicate<ZBoundary>() {
            public boolean check(ZBoundary r)
            {
                return r.isDeleted() != null ? r.isDeleted() : false;
            }
        });


        Map<Guid, ZBoundary>  delBs = new HashMap<Guid, ZBoundary>();
        for (ZBoundary b : deleted) {

            // Boundaries with a null guid cannot be referenced by id and are skipped; the first
            // boundary per guid wins.
            if (b.getGuid() != null && !delBs.containsKey(b.getGuid())) delBs.put(b.getGuid(), b);

        }

        // Built from the full list, deleted entries included, so it answers whether a guid names
        // any boundary; deleted ones are caught first by the delBs check.
        Map<Guid, ZBoundary> visBs = new HashMap<Guid, ZBoundary>();
        for (ZBoundary b : zdoc.getBoundaries()) {

            if (b.getGuid() != null && !visBs.containsKey(b.getGuid())) visBs.put(b.getGuid(), b);

        }

        // Only now are the deleted boundaries dropped from the document.
        zdoc.setBoundaries(boundaries);


        // This return comes after the boundaries were replaced, so a document without topics is
        // still filtered.
        if (zdoc.getTopics() == null) {
            return;
        }
        // Drop topic references to deleted or unknown boundaries
        for (ZTopic t : zdoc.getTopics()) {

            if (t.getBoundaryIds() == null) continue;

            Iterator<Guid> boundaryIterator = t.getBoundaryIds().iterator();
            while (boundaryIterator.hasNext())
            {
                Guid bguid = boundaryIterator.next();
                if (delBs.containsKey(bguid)) boundaryIterator.remove();
                else if (!visBs.containsKey(bguid)) boundaryIterator.remove();
                    
            }
        }
    }

    /**
     * Drops deleted relationships and topics, then keeps only boundaries whose guid is non-null
     * and not listed by any deleted topic. Example: a deleted topic listing boundary A removes A
     * even if A itself is not flagged deleted.
     */
    public static void CleanZMapDocumentNormal(ZMapDocument zdoc) {
        // Select only the Ok One
        if (zdoc.getRelationships() != null) {
            ArrayList<ZRelationship> relationships = ListHelper.where(zdoc.getRelationships(), new Predicate<ZRelationship>() {
                public boolean check(ZRelationship r) {
                    return r.isDeleted() == null || r.isDeleted() == false;
                }
            });
            zdoc.setRelationships(relationships);
        }

        // Select only the Ok One
        if (zdoc.getTopics() == null) return;

        ArrayList<ZTopic> topics = ListHelper.where(zdoc.getTopics(), new Predicate<ZTopic>() {
            public boolean check(ZTopic t) {
                return t.isDeleted() == null || t.isDeleted() == false;
            }
        });

        // Taken before the topics are filtered, so it still holds the deleted ones.
        List<ZTopic> deleted = ListHelper.where(zdoc.getTopics(), new Predicate<ZTopic>() {
                public boolean check(ZTopic t) {
                    return t.isDeleted() != null ? t.isDeleted() : false;
                }
            });

        zdoc.setTopics(topics);

        Map<Guid, Boolean> delBs = new HashMap<Guid, Boolean>();
        for (ZTopic t : deleted) {

            if (t.getBoundaryIds() == null) continue;

            for (Guid b : t.getBoundaryIds()) {
                if (!delBs.containsKey(b)) delBs.put(b, true);
            }
        }

        ArrayList<ZBoundary> boundaries = new ArrayList<ZBoundary>();
        // With no boundaries it returns before setting, so the list stays null rather than empty.
        if (zdoc.getBoundaries() == null) return;
        for (ZBoundary b : zdoc.getBoundaries()) {

            if (b.getGuid() != null && !delBs.containsKey(b.getGuid())) boundaries.add(b);
        }
        zdoc.setBoundaries(boundaries);
    }
}
