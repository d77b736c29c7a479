/*
 * Enum of storage locations, each carrying a numeric id plus drawable and string resource ids. Two
 * static lookups map a numeric id back to the constant or to its string resource.
 */
package com.zalmelia.imindq.model.business;

import com.zalmelia.imindq.R;

public enum StorageType {

    MYMAPS(0, R.drawable.ic_mymaps, R.string.my_maps);

    private int id;
    private int imageId;
    private int valueId;

    StorageType(int id, int imageId, int desc) {
        this.id = id;
        this.imageId = imageId;
        this.valueId = desc;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public int getValueId() {
        return valueId;
    }

    public static StorageType getStorageType(int id) {
        for (StorageType st : StorageType.values()) {
            if (st.id == id) {
                return st;
            }
        }
        return null;
    }

    public static int getValueId(int id) {
        // Returns 0 when no constant has the id, where getStorageType returns null instead. For
        // example, id 0 gives the MYMAPS string resource, and id 5 gives 0.
        int ret = 0;
        for (StorageType st : StorageType.values()) {
            if (st.id == id) {
                ret = st.valueId;
                break;
            }
        }
        return ret;
    }

}
