/*
 * Runs each Market request through runRequest. A request is sent at once when the shared binding
 * exists; otherwise it is queued until onServiceConnected drains the queue. Requests whose answer
 * comes later stay in sentRequests by id, until a RESPONSE_CODE broadcast reaches onStartCommand,
 * which hands the code back to that request. Market broadcasts arrive as service starts, and each
 * handled action passes its startId on so that start is stopped when its work is sent. The
 * binding, the queue and the sent map are static, so the activity's instance and the started
 * instances share them.
 */
package com.dalsara.android.match;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the Market's billing service (in-app billing version 2). An activity uses an instance
 * as a plain object through setContext; the system starts it as a service for each Market
 * broadcast that BillingReceiver hands on.
 */
public class BillingService extends Service implements ServiceConnection {

	/**
	 * The bound Market billing service, shared by every instance; null until a binding connects.
	 */
	static IMarketBillingService marketService;
	/**
	 * Requests waiting for the binding to connect.
	 */
	private static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests sent, by request id, until the Market's response code for them arrives.
	 */
	static final HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * True once this instance has asked to bind. Only such an instance calls unbindService, and a
	 * later runRequest queues without binding again.
	 */
	private boolean bound;

	/**
	 * Must be called before any request: it gives a plain instance the activity's context, which
	 * bindService and getPackageName go through.
	 */
	public final void setContext(Context context) {
		attachBaseContext(context);
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent.getAction();
		if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// remove means each request id is answered once; an unknown or missing id gives null,
			// and the code is dropped.
			final BillingRequest request = sentRequests.remove(intent.getLongExtra("request_id", BillingConstants.noRequestId));
			if (request != null) {
				// A broadcast without a response_code is read as RESULT_ERROR.
				request.responseCodeReceived(ResponseCode.fromOrdinal(intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal())));
			}
			// This start has nothing more to do, whether or not a request matched.
			stopSelf(startId);
		} else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
			// The startId travels with the request, so run stops this start once
			// GET_PURCHASE_INFORMATION is sent.
			getPurchaseInformation(startId, new String[] {intent.getStringExtra("notification_id")});
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			purchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"));
		}
		// A killed service is not restarted for these starts unless new broadcasts arrive.
		return START_NOT_STICKY;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the binding if this instance made it.
		unbind();
	}

	/**
	 * Sends the request now when the Market is bound; otherwise it waits until the binding connects.
	 */
	final void runRequest(BillingRequest request) {
		// Example: an activity's first request binds and is queued. A second request before the
		// connection finds bound true and is only queued. Once connected, both are sent in order.
		if (marketService != null) {
			request.run();
		} else if (bound || bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND")
				.setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE)) {
			bound = true;
			pendingRequests.add(request);
		} else {
			// The request is not queued here, so it is dropped.
			Log.e("BillingService", "could not bind to the Market billing service");
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Set before draining, since every queued run sends through marketService.
		marketService = IMarketBillingService.Stub.asInterface(service);
		// The queue is static, so whichever instance's binding connects first sends every waiting
		// request.
		while (!pendingRequests.isEmpty()) {
			pendingRequests.remove().run();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// bound stays true, so later requests queue and wait for onServiceConnected instead of
		// binding again.
		marketService = null;
	}

	public final void unbind() {
		if (bound) {
			// Cleared first, so a repeated call does not unbind twice.
			bound = false;
			unbindService(this);
		}
	}

	/**
	 * The answer reaches ResponseHandler.dispatchSupportResult.
	 */
	public final void checkBillingSupported() {
		runRequest(new BillingRequest(this, -1) {
			protected long sendRequest() throws RemoteException {
				// The answer is in the returned bundle itself: RESULT_OK means supported, and any
				// other code means not supported.
				Bundle response = marketService.sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
				logResponseCode("checkBillingSupported", response);
				ResponseHandler.dispatchSupportResult(
						ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE")) == ResponseCode.RESULT_OK, "inapp");
				return BillingConstants.noRequestId;
			}
		});
	}

	public final void requestPurchase(String itemId) {
		runRequest(new IsPurchasedTask(this, itemId));
	}

	/**
	 * The Market answers with the purchases made so far; the result code reaches
	 * ResponseHandler.dispatchRestoreResult.
	 */
	public final void restoreTransactions() {
		runRequest(new BillingRequest(this, -1) {
			protected long sendRequest() throws RemoteException {
				Bundle response = marketService.sendBillingRequest(makeRequestBundle("RESTORE_TRANSACTIONS"));
				logResponseCode("restoreTransactions", response);
				// The id lets the later RESPONSE_CODE broadcast find this request.
				return response.getLong("REQUEST_ID", BillingConstants.noRequestId);
			}

			@Override
			void responseCodeReceived(ResponseCode code) {
				ResponseHandler.dispatchRestoreResult(code);
			}
		});
	}

	/**
	 * Asks for the purchase states behind the given notifications.
	 */
	final void getPurchaseInformation(int startId, final String[] notifyIds) {
		runRequest(new BillingRequest(this, startId) {
			protected long sendRequest() throws RemoteException {
				Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
				// notifyIds holds the ids taken from IN_APP_NOTIFY broadcasts.
				request.putStringArray("NOTIFY_IDS", notifyIds);
				Bundle response = marketService.sendBillingRequest(request);
				logResponseCode("getPurchaseInformation", response);
				return response.getLong("REQUEST_ID", BillingConstants.noRequestId);
			}
		});
	}

	/**
	 * Starts a purchase task for each order in the Market's JSON, then confirms the orders'
	 * notifications.
	 */
	private void purchaseStateChanged(int startId, String signedData) {
		final ArrayList<String> notifyIds = new ArrayList<String>();
		try {
			// A missing "orders" array gives null and the loop runs zero times, so no task starts
			// and this start is stopped below.
			final JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				final JSONObject order = orders.getJSONObject(i);
				// orderId, developerPayload and notificationId may be absent and become null. A
				// missing purchaseState, productId or purchaseTime throws and ends the loop.
				final Purchase purchase = new Purchase(PurchaseState.fromOrdinal(order.getInt("purchaseState")),
						order.optString("orderId", null), order.getString("productId"),
						order.optString("developerPayload", null), order.getLong("purchaseTime"),
						order.optString("notificationId", null));
				// Example: two orders, only one of them with a notificationId, start two tasks but
				// confirm one notification.
				if (purchase.notificationId != null) {
					notifyIds.add(purchase.notificationId);
				}
				ResponseHandler.startPurchaseTask(this, purchase.state, purchase.productId, purchase.purchaseTime,
						purchase.developerPayload);
			}
		} catch (JSONException e) {
			// Orders read before the unreadable one keep their started tasks, and their ids are
			// still confirmed below.
			Log.e("BillingService", "unreadable purchase data", e);
		}
		if (notifyIds.isEmpty()) {
			// With nothing to confirm, no request will stop this start, so it is stopped here.
			stopSelf(startId);
		} else {
			runRequest(new ConfirmNotificationsRequest(this, startId, notifyIds.toArray(new String[0])));
		}
	}
}
