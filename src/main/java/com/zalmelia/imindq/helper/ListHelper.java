/*
 * Generic list queries driven by Predicate and PropertySelector callbacks. They filter into a new
 * list, find the first match, or sort a list in place by a selected Comparable key.
 */
package com.zalmelia.imindq.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListHelper {

    /**
     * Keeps the input order; an empty input or no match gives an empty list.
     */
    public static <T> ArrayList<T> where(List<T> list, Predicate<T> predicate) {
        ArrayList<T> result = new ArrayList<T>();
        for (T item : list) {
            if (predicate.check(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> T firstOrDefault(List<T> list, Predicate<T> predicate) {
        for (T item : list) {
            if (predicate.check(item)) {
                return item;
            }
        }
        // Returns null when nothing matches or the list is empty, so the result cannot be told
        // apart from a matching null item.
        return null;
    }

    /**
     * Sorts the given list in place and returns that same instance. Collections.sort is stable, so
     * items with equal keys keep their relative order.
     */
    public static <T> ArrayList<T> order(ArrayList<T> list, PropertySelector<T> propertySelector, boolean ascending) {
        ListComparator<T> comparator = new ListComparator<T>(propertySelector, ascending);
        Collections.sort(list, comparator);
        return list;
    }

    private static class ListComparator<T> implements Comparator<T> {

        private PropertySelector propertySelector;
        private boolean ascending;

        private ListComparator(PropertySelector<T> propertySelector, boolean ascending) {
            this.propertySelector = propertySelector;
            this.ascending = ascending;
        }

        @Override
        public int compare(T lhs, T rhs) {
            Comparable l = propertySelector.select(lhs);
            Comparable r = propertySelector.select(rhs);

            // Descending order swaps the operands instead of negating the result: keys 1, 3, 2
            // sort to 3, 2, 1.
            return ascending ? l.compareTo(r) : r.compareTo(l);
        }
    }
}
