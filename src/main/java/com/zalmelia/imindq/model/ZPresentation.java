/*
 * Binds a presentation's name, guid, created and modified timestamps held as Long, and its ordered
 * list of ZSlide children; as an INotMergable it has no merge logic.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "presentation", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZPresentation implements IParsable, IWritable, INotMergable{
	@Attribute(required = false)
	private Long dateCreated;
	
	@Attribute(required = false)
	private Long dateModified;
	
	@Attribute(required = false)
	private Guid guid;
	
	@Attribute(required = false)
	private String name;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZSlide> slides;
	
	/**
	 * Creates an empty slides list up front, so a presentation parsed without any slide elements
	 * holds an empty list, not null.
	 */
	public ZPresentation() {
		slides = new ArrayList<ZSlide>();
	}
}
