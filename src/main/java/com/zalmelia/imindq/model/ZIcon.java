/*
 * Holds an icon element of the map XML: its guid, image type, name and marker guid, name and
 * order, all optional attributes read and written by Simple XML. merge copies a newer icon over
 * this one, mergeGuid gives a non-null identity, and the getters expose guid and name.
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

@Root(name = "icon", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZIcon implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Integer imageType;

	/**
	 * Simple XML takes the field name, so the attribute appears as markerGuiD with this exact
	 * casing.
	 */
	@Attribute(required = false)
	private Guid markerGuiD;

	@Attribute(required = false)
	private String markerName;
	
	@Attribute(required = false)
	private Integer markerOrder;

	@Attribute(required = false)
	private String name;

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException for another type; all six fields are overwritten, so nulls in
		// the newer icon clear old values.
		ZIcon newest = (ZIcon)newObject;

		this.guid = newest.guid;
		this.imageType = newest.imageType;
		this.markerOrder = newest.markerOrder;
		this.name = newest.name;
		this.markerGuiD = newest.markerGuiD;
		this.markerName = newest.markerName;
	}
	
	@Override
	public Guid mergeGuid() {
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}

	public Guid getGuid() {
		return this.guid;
	}

	public String getName() {
		return this.name;
	}

}
