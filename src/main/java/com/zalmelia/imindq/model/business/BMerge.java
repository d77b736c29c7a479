/*
 * Merges IMergable lists and single objects by guid, plus INotMergable variants that return the
 * existing value unchanged. Lists are indexed into HashMaps by mergeGuid, so a later entry with
 * the same guid replaces an earlier one, and output order follows the map rather than the input.
 */
package com.zalmelia.imindq.model.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BMerge
{
    // Keeps only the entries of the newest list, merging those that also exist in the input list.
    public static <T extends IMergable> ArrayList<T> mergeOnlyNewList(List<T> listIn, List<T> newestList, BSpaceName sn)
    {
        // Example: input A, B and newest B, C give B, being the input object updated from the
        // newest B, and C, with A dropped; a result with no entries comes back as null.
        Map<Guid, T> dictIn = new HashMap<Guid, T>();
        Map<Guid, T> dictNewest = new HashMap<Guid, T>();

        if (listIn != null)
        {
            for (T t : listIn)
            {
                dictIn.put(t.mergeGuid(), t);
            }
        }
        if (newestList != null)
        {
            for (T t : newestList)
            {
                dictNewest.put(t.mergeGuid(), t);
            }
        }

        Set<Guid> guids = dictNewest.keySet();
        
        ArrayList<T> listOut = new ArrayList<T>();
        for (Guid guid : guids)
        {
            boolean cIn = dictIn.containsKey(guid);
            // Because the guids come from dictNewest, cNew holds on every pass, so an entry only
            // in the input list never reaches listOut.
            boolean cNew = dictNewest.containsKey(guid);

            if (cIn && cNew)
            {
                T tIn = dictIn.get(guid);
                T tNew = dictNewest.get(guid);

                tIn.merge(tNew, sn);
                listOut.add(tIn);
            }
            else if (cIn == false && cNew)
            {
                T tNew = dictNewest.get(guid);

                listOut.add(tNew);
            }
        }
        if (listOut.isEmpty())
            listOut = null; // an empty result is returned as null
        return listOut;
    }

    /**
     * Both present: the input is merged in place and returned. Only the new one: it is returned.
     * Neither: null. Only the input: it is returned unchanged.
     */
    public static <T extends IMergable> T mergeOne(T inObj, T newObj, BSpaceName sn)
    {
        boolean cIn = inObj != null ? true : false;
        boolean cNew = newObj != null ? true : false;

        if (cIn && cNew)
            inObj.merge(newObj, sn);
        else if (!cIn && cNew)
            inObj = newObj;
        else if (!cIn && !cNew) inObj = null;
        return inObj;
    }

    /**
     * The newer list and sn are ignored.
     */
    public static <T extends INotMergable> ArrayList<T> mergeOnlyNewListNot(ArrayList<T> listIn, ArrayList<T> newestList, BSpaceName sn)
    {
        // Not mergeable: the input list is kept.
        return listIn;
    }

    public static <T extends INotMergable> T mergeOneNot(T inObj, T newObj, BSpaceName sn)
    {
        // Not mergeable: the input object is kept.
        return inObj;
    }
}
