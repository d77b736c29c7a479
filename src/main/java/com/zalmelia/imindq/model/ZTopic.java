/*
 * Maps a topic element of the map-object-model namespace, with dozens of optional attributes,
 * nested font, note and spreadsheet elements and several child lists, and merges a newer copy of
 * the topic into itself. merge walks each serialized field and copies the incoming value only when
 * the BSpaceName grants the matching right, basic or extra, so a caller with neither right changes
 * nothing. Plain values are overwritten even with null. Nested objects and the property and
 * spreadsheet-content lists go through BMerge, and the link goes through BMergeSpecial. mergeGuid
 * supplies the key, and the accessors expose some ids plus the link and html for outside edits.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BMerge;
import com.zalmelia.imindq.model.business.BMergeSpecial;
import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "topic", strict = false)
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
public class ZTopic implements IParsable, IWritable, IMergable {

	/**
	 * _index carries no Simple XML annotation, so it is neither read from nor written to the XML,
	 * and merge leaves it untouched.
	 */
	protected int _index;

	@Attribute(required = false)
	private Guid guid;

	@Attribute(required = false)
	private Long dateCreated;

	@Attribute(required = false)
	private Integer shrinkSubtopics;

	@Attribute(required = false)
	private String text;

	@Attribute(required = false)
	private Integer topicType;

	@Attribute(required = false)
	private Boolean visible;

	@Attribute(required = false)
	private Integer topicWidth;

	@Attribute(required = false)
	private Integer topicHeight;

	@Attribute(required = false)
	private Long dateModified;

	@Attribute(required = false)
	private Integer textAlignment;

	@Attribute(required = false)
	private Integer tieShape;

	@Attribute(required = false)
	private Integer tieWidth;

	@Attribute(required = false)
	private Integer freeLayout;

	@Attribute(required = false)
	private Integer freeDirection;

	@Attribute(required = false)
	private Integer parentDirection;

	@Attribute(required = false)
	private String freeDesired;

	@Attribute(required = false)
	private Boolean keyNode;

	@Attribute(required = false)
	private Boolean rollupTopic;

	@Attribute(required = false)
	private String fillColor;

	@Attribute(required = false)
	private String fontColor;

	@Attribute(required = false)
	private String lineColor;

	@Attribute(required = false)
	private Integer lineWidth;

	@Attribute(required = false)
	private Integer linePattern;

	@Attribute(required = false)
	private Integer levelDistance;

	@Attribute(required = false)
	private Integer treeDistance;

	@Attribute(required = false)
	private Integer shape;

	@Attribute(required = false)
	private Boolean collapsed;

	@Attribute(required = false)
	private String posDesired;

	@Attribute(required = false)
	private String posReal;

	@Attribute(required = false)
	private Boolean fillColorGradient;

	@Attribute(required = false)
	private Integer textDesiredWidth;

	@Attribute(required = false)
	private Integer textDrawWidth;

	@Attribute(required = false)
	private Integer textAllTextWidth;

	@Attribute(required = false)
	private Integer textMaxOneWordWidth;

	@Attribute(required = false)
	private Integer layout;

	@Attribute(required = false)
	private Integer numberingType;

	@Attribute(required = false)
	private Integer numberingDepth;

	@Attribute(required = false)
	private Integer alert;

	@Attribute(required = false)
	private Guid sizeConstraint;

	@Attribute(required = false)
	private Boolean controlled;

	@Attribute(required = false)
	private String link;

	@Attribute(required = false)
	private String html;

	@Attribute(required = false)
	private String message;

	@Attribute(required = false)
	private String messageAction;

	@Attribute(required = false)
	private String messageActionSC;

	@Attribute(required = false)
	private Integer special;

	@Attribute(required = false)
	private String customAction;

	@Attribute(required = false)
	private Integer iconAlignment;

	@Attribute(required = false)
	private Integer iconPosition;

	@Attribute(required = false)
	private Integer imageAlignment;

	@Attribute(required = false)
	private Guid imageId;

	@Attribute(required = false)
	private String imageSize;

	@Attribute(required = false)
	private Integer imagePosition;

	@Attribute(required = false)
	private String zOrder;

	@Attribute(required = false)
	private Guid mapStyleIdStatic;

	@Attribute(required = false)
	private Guid mapStyleIdDynamic;

	@Attribute(required = false)
	private Guid refId;

	@Attribute(required = false)
	private Boolean deleted;

	@Attribute(required = false)
	private Boolean filtered;

	@Attribute(required = false)
	private Guid taskId;

	@Attribute(required = false)
	private Guid shapeId;

	@Attribute(required = false)
	private Guid styleId;

	@Element(required = false)
	private ZNote note;

	@Element(required = false)
	private ZSpreadSheet spreadsheet;

	@Element(required = false)
	private ZFont font;

	/**
	 * Id lists are written as dmm:itemId entries; they have no initializer, so they start null and
	 * nothing in this class creates them.
	 */
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(entry = "dmm:itemId", required = false)
	private ArrayList<Guid> attachmentIds;

	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(entry = "dmm:itemId", required = false)
	private ArrayList<Guid> boundaryIds;

	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(required = false)
	private ArrayList<ZCustomActionProperty> customActionProperties;
	
	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(required = false)
	private ArrayList<ZCustomProperty> customProperties;

	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(entry = "dmm:itemId", required = false)
	private ArrayList<Guid> iconIds;

	@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
	@ElementList(required = false)
	private ArrayList<ZSpreadSheetContents> spreadsheetContents;

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// The cast assumes the caller passes another ZTopic; any other IMergable throws
		// ClassCastException.
		ZTopic no = (ZTopic) newObject;

		// html is cleared whenever text changes. Text going from "A" to "B", from "A" to null or
		// from null to "A" clears it, while "A" to "A" or null to null keeps it. text itself is
		// then overwritten even when the new value is null.
		if (sn.isWriteBasic()) {
			// a changed text invalidates the formatted html
			if (text != null && !text.equals(no.text))
				html = null;
			else if (text == null && no.text != null)
				html = null;
			text = no.text;
		}

		// The extra html copy runs after the basic text check, so the incoming html is kept
		// when both permissions are held.
		if (sn.isWriteExtra())
			html = no.html;
		// Each assignment below replaces the current value with the incoming one, null included,
		// so an attribute missing from the newer topic clears the field when the right is held.
		if (sn.isWriteExtra())
			alert = no.alert;
		if (sn.isWriteBasic())
			collapsed = no.collapsed;
		if (sn.isWriteExtra())
			controlled = no.controlled;
		if (sn.isWriteExtra())
			customAction = no.customAction;
		if (sn.isWriteBasic())
			dateCreated = no.dateCreated;
		if (sn.isWriteBasic())
			dateModified = no.dateModified;
		if (sn.isWriteExtra())
			deleted = no.deleted;
		if (sn.isWriteBasic())
			fillColor = no.fillColor;
		if (sn.isWriteBasic())
			fillColorGradient = no.fillColorGradient;
		if (sn.isWriteExtra())
			filtered = no.filtered;
		if (sn.isWriteBasic())
			fontColor = no.fontColor;
		if (sn.isWriteBasic())
			freeDesired = no.freeDesired;
		if (sn.isWriteExtra())
			freeDirection = no.freeDirection;
		if (sn.isWriteExtra())
			freeLayout = no.freeLayout;
		// guid is replaced under basic rights, so mergeGuid may return a different key after the
		// merge.
		if (sn.isWriteBasic())
			guid = no.guid;
		if (sn.isWriteBasic())
			iconAlignment = no.iconAlignment;
		if (sn.isWriteBasic())
			iconPosition = no.iconPosition;
		if (sn.isWriteBasic())
			imageAlignment = no.imageAlignment;
		if (sn.isWriteBasic())
			imageId = no.imageId;
		if (sn.isWriteBasic())
			imagePosition = no.imagePosition;
		if (sn.isWriteBasic())
			imageSize = no.imageSize;
		if (sn.isWriteExtra())
			keyNode = no.keyNode;
		if (sn.isWriteBasic())
			layout = no.layout;
		if (sn.isWriteBasic())
			lineColor = no.lineColor;
		if (sn.isWriteBasic())
			linePattern = no.linePattern;
		if (sn.isWriteBasic())
			lineWidth = no.lineWidth;
		// link is the only scalar not copied directly; BMergeSpecial.mergeLink combines the old
		// and new links.
		if (sn.isWriteBasic())
			link = BMergeSpecial.mergeLink(link, no.link);
		if (sn.isWriteExtra())
			mapStyleIdDynamic = no.mapStyleIdDynamic;
		if (sn.isWriteExtra())
			mapStyleIdStatic = no.mapStyleIdStatic;
		if (sn.isWriteExtra())
			message = no.message;
		if (sn.isWriteExtra())
			messageAction = no.messageAction;
		if (sn.isWriteExtra())
			messageActionSC = no.messageActionSC;
		if (sn.isWriteExtra())
			numberingDepth = no.numberingDepth;
		if (sn.isWriteExtra())
			numberingType = no.numberingType;
		if (sn.isWriteExtra())
			parentDirection = no.parentDirection;
		if (sn.isWriteBasic())
			posDesired = no.posDesired;
		if (sn.isWriteBasic())
			posReal = no.posReal;
		if (sn.isWriteBasic())
			refId = no.refId;
		if (sn.isWriteExtra())
			rollupTopic = no.rollupTopic;
		if (sn.isWriteBasic())
			shape = no.shape;
		if (sn.isWriteExtra())
			shapeId = no.shapeId;
		if (sn.isWriteExtra())
			shrinkSubtopics = no.shrinkSubtopics;
		if (sn.isWriteExtra())
			sizeConstraint = no.sizeConstraint;
		if (sn.isWriteExtra())
			special = no.special;
		if (sn.isWriteBasic())
			styleId = no.styleId;
		if (sn.isWriteExtra())
			taskId = no.taskId;
		if (sn.isWriteBasic())
			textAlignment = no.textAlignment;
		if (sn.isWriteExtra())
			textAllTextWidth = no.textAllTextWidth;
		if (sn.isWriteExtra())
			textDesiredWidth = no.textDesiredWidth;
		if (sn.isWriteExtra())
			textDrawWidth = no.textDrawWidth;
		if (sn.isWriteExtra())
			textMaxOneWordWidth = no.textMaxOneWordWidth;
		if (sn.isWriteBasic())
			tieShape = no.tieShape;
		if (sn.isWriteBasic())
			tieWidth = no.tieWidth;
		if (sn.isWriteBasic())
			topicHeight = no.topicHeight;
		if (sn.isWriteBasic())
			topicType = no.topicType;
		if (sn.isWriteBasic())
			topicWidth = no.topicWidth;
		if (sn.isWriteBasic())
			visible = no.visible;
		if (sn.isWriteBasic())
			zOrder = no.zOrder;
		if (sn.isWriteExtra())
			treeDistance = no.treeDistance;
		if (sn.isWriteExtra())
			levelDistance = no.levelDistance;

		// Nested objects are merged rather than replaced. font and note go through
		// BMerge.mergeOne, and the spreadsheet, a non-mergable ZSpreadSheet, goes through
		// mergeOneNot under extra rights.
		if (sn.isWriteBasic())
			font = BMerge.mergeOne(font, no.font, sn);
		if (sn.isWriteBasic())
			note = BMerge.mergeOne(note, no.note, sn);
		if (sn.isWriteExtra())
			spreadsheet = BMerge.mergeOneNot(spreadsheet, no.spreadsheet, sn);

		// Id lists are assigned by reference, so after the merge this topic and the incoming one
		// share the same list object, and a null incoming list leaves this one null.
		if (sn.isWriteBasic())
			attachmentIds = no.attachmentIds;
		if (sn.isWriteBasic())
			boundaryIds = no.boundaryIds;

		// These lists of non-mergable items go through mergeOnlyNewListNot instead of being
		// replaced wholesale.
		if (sn.isWriteExtra())
			customActionProperties = BMerge.mergeOnlyNewListNot(customActionProperties, no.customActionProperties, sn); 
		if (sn.isWriteExtra())
			customProperties = BMerge.mergeOnlyNewListNot(customProperties, no.customProperties, sn);
		// iconIds follow the same by-reference replacement as the attachment and boundary ids.
		if (sn.isWriteBasic())
			iconIds = no.iconIds;
		if (sn.isWriteExtra())
			spreadsheetContents = BMerge.mergeOnlyNewListNot(spreadsheetContents, no.spreadsheetContents, sn);
	}

	@Override
	public Guid mergeGuid() {
		// A topic without a guid reports EMPTY_GUID, so all such topics share one merge key.
		return guid == null ? Guid.EMPTY_GUID : guid;
	}

	/**
	 * Returns the internal list itself, not a copy, and it may be null; changes made through it
	 * alter this topic.
	 */
	public List<Guid> getBoundaryIds() {
		return boundaryIds;
	}

	/**
	 * Boolean, not boolean: null means the deleted attribute was absent, so unboxing it directly
	 * can throw NullPointerException.
	 */
	public Boolean isDeleted() {
		return deleted;
	}

	public List<Guid> getAttachmentIds() {
		return attachmentIds;
	}

	public List<Guid> getIconIds() {
		return iconIds;
	}

	/**
	 * imageId and shapeId may be null when the topic has no such attribute.
	 */
	public Guid getImageId() {
		return imageId;
	}

	public Guid getShapeId() {
		return shapeId;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Sets link directly with no check; a later merge under basic rights passes this value to
	 * BMergeSpecial.mergeLink.
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Sets html without touching text, so the text-change rule in merge does not apply here.
	 */
	public void setHtml(String html) {
		this.html = html;
	}

}
