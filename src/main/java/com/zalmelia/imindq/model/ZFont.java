/*
 * Holds a font element of the map XML: name, size and the bold, italic, strikethrough and
 * underline flags, all optional attributes read and written by Simple XML. merge copies a newer
 * font's values, and mergeGuid reports a fixed identity because the font has no guid.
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

@Root(name = "font", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZFont implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Boolean bold;

	@Attribute(required = false)
	private Boolean italic;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private Integer size;

	@Attribute(required = false)
	private Boolean strikethrough;

	@Attribute(required = false)
	private Boolean underline;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException unless newObject is a ZFont; then each field is overwritten,
		// nulls included.
		ZFont newest = (ZFont)newObject;

		this.bold = newest.bold;
		this.italic = newest.italic;
		this.name = newest.name;
		this.size = newest.size;		
		this.strikethrough = newest.strikethrough;		
		this.underline = newest.underline;
	}	

	@Override
	public Guid mergeGuid() {
		// A font has no guid field, so every ZFont returns the same EMPTY_GUID and none can be
		// told apart by this value.
		return Guid.EMPTY_GUID;
	}	
}
