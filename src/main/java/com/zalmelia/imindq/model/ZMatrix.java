/*
 * Binds a matrix's four coefficients and two offsets, all kept as strings exactly as written in
 * the XML, and merges by overwriting all six with the newer object's values.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "matrix", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZMatrix implements IParsable, IWritable, IMergable{
	@Attribute(required = false)
	private String offsetX;
	
	@Attribute(required = false)
	private String offsetY;

	@Attribute(required = false)
	private String m12;
	
	@Attribute(required = false)
	private String m11;
	
	@Attribute(required = false)
	private String m21;
	
	@Attribute(required = false)
	private String m22;
	
	/**
	 * No id is stored here, so this returns whatever Guid.randomGuid() produces on each call
	 * rather than a key tied to this matrix.
	 */
	@Override
	public Guid mergeGuid() {
		return Guid.randomGuid();
	}

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// The cast throws ClassCastException if newObject is not a ZMatrix; null values in newest
		// overwrite existing ones.
		ZMatrix newest = (ZMatrix)newObject;
		m11 = newest.m11;
		m12 = newest.m12;		
		m21 = newest.m21;
		m22 = newest.m22;		
		offsetX = newest.offsetX;
		offsetY = newest.offsetY;		
	}
}
