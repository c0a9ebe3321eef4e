package com.elviro.common;

import java.util.Comparator;

/**
 * Default order of CommonUtils.sortVector: Comparable elements by their own
 * order, others by their text.
 */
public class VectorElementComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return String.valueOf(o1).compareTo(String.valueOf(o2));
	}
}
