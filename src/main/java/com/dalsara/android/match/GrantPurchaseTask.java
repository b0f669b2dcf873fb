/*
 * Applies one purchase state change off the calling thread. For a PURCHASED "level_expansion_pack"
 * it refreshes the keys in a fresh MatchDatabase and closes it, then hands the change to
 * ResponseHandler's observer.
 */
package com.dalsara.android.match;

import android.content.Context;

/**
 * Unlocks purchased content in the database and then notifies the observer
 * of the purchase state change.
 */
final class GrantPurchaseTask implements Runnable {

	private final PurchaseState state;
	private final String itemId;
	private final Context context;
	private final long time;
	private final String extra;
	
	GrantPurchaseTask(PurchaseState state, String itemId, Context context, long time, String extra) {
		this.state = state;
		this.itemId = itemId;
		this.context = context;
		this.time = time;
		this.extra = extra;
	}

	@Override
	public final void run() {
		if (state == PurchaseState.PURCHASED) {
			if (itemId.equals("level_expansion_pack")) {
				final MatchDatabase db = new MatchDatabase(context);
				db.refreshKeys();
				db.close();
			}
		}
		// ResponseHandler.setObserver is a synchronized static method and holds this same lock, so
		// the observer cannot be replaced between the null check and the call.
		synchronized(ResponseHandler.class) {
			if (ResponseHandler.observer != null) {
				ResponseHandler.observer.postPurchaseStateChange(state, itemId, time, extra);
			}
		}
	}

}
