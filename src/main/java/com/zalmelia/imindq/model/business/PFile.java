package com.zalmelia.imindq.model.business;

/**
 * One entry of a .dmmx package; the full name is its path inside the archive.
 */
public class PFile {

	/**
	 * Fields keep the given references. The bytes are not copied, and setBytes replaces them.
	 */
	private String name;
	private String fullName;
	private byte[] bytes;

	public PFile(String name, String fullName, byte[] bytes) {
		this.name = name;
		this.fullName = fullName;
		this.bytes = bytes;
	}

	public String getFullName() {
		return fullName;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
