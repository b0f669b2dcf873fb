/*
 * Subclasses implement the four callbacks. dispatchIntent opens a buy page from the activity.
 * postPurchaseStateChange wraps a state change in NotifyPurchaseStateTask and posts it, so it runs
 * on the handler's thread.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives billing results for an activity. Purchase state changes arrive on a background thread
 * and are posted to the activity's Handler.
 */
abstract class PurchaseObserver {

	private final Activity activity;
	private final Handler handler;

	PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onSupportChecked(boolean supported, String type);

	public abstract void onPurchaseResponse(IsPurchasedTask task, ResponseCode result);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId);

	public abstract void onRestoreTransactions(ResponseCode responseCode);

	/**
	 * Opens the Market's buy page from the activity.
	 */
	final void dispatchIntent(PendingIntent pendingIntent, Intent intent) {
		try {
			// Uses startIntentSender rather than the result-returning form, so the buy page's
			// outcome never reaches onActivityResult.
			activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// A failure is only logged; no callback learns that the page did not open.
			Log.e("ImageMatch", "could not open the buy page", e);
		}
	}

	final void postPurchaseStateChange(PurchaseState state, String itemId, long time, String extra) {
		handler.post(new NotifyPurchaseStateTask(this, state, itemId, time, extra));
	}
}
