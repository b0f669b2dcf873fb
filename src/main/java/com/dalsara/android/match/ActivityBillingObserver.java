/*
 * Reacts to in-app billing callbacks on behalf of the level selection screen. A completed purchase
 * refreshes the level list and shows a toast, a successful restore records a flag in the
 * "image_pref" preferences, and purchase responses are only logged. The support check either calls
 * the activity's onBillingSupported or shows one of its dialogs, depending on the request type and
 * result.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

final class ActivityBillingObserver extends PurchaseObserver {

	final LevelSelectActivity activity;

	public ActivityBillingObserver(LevelSelectActivity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	@Override
	public final void onPurchaseStateChange(PurchaseState purchaseState, String itemId) {
		Log.i("ImageMatch", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
		if (purchaseState == PurchaseState.PURCHASED) {
			// Refreshing the adapter and then invalidating the list makes the visible rows redraw
			// with the newly unlocked levels.
			activity.levelAdapter.notifyDataSetChanged();
			activity.levelList.invalidateViews();
			Toast.makeText(activity, "Your purchased levels are now available!",
			    Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onRestoreTransactions(ResponseCode responseCode) {
		if (responseCode == ResponseCode.RESULT_OK) {
			Log.d("ImageMatch", "completed RestoreTransactions request");
			final SharedPreferences.Editor editor = activity.getSharedPreferences(
			    "image_pref", Activity.MODE_PRIVATE).edit();
			// The flag is set only when restore returns RESULT_OK; any other code leaves the
			// stored value unchanged.
			editor.putBoolean("db_initialized", true);
			editor.commit();
		} else {
			Log.d("ImageMatch", "RestoreTransactions error: " + responseCode);
		}
	}

	@Override
	public final void onPurchaseResponse(IsPurchasedTask task, ResponseCode result) {
		Log.d("ImageMatch", task.itemId + ": " + result);
		if (result == ResponseCode.RESULT_OK) {
			Log.i("ImageMatch", "purchase was successfully sent to server");
		} else if (result == ResponseCode.RESULT_USER_CANCELED) {
			Log.i("ImageMatch", "user canceled purchase");
		} else {
			Log.i("ImageMatch", "purchase failed");
		}
	}
	
	@Override
	public final void onSupportChecked(boolean supported, String type) {
		Log.i("ImageMatch", "supported: " + supported);
		// A null type is handled like "inapp", "subs" is ignored, and any other type shows dialog
		// 3.
		if (type == null || type.equals("inapp")) {
			if (supported) {
				activity.onBillingSupported();
			} else {
				activity.showDialog(2);
			}
		} else if (type.equals("subs")) {
			// subscriptions need no handling here
		} else {
			activity.showDialog(3);
		}
	}
	
}
