/*
 * Maps the Market's integer result codes to names by position, so decoding is just an index into
 * values().
 */
package com.dalsara.android.match;

/**
 * The result codes of the Market's billing service, in the order of the ints it sends.
 */
public enum ResponseCode {
	// Important: these are ordinal; do not change the order.
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	/**
	 * An int outside the declared range maps to RESULT_ERROR.
	 */
	public static ResponseCode fromOrdinal(int ordinal) {
		ResponseCode [] ret = values();
		// Example: 3 gives RESULT_BILLING_UNAVAILABLE, while 7 or -1 gives RESULT_ERROR.
		if (ordinal >= 0 && ordinal < ret.length) {
			return ret[ordinal];
		}
		return RESULT_ERROR;
	}
}
