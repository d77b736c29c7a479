/*
 * Binds a start and finish pair, both kept as unparsed strings; with no guid and no methods it
 * only carries these two values between XML and the model.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "shift", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZShift implements IParsable, IWritable, INotMergable{
	@Attribute(required = false)
	private String start;

	@Attribute(required = false)
	private String finish;
}
