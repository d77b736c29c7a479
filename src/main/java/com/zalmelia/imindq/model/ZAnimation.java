/*
 * Maps an animation element of the map XML to fields through Simple XML annotations and has no
 * methods of its own. The root is not strict, so unknown attributes and elements in the input are
 * skipped. Every field is optional, so an attribute missing from the input leaves its field null.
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

@Root(name = "animation", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZAnimation implements IParsable, IWritable, INotMergable {
	@Attribute(required = false)
	private Integer animationEffect;

	@Attribute(required = false)
	private Integer duration;

	@Attribute(required = false)
	private Boolean dynamicContent;
	
	@Attribute(required = false)
	private Integer effectType;

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private String name;

	/**
	 * Both item lists write each Guid as a dmm:itemId entry, and a list element absent from the
	 * input leaves its field null rather than empty.
	 */
	@ElementList(required = false, entry = "dmm:itemId")
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> parentItems;

	@ElementList(required = false, entry = "dmm:itemId")
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> singleItems;

	@Attribute(required = false)
	private Integer startDelay;

	@Attribute(required = false)
	private Integer startTrigger;

}
