/*
 * Holds two name-keyed maps, one of PFile and one of PFolder. Both start empty in the constructor,
 * and the getters return the maps themselves for callers to fill.
 */
package com.zalmelia.imindq.model.business;

import java.util.HashMap;

public class PPackage {
	private HashMap<String, PFile> files;

	public HashMap<String, PFile> getFiles() {
		return files;
	}

	private HashMap<String, PFolder> folders;

	public HashMap<String, PFolder> getFolders() {
		return folders;
	}

	public PPackage()
	{
		files = new HashMap<String, PFile>();
		folders = new HashMap<String, PFolder>();
	}
}
