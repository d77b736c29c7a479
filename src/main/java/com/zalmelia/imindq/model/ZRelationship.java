/*
 * Binds a relationship linking the objects named by ref1Id and ref2Id, with its curve control
 * points, line and fill styling, end point and shape codes, a style reference, visibility and
 * deleted flags, timestamps and an optional ZTextNode. merge replaces every field with the newer
 * copy's value, and mergeGuid keys the object on its own guid. isDeleted exposes the deleted flag
 * as read.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "relationship", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZRelationship implements IParsable, IWritable, IMergable{
	
	/**
	 * Control points and their polar forms are strings, so their format is not checked when
	 * parsed.
	 */
	@Attribute(required = false)
	private String control1;
	
	@Attribute(required = false)
	private String control1polar;
	
	@Attribute(required = false)
	private String control2;
	
	@Attribute(required = false)
	private String control2polar;
	
	@Attribute(required = false)
	private Long dateCreated;
	
	@Attribute(required = false)
	private Long dateModified;
	
	@Attribute(required = false)
	private Boolean deleted;
	
	@Attribute(required = false)
	private Integer dependency;
	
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
	
	@Attribute(required = false)
	private String message;
	
	@Attribute(required = false)
	private Guid ref1Id;
	
	@Attribute(required = false)
	private Integer ref1PointShape;
	
	@Attribute(required = false)
	private Guid ref2Id;
	
	@Attribute(required = false)
	private Integer ref2PointShape;

	@Attribute(required = false)
	private Integer relationshipShape;
	
	@Attribute(required = false)
	private Guid styleId;
	
	@Attribute(required = false)
	private Boolean visible;
	
	@Attribute(required = false)
	private String zOrder;
	
	/**
	 * Public, unlike the other fields, so outside code can read or replace the text node directly.
	 */
	@Element(required = false)
	public ZTextNode textNode;

	/**
	 * Casts to ZRelationship, throwing ClassCastException for another type. All fields, null ones
	 * included, are overwritten; textNode is assigned by reference instead of going through
	 * BMerge, so afterwards both relationships hold the same ZTextNode object.
	 */
	public void merge(IMergable newObject, BSpaceName sn){
		ZRelationship newest = (ZRelationship)newObject;
		control1 = newest.control1;
		control1polar = newest.control1polar;
		control2 = newest.control2;
		control2polar = newest.control2polar;
		dateCreated = newest.dateCreated;
		dateModified = newest.dateModified;
		deleted = newest.deleted;
		dependency = newest.dependency;
		fillColor = newest.fillColor;
		guid = newest.guid;
		lineColor = newest.lineColor;
		linePattern = newest.linePattern;
		lineWidth = newest.lineWidth;
		message = newest.message;
		ref1Id = newest.ref1Id;
		ref1PointShape = newest.ref1PointShape;
		ref2Id = newest.ref2Id;
		ref2PointShape = newest.ref2PointShape;
		relationshipShape = newest.relationshipShape;
		styleId = newest.styleId;
		visible = newest.visible;
		zOrder = newest.zOrder;
		textNode = newest.textNode;
	}

	/**
	 * A relationship without a guid falls back to EMPTY_GUID, so every such relationship shares
	 * that key.
	 */
	public Guid mergeGuid() {
		return guid == null ? Guid.EMPTY_GUID : guid;
	}

	/**
	 * Returns the wrapper Boolean, which is null when the deleted attribute was absent; unboxing
	 * it into a boolean would then throw NullPointerException.
	 */
	public Boolean isDeleted() {
		return deleted;
	}
}
