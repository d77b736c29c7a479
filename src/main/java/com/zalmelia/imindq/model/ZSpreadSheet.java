/*
 * Maps a spreadSheet element of the map-object-model namespace: Simple XML fills each annotated
 * field from the attribute of the same name and writes it back, with no other logic.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "spreadSheet", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZSpreadSheet implements IParsable, IWritable, INotMergable {

	/**
	 * All attributes are optional and held in boxed types, so an absent attribute leaves its field
	 * null rather than zero or false.
	 */
	@Attribute(required = false)
	private Guid guid;
	
	@Attribute(required = false)
	private Integer rowsCount;
	
	@Attribute(required = false)
	private Integer columnsCount;
	
	@Attribute(required = false)
	private Boolean hasColumnHeader;
	
	@Attribute(required = false)
	private Boolean hasRowHeader;
	
	@Attribute(required = false)
	private String columnLabels;
	
	@Attribute(required = false)
	private String rowLabels;
	
	@Attribute(required = false)
	private String width;
	
	@Attribute(required = false)
	private String height;
	
}
