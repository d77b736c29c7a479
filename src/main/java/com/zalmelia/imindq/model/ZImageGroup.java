package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Represents the imageGroup element.
 */
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "imageGroup", strict = false)
public class ZImageGroup implements IParsable, IWritable, IMergable
{
    @Attribute(required = false)
    private Guid guid;

    @Attribute(required = false)
    private String name;
    
    /**
     * Both lists use the same entry name, and neither starts out allocated, so they stay null when
     * absent from the input.
     */
    @ElementList(entry = "dmm:itemId", required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<Guid> imageIds;
    
    @ElementList(entry = "dmm:itemId", required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<Guid> subGroupIds;
    
    /**
     * Takes every field from the newer group, nulls included; the lists are shared by reference
     * rather than copied.
     */
    @Override
    public void merge(IMergable newObject, BSpaceName sn)
    {
        ZImageGroup newest = (ZImageGroup) newObject;
        
        this.guid = newest.guid;
        this.name = newest.name;
        this.imageIds = newest.imageIds;
        this.subGroupIds = newest.subGroupIds;
    }

	@Override
	public Guid mergeGuid() 
	{   
        // Returns the empty guid instead of null so merge code can compare keys without a null
        // check.
        return guid == null ? Guid.EMPTY_GUID : guid;
	}

    /**
     * List of image ids contained in this group.
     * @return the image ids list. If no image ids are defined this method returns null.
     */
    public List<Guid> getImageIds()
    {
        // Callers must check for null; the image library does so before calling contains.
        return imageIds;
    }

    /**
     * List of subgroup ids of this group.
     * @return the subgroup ids list. If no subgroup ids are defined this method returns null.
     */
    public List<Guid> getSubGroupIds()
    {
        return subGroupIds;
    }
    
    /**
     * Sets the subgroup ids.
     * @param subGroupIds - list of subgroup ids.
     */
    public void setSubGroupIds( ArrayList<Guid> subGroupIds )
    {
        // The list is stored as given, not copied, so later edits by the caller change this group.
        this.subGroupIds = subGroupIds;
    }
    
    /**
     * Gets the guid of the image group.
     * @return the guid. If no guid is defined null is returned.
     */
    public Guid getGuid()
    {
        return guid;
    }

    /**
     * Gets the image group name.
     * @return the image group name. If the name is not defined this method returns null.
     */
    public String getName()
    {
        return name;
    }
}
