/*
 * Copies each incoming broadcast with its action and extras, points the copy at BillingService and
 * starts that service. BillingService.onStartCommand then chooses the work by the broadcast's
 * action.
 */
package com.dalsara.android.match;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Market's billing broadcasts and hands each to BillingService, since answering them
 * needs the Market binding that a receiver cannot hold.
 */
public final class BillingReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClass(context, BillingService.class));
	}
}
