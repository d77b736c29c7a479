/*
 * Maps a calendarException element of the map XML: a name, start and finish, from and to dates,
 * period, month and occurrence settings, a required day-of-week block and a list of shifts. Simple
 * XML reads and writes it, and it has no methods.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "calendarException", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZCalendarException implements IParsable, IWritable, INotMergable {

	@Attribute(required = false)
	private Integer dailyPeriod;

	/**
	 * Has no required=false, so Simple XML requires this element, and parsing fails if a
	 * calendarException lacks its dayOfWeeks child.
	 */
	@Element
	private ZDayOfWeeks dayOfWeeks;

	@Attribute(required = false)
	private Long finish;

	@Attribute(required = false)
	private Long fromDate;

	@Attribute(required = false)
	private Integer month;

	@Attribute(required = false)
	private Integer monthDay;

	@Attribute(required = false)
	private Integer monthItem;

	@Attribute(required = false)
	private Integer monthPosition;

	@Attribute(required = false)
	private Integer monthlyPeriod1;

	@Attribute(required = false)
	private Integer monthlyPeriod2;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private Integer occurrences;

	@Attribute(required = false)
	private Long start;

	@Attribute(required = false)
	private Long toDate;

	@Attribute(required = false)
	private Integer type;

	@Attribute(required = false)
	private Integer weeklyPeriod;

	/**
	 * Starts as an empty list, so an instance built in code holds an empty list rather than null.
	 */
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZShift> exceptionshift = new ArrayList<ZShift>();

}
