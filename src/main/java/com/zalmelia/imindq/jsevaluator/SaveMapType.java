package com.zalmelia.imindq.jsevaluator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What started a save: going home, the Save button, or an import of another map.
 */
public enum SaveMapType implements Parcelable {
	SAVE_ON_HOME, SAVE_ON_BUTTON, SAVE_ON_IMPORT;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the ordinal is written, so reordering or inserting constants changes what a
		// parcelled value means.
		dest.writeInt(ordinal());
	}

	public static final Parcelable.Creator<SaveMapType> CREATOR = new Parcelable.Creator<SaveMapType>() {
		public SaveMapType createFromParcel(Parcel in) {
			// An int outside 0..2 throws ArrayIndexOutOfBoundsException.
			return values()[in.readInt()];
		}

		public SaveMapType[] newArray(int size) {
			return new SaveMapType[size];
		}
	};
}
