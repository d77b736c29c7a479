/*
 * Binds a scene with shadow and transition blur flags, template and transition codes, a name, a
 * guid and an ordered list of ZAnimation children. All fields are public, so callers read and set
 * them directly, and as an INotMergable it has no merge logic.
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

@Root(name = "scene", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZScene implements IParsable, IWritable, INotMergable{
	
	@Attribute(required = false)
	public Boolean enableShadows;
	
	@Attribute(required = false)
	public Boolean enableTransBlur;
	
	@Attribute(required = false)
	public Guid guid;
	
	@Attribute(required = false)
	public String name;
	
	@Attribute(required = false)
	public Integer sceneTemplate;
	
	@Attribute(required = false)
	public Integer transition;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	public ArrayList<ZAnimation> animations;
	
	/**
	 * Starts animations empty, so a scene with no animation elements gives callers an empty list
	 * instead of null.
	 */
	public ZScene(){
		animations = new ArrayList<ZAnimation>();
	}
}
