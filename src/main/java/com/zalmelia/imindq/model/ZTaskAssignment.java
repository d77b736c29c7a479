/*
 * Maps a taskAssignment element that holds only three optional Guid attributes, its own guid plus
 * a taskId and a resourceId, with no logic beyond Simple XML binding.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "taskAssignment", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZTaskAssignment implements IParsable, IWritable, INotMergable {

	@Attribute(required = false)
	private Guid guid;
	@Attribute(required = false)
	private Guid taskId;
	@Attribute(required = false)
	private Guid resourceId;
	
}
