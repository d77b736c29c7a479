/*
 * Supplies the key that ListHelper.order compares; the keys of any two items must be comparable
 * with each other.
 */
package com.zalmelia.imindq.helper;

public interface PropertySelector<T> {
    Comparable select(T item);
}
