/*
 * Holds a foregroundImage element of the map XML: guid, image type, link and name, all optional
 * attributes read and written by Simple XML. merge replaces every field from a newer instance,
 * mergeGuid gives a non-null identity, and the getters return the raw values.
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

@Root(name = "foregroundImage", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZForegroundImage implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Integer imageType;

	@Attribute(required = false)
	private String link;

	@Attribute(required = false)
	private String name;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// A ClassCastException results for any other type; each field is copied over, so a null in
		// the newer image erases the old value.
		ZForegroundImage newest = (ZForegroundImage)newObject;
		
		this.guid = newest.guid; 
		this.imageType = newest.imageType;
		this.link = newest.link;
		this.name = newest.name;
	}	
	
	@Override
	public Guid mergeGuid() {
		// Substitutes EMPTY_GUID when the guid attribute was absent.
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}
	
	/**
	 * Returns null when the attribute was absent, unlike mergeGuid.
	 */
	public Guid getGuid() {
		return this.guid;
	}
	
	public String getName() {
		return this.name;
	}	
}
