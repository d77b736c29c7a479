/*
 * Carries a map's visual style (background, zoom level, central and rainbow flags, plus nested
 * boundary, relationship and topic styles) for XML binding, and folds a newer copy into this one
 * through merge. Scalar attributes are copied over wholesale, while the nested styles are passed
 * to BMerge together with the BSpaceName. mergeGuid gives the key by which this style is matched
 * to a counterpart.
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
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
@Root(name = "mapStyle", strict = false)
public class ZMapStyle implements IParsable, IWritable, ISavable, IMergable{
	@Attribute(required = false)
	private String bgColor;
	
	@Attribute(required = false)
	private String bgImage;
	
	@Attribute(required = false)
	private Integer bgImagePlacement;
	
	@Attribute(required = false)
	private Integer bgimageTransparency;
	
	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private String name;
	
	@Attribute(required = false)
	private Integer zoomLevel;
	
	@Attribute(required = false)
	private Boolean hasCentral;
	
	@Element(required = false)
	private ZBoundaryStyle boundaryStyle;

	@Attribute(required = false)
	private Boolean hasRainbowStyle;
	
	@Element(required = false)
	private ZRelationshipStyle relationshipStyle;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZTopicStyle> topicStyles;
	
	/**
	 * Starts topicStyles as an empty list, so a style parsed without topic styles, or merged
	 * before any were read, holds an empty list rather than null.
	 */
	public ZMapStyle(){
		topicStyles = new ArrayList<ZTopicStyle>();
	}
	
	/**
	 * Casts newObject to ZMapStyle, so passing any other IMergable type throws ClassCastException.
	 * Every scalar, guid included, takes newest's value even when that value is null, so an
	 * attribute missing from the newer copy clears the old one.
	 */
	public void merge(IMergable newObject, BSpaceName sn){
		ZMapStyle newest = (ZMapStyle)newObject;
		bgColor = newest.bgColor;
		bgImage = newest.bgImage;
		bgImagePlacement = newest.bgImagePlacement;
		bgimageTransparency = newest.bgimageTransparency;
		guid = newest.guid;
		name = newest.name;
		zoomLevel = newest.zoomLevel;
		hasCentral = newest.hasCentral;
		hasRainbowStyle = newest.hasRainbowStyle;
		
		boundaryStyle = BMerge.mergeOne(boundaryStyle, newest.boundaryStyle, sn);
		relationshipStyle = BMerge.mergeOne(relationshipStyle, newest.relationshipStyle, sn);
		topicStyles = BMerge.mergeOnlyNewList(topicStyles, newest.topicStyles, sn);	
	}
	
	@Override
	public Guid mergeGuid() {
		return guid == null ? Guid.EMPTY_GUID : guid;
	}
}
