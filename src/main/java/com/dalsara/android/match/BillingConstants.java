package com.dalsara.android.match;

/**
 * Convenience class for defining billing constants.
 *
 */
public final class BillingConstants {
	/**
	 * Returned when a billing response carries no REQUEST_ID.
	 */
	public static long noRequestId = -1L;
}
