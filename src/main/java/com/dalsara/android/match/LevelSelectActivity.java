/*
 * onCreate lays out the category picture, the totals and a two-column grid of levels. It also
 * makes a plain BillingService tied to this activity, plus an observer that posts to the main
 * thread. Each onStart registers the observer and checks billing support, and onResume redraws the
 * grid and totals so bought levels show. onBillingSupported restores earlier purchases only while
 * db_initialized is false, and promptExpansionPurchase starts a purchase. onStop removes the
 * observer and onDestroy releases the Market binding.
 */
package com.dalsara.android.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The levels of one category, with the category's picture and totals. It also runs the billing
 * that sells the levels above 4.
 */
public final class LevelSelectActivity extends Activity {

    /**
     * Package-visible, so the tests can read the level items and cells.
     */
    LevelAdapter levelAdapter;
    GridView levelList;
    private int category;
    private TextView statsView;
    private BillingService billingService;
    private ActivityBillingObserver billingObserver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getIntExtra("category", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        MatchDatabase database = new MatchDatabase(this);
        // The stored name is fully qualified, so neither type nor package is needed.
        picture.setImageResource(getResources().getIdentifier(database.getCategoryName(category), null, null));
        database.close();
        layout.addView(picture);
        statsView = new TextView(this);
        layout.addView(statsView);
        levelAdapter = new LevelAdapter(this, category);
        levelList = new GridView(this);
        levelList.setNumColumns(2);
        levelList.setAdapter(levelAdapter);
        layout.addView(levelList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // Created in onCreate, this Handler runs the posted purchase-state work on the main
        // thread.
        billingObserver = new ActivityBillingObserver(this, new Handler());
        // Never started by the system: setContext gives it this activity's context. All its
        // requests carry startId -1, so they stop no service start.
        billingService = new BillingService();
        billingService.setContext(this);
    }

    /**
     * The observer receives billing results only while this screen is started.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        ResponseHandler.setObserver(billingObserver);
        // Runs on every start, so support is checked again whenever the screen comes back from
        // another activity.
        billingService.checkBillingSupported();
    }

    /**
     * Progress and purchases made elsewhere show when the list comes back to the front.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        levelAdapter.notifyDataSetChanged();
        levelList.invalidateViews();
        MatchDatabase database = new MatchDatabase(this);
        CategoryStats stats = database.getCategoryStats(category);
        database.close();
        statsView.setText(stats.name + " (" + stats.solved + "/" + stats.total + ")");
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Pairs with onStart, so a stopped screen is no longer the registered observer.
        ResponseHandler.setObserver(null);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Only unbinds if this instance's requests made it bind.
        billingService.unbind();
    }

    /**
     * Restores earlier purchases once, until onRestoreTransactions records that it succeeded.
     */
    final void onBillingSupported() {
        if (!getSharedPreferences("image_pref", Activity.MODE_PRIVATE).getBoolean("db_initialized", false)) {
            // Once db_initialized is true, opening the screen again sends no restore.
            billingService.restoreTransactions();
        }
    }

    final void promptExpansionPurchase() {
        // The result of this purchase comes back through IsPurchasedTask.responseCodeReceived.
        billingService.requestPurchase("level_expansion_pack");
    }

    /**
     * Dialog 2: billing is not available; dialog 3: the Market does not sell this kind of item.
     */
    @Override
    protected final Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                return new AlertDialog.Builder(this).setTitle("Can't make purchases")
                        .setMessage("The Market billing service is not available at this time.")
                        .setPositiveButton("OK", null).create();
            case 3:
                return new AlertDialog.Builder(this).setTitle("Can't make purchases")
                        .setMessage("The Market does not support this type of purchase.")
                        .setPositiveButton("OK", null).create();
            default:
                // Any other id gives no dialog.
                return null;
        }
    }
}
