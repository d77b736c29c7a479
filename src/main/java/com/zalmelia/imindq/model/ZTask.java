/*
 * Maps a task element of the map-object-model namespace onto optional boxed fields, with no
 * behaviour beyond Simple XML binding. The fields hold dates, duration, workload, completion,
 * priority and per-value visible flags. As an INotMergable it defines no merge method, and
 * attributes missing from the XML stay null.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip unknown attributes and elements instead of failing the whole
 * parse.
 */
@Root(name = "task", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZTask implements IParsable, IWritable, INotMergable {

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Integer durationUnit;

	@Attribute(required = false)
	private Boolean rollUp;

	@Attribute(required = false)
	private Long constraintDate;

	@Attribute(required = false)
	private Integer constraintType;

	@Attribute(required = false)
	private Long actualFinishDate;

	@Attribute(required = false)
	private Long actualStartDate;

	/**
	 * workload and duration stay raw strings; nothing in this class parses them or handles units.
	 */
	@Attribute(required = false)
	private String workload;

	@Attribute(required = false)
	private String duration;

	@Attribute(required = false)
	private Long dateFrom;

	@Attribute(required = false)
	private Long dateTo;

	@Attribute(required = false)
	private Integer complete;

	@Attribute(required = false)
	private Integer priority;
	
	@Attribute(required = false)
	private Long dateModified;
	
	/**
	 * The visible flags are separate Booleans, so each may be true, false or absent.
	 */
	@Attribute(required = false)
	private Boolean visibleComplete;
	
	@Attribute(required = false)
	private Boolean visibleDuration;
	
	@Attribute(required = false)
	private Boolean visibleDateFrom;
	
	@Attribute(required = false)
	private Boolean visibleDateTo;
	
	@Attribute(required = false)
	private Boolean visibleDurationUnit;
	
	@Attribute(required = false)
	private Boolean visiblePriority;
	
	@Attribute(required = false)
	private Boolean visibleWorkload;
	
}
