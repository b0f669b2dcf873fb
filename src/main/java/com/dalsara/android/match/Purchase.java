/*
 * Carries one purchase's state, order and product ids, developer payload, purchase time and
 * notification id as public fields set by the constructor.
 */
package com.dalsara.android.match;

/**
 * Value object that holds information about an in-app billing purchase.
 *
 */
public final class Purchase {
	public PurchaseState state;
	public String orderId;
	public String productId;
	public String developerPayload;
	public long purchaseTime;
	public String notificationId;
	
	public Purchase (PurchaseState state, String orderId, String productId, String developerPayload, long purchaseTime, String notificationId) {
		this.state = state;
		this.orderId = orderId;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.purchaseTime = purchaseTime;
		this.notificationId = notificationId;
	}
}
