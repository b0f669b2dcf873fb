/*
 * Wraps a single purchase state change in a Runnable so it can be posted and run later; running it
 * calls the stored observer's onPurchaseStateChange with the state and item id.
 */
package com.dalsara.android.match;

final class NotifyPurchaseStateTask implements Runnable {

	final PurchaseObserver observer;
	
	private final PurchaseState state;
	private final String itemId;
	private final long time;
	private final String extra;
	
	NotifyPurchaseStateTask(PurchaseObserver observer, PurchaseState state, String itemId,
	                               long time, String extra) {
		this.observer = observer;
		this.state = state;
		this.itemId = itemId;
		this.time = time;
		this.extra = extra;
	}
	
	@Override
	public final void run() {
		observer.onPurchaseStateChange(state, itemId);
	}
	
}
