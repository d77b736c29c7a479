package com.zalmelia.imindq.model;

import com.zalmelia.imindq.model.business.BMerge;
import com.zalmelia.imindq.model.business.BSpaceName;
import com.zalmelia.imindq.model.business.Guid;
import com.zalmelia.imindq.model.business.IMergable;
import com.zalmelia.imindq.model.business.IParsable;
import com.zalmelia.imindq.model.business.ISavable;
import com.zalmelia.imindq.model.business.IWritable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Represents the imageLibrary element.
 */
@Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
@Root(name = "imageLibrary", strict = false)
public class ZImageLibrary implements IParsable, IWritable, ISavable, IMergable
{
    @Attribute(required = false)
    private Guid guid;
    
	@ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZImage> images;
    
	@ElementList(required = false)
    @Namespace(reference = "http://app.dropmind.com/dmmxschema/mapobjectmodel.xsd")
    private ArrayList<ZImageGroup> imageGroups;

    /**
     * Gets the image path.
     * @param iid - the guid of the image whose path we are getting.
     * @param iname - the image name.
     * @return the path. If the path is not defined the image name is returned.
     */
	public String getImagePath( Guid iid, String iname )
	{
		// A null name becomes the empty string, so an image found in group "G" yields "G/".
		String path = iname != null ? iname : "";
		
		Guid pid = Guid.EMPTY_GUID;
		
		if( imageGroups != null )
		{
	        for( ZImageGroup ig : imageGroups )
	        {
	            // Only the first group listing the image counts; groups without a guid are
	            // skipped, since their guid could not be used to find the parent.
	            if( ig.getGuid() != null && ig.getImageIds() != null && ig.getImageIds().contains( iid ) )
	            {
	                pid = ig.getGuid();
	                
	                // A null group name is concatenated as the text "null".
	                path = ig.getName() + "/" + path;
	                
	                break;
	            }
	        }
	
	        // Climbs to parent groups only if a containing group was found; otherwise the name is
	        // returned unprefixed.
	        if( !Guid.EMPTY_GUID.equals( pid ) )
	        	path = recImagePath( pid, path );
		}
		
		return path;
	}

	/**
	 * Prefixes the name of the first group whose subgroup list holds pid, then repeats for that
	 * parent until none is found. A cycle in the subgroup lists would recurse without end.
	 */
	private String recImagePath( Guid pid, String path )
	{
        if( imageGroups != null )
        {
            Guid parId = Guid.EMPTY_GUID;
    
            for( ZImageGroup ig : imageGroups )
            {
                if( ig.getGuid() != null && ig.getSubGroupIds() != null && ig.getSubGroupIds().contains( pid ) )
                {
                	parId = ig.getGuid();
                    
                	path = ig.getName() + "/" + path;
                    
                    break;
                }
            }
    
            if( !Guid.EMPTY_GUID.equals( parId ) )
            	path = recImagePath( parId, path );
        }
        
        return path;
	}

    @Override
    public void merge(IMergable newObject, BSpaceName sn)
    {
        ZImageLibrary newest = (ZImageLibrary) newObject;
        
        this.guid = newest.guid;
        // Groups and images are merged item by item through BMerge rather than replaced wholesale
        // like the guid.
        this.imageGroups = (ArrayList<ZImageGroup>) BMerge.mergeOnlyNewList( 
                                                            this.imageGroups, newest.imageGroups, sn );
        this.images = (ArrayList<ZImage>) BMerge.mergeOnlyNewList( 
                                                            this.images, newest.images, sn );
    }

	@Override
	public Guid mergeGuid() 
	{   
        return guid == null ? Guid.EMPTY_GUID : guid;
	}

    /**
     * Get the images in this library.
     * @return the images list. If no images are defined returns null.
     */
    public List<ZImage> getImages()
    {
        return images;
    }

    /**
     * Get the image groups.
     * @return the image groups list. If no image groups are defined null is returned.
     */
    public List<ZImageGroup> getImageGroups()
    {
        return imageGroups;
    }
}
