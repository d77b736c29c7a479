/*
 * Binds a container of scenes: a public guid and a private list of ZScene children, with no
 * methods beyond the constructor and no merge support.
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

@Root(name = "scenePresentation", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZScenePresentation implements IParsable, IWritable, INotMergable{
	
	@Attribute(required = false)
	public Guid guid;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZScene> scenes;
	
	/**
	 * Initialises scenes to an empty list, which remains in place when the XML holds no scenes
	 * element.
	 */
	public ZScenePresentation (){
		scenes = new ArrayList<ZScene>();
	}
}
