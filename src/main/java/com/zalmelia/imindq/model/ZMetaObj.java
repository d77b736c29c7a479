/*
 * Wraps one optional string attribute, thumb64, for XML binding, with plain accessors and a merge
 * that replaces it with the newer object's value.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "metaObj", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZMetaObj implements IParsable, IWritable, IMergable{
	@Attribute(required = false)
	private String thumb64;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn){
		ZMetaObj newest = (ZMetaObj)newObject;
		thumb64 = newest.thumb64;
	}

	/**
	 * Returns the same EMPTY_GUID for every instance, so all ZMetaObj objects report an identical
	 * merge key.
	 */
	public Guid mergeGuid() {
		return Guid.EMPTY_GUID;
	}

	/**
	 * @return the thumb64
	 */
	public String getThumb64() {
		return thumb64;
	}

	/**
	 * @param thumb64 the thumb64 to set
	 */
	public void setThumb64(String thumb64) {
		this.thumb64 = thumb64;
	}
}
