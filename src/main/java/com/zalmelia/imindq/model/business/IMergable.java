/*
 * Declares merging another IMergable under a BSpaceName, plus a Guid accessor.
 */
package com.zalmelia.imindq.model.business;

public interface IMergable {
	void merge(IMergable other, BSpaceName spaceName);
	Guid mergeGuid();
}
