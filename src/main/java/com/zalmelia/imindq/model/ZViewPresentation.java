/*
 * Maps a viewPresentation XML element: optional creation and modification stamps, a guid, a name,
 * and optional lists of matrix and 3D-frame child elements. Merging copies every field from the
 * newer object, and the two lists are replaced by reference rather than merged entry by entry. The
 * result therefore shares them with the newer object, and a null list there clears this one.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "viewPresentation", strict = false)
public class ZViewPresentation implements IParsable, IWritable, IMergable {

    @Attribute(required = false)
    private Long dateCreated;

    @Attribute(required = false)
    private Long dateModified;

    @Attribute(required = false)
    private Guid guid;

    @ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZMatrix> matrices;

    @Attribute(required = false)
    private String name;

    @ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZObj3DFrame> obj3DFrames;

    /**
     * The cast requires a ZViewPresentation, and sn goes unused because no nested object is
     * merged.
     */
    @Override
    public void merge(IMergable newObject, BSpaceName sn) {
        ZViewPresentation newest = (ZViewPresentation) newObject;

        // basic
        dateCreated = newest.dateCreated;
        dateModified = newest.dateModified;
        guid = newest.guid;
        name = newest.name;
        // extra
        matrices = newest.matrices;
        obj3DFrames = newest.obj3DFrames;
    }

    @Override
    public Guid mergeGuid() {
        // A null guid is reported as Guid.EMPTY_GUID, so lookups keyed by it never see null.
        return guid == null ? Guid.EMPTY_GUID : guid;
    }
}
