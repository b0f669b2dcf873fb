/*
 * Subclasses build a bundle with makeRequestBundle and send it in sendRequest. run records the
 * request in BillingService.sentRequests under the returned id, until onStartCommand hands the
 * matching response code to responseCodeReceived.
 */
package com.dalsara.android.match;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * One request to the Market's billing service. startId is the service start that asked for it, or
 * -1 when an activity did; a started service stops once its request is sent.
 */
abstract class BillingRequest {

	private final BillingService service;
	private final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	/**
	 * Sends the request; a request id the Market answers with waits for its response code.
	 */
	final void run() {
		try {
			final long requestId = sendRequest();
			// Only a non-negative id is stored, so a request answered inside its own response is
			// never waited on.
			if (requestId >= 0) {
				BillingService.sentRequests.put(requestId, this);
			}
		} catch (RemoteException e) {
			Log.w("BillingService", "the Market billing service went away", e);
			// Clearing the shared binding stops later runRequest calls from sending through a dead
			// one; they wait for a connection instead.
			BillingService.marketService = null;
		}
		// This runs even when sending failed, so a started service never stays up for a request it
		// already attempted.
		if (startId >= 0) {
			service.stopSelf(startId);
		}
	}

	/**
	 * Returns the request id from the response, or -1 when the response has none.
	 */
	protected abstract long sendRequest() throws RemoteException;

	/**
	 * Called when the Market's response code for this request arrives.
	 */
	void responseCodeReceived(ResponseCode code) {
	}

	protected final Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 2);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	protected final void logResponseCode(String method, Bundle response) {
		Log.d("BillingService", method + " received " + ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")));
	}
}
