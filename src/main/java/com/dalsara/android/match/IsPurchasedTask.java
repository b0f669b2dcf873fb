/*
 * sendRequest asks the Market for REQUEST_PURCHASE of itemId and hands the returned buy page to
 * ResponseHandler.dispatchIntent. It then returns the Market's request id, so run keeps the task
 * until the RESPONSE_CODE broadcast brings its outcome to dispatchPurchaseResult.
 */
package com.dalsara.android.match;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the Market to sell an item: its buy page goes to the observer, and the result code of the
 * purchase comes back later.
 */
final class IsPurchasedTask extends BillingRequest {
	final String itemId;

	IsPurchasedTask(BillingService s, String itemId) {
		// The startId is -1 because the task always runs for an activity, so finishing it stops no
		// service start.
		super(s, -1);
		this.itemId = itemId;
	}

	protected final long sendRequest() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", itemId);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		logResponseCode("requestPurchase", response);
		PendingIntent buyPage = response.getParcelable("PURCHASE_INTENT");
		if (buyPage == null) {
			// Without a buy page nothing is shown, and the task returns noRequestId instead of the
			// Market's id.
			return BillingConstants.noRequestId;
		}
		ResponseHandler.dispatchIntent(buyPage, new Intent());
		return response.getLong("REQUEST_ID", BillingConstants.noRequestId);
	}

	@Override
	final void responseCodeReceived(ResponseCode code) {
		ResponseHandler.dispatchPurchaseResult(this, code);
	}
}
