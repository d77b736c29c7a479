/*
 * Empty marker interface; implementers gain only this type tag.
 */
package com.zalmelia.imindq.model.business;

public interface IParsable {
}
