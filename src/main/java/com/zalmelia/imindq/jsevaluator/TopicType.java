package com.zalmelia.imindq.jsevaluator;

/**
 * Where the page adds the new topic: below the edited one, or beside it.
 */
public enum TopicType {
	/**
	 * The strings are passed to the page, as 'child' or 'sibling' in the add-topic call.
	 */
	CHILD("child"), SIBLING("sibling");

	private final String value;

	TopicType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
