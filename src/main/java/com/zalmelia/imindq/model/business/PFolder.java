/*
 * Holds a folder name in one public, mutable field.
 */
package com.zalmelia.imindq.model.business;

public class PFolder {
	public String Name;
}
