/*
 * Describes a stored map: a Guid, a path, a name, a data string and a creation timestamp, and
 * passes between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must stay in step, because values are read back in exactly the order written: Guid,
 * path, name, date. Both public constructors assign a fresh random Guid, which setId may replace.
 * Two nested comparators order lists by name or by creation time.
 */
package com.zalmelia.imindq.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class IMindQMapInfo implements Parcelable {

	private Guid id;
	private String path;
	private String name;
	private String data;

	private long dateOfCreation;

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flag) {

	    dest.writeParcelable(getId(), flag);
	    dest.writeString(getPath());
        dest.writeString(getName());
        dest.writeLong(getDateOfCreation());
	}

	public IMindQMapInfo()
	{
		id = Guid.randomGuid();
	}

	public IMindQMapInfo(String path, String name, String data, long dateOfCreation)
	{
		this.id = Guid.randomGuid();

		this.path = path;
		this.name = name;
		this.data = data;
		this.dateOfCreation = dateOfCreation;
	}

	private IMindQMapInfo(Parcel source)
	{

	        // Reads must follow writeToParcel's order. Guid's own class loader is needed to
	        // recreate the nested Parcelable.
	        id = source.readParcelable(Guid.class.getClassLoader());
            path = source.readString();
	        name = source.readString();
            dateOfCreation = source.readLong();
	}

	public Guid getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameWithDMMXExtension() {
		// Appends a fixed extension to the raw name; a null name yields the text null followed by
		// the extension, by Java string concatenation.
		return name + ".dmmx";
	}

	public String getNameWithXMLExtension() {
		return name + ".xml";
	}

	public String getPath() {
		return path;
	}

	public String getData() {
		return data;
	}

	public long getDateOfCreation() {
		return dateOfCreation;
	}

	public void setId(Guid id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDateOfCreation(long dateOfCreation) {
		this.dateOfCreation = dateOfCreation;
	}
	
	/**
	 * Parcelable requires this field. The framework calls createFromParcel, which rebuilds an
	 * instance through the private constructor.
	 */
	public static final Parcelable.Creator<IMindQMapInfo> CREATOR = new Parcelable.Creator<IMindQMapInfo>() {
	    public IMindQMapInfo createFromParcel(Parcel in) {
	        return new IMindQMapInfo(in);
	    }

	    public IMindQMapInfo[] newArray(int size) {
	        return new IMindQMapInfo[size];
	    }
	};

    public static class NameComparator implements Comparator<IMindQMapInfo>
	{
		@Override
		public int compare(IMindQMapInfo map1, IMindQMapInfo map)
		{
			// Case-sensitive lexical order; both names must be non-null, or compareTo throws.
			return map1.getName().compareTo(map.getName());
		}
	}

	public static class DateOfCreationComparator implements Comparator<IMindQMapInfo>
	{
		@Override
		public int compare(IMindQMapInfo map1, IMindQMapInfo map)
		{
			// Comparisons are reversed so sorting puts the newest first. For example, dates 200
			// and 100 give -1, placing 200 ahead of 100.
			if (map1.getDateOfCreation() > map.getDateOfCreation())
			{
				return -1;
			} else if(map1.getDateOfCreation() < map.getDateOfCreation())
			{
				return 1;
			} else
			{
				return 0;
			}
		}
	}
}
