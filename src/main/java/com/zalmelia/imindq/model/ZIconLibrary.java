/*
 * Holds the iconLibrary element of the map XML: flat lists of icon groups, icon markers and icons,
 * read and written by Simple XML. getIconPath builds a slash-separated path for an icon by finding
 * the group that lists it and then climbing through parent groups in recIconPath. merge combines
 * each list with a newer library through BMerge, and mergeGuid gives a non-null identity.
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
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "iconLibrary", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZIconLibrary implements IParsable, IWritable, ISavable, IMergable {
	@Attribute(required = false)
	private Guid guid;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZIconGroup> iconGroups;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZIconMarker> iconMarkers;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZIcon> icons;

	/**
	 * Returns the icon's name prefixed with the names of its group and each ancestor group, for
	 * example "Basic/Shapes/star" when group Shapes lists the icon and group Basic lists Shapes as
	 * a sub-group. If no group lists the id, or iconGroups is null, the name comes back unchanged.
	 */
	public String getIconPath(Guid id, String name) {
		// A null name becomes an empty string, so an icon found in Shapes yields "Shapes/" rather
		// than "Shapes/null".
		String s = (name != null) ? name : "";

		if (iconGroups != null)
		{
			Guid igid = Guid.EMPTY_GUID;
			for (ZIconGroup ig : iconGroups)
			{
				// Groups without a guid or an icon list are skipped, and the first group whose
				// list contains the id wins.
				if (ig.getGuid() != null && ig.getIconIds() != null)
				{
					if (ig.getIconIds().contains(id))
					{
						igid = ig.getGuid();
						// A group with a null name adds the text "null/" here, since string
						// concatenation turns null into that word.
						s = ig.getName() + "/" + s;
						break;
					}
				}
			}
			
			// The climb starts only when a group matched, because igid stays EMPTY_GUID otherwise.
			s = (!Guid.EMPTY_GUID.equals(igid)) ? recIconPath(igid, s) : s;
		}
		
		return s;
	}

	// Prepends the names of the enclosing groups, walking up the sub-group hierarchy.
	private String recIconPath(Guid igid, String s) {
		// Each call adds the name of the first group that lists igid as a sub-group and recurses
		// on that parent. The recursion stops only when no group lists igid, so the sub-group
		// links must not form a cycle, or it would run until StackOverflowError.
		if (iconGroups != null)
		{
			Guid igid2 = Guid.EMPTY_GUID;
			for (ZIconGroup ig : iconGroups)
			{
				if (ig.getGuid() != null && ig.getSubGroupIds() != null)
				{
					if (ig.getSubGroupIds().contains(igid))
					{
						igid2 = ig.getGuid();
						s = ig.getName() + "/" + s;
						break;
					}
				}
			}

			// A parent whose guid equals EMPTY_GUID also ends the climb, because that value
			// doubles as the "not found" marker.
			return (!Guid.EMPTY_GUID.equals(igid2))	? recIconPath(igid2, s) : s;
		}		
		
		return s;
	}	
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Throws ClassCastException for another type. guid is overwritten outright, while each of
		// the three lists is replaced by whatever BMerge.mergeOnlyNewList returns for the current
		// list, the incoming list and sn.
		ZIconLibrary newest = (ZIconLibrary)newObject;

		this.guid = newest.guid;
		this.iconGroups = BMerge.mergeOnlyNewList(this.iconGroups, newest.iconGroups, sn);
		this.iconMarkers = BMerge.mergeOnlyNewList(this.iconMarkers, newest.iconMarkers, sn);
		this.icons = BMerge.mergeOnlyNewList(this.icons, newest.icons, sn);
	}	
	
	@Override
	public Guid mergeGuid() {
		return this.guid == null ? Guid.EMPTY_GUID : this.guid;
	}

	/**
	 * Returns the field itself, which may be null if no icons element was parsed.
	 */
	public List<ZIcon> getIcons() {
		return icons;
	}
	
	public List<ZIconGroup> getIconGroups() {
		return iconGroups;
	}
}
