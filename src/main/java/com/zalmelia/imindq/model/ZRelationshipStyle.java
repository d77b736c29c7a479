/*
 * Binds a named relationship style covering line colour, pattern and width, fill colour, the two
 * end point shapes, relationship shape and an element type code, and merges a newer style in by
 * copying all ten of its fields.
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

@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
@Root(name = "relationshipStyle", strict = false)
public class ZRelationshipStyle implements IParsable, IWritable, IMergable{
	@Attribute(required = false)
	private Integer elementType;
	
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
	private String name;
	
	@Attribute(required = false)
	private Integer ref1PointShape;
	
	@Attribute(required = false)
	private Integer ref2PointShape;
	
	@Attribute(required = false)
	private Integer relationshipShape;

	/**
	 * The cast throws ClassCastException for any other IMergable; with no nested objects, a plain
	 * field copy covers everything, including overwriting with null.
	 */
	public void merge(IMergable newObject, BSpaceName sn){
		ZRelationshipStyle newest = (ZRelationshipStyle)newObject;
		elementType = newest.elementType;
		fillColor = newest.fillColor;
		guid = newest.guid;
		lineColor = newest.lineColor;
		linePattern = newest.linePattern;
		lineWidth = newest.lineWidth;
		name = newest.name;
		ref1PointShape = newest.ref1PointShape;
		ref2PointShape = newest.ref2PointShape;
		relationshipShape = newest.relationshipShape;
	}

	/**
	 * Falls back to EMPTY_GUID when the style has no guid attribute, so all guidless styles yield
	 * the same key.
	 */
	@Override
	public Guid mergeGuid() {
		return guid == null ? Guid.EMPTY_GUID : guid;
	}
}
