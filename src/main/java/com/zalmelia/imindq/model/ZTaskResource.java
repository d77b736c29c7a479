/*
 * Maps a taskResource element carrying an optional guid and name; it defines no merge method, and
 * any missing attribute stays null after parsing.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "taskResource", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZTaskResource implements IParsable, IWritable, INotMergable {

	@Attribute(required = false)
	private Guid guid;
	@Attribute(required = false)
	private String name;

}
