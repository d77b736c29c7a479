/*
 * Maps a workingDay element holding an optional day code and a working flag, both null when
 * absent; as INotMergable it is kept unchanged by the Not merge helpers.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "workingDay", strict = false)
public class ZWorkingDay implements IParsable, IWritable, INotMergable {

    @Attribute(required = false)
    private Integer day; // enum

    @Attribute(required = false)
    private Boolean working;

}
