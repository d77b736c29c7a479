/*
 * Binds the iconMarker XML element, through Simple XML annotations, to an optional guid, an
 * optional name and a list of item guids. merge overwrites all three with the values of a newer
 * object, and mergeGuid supplies the key used to match the two.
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

/**
 * Represents the iconMarker element.
 */
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "iconMarker", strict = false)
public class ZIconMarker implements IParsable, IWritable, IMergable
{
    @Attribute(required = false)
    private Guid guid;
    
    @Attribute(required = false)
    private String name;
    
    @ElementList(entry = "dmm:itemId", required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<Guid> iconIds = new ArrayList<Guid>();
    
    /**
     * Ignores sn and takes every field from newObject. newObject must be a ZIconMarker, or the
     * cast throws ClassCastException.
     */
    @Override
    public void merge(IMergable newObject, BSpaceName sn)
    {
        ZIconMarker newest = (ZIconMarker) newObject;
        
        this.guid = newest.guid;
        this.name = newest.name;
        // Assigns the reference, so both markers share one list afterwards.
        this.iconIds = newest.iconIds;
    }

	@Override
	public Guid mergeGuid() 
	{   
        // A missing guid yields EMPTY_GUID, so the key is never null.
        return guid == null ? Guid.EMPTY_GUID : guid;
	}
}
