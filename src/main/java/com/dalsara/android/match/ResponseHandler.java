package com.dalsara.android.match;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Forwards in-app billing results and notifications to the registered
 * PurchaseObserver, if one is set.
 */
public class ResponseHandler {
	
	/**
	 * The observer that receives billing callbacks; null while the UI is not running.
	 */
	static PurchaseObserver observer;

	/**
	 * Dispatch an Intent to the observer.
	 */
	public static void dispatchIntent(PendingIntent purchaseIntent, Intent intent) {
		// Results that arrive with no observer are logged and dropped. They are not queued for a
		// later observer.
		if (observer == null) {
			Log.d("ResponseHandler", "UI is not running");
		} else {
			observer.dispatchIntent(purchaseIntent, intent);
		}
	}
	
	/**
	 * Handles a purchase state change on a background thread and then notifies the observer.
	 */
	public static void startPurchaseTask(Context context, PurchaseState state, String productId, long purchaseTime, String developerPayload) {
		// Each call starts a new thread. GrantPurchaseTask calls the observer from that thread,
		// after any database work, not from the caller's thread.
		new Thread(new GrantPurchaseTask(state, productId, context, purchaseTime, developerPayload)).start();
	}
	
	/**
	 * Sets the observer that receives billing callbacks.
	 */
	public synchronized static void setObserver(PurchaseObserver o) {
		// Locks the class monitor. GrantPurchaseTask holds the same lock around its null check and
		// call, so the observer cannot change between those two steps.
		observer = o;
	}

	/**
	 * Forwards the result of a restore transactions request.
	 */
	public static void dispatchRestoreResult(ResponseCode responseCode) {
		if (observer != null) {
			observer.onRestoreTransactions(responseCode);
		}
	}

	/**
	 * Forwards the result of a purchase request.
	 */
	public static void dispatchPurchaseResult(IsPurchasedTask task, ResponseCode result) {
		if (observer != null) {
			observer.onPurchaseResponse(task, result);
		}
	}
	
	/**
	 * Forwards the result of the billing support check.
	 */
	public static void dispatchSupportResult(boolean supported, String requestType) {
		if (observer != null) {
			observer.onSupportChecked(supported, requestType);
		}
	}
	
}
