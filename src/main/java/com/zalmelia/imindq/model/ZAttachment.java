/*
 * Holds an attachment element read from and written to the map XML by Simple XML. merge replaces
 * its whole state with a newer copy, and mergeGuid gives it a non-null identity for merging.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "attachment", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZAttachment implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Long dateModified;

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String url;
		
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// The cast throws ClassCastException unless newObject is a ZAttachment; each field is then
		// taken over as is, so a null in the newer object clears the old value.
		ZAttachment newest = (ZAttachment)newObject;
		
		this.dateModified = newest.dateModified;
		this.guid = newest.guid;
		this.name = newest.name;
		this.url = newest.url;		
	}

	@Override
	public Guid mergeGuid() {
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}	
}
