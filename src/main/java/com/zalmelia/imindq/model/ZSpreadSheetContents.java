/*
 * Maps one spreadSheetContents element as plain optional attributes with no logic: a data string
 * with its row, column and type, and a refId Guid.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "spreadSheetContents", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZSpreadSheetContents implements IParsable, IWritable, INotMergable {

	/**
	 * Boxed fields stay null when their attribute is missing, so row and column have no default of
	 * zero.
	 */
	@Attribute(required = false)
	private Guid refId;
	@Attribute(required = false)
	private Integer row;
	@Attribute(required = false)
	private Integer column;
	@Attribute(required = false)
	private String data;
	@Attribute(required = false)
	private Integer type;
	
	
}
