/*
 * Test callback that ListHelper.where and firstOrDefault call once per item.
 */
package com.zalmelia.imindq.helper;

public interface Predicate<T> {
    boolean check(T item);
}
