/*
 * Stand-in for the Market's in-app billing service (version 2), which exists only on a device with
 * the Market. A host binds it for the action com.android.vending.billing.MarketBillingService.BIND.
 * It answers sendBillingRequest and sends the Market's broadcasts to the asking package itself.
 * It answers unpaid: a purchase comes back cancelled by the user and a restore finds nothing,
 * unless a test's own call to markBought has bought the item.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MarketBillingStandIn extends IMarketBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final Set<String> bought = new LinkedHashSet<String>();
    /** Notifications sent and not yet confirmed, by notification id: the item each one is about. */
    private final Map<String, String> notified = new HashMap<String, String>();
    private final List<String> confirmed = new ArrayList<String>();
    private boolean billingSupported = true;
    private long lastRequestId;

    public MarketBillingStandIn(Context context) {
        this.context = context;
    }

    /** Only a test calls this: from now on the item is bought. */
    public void markBought(String itemId) {
        bought.add(itemId);
    }

    public void setBillingSupported(boolean supported) {
        billingSupported = supported;
    }

    /** The notification ids the app has confirmed. */
    public List<String> confirmedNotifications() {
        return confirmed;
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        String method = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        Bundle response = new Bundle();
        if ("CHECK_BILLING_SUPPORTED".equals(method)) {
            response.putInt("RESPONSE_CODE", billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
            return response;
        }
        long requestId = ++lastRequestId;
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putLong("REQUEST_ID", requestId);
        int result = RESULT_OK;
        if ("REQUEST_PURCHASE".equals(method)) {
            String itemId = request.getString("ITEM_ID");
            Intent buyPage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemId));
            // This stub settles the purchase inside this call, sending IN_APP_NOTIFY or a
            // cancelled RESPONSE_CODE at once, whereas the Market reports only after the user acts
            // on the buy page from PURCHASE_INTENT.
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
            if (bought.contains(itemId)) {
                String notificationId = packageName + "." + requestId;
                notified.put(notificationId, itemId);
                send(packageName, new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", notificationId));
            } else {
                result = RESULT_USER_CANCELED;
            }
        } else if ("RESTORE_TRANSACTIONS".equals(method) && !bought.isEmpty()) {
            JSONArray orders = new JSONArray();
            for (String itemId : bought) {
                orders.put(order(packageName, itemId, null));
            }
            sendOrders(packageName, orders);
        } else if ("GET_PURCHASE_INFORMATION".equals(method)) {
            JSONArray orders = new JSONArray();
            for (String notificationId : request.getStringArray("NOTIFY_IDS")) {
                if (notified.containsKey(notificationId)) {
                    orders.put(order(packageName, notified.get(notificationId), notificationId));
                }
            }
            sendOrders(packageName, orders);
        } else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
            List<String> notifyIds = Arrays.asList(request.getStringArray("NOTIFY_IDS"));
            notified.keySet().removeAll(notifyIds);
            confirmed.addAll(notifyIds);
        }
        send(packageName, new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", requestId).putExtra("response_code", result));
        return response;
    }

    private JSONObject order(String packageName, String itemId, String notificationId) {
        try {
            return new JSONObject().put("notificationId", notificationId).put("orderId", packageName + "." + itemId)
                    .put("packageName", packageName).put("productId", itemId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendOrders(String packageName, JSONArray orders) {
        // In this stub the signed data holds only the orders, with no nonce from the request, and
        // the signature sent with it is empty, unlike the Market, which puts the request's nonce
        // in the JSON and signs it.
        String signedData = "{\"orders\":" + orders + "}";
        send(packageName, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", ""));
    }

    private void send(String packageName, Intent broadcast) {
        context.sendBroadcast(broadcast.setPackage(packageName));
    }
}
