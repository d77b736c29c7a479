package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Represents the image element.
 */
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "image", strict = false)
public class ZImage implements IParsable, IWritable, IMergable
{
    @Attribute(required = false)
    private String bottomContentMargin;
    
    @Attribute(required = false)
    private Guid guid;
    
    @Attribute(required = false)
    private Integer imageType;
    
    @Attribute(required = false)
    private String leftContentMargin;
    
    @Attribute(required = false)
    private String link;
    
    @Attribute(required = false)
    private Integer markerOrder;
    
    @Attribute(required = false)
    private String name;
    
    @Attribute(required = false)
    private String rightContentMargin;
    
    @Attribute(required = false)
    private String topContentMargin;

    /**
     * Overwrites all fields with the newer values, including nulls, so the result matches the
     * newer image exactly; casting fails if the argument is not a ZImage.
     */
    @Override
    public void merge(IMergable newObject, BSpaceName sn)
    {
        ZImage newest = (ZImage) newObject;
        
        this.bottomContentMargin = newest.bottomContentMargin;
        // The guid is taken over too, so after the merge mergeGuid reflects the newer object's
        // identity.
        this.guid = newest.guid;
        this.imageType = newest.imageType;
        this.leftContentMargin = newest.leftContentMargin;
        this.link = newest.link;
        this.markerOrder = newest.markerOrder;
        this.name = newest.name;
        this.rightContentMargin = newest.rightContentMargin;
        this.topContentMargin = newest.topContentMargin;
    }

	/**
	 * Images with no guid all report the empty guid, so they cannot be told apart when lists are
	 * merged by this key.
	 */
	@Override
	public Guid mergeGuid() 
	{   
        return guid == null ? Guid.EMPTY_GUID : guid;
	}

    /**
     * Gets the guid of the image.
     * @return the guid. If no guid is defined null is returned.
     */
    public Guid getGuid()
    {
        return guid;
    }

    /**
     * Gets the image name.
     * @return the image name. If the name is not defined null is returned.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the image type.
     * @return the image type. If the image type is not defined null is returned.
     */
    public Integer getImageType()
    {
        return imageType;
    }
}
