/*
 * Binds the dmm:mapDocument root element to optional attributes, single child elements and element
 * lists through Simple XML annotations. strict = false lets unmapped content be skipped on read.
 * merge folds a newer parsed document into this one field by field, and each step is gated by the
 * BSpaceName flag isWriteBasic or isWriteExtra. Plain attributes and selection are overwritten,
 * child objects go through BMerge.mergeOne or mergeOneNot, and lists go through mergeOnlyNewList
 * or mergeOnlyNewListNot. getImagePath and getIconPath resolve paths by delegating to the image
 * and icon libraries when these exist.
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
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The xsi and dmm prefixes declared here are the ones the dmm: root name and the dmm:itemId entry
 * names rely on.
 */
@NamespaceList({ @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
		@Namespace(prefix = "dmm", reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd") })
@Root(name = "dmm:mapDocument", strict = false)
public class ZMapDocument implements IParsable, IWritable, ISavable, IMergable {

	// Like every attribute here it is optional and stays null when absent on read. merge copies it
	// only under the basic gate.
	@Attribute(required = false)
	private String _metadata_;

	// merge copies this only under the extra gate. The other extra-gated attributes are
	// bgImageScale, bgImageFrame, filterAppliedOnMap, layoutBalanced, message, originalFilepath,
	// passDueColor, the four show flags, zoomLevel and ganttScaleType.
	@Attribute(required = false)
	private String atRiskColor;

	@Attribute(required = false)
	private String bgColor;

	// Boxed Boolean, so an absent attribute stays null instead of defaulting to false.
	@Attribute(required = false)
	private Boolean bgImageFrame;

	@Attribute(required = false)
	private String bgImage;

	@Attribute(required = false)
	private Guid bgImageId;

	@Attribute(required = false)
	private Integer bgImagePlacement;

	@Attribute(required = false)
	private Integer bgImageScale;

	// The field name has a lowercase i, so Simple XML reads and writes the attribute as
	// bgimageTransparency; renaming the field changes the attribute name.
	@Attribute(required = false)
	private Integer bgimageTransparency;

	@Attribute(required = false)
	private Integer fgImageTransform;

	// Uses the same lowercase-i spelling as bgimageTransparency, because the field name is the
	// attribute name.
	@Attribute(required = false)
	private Integer fgimageTransparency;

	// Boxed Long; merge copies it under the basic gate together with dateModified.
	@Attribute(required = false)
	private Long dateCreated;

	@Attribute(required = false)
	private Long dateModified;

	@Attribute(required = false)
	private Boolean filterAppliedOnMap;

	// Backs mergeGuid; merge replaces it under the basic gate.
	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Integer lastAccessor;

	@Attribute(required = false)
	private Integer layout;

	@Attribute(required = false)
	private Boolean layoutBalanced;

	@Attribute(required = false)
	private String message;

	@Attribute(required = false)
	private String name;

	@Attribute(required = false)
	private String originalFilepath;

	@Attribute(required = false)
	private String passDueColor;

	@Attribute(required = false)
	private Boolean showAtRiskColor;

	@Attribute(required = false)
	private Boolean showPassDueColor;

	@Attribute(required = false)
	private Boolean showTasks;

	@Attribute(required = false)
	private Boolean showYearsInTasks;

	@Attribute(required = false)
	private Guid styleId;

	@Attribute(required = false)
	private String version;

	@Attribute(required = false)
	private Integer zoomLevel;

	@Attribute(required = false)
	private Boolean hasRainbowStyle;

	@Attribute(required = false)
	private Boolean hasCentral;

	@Attribute(required = false)
	private Integer ganttScaleType;

	// A child element merged through BMerge.mergeOne under the basic gate, like foregroundImage,
	// mapIcons, mapImages and mapStyles.
	@Element(required = false)
	private ZBackgroundImage backgroundImage;

	@Element(required = false)
	private ZForegroundImage foregroundImage;

	// Merged through BMerge.mergeOneNot under the extra gate, like mapFilter, scenePresentation
	// and pageSetup.
	@Element(required = false)
	private ZCalendar mapCalendar;

	@Element(required = false)
	private ZMapFilter mapFilter;

	@Element(required = false)
	private ZScenePresentation scenePresentation;

	@Element(required = false)
	private ZIconLibrary mapIcons;

	@Element(required = false)
	private ZImageLibrary mapImages;
	
	@Element(required = false)
	private ZPageSetup pageSetup;
	
	// An extra-gated list merged through mergeOnlyNewListNot, as are customProperties,
	// presentations, resources and tasks.
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZTaskAssignment> assignments;

	// A basic-gated list merged through mergeOnlyNewList, as are boundaries, viewPresentations,
	// relationships and topics.
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZAttachment> attachments;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZBoundary> boundaries;
	
	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZCustomProperty> customProperties;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZPresentation> presentations;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZViewPresentation> viewPresentations;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZRelationship> relationships;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZTaskResource> resources;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZTask> tasks;

	@ElementList(required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<ZTopic> topics;

	// Serialized as dmm:itemId entries holding guids. Under the extra gate, merge replaces the
	// whole list reference with newest's list, without going through BMerge.
	@ElementList(entry = "dmm:itemId", required = false)
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	private ArrayList<Guid> selection;

	// Every merge with the basic gate on sets this to null rather than copying newest's value.
	@Element(required = false)
	private ZMetaObj _metaobj_;
	
	@Override
	public void merge(IMergable newObject, BSpaceName sn) {

		// Throws ClassCastException unless newObject is a ZMapDocument, and a null sn fails at the
		// first flag check. The steps below are independent, so any field whose flag is off keeps
		// this document's current value.
		ZMapDocument newest = (ZMapDocument) newObject;

		// Example: with isWriteBasic true and isWriteExtra false, _metadata_, bgColor and name
		// come from newest, while atRiskColor and zoomLevel keep their old values.
		if (sn.isWriteBasic())
			this._metadata_ = newest._metadata_;

		if (sn.isWriteExtra())
			this.atRiskColor = newest.atRiskColor;

		if (sn.isWriteBasic())
			this.bgColor = newest.bgColor;

		if (sn.isWriteBasic())
			this.bgImage = newest.bgImage;

		if (sn.isWriteBasic())
			this.bgImageId = newest.bgImageId;

		if (sn.isWriteBasic())
			this.bgImagePlacement = newest.bgImagePlacement;

		if (sn.isWriteBasic())
			this.bgimageTransparency = newest.bgimageTransparency;

		if (sn.isWriteExtra())
			this.bgImageScale = newest.bgImageScale;

		if (sn.isWriteExtra())
			this.bgImageFrame = newest.bgImageFrame;

		if (sn.isWriteBasic())
			this.fgimageTransparency = newest.fgimageTransparency;

		if (sn.isWriteBasic())
			this.fgImageTransform = newest.fgImageTransform;

		if (sn.isWriteBasic())
			this.dateCreated = newest.dateCreated;

		if (sn.isWriteBasic())
			this.dateModified = newest.dateModified;

		if (sn.isWriteExtra())
			this.filterAppliedOnMap = newest.filterAppliedOnMap;

		if (sn.isWriteBasic())
			this.guid = newest.guid;

		if (sn.isWriteBasic())
			this.lastAccessor = newest.lastAccessor;

		if (sn.isWriteBasic())
			this.layout = newest.layout;

		if (sn.isWriteExtra())
			this.layoutBalanced = newest.layoutBalanced;

		if (sn.isWriteExtra())
			this.message = newest.message;

		if (sn.isWriteBasic())
			this.name = newest.name;

		if (sn.isWriteExtra())
			this.originalFilepath = newest.originalFilepath;

		if (sn.isWriteExtra())
			this.passDueColor = newest.passDueColor;

		if (sn.isWriteExtra())
			this.showAtRiskColor = newest.showAtRiskColor;

		if (sn.isWriteExtra())
			this.showPassDueColor = newest.showPassDueColor;

		if (sn.isWriteExtra())
			this.showTasks = newest.showTasks;

		if (sn.isWriteExtra())
			this.showYearsInTasks = newest.showYearsInTasks;

		if (sn.isWriteBasic())
			this.styleId = newest.styleId;

		if (sn.isWriteBasic())
			this.version = newest.version;

		if (sn.isWriteExtra())
			this.zoomLevel = newest.zoomLevel;

		if (sn.isWriteBasic())
			this.hasRainbowStyle = newest.hasRainbowStyle;

		if (sn.isWriteBasic())
			this.hasCentral = newest.hasCentral;

		if (sn.isWriteExtra())
			this.ganttScaleType = newest.ganttScaleType;

		if (sn.isWriteBasic())
			this._metaobj_ = null;
		
		// For every child and list below, the basic gate pairs with the plain BMerge method and
		// the extra gate with the Not variant.
		if (sn.isWriteBasic())
			this.backgroundImage = (ZBackgroundImage) BMerge.mergeOne(
					this.backgroundImage, newest.backgroundImage, sn);

		if (sn.isWriteBasic())
			this.foregroundImage = (ZForegroundImage) BMerge.mergeOne(
					this.foregroundImage, newest.foregroundImage, sn);
		
		if (sn.isWriteExtra())
			this.mapCalendar = (ZCalendar) BMerge.mergeOneNot(
					this.mapCalendar, newest.mapCalendar, sn);

		if (sn.isWriteExtra())
			this.mapFilter = (ZMapFilter) BMerge.mergeOneNot(
					this.mapFilter, newest.mapFilter, sn);
		
		if (sn.isWriteExtra())
			this.scenePresentation = (ZScenePresentation) BMerge.mergeOneNot(
					this.scenePresentation, newest.scenePresentation, sn);
		
		if (sn.isWriteBasic())
			this.mapIcons = (ZIconLibrary) BMerge.mergeOne(this.mapIcons,
					newest.mapIcons, sn);

		if (sn.isWriteBasic())
			this.mapImages = (ZImageLibrary) BMerge.mergeOne(this.mapImages,
					newest.mapImages, sn);

		// mapStyles is declared after mergeGuid, but it is bound and merged like the other
		// basic-gated children.
		if (sn.isWriteBasic())
			this.mapStyles = (ZMapStyle) BMerge.mergeOne(this.mapStyles,
					newest.mapStyles, sn);

		if (sn.isWriteExtra())
			this.pageSetup = (ZPageSetup) BMerge.mergeOneNot(	
					this.pageSetup, newest.pageSetup, sn);
		
		if (sn.isWriteExtra())
			this.assignments = (ArrayList<ZTaskAssignment>) BMerge
					.mergeOnlyNewListNot(this.assignments, newest.assignments,
							sn);

		if (sn.isWriteBasic())
			this.attachments = (ArrayList<ZAttachment>) BMerge
					.mergeOnlyNewList(this.attachments, newest.attachments, sn);

		if (sn.isWriteBasic())
			this.boundaries = (ArrayList<ZBoundary>) BMerge.mergeOnlyNewList(
					this.boundaries, newest.boundaries, sn);

		if (sn.isWriteExtra())
			this.customProperties = (ArrayList<ZCustomProperty>) BMerge
					.mergeOnlyNewListNot(this.customProperties,
							newest.customProperties, sn);

		if (sn.isWriteExtra())
			this.presentations = (ArrayList<ZPresentation>) BMerge
					.mergeOnlyNewListNot(this.presentations,
							newest.presentations, sn);

		if (sn.isWriteBasic())
			this.viewPresentations = (ArrayList<ZViewPresentation>) BMerge
					.mergeOnlyNewList(this.viewPresentations,
							newest.viewPresentations, sn);

		if (sn.isWriteBasic())
			this.relationships = (ArrayList<ZRelationship>) BMerge
					.mergeOnlyNewList(this.relationships, newest.relationships,
							sn);

		if (sn.isWriteExtra())
			this.resources = (ArrayList<ZTaskResource>) BMerge
					.mergeOnlyNewListNot(this.resources, newest.resources, sn);

		// Assigned by reference, so both documents share one list afterwards.
		if (sn.isWriteExtra())
			this.selection = newest.selection;

		if (sn.isWriteExtra())
			this.tasks = (ArrayList<ZTask>) BMerge.mergeOnlyNewListNot(
					this.tasks, newest.tasks, sn);

		if (sn.isWriteBasic())
			this.topics = (ArrayList<ZTopic>) BMerge.mergeOnlyNewList(
					this.topics, newest.topics, sn);
	}

	@Override
	public Guid mergeGuid() {
		// Falls back to EMPTY_GUID, so the merge key is never null.
		return guid == null ? Guid.EMPTY_GUID : guid;
	}

	// Read and written as an optional mapStyles element; merge handles it under the basic gate
	// through mergeOne.
	@Element(required = false)
	private ZMapStyle mapStyles;

	// When mapImages exists, the raw path goes to ZImageLibrary.getImagePath, even if it is null.
	// That method turns a null name into an empty one and prefixes the names of the first group
	// listing the image and of that group's ancestors. Example: pic.png in group Photos, a
	// subgroup of Library, gives Library/Photos/pic.png. Without a library the result is path, or
	// an empty string when path is null.
	public String getImagePath(Guid id, String path) {
		String retval = path != null ? path : "";
		
		if( mapImages != null )
			retval = mapImages.getImagePath(id, path);
		
		return retval;
	}

	// The empty-string fallback applies only when mapIcons is null. Otherwise the raw path,
	// possibly null, goes to ZIconLibrary.getIconPath, and its result is returned unchanged.
	public String getIconPath(Guid id, String path) {
		String retval = path != null ? path : "";

		if( mapIcons != null )
			retval = mapIcons.getIconPath(id, path);
		
		return retval;
	}

	/**
	 * Gets the topics.
	 * 
	 * @return list of topics.
	 */
	public ArrayList<ZTopic> getTopics() {
		// Returns the live list, so changes made by the caller alter this document; the result may
		// be null.
		return topics;
	}

	/**
	 * Sets the topics.
	 * 
	 * @param topics
	 *            - list of topics.
	 */
	public void setTopics(ArrayList<ZTopic> topics) {
		// Replaces the list reference. A later merge under the basic gate passes this list to
		// mergeOnlyNewList.
		this.topics = topics;
	}

	/**
	 * Gets the boundaries.
	 * 
	 * @return list of boundaries.
	 */
	public ArrayList<ZBoundary> getBoundaries() {
		return boundaries;
	}

	/**
	 * Sets the boundaries.
	 * 
	 * @param boundaries
	 *            - list of boundaries.
	 */
	public void setBoundaries(ArrayList<ZBoundary> boundaries) {
		// Stores the given reference; no copy is made.
		this.boundaries = boundaries;
	}

	/**
	 * Gets the relationships.
	 * 
	 * @return list of relationships. If no relationships are defined returns
	 *         null.
	 */
	public ArrayList<ZRelationship> getRelationships() {
		return relationships;
	}

	/**
	 * Sets the relationships.
	 * 
	 * @param relationships
	 *            - list of relationships.
	 */
	public void setRelationships(ArrayList<ZRelationship> relationships) {
		this.relationships = relationships;
	}

	/**
	 * Gets the foreground image info.
	 * 
	 * @return the foreground image info. If no foreground image info is defined
	 *         returns null.
	 */
	public ZForegroundImage getForegroundImage() {
		return foregroundImage;
	}

	/**
	 * Gets the background image info.
	 * 
	 * @return the background image info. If no background image info is defined
	 *         returns null.
	 */
	public ZBackgroundImage getBackgroundImage() {
		return backgroundImage;
	}
	
	/**
	 * Gets the map icon library.
	 * @return the map icon library.
	 */
	public ZIconLibrary getMapIcons() {
		// May be null, in which case getIconPath skips delegation.
		return mapIcons;
	}
	
	/**
	 * Gets the map image library.
	 * @return the map image library.
	 */
	public ZImageLibrary getMapImages() {
		// May be null, in which case getImagePath returns the fallback path.
		return mapImages;
	}

	public ZMetaObj get_metaobj_() {
		// Null after any merge run with the basic gate on.
		return _metaobj_;
	}
	
}
