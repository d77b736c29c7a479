/*
 * Holds a map filter's settings for XML binding through the Simple XML library: Boolean on/off
 * flags, some paired with the value they filter on (start and due dates, duration with its unit,
 * percentage, priority), and four lists of Guid item ids (icons, images, resources, topic styles).
 * The class has no constructor and no methods, so every field stays null until the parser fills
 * it. It reaches the rest of the model only through the interfaces it implements.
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

/**
 * strict = false lets parsing skip any attribute or element of mapFilter that no field maps,
 * instead of failing.
 */
@Root(name = "mapFilter", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZMapFilter implements IParsable, IWritable, INotMergable{

	/**
	 * Wrapper types rather than primitives let null stand for an attribute that was absent.
	 */
	@Attribute(required = false)
	private Long dueDate;
	
	@Attribute(required = false)
	private Boolean dueDateFilter;
	
	@Attribute(required = false)
	private Integer duration;
	
	@Attribute(required = false)
	private Boolean durationFilter;
	
	@Attribute(required = false)
	private Integer durationUnit;
	
	@Attribute(required = false)
	private Guid guid;
	
	/**
	 * All four id lists use the same entry name, so each item appears as dmm:itemId inside a list
	 * element named after its field; with no constructor, a list missing from the XML stays null.
	 */
	@ElementList(entry="dmm:itemId", required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> iconIds;
	
	@Attribute(required = false)
	private Boolean iconsFilter;
	
	@ElementList(entry="dmm:itemId", required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> imageIds;
	
	@Attribute(required = false)
	private Boolean imagesFilter;
	
	@Attribute(required = false)
	private Boolean keyTopicFilter;
	
	@Attribute(required = false)
	private Boolean notesFilter;
	
	@Attribute(required = false)
	private Integer percentage;
	
	@Attribute(required = false)
	private Boolean percentageFilter;
	
	@Attribute(required = false)
	private Integer priority;
	
	@Attribute(required = false)
	private Boolean priorityFilter;

	@ElementList(entry="dmm:itemId", required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> resourceIds;
	
	@Attribute(required = false)
	private Long startDate;
	
	@Attribute(required = false)
	private Boolean startDateFilter;
	
	@Attribute(required = false)
	private Boolean tasksFilter;
	
	@ElementList(entry="dmm:itemId", required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> topicStyleIds;

	@Attribute(required = false)
	private Boolean calloutFilter;
	
	@Attribute(required = false)
	private Boolean customPropertiesFilter;
	
	@Attribute(required = false)
	private Boolean databaseBindingFilter;

	@Attribute(required = false)
	private Boolean hyperlinksFilter;
	
	@Attribute(required = false)
	private Boolean alertsFilter;
	
	@Attribute(required = false)
	private Boolean attachmentsFilter;
}
