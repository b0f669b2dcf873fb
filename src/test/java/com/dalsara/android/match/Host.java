package com.dalsara.android.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The host's part: binds the Market stand-in, starts BillingService for each broadcast that
 * BillingReceiver hands on (Robolectric only records the start), and opens started activities.
 */
final class Host {

    static MarketBillingStandIn bind() {
        // Robolectric keeps the app's statics between tests; a binding belongs to one test.
        BillingService.marketService = null;
        BillingService.sentRequests.clear();
        Application app = RuntimeEnvironment.getApplication();
        MarketBillingStandIn market = new MarketBillingStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "MarketBillingService"), market);
        return market;
    }

    /** Runs what waits on the main thread and each recorded service start, until done holds, for at most 5 seconds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // startId keeps counting across rounds, so every start gets its own id. 500 rounds with a
        // 10 ms pause give the 5 second limit. When the rounds run out the method just returns, so
        // the caller's next assertion is what reports the failure.
        for (int startId = 1, wait = 0; wait < 500; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled after each start, so broadcasts and posts that start causes run
            // before the next start is taken. A start that leads to another start is picked up in
            // the same round.
            for (Intent started; (started = app.getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
                // buildService makes a new BillingService instance for every start, so nothing
                // kept in an instance field carries over from one start to the next.
                Robolectric.buildService(BillingService.class, started).create().startCommand(0, startId++);
            }
            if (done.getAsBoolean()) {
                return;
            }
            // The pause gives work running on other threads time to finish before the next round
            // checks done again.
            Thread.sleep(10);
        }
    }

    /** Opens the activity that from started last, which must be of the given class. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The recorded start is taken out of Robolectric's queue, so a second call looks at the
        // following one. If nothing was started, intent is null and the next line throws
        // NullPointerException rather than failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned activity
        // already shows its views.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Counts the change notices that the adapter's views, such as its grid or list, receive. */
    static AtomicInteger changes(Adapter adapter) {
        AtomicInteger changes = new AtomicInteger();
        // Only onChanged is counted; an invalidation notice leaves the count unchanged.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        return changes;
    }

    static LevelViewHolder levelCell(LevelSelectActivity levels, int index) {
        // With no view to recycle, getView builds a new row, and the row's tag holds the holder;
        // the cast fails if the adapter tags its rows with anything else.
        return (LevelViewHolder) levels.levelAdapter.getView(index, null, levels.levelList).getTag();
    }

    /** Dialog buttons answer through the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given class, and with the given text unless that is null, on the activity's screen. */
    static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.findViewById(android.R.id.content), type, text);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The cast to TextView runs only when text is given, so asking for a text match on a type
        // that is not a TextView throws ClassCastException on the first view of that type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // The search is depth first with the parent before its children, so the first match in
        // layout order wins. The instanceof test in the loop condition ends the search at leaf
        // views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
