/*
 * Maps a weekDay element: an optional day code and a list of shift child elements. Being
 * INotMergable, it is left unchanged by BMerge's Not helpers, which keep the existing instance.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "weekDay", strict = false)
public class ZWeekDay implements IParsable, IWritable, INotMergable {

    @Attribute(required = false)
    private Integer day; // enum

    @ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZShift> weekdayshift;

    /**
     * A freshly constructed weekday has an empty, non-null shift list.
     */
    public ZWeekDay() {
        weekdayshift = new ArrayList<ZShift>();
    }
}
