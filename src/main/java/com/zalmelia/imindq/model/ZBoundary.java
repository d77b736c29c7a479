/*
 * Holds a boundary element of the map XML, with shape, colours, line style, dates, a style
 * reference and flags. Simple XML reads and writes the annotated attributes, all optional. merge
 * copies every field from a newer instance, and mergeGuid supplies a non-null identity. The
 * getters return the raw parsed values.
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

@Root(name = "boundary", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZBoundary implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Integer boundaryShape;

	@Attribute(required = false)
	private Long dateCreated;

	@Attribute(required = false)
	private Long dateModified;

	@Attribute(required = false)
	private Boolean deleted;

	@Attribute(required = false)
	private String fillColor;

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private String lineColor;

	@Attribute(required = false)
	private Integer linePattern;

	@Attribute(required = false)
	private Integer lineWidth;

	/**
	 * Carries no annotation, so Simple XML neither reads nor writes it; only merge copies it
	 * between instances.
	 */
	private String message;

	@Attribute(required = false)
	private Guid styleId;

	@Attribute(required = false)
	private Boolean visible;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException for any other type, and then overwrites each field, nulls
		// included, so an attribute absent from the newer boundary erases the older value.
		ZBoundary newest = (ZBoundary)newObject;

		this.boundaryShape = newest.boundaryShape;
		this.dateCreated = newest.dateCreated;
		this.dateModified = newest.dateModified;
		this.deleted = newest.deleted;
		this.fillColor = newest.fillColor;
		this.guid = newest.guid;
		this.lineColor = newest.lineColor;
		this.linePattern = newest.linePattern;
		this.lineWidth = newest.lineWidth;
		this.message = newest.message;
		this.styleId = newest.styleId;
		this.visible = newest.visible;				
	}

	@Override
	public Guid mergeGuid() {
		// EMPTY_GUID stands in when the guid attribute was absent.
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}

	public Guid getGuid() {
		return this.guid;
	}

	/**
	 * Returns the Boolean as parsed, so it is null when the attribute was absent, and unboxing it
	 * straight into a boolean would throw NullPointerException.
	 */
	public Boolean isDeleted() {
		return this.deleted;
	}	
}
