/*
 * Binds one slide's name, background colour, note, url, integer width and height, its own guid and
 * a second Guid, refId, with no methods and no merge support.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "slide", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZSlide implements IParsable, IWritable, INotMergable{
	
	/**
	 * Every attribute is optional, so a slide missing width or height yields null Integers rather
	 * than zero.
	 */
	@Attribute(required = false)
	private String bgcolor;
	
	@Attribute(required = false)
	private Guid guid;
	
	@Attribute(required = false)
	private Integer height;
	
	@Attribute(required = false)
	private String name;
	
	@Attribute(required = false)
	private String note;
	
	@Attribute(required = false)
	private Guid refId;
	
	@Attribute(required = false)
	private String url;
	
	@Attribute(required = false)
	private Integer width;
}
