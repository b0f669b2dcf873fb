/*
 * Sends a CONFIRM_NOTIFICATIONS billing request with the given notification ids through the static
 * market service, and returns the request id it gets back.
 */
package com.dalsara.android.match;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsRequest extends BillingRequest {
	final BillingService service;
	final String [] notifyIds;
	
	public ConfirmNotificationsRequest(BillingService s, int startId, String [] notifyIds){
		super(s, startId);
		this.service = s;
		this.notifyIds = notifyIds;
	}
	
	protected final long sendRequest() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		logResponseCode("confirmNotifications", response);
		// Falls back to BillingConstants.noRequestId, which is -1, when the response bundle has no
		// REQUEST_ID.
		return response.getLong("REQUEST_ID", BillingConstants.noRequestId);
	}
}
