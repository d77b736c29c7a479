/*
 * Maps a workWeek element: a name, start and finish kept as raw strings, and a list of weekDay
 * children. Like ZWeekDay it is INotMergable, so the Not merge helpers keep the existing instance
 * as is.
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
@Root(name = "workWeek", strict = false)
public class ZWorkWeek implements IParsable, IWritable, INotMergable {

    @Attribute(required = false)
    private String finish;

    @Attribute(required = false)
    private String name;

    @Attribute(required = false)
    private String start;

    @ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZWeekDay> weekdays;

    /**
     * A new work week begins with an empty, non-null list of weekdays.
     */
    public ZWorkWeek() {
        weekdays = new ArrayList<ZWeekDay>();
    }
}
