/*
 * Maps a customActionProperty element of the map XML to three optional attributes, a key, a type
 * and a value, through Simple XML; it has no methods and is not merged.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "customActionProperty", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZCustomActionProperty implements IParsable, IWritable, INotMergable {
		
	@Attribute(required = false)
	private String key;
	
	@Attribute(required = false)
	private Integer type;
	
	@Attribute(required = false)
	private String value;

}
