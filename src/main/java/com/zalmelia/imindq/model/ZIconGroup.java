/*
 * Holds an iconGroup element of the map XML: a guid, a name and three lists of Guid references to
 * icons, icon markers and sub-groups. Simple XML reads and writes it. ZIconLibrary walks the icon
 * and sub-group lists through the getters to build icon paths, merge replaces everything from a
 * newer group, and mergeGuid gives a non-null identity.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "iconGroup", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZIconGroup implements IParsable, IWritable, IMergable {
	@Attribute(required = false)
	private Guid guid;

	/**
	 * Each Guid is written as a dmm:itemId entry, and an absent list leaves the field null, which
	 * ZIconLibrary checks before calling contains.
	 */
	@ElementList(required = false, entry = "dmm:itemId")
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> iconIds;

	@ElementList(required = false, entry = "dmm:itemId")
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> iconMarkerIds;

	@Attribute(required = false)
	private String name;

	@ElementList(required = false, entry = "dmm:itemId")
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> subGroupIds;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException for another type. The lists are assigned by reference, so
		// after the merge both groups share the same ArrayList objects and a change made through
		// one shows in the other.
		ZIconGroup newest = (ZIconGroup)newObject;

		this.guid = newest.guid;
		this.name = newest.name;
		this.iconIds = newest.iconIds;
		this.iconMarkerIds = newest.iconMarkerIds;
		this.subGroupIds = newest.subGroupIds;		
	}	

	@Override
	public Guid mergeGuid() {
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}

	public Guid getGuid() {
		return this.guid;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the field itself, which is null when no icon list was parsed, so a change to the
	 * returned list changes the group.
	 */
	public List<Guid> getIconIds() {
		return this.iconIds;
	}

	public List<Guid> getSubGroupIds() {
		return this.subGroupIds;
	}
}
