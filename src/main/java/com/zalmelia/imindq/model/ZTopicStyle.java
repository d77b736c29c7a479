/*
 * Maps a topicStyle XML element to fields through Simple XML annotations. Every attribute is
 * optional, so an absent one stays null, and the non-strict root lets unknown content be skipped
 * when reading. Enumerated values are kept as raw Integer codes and colors as strings, with no
 * conversion here. As an IMergable, a style is paired with a newer copy by mergeGuid; merge then
 * overwrites its attributes from that copy and merges the nested font instead of replacing it.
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

@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "topicStyle", strict = false)
public class ZTopicStyle implements IParsable, IWritable, IMergable {

    /**
     * Boxed types let null stand for an attribute the source did not carry.
     */
    @Attribute(required = false)
    private Integer direction; // enum 

    @Attribute(required = false)
    private Integer elementType; // enum

    @Attribute(required = false)
    private String fillColor; // hex value 

    @Attribute(required = false)
    private String fontColor; // hex value

    @Attribute(required = false)
    private Boolean gradient;

    /**
     * Identity read by mergeGuid; a style without one is keyed as Guid.EMPTY_GUID, so in
     * BMerge.mergeOnlyNewList all guidless styles of one list collapse onto a single map entry.
     */
    @Attribute(required = false)
    private Guid guid;

    @Attribute(required = false)
    private String html; //  html xml code

    @Attribute(required = false)
    private Integer iconAlignment; // enum

    @Attribute(required = false)
    private Integer iconPosition; //enum

    @Attribute(required = false)
    private Integer imageAlignment; //enum

    @Attribute(required = false)
    private Integer imagePosition; //enum

    @Attribute(required = false)
    private Integer layout; //enum

    @Attribute(required = false)
    private Integer level; //enum

    @Attribute(required = false)
    private Integer levelDistance; //int

    @Attribute(required = false)
    private String lineColor; //hex 

    @Attribute(required = false)
    private Integer linePattern; //enum

    @Attribute(required = false)
    private Integer lineWidth; //int

    @Attribute(required = false)
    private String name;

    @Attribute(required = false)
    private Integer shape; //enum

    @Attribute(required = false)
    private Guid shapeId;

    @Attribute(required = false)
    private Integer shrinkSubtopics; //enum

    @Attribute(required = false)
    private Integer taskFlags;

    @Attribute(required = false)
    private String text;

    @Attribute(required = false)
    private Integer textAlignment; //enum

    @Attribute(required = false)
    private Integer textWidth; //int

    @Attribute(required = false)
    private Integer tieShape;// enum

    @Attribute(required = false)
    private Integer tieWidth; //int

    @Attribute(required = false)
    private Integer topicHeight; // int

    @Attribute(required = false)
    private Integer topicType; //enum

    @Attribute(required = false)
    private Integer topicWidth; //int

    @Attribute(required = false)
    private Integer treeDistance; //int

    /**
     * Unlike the attributes, the font goes through BMerge.mergeOne, so an existing font is updated
     * in place and is kept when the newer style has none.
     */
    @Element(required = false)
    public ZFont font;

    /**
     * Copies every attribute from newObject, nulls included, so an attribute absent from the newer
     * style is cleared here; for example a newer style with no fillColor leaves this one with
     * fillColor null. The sn flags are not read here and only travel on to the font merge.
     */
    @Override
    public void merge(IMergable newObject, BSpaceName sn) {
        // newObject must be a ZTopicStyle; any other IMergable makes this cast throw
        // ClassCastException.
        ZTopicStyle newest = (ZTopicStyle) newObject;

        // basic
        direction = newest.direction;
        elementType = newest.elementType;
        fillColor = newest.fillColor;
        fontColor = newest.fontColor;
        gradient = newest.gradient;
        guid = newest.guid;
        html = newest.html;
        iconAlignment = newest.iconAlignment;
        iconPosition = newest.iconPosition;
        imageAlignment = newest.imageAlignment;
        imagePosition = newest.imagePosition;
        layout = newest.layout;
        level = newest.level;
        lineColor = newest.lineColor;
        linePattern = newest.linePattern;
        lineWidth = newest.lineWidth;
        name = newest.name;
        shape = newest.shape;
        shapeId = newest.shapeId;
        shrinkSubtopics = newest.shrinkSubtopics;
        taskFlags = newest.taskFlags;
        text = newest.text;
        textWidth = newest.textWidth;
        textAlignment = newest.textAlignment;
        tieShape = newest.tieShape;
        tieWidth = newest.tieWidth;
        topicType = newest.topicType;
        topicWidth = newest.topicWidth;
        topicHeight = newest.topicHeight;
        treeDistance = newest.treeDistance;
        levelDistance = newest.levelDistance;
        // extra
        font = BMerge.mergeOne(font, newest.font, sn);
    }

    /**
     * Never returns null, so the result can serve as a HashMap key in BMerge.
     */
    @Override
    public Guid mergeGuid() {
        return guid == null ? Guid.EMPTY_GUID : guid;
    }
}
