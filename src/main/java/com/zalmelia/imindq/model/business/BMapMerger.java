/*
 * Combines two map documents: both are first cleaned of deleted entries, then the newer map is
 * merged into the original, which is returned modified. With no original, the cleaned newer map
 * itself is returned.
 */
package com.zalmelia.imindq.model.business;

import com.zalmelia.imindq.model.ZMapDocument;

public class BMapMerger
{
    private ZMapDocument m_originalMap;

    private ZMapDocument m_newMap;

    private boolean hasOriginal() {
        return m_originalMap != null;
    }

    private BMapMerger(ZMapDocument originalMap, ZMapDocument newMap) {
        m_originalMap = originalMap;
        m_newMap = newMap;
    }

    // Merges difference between two maps into one.
    public static ZMapDocument mergeDifferences(ZMapDocument originalMap, ZMapDocument newMap)
    {
        BMapMerger merger = new BMapMerger(originalMap, newMap);
        ZMapDocument result = merger.merge();

        return result;
    }

    private ZMapDocument merge()
    {
        // Cleaning runs before applyChanges, so merging pairs only entries that survived pruning.
        init();
        applyChanges();
        return hasOriginal() ? m_originalMap : m_newMap;
    }

    private void init()
    {
        if (hasOriginal())
        {
            BExtend.cleanZMapDocument(m_originalMap);
        }

        BExtend.cleanZMapDocument(m_newMap);
    }

    private void applyChanges()
    {
        if (hasOriginal())
        {
            // The fast flags carry basic writing on and extra writing off.
            m_originalMap.merge(m_newMap, BSpaceName.fast());
        }
    }
}
