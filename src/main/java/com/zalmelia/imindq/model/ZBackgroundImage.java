/*
 * Holds a background image element of the map XML, read and written by Simple XML with every
 * attribute optional. merge overwrites the whole state from a newer instance, mergeGuid gives a
 * non-null merge identity, and the getters expose guid and name.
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

@Root(name = "backgroundImage", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZBackgroundImage implements IParsable, IWritable, IMergable {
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
		// A ClassCastException results if newObject is another type; each field is overwritten,
		// nulls included.
		ZBackgroundImage newest = (ZBackgroundImage)newObject;

		this.guid = newest.guid;
		this.imageType = newest.imageType;
		this.link = newest.link;
		this.name = newest.name;		
	}	

	@Override
	public Guid mergeGuid() {
		// Falls back to EMPTY_GUID so a missing guid never yields null.
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}

	/**
	 * Unlike mergeGuid, this returns null when the attribute was absent.
	 */
	public Guid getGuid() {
		return this.guid;
	}
	
	public String getName() {
		return this.name;
	}	
}
