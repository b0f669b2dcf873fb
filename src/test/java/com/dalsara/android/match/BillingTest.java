/*
 * Robolectric tests drive LevelSelectActivity against the market object from Host.bind, which a
 * test can mark as having sold the level pack or as not supporting billing. They check that
 * earlier purchases are restored only once. They also check that an unpaid purchase leaves level 5
 * locked and unconfirmed, and that a paid one unlocks it, changes the list once and is confirmed.
 * Unsupported billing must show dialog 2. The last test reads PurchaseState.fromOrdinal.
 */
package com.dalsara.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.android.vending.billing.MarketBillingStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that LevelSelectActivity reads; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("image_pref", 0);
    private MarketBillingStandIn market;

    @Before
    public void bindMarket() {
        market = Host.bind();
    }

    private LevelSelectActivity openLevels() throws InterruptedException {
        LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class,
                new Intent(app, LevelSelectActivity.class).putExtra("category", 1)).setup().get();
        Host.runUntil(() -> true);
        return levels;
    }

    private static boolean levelFiveAvailable(LevelSelectActivity levels) {
        // Index 4 is level 5, the first level above 4.
        return ((LevelItem) levels.levelAdapter.getItem(4)).available;
    }

    /** Taps level 5's Play! button and says yes to buying the levels. */
    private static void buyLevelFive(LevelSelectActivity levels) {
        Host.levelCell(levels, 4).playButton.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Level Not Available", shadowOf(offer).getTitle().toString());
        Host.click(offer, AlertDialog.BUTTON_POSITIVE);
        // A recorded IntentSender request shows the buy page was opened through startIntentSender.
        assertNotNull(shadowOf(levels).getLastIntentSenderRequest());
    }

    private long responseCodesSent() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.vending.billing.RESPONSE_CODE".equals(intent.getAction())).count();
    }

    @Test
    public void supportIsCheckedAndPurchasesAreRestoredOnce() throws Exception {
        market.markBought("level_expansion_pack");
        LevelSelectActivity levels = openLevels();
        Host.runUntil(() -> ShadowToast.showedToast("Your purchased levels are now available!"));
        assertTrue(prefs.getBoolean("db_initialized", false));
        assertTrue(levelFiveAvailable(levels));
        // Exactly one restore has been answered.
        assertEquals(1, responseCodesSent());
        openLevels();
        // Reopening after db_initialized became true starts no second restore, so the count stays
        // at 1.
        assertEquals(1, responseCodesSent());
    }

    @Test
    public void anUnpaidPurchaseLeavesLevelFiveUnavailable() throws Exception {
        LevelSelectActivity levels = openLevels();
        buyLevelFive(levels);
        Host.runUntil(() -> true);
        // Nothing was bought, so the level stays locked, its buy button stays visible and the
        // market has received no confirmation.
        assertFalse(levelFiveAvailable(levels));
        assertEquals(View.VISIBLE, Host.levelCell(levels, 4).purchaseButton.getVisibility());
        assertTrue(market.confirmedNotifications().isEmpty());
    }

    @Test
    public void aBoughtPurchaseMakesTheLevelsAvailableAndIsConfirmed() throws Exception {
        LevelSelectActivity levels = openLevels();
        market.markBought("level_expansion_pack");
        AtomicInteger listChanges = Host.changes(levels.levelAdapter);
        buyLevelFive(levels);
        Host.runUntil(() -> ShadowToast.showedToast("Your purchased levels are now available!"));
        assertTrue(levelFiveAvailable(levels));
        // The adapter is told of a change exactly once for the whole purchase.
        assertEquals(1, listChanges.get());
        assertEquals(1, market.confirmedNotifications().size());
        MatchDatabase database = new MatchDatabase(app);
        assertTrue(database.isIntact());
        database.close();
    }

    @Test
    public void unsupportedBillingShowsDialogTwo() throws Exception {
        market.setBillingSupported(false);
        LevelSelectActivity levels = openLevels();
        assertEquals(Integer.valueOf(2), shadowOf(levels).getLastShownDialogId());
        // Without support no restore runs, so the flag stays false.
        assertFalse(prefs.getBoolean("db_initialized", false));
    }

    @Test
    public void purchaseStatesAreReadFromTheirOrdinals() {
        assertEquals(PurchaseState.PURCHASED, PurchaseState.fromOrdinal(0));
        assertEquals(PurchaseState.REFUNDED, PurchaseState.fromOrdinal(2));
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromOrdinal(3));
        // A value outside the states, here -1, maps to CANCELED.
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromOrdinal(-1));
    }
}
