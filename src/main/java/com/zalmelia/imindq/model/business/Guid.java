/*
 * Wraps a UUID as the id of map objects. randomGuid makes a new one, and fromString checks the
 * text against a strict 8-4-4-4-12 pattern before parsing. Equality, hashing and the text form all
 * come from the wrapped UUID. The id travels in a Parcel as two longs.
 */
package com.zalmelia.imindq.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The id of every map object, written as 8-4-4-4-12 hex digits in lower case, without braces.
 */
public class Guid implements Parcelable {

	/**
	 * Accepts either case and requires every group at its full width; toString always gives the
	 * lower-case form.
	 */
	private static final Pattern FORMAT = Pattern.compile(
			"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

	public static final Guid EMPTY_GUID = new Guid(new UUID(0L, 0L));

	private final UUID uuid;

	private Guid(UUID uuid) {
		this.uuid = uuid;
	}

	public static Guid randomGuid() {
		return new Guid(UUID.randomUUID());
	}

	/**
	 * Throws IllegalArgumentException for a null value or any text that is not a guid.
	 */
	public static Guid fromString(String value) {
		if (value == null || !FORMAT.matcher(value).matches()) {
			throw new IllegalArgumentException("Not a guid: " + value);
		}
		return new Guid(UUID.fromString(value));
	}

	@Override
	public String toString() {
		return uuid.toString();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Guid && uuid.equals(((Guid) other).uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(uuid.getMostSignificantBits());
		dest.writeLong(uuid.getLeastSignificantBits());
	}

	public static final Parcelable.Creator<Guid> CREATOR = new Parcelable.Creator<Guid>() {
		public Guid createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the first read takes the most
			// significant half, matching the order writeToParcel uses.
			return new Guid(new UUID(in.readLong(), in.readLong()));
		}

		public Guid[] newArray(int size) {
			return new Guid[size];
		}
	};
}
