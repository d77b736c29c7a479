/*
 * Binds a note's html and text attributes and an optional nested ZFont, and merges a newer note
 * into this one.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BMerge;
import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "note", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZNote implements IParsable, IWritable, IMergable{
	
	@Attribute(required = false)
	private String html;
	
	@Attribute(required = false)
	private String text;
	
	@Element(required = false)
	private ZFont font;

	/**
	 * html and text are replaced outright, null included, while the font is passed to
	 * BMerge.mergeOne along with sn rather than simply replaced.
	 */
	public void merge(IMergable newObject, BSpaceName sn){
		ZNote newest = (ZNote)newObject;
		html = newest.html;
		text = newest.text;
		font = BMerge.mergeOne(font, newest.font, sn);
	}
	
	/**
	 * Every note reports EMPTY_GUID as its key, whatever its content.
	 */
	@Override
	public Guid mergeGuid() {
		return Guid.EMPTY_GUID;
	}
}
