/*
 * Binds a 3D frame: a position, an up vector, rotation angles with their rotation order, and a
 * quaternion, each component a string attribute kept as text. merge copies all fourteen fields
 * from a newer frame, so afterwards both objects hold the same values, null ones included.
 * mergeGuid supplies a key that is not stored on the object.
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

@Root(name = "obj3DFrame", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZObj3DFrame implements IParsable, IWritable, IMergable{
	/**
	 * Strings rather than numbers keep each value as written, so no numeric parsing or range check
	 * happens here; an absent attribute is null.
	 */
	@Attribute(required = false)
	private String positionX;

	@Attribute(required = false)
	private String positionY;

	@Attribute(required = false)
	private String positionZ;
	
	@Attribute(required = false)
	private String upX;
	
	@Attribute(required = false)
	private String upY;
	
	@Attribute(required = false)
	private String upZ;
	
	@Attribute(required = false)
	private String rotationX;
	
	@Attribute(required = false)
	private String rotationY;
	
	@Attribute(required = false)
	private String rotationZ;
	
	@Attribute(required = false)
	private String rotationOrder;
	
	@Attribute(required = false)
	private String quaternionX;
	
	@Attribute(required = false)
	private String quaternionY;
	
	@Attribute(required = false)
	private String quaternionZ;
	
	@Attribute(required = false)
	private String quaternionW;

	/**
	 * Nothing here stores a guid, so each call returns the result of Guid.randomGuid().
	 */
	@Override
	public Guid mergeGuid() {
		return Guid.randomGuid();
	}

	@Override
	public void merge(IMergable newObject, BSpaceName sn) {
		// Casting throws ClassCastException for any other IMergable type.
		ZObj3DFrame newest = (ZObj3DFrame)newObject;
		positionX = newest.positionX;
		positionY = newest.positionY;
		positionZ = newest.positionZ;
		upX = newest.upX;
		upY = newest.upY;
		upZ = newest.upZ;
		rotationX = newest.rotationX;
		rotationY = newest.rotationY;
		rotationZ = newest.rotationZ;
		rotationOrder = newest.rotationOrder;
		quaternionX = newest.quaternionX;
		quaternionY = newest.quaternionY;
		quaternionZ = newest.quaternionZ;
		quaternionW = newest.quaternionW;		
	}
}
