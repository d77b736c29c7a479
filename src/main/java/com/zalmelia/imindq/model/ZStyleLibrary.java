/*
 * Maps a styleLibrary element that holds a default style id and a list of ZMapStyle children, and
 * merges a newer library into itself. Both Guids are overwritten, and the style lists are combined
 * by BMerge.mergeOnlyNewList.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BMerge;
import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.ISavable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "styleLibrary", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZStyleLibrary implements IParsable, IWritable, ISavable, IMergable {

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Guid defaultStyleId;

	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(required = false)
	private ArrayList<ZMapStyle> mapStyles = new ArrayList<ZMapStyle>();

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// The cast assumes the caller passes another ZStyleLibrary; any other IMergable throws
		// ClassCastException.
		ZStyleLibrary no = (ZStyleLibrary) newObject;
		// Copied without a permission check, so a null defaultStyleId or guid in the incoming
		// library clears the current one.
		defaultStyleId = no.defaultStyleId;
		guid = no.guid;
		mapStyles = BMerge.mergeOnlyNewList(mapStyles, no.mapStyles, sn);
	}

	@Override
	public Guid mergeGuid() {
		return guid == null ? Guid.EMPTY_GUID : guid;
	}

}
