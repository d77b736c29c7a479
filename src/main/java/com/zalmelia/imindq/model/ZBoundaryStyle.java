/*
 * Holds a boundaryStyle element of the map XML: shape, element type, fill and line colours, line
 * pattern and width, and a name. Simple XML reads and writes every field as an optional attribute.
 * merge swaps in a newer instance's values, and mergeGuid returns a non-null identity.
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

@Root(name = "boundaryStyle", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZBoundaryStyle implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Integer boundaryShape;
	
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
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException if newObject is not a ZBoundaryStyle; every field is then
		// replaced, so a null in the newer style clears the old value.
		ZBoundaryStyle newest = (ZBoundaryStyle)newObject;

		this.boundaryShape = newest.boundaryShape;		
		this.elementType = newest.elementType;
		this.fillColor = newest.fillColor;
		this.guid = newest.guid;
		this.lineColor = newest.lineColor;
		this.linePattern = newest.linePattern;
		this.lineWidth = newest.lineWidth;
		this.name = newest.name;		
	}		

	@Override
	public Guid mergeGuid() {
		// Returns EMPTY_GUID in place of a missing guid, so callers always get a non-null value.
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}
}
