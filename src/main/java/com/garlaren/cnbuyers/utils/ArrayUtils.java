/*
 * Finds the neighbour of a value in an array, stepping one place back or forward and optionally
 * wrapping around the ends. The generic pair does the search. The long and int overloads box their
 * arrays through ObjectUtils and delegate to it, and the three-argument forms delegate with a null
 * default.
 */
package com.garlaren.cnbuyers.utils;

/**
 * 数组工具类
 */
public class ArrayUtils {

	/**
	 * True for a null array or one of length zero; the generic lookups return their default in
	 * both cases.
	 */
	public static <V> boolean isEmpty(V[] array) {
		return null == array || array.length == 0;
	}

	/**
	 * Returns the element before the first match of unit, compared with
	 * ObjectUtils.nullSafeEquals. For {a, b, c}, unit b gives a, and unit a gives c when cycle is
	 * true or defaultValue when it is false. A unit not in the array gives defaultValue, and with
	 * duplicates only the first occurrence counts.
	 */
	public static <V> V getPrevious(V[] source, V unit, V defaultValue, boolean cycle) {
		if (isEmpty(source)) {
			return defaultValue;
		}

		V previous = null;

		int index = -1;

		for (int i = 0; i < source.length; i++) {
			if (ObjectUtils.nullSafeEquals(unit, source[i])) {
				index = i;

				break;
			}
		}

		if (index == -1) {
			previous = defaultValue;
		} else {
			if (index == 0) {
				if (cycle) {
					previous = source[source.length - 1];
				} else {
					previous = defaultValue;
				}
			} else {
				previous = source[index - 1];
			}
		}

		return previous;
	}

	/**
	 * Mirrors getPrevious: for {a, b, c}, unit b gives c, and unit c gives a when cycle is true or
	 * defaultValue when it is false.
	 */
	public static <V> V getNext(V[] source, V unit, V defaultValue, boolean cycle) {
		if (isEmpty(source)) {
			return defaultValue;
		}

		V next = null;

		int index = -1;

		for (int i = 0; i < source.length; i++) {
			if (ObjectUtils.nullSafeEquals(unit, source[i])) {
				index = i;

				break;
			}
		}

		if (index == -1) {
			next = defaultValue;
		} else {
			if (index == source.length - 1) {
				if (cycle) {
					next = source[0];
				} else {
					next = defaultValue;
				}
			} else {
				next = source[index + 1];
			}
		}

		return next;
	}

	public static <V> V getPrevious(V[] source, V unit, boolean cycle) {
		return getPrevious(source, unit, null, cycle);
	}

	public static <V> V getNext(V[] source, V unit, boolean cycle) {
		return getNext(source, unit, null, cycle);
	}

	/**
	 * Unlike the generic form, an empty array throws IllegalArgumentException instead of returning
	 * the default, and a null array throws NullPointerException at source.length.
	 */
	public static long getPrevious(long[] source, long unit, long defaultValue, boolean cycle) {
		if (source.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}

		Long[] objectSource = ObjectUtils.toLongObjects(source);
		Long objectUnit = Long.valueOf(unit);
		Long objectDefaultValue = Long.valueOf(defaultValue);

		Long result = getPrevious(objectSource, objectUnit, objectDefaultValue, cycle);

		return result.longValue();
	}

	public static long getNext(long[] source, long unit, long defaultValue, boolean cycle) {
		if (source.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}

		Long[] objectSource = ObjectUtils.toLongObjects(source);
		Long objectUnit = Long.valueOf(unit);
		Long objectDefaultValue = Long.valueOf(defaultValue);

		Long result = getNext(objectSource, objectUnit, objectDefaultValue, cycle);

		return result.longValue();
	}

	/**
	 * Same contract as the long overload, for int arrays.
	 */
	public static int getPrevious(int[] source, int unit, int defaultValue, boolean cycle) {
		if (source.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}

		Integer[] objectSource = ObjectUtils.toIntegerObjects(source);
		Integer objectUnit = Integer.valueOf(unit);
		Integer objectDefaultValue = Integer.valueOf(defaultValue);

		Integer result = getPrevious(objectSource, objectUnit, objectDefaultValue, cycle);

		return result.intValue();
	}

	public static int getNext(int[] source, int unit, int defaultValue, boolean cycle) {
		if (source.length == 0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}

		Integer[] objectSource = ObjectUtils.toIntegerObjects(source);
		Integer objectUnit = Integer.valueOf(unit);
		Integer objectDefaultValue = Integer.valueOf(defaultValue);

		Integer result = getNext(objectSource, objectUnit, objectDefaultValue, cycle);

		return result.intValue();
	}
}
