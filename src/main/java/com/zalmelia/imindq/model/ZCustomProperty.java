/*
 * Maps a customProperty element of the map XML to optional attributes: name, type, data, list
 * items, order index and visibility, editability and basic flags. Simple XML reads and writes
 * them, and the class has no methods.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "customProperty", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZCustomProperty implements IParsable, IWritable, INotMergable {
	@Attribute(required = false)
	private Boolean basic;

	@Attribute(required = false)
	private String data;

	@Attribute(required = false)
	private Boolean editable;

	/**
	 * Simple XML takes the field name as the attribute name, so this attribute is written as
	 * isVisible.
	 */
	@Attribute(required = false)
	private Boolean isVisible;

	@Attribute(required = false)
	private String listItems;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private Integer orderIndex;

	@Attribute(required = false)
	private Integer type;

}
