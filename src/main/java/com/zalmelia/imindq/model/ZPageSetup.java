/*
 * Binds page setup attributes: margins kept as strings with an integer marginUnits beside them,
 * horizontal and vertical centring flags, header and footer text, fit-to-size text, and integer
 * codes for colour mode, orientation, paper size, resolution, scale mode and adjustTo. It
 * implements INotMergable and has no methods, so it only carries values between XML and the model.
 */
package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.INotMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.IWritable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "pageSetup", strict = false)
@Namespace(reference = "http://app.mindmaps.example/dmmxschema/mapobjectmodel.xsd")
public class ZPageSetup implements IParsable, IWritable, INotMergable{

	/**
	 * Margins are strings while marginUnits is an Integer, so the unit code is read separately and
	 * the margin text is never parsed here.
	 */
	@Attribute(required = false)
	private String bottomMargin;
	
	@Attribute(required = false)
	private Boolean centerHorizontally;
	
	@Attribute(required = false)
	private Boolean centerVertically;

	@Attribute(required = false)
	private Integer colorMode;

	@Attribute(required = false)
	private String fitToSize;

	@Attribute(required = false)
	private String footer;
	
	@Attribute(required = false)
	private Guid guid;
	
	@Attribute(required = false)
	private String header;
	
	@Attribute(required = false)
	private String leftMargin;
	
	@Attribute(required = false)
	private Integer marginUnits;
	
	@Attribute(required = false)
	private Integer orientation;
	
	@Attribute(required = false)
	private Integer paperSize;
	
	@Attribute(required = false)
	private Integer resolution;
	
	@Attribute(required = false)
	private String rightMargin;

	@Attribute(required = false)
	private Integer scaleMode;

	@Attribute(required = false)
	private Integer adjustTo;

	@Attribute(required = false)
	private String topMargin;
}
