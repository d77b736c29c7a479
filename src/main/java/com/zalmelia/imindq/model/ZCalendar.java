/*
 * Maps a calendar element of the map XML to a type attribute and two nested lists, exception
 * entries and working days, all read and written by Simple XML. It has no methods and cannot be
 * merged.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "calendar", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZCalendar implements IParsable, IWritable, INotMergable {

	/**
	 * Both lists are optional, so when the element is absent the field stays null, and a reader
	 * has to test for null before iterating.
	 */
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZCalendarException> exceptions;
	
	@Attribute(required = false)
	private Integer type;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZWorkingDay> workingDays;

}
