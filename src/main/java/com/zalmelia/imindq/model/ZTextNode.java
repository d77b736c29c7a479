/*
 * Maps a textNode element of the map-object-model namespace and merges a newer copy into itself.
 * Every field, including the nested font, is taken from the incoming node only when the BSpaceName
 * grants extra writes, so with basic rights alone merge changes nothing.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BMerge;
import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "textNode", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZTextNode implements IParsable, IWritable, IMergable {

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private String fontColor;

	@Attribute(required = false)
	private String text;

	@Attribute(required = false)
	private String html;

	@Element(required = false)
	private ZFont font;

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// The cast throws ClassCastException if a different IMergable is passed.
		ZTextNode no = (ZTextNode) newObject;

		if (sn.isWriteExtra())
			guid = no.guid;
		if (sn.isWriteExtra())
			fontColor = no.fontColor;
		if (sn.isWriteExtra())
			text = no.text;
		if (sn.isWriteExtra())
			html = no.html;
		if (sn.isWriteExtra())
			font = BMerge.mergeOne(font, no.font, sn);
	}

	@Override
	public Guid mergeGuid() {
		// The stored guid is ignored, so every text node yields the same EMPTY_GUID key.
		return Guid.EMPTY_GUID;
	}
}
