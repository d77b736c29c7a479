/*
 * Maps a dayOfWeeks element of the map XML to one optional Boolean attribute per weekday, read and
 * written by Simple XML.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "dayOfWeeks", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZDayOfWeeks implements IParsable, IWritable, INotMergable {

	/**
	 * Each flag is a Boolean, so a day missing from the input reads as null rather than false.
	 */
	@Attribute(required = false)
	private Boolean fri;

	@Attribute(required = false)
	private Boolean mon;

	@Attribute(required = false)
	private Boolean sat;

	@Attribute(required = false)
	private Boolean sun;

	@Attribute(required = false)
	private Boolean thu;

	@Attribute(required = false)
	private Boolean tue;

	@Attribute(required = false)
	private Boolean wed;

}
