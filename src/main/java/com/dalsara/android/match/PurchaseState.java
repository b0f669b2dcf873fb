package com.dalsara.android.match;

/**
 * Defines an enum for representing the different states that a purchase
 * can be in.
 *
 */
public enum PurchaseState {
	// Important: these are ordinal; do not change the order.
	PURCHASED, CANCELED, REFUNDED;
	
	/**
	 * Any ordinal outside the declared range, such as -1 or 3, maps to CANCELED.
	 */
	public static PurchaseState fromOrdinal(int ordinal) {
		PurchaseState [] ret = values();
		
		if (ordinal >= 0 && ordinal < ret.length) {
			return ret[ordinal];
		}
		
		return  CANCELED;
	}
}
