/*
 * Drives the premium purchase screen the way the main screen opens it, and checks card colors, the
 * combo button, dialogs and the stored bought flags before and after a purchase. openPremium
 * starts EntryActivity, clears the screens it launched at start-up, presses the premium button and
 * builds PremiumFeaturesActivity from the intent that press recorded. With no store connection the
 * buy buttons only close their dialogs. The third test swaps a RecordingBillingClient into the
 * screen's private billingClient field, calls onBillingSetupFinished so prices get queried, and
 * then calls onPurchasesUpdated directly in place of the store's reply. AppPrefs holds the bought
 * flags the screen reads when it is created.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorrilio.whatsappstickers.design.ContactUsActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.FAQActivity;
import com.lorrilio.whatsappstickers.design.PremiumFeaturesActivity;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends AppTest {
    /**
     * Background the first two tests expect on a card whose item was already bought when the
     * screen was built.
     */
    private static final int BOUGHT = Color.parseColor("#47C9A2");
    /**
     * A single result with response code OK, passed to the screen's billing callbacks and returned
     * by the recording client for every flow and price query.
     */
    private static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /** Stands where the store's client is: answers the given prices, records flows and acknowledgements. */
    static class RecordingBillingClient extends BillingClient {
        /**
         * Purchase tokens in the order acknowledgePurchase received them; the listener is never
         * called, so the screen never gets an acknowledgement reply.
         */
        final List<String> acknowledged = new ArrayList<>();
        /**
         * Handed back unchanged by querySkuDetailsAsync, so it must be set before
         * onBillingSetupFinished for the price to reach the combo dialog.
         */
        List<SkuDetails> prices;
        /**
         * Counts launchBillingFlow calls; no flow actually runs, so nothing is bought unless the
         * test calls onPurchasesUpdated itself.
         */
        int launched;
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { acknowledged.add(params.getPurchaseToken()); }
        @Override public int getConnectionState() { return ConnectionState.DISCONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return null; }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { launched++; return OK; }
        @Override public Purchase.PurchasesResult queryPurchases(String type) { return null; }
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { }
        @Override public void endConnection() { }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
        /**
         * Answers on the calling thread before returning, so the prices are in place as soon as
         * onBillingSetupFinished returns, with no looper idling needed.
         */
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { listener.onSkuDetailsResponse(OK, prices); }
        @Override public void startConnection(BillingClientStateListener listener) { }
        @Override public boolean isReady() { return false; }
    }

    /** The premium screen as the main screen's premium button opens it. */
    private static PremiumFeaturesActivity openPremium() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Runs the work the main screen posted at start so any screens it starts are recorded
        // before the drain below.
        ShadowLooper.idleMainLooper();
        while (shadowOf(entry).getNextStartedActivity() != null) ;
        entry.findViewById(R.id.premium_button).performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(PremiumFeaturesActivity.class.getName(), intent.getComponent().getClassName());
        // The combo button pulses for as long as it shows: frames then wait for the test's clock.
        ShadowChoreographer.setPaused(true);
        // Built from the recorded intent, so whatever extras the button attached reach the screen
        // as they would on a device.
        return Robolectric.buildActivity(PremiumFeaturesActivity.class, intent).setup().get();
    }

    private static int cardColor(PremiumFeaturesActivity premium, int id) {
        // Reads the default state of the card's background color list, which is where a bought
        // item's color ends up.
        return ((CardView) premium.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /** Opens a card's dialog and presses its buy button; with no store nothing is bought. */
    private static void buyThrough(PremiumFeaturesActivity premium, int cardId, int buyId) {
        premium.findViewById(cardId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has to be showing after the card press and closed after the buy press, even
        // though no billing flow starts.
        assertTrue(dialog.isShowing());
        dialog.findViewById(buyId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unpaidScreenOpensEachPurchaseAndItsMenuAndBuysNothing() {
        PremiumFeaturesActivity premium = openPremium();
        Context app = RuntimeEnvironment.getApplication();
        // Nothing bought yet: the combo button is visible and neither card has the bought color.
        assertEquals(View.VISIBLE, premium.findViewById(R.id.combo_button).getVisibility());
        assertNotEquals(BOUGHT, cardColor(premium, R.id.remove_ads_card));
        assertNotEquals(BOUGHT, cardColor(premium, R.id.premium_stickers_card));

        buyThrough(premium, R.id.remove_ads_card, R.id.purchase_button);
        buyThrough(premium, R.id.premium_stickers_card, R.id.purchase_button);
        buyThrough(premium, R.id.combo_button, R.id.upgrade_button);
        // Runs anything the three presses posted before the flags are read, so a delayed write
        // would still be caught.
        ShadowLooper.idleMainLooper();
        assertFalse(AppPrefs.isAdsRemoved(app));
        assertFalse(AppPrefs.isPremiumStickersPurchased(app));

        // getNextStartedActivity pops each start, so the FAQ check sees only the start from the
        // second menu item.
        shadowOf(premium).clickMenuItem(R.id.action_contact_us);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        shadowOf(premium).clickMenuItem(R.id.action_faq);
        assertEquals(FAQActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        premium.findViewById(R.id.btn_back).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void boughtItemShowsDoneAndSaysAlreadyPurchased() {
        // Set before the screen is built because the screen reads the flag when it is created;
        // with one item bought, the combo button is hidden.
        AppPrefs.setAdsRemoved(RuntimeEnvironment.getApplication(), true);
        PremiumFeaturesActivity premium = openPremium();
        assertEquals(BOUGHT, cardColor(premium, R.id.remove_ads_card));
        assertEquals(View.GONE, premium.findViewById(R.id.combo_button).getVisibility());
        // A bought card answers with a toast, while the unbought card still goes through its
        // normal dialog.
        premium.findViewById(R.id.remove_ads_card).performClick();
        assertEquals(premium.getString(R.string.in_app_already_purchased), ShadowToast.getTextOfLatestToast());
        buyThrough(premium, R.id.premium_stickers_card, R.id.purchase_button);
    }

    @Test
    public void storePriceLaunchesComboFlowWhosePurchaseIsAcknowledgedStoredAndShown() throws Exception {
        PremiumFeaturesActivity premium = openPremium();
        Context app = RuntimeEnvironment.getApplication();
        RecordingBillingClient billing = new RecordingBillingClient();
        // A price for combo1 in the store's JSON form; the upgrade button text is built from it,
        // giving "Premium Upgrade $3".
        billing.prices = Collections.singletonList(new SkuDetails("{\"productId\":\"combo1\",\"type\":\"inapp\",\"price\":\"$3\"}"));
        // The private field is replaced after setup, so every later billing call from the screen
        // goes to the recording client.
        Field client = PremiumFeaturesActivity.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(premium, billing);
        // Finishing setup makes the screen query prices, and the recording client answers straight
        // away.
        premium.onBillingSetupFinished(OK);
        premium.findViewById(R.id.combo_button).performClick();
        TextView upgrade = ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_button);
        assertEquals("Premium Upgrade $3", upgrade.getText().toString());
        upgrade.performClick();
        // Pressing upgrade starts exactly one billing flow.
        assertEquals(1, billing.launched);

        // An unacknowledged combo1 purchase with token "t", handed in the way the store's update
        // would arrive.
        Purchase combo = new Purchase("{\"productId\":\"combo1\",\"purchaseState\":1,\"purchaseToken\":\"t\",\"acknowledged\":false}", "sig");
        premium.onPurchasesUpdated(OK, Collections.singletonList(combo));

        // The combo purchase is acknowledged once by its token and unlocks both items, both cards
        // and the hidden combo button included.
        assertEquals(Collections.singletonList("t"), billing.acknowledged);
        assertTrue(AppPrefs.isAdsRemoved(app));
        assertTrue(AppPrefs.isPremiumStickersPurchased(app));
        int done = premium.getResources().getColor(R.color.suceess_dialog);
        assertEquals(done, cardColor(premium, R.id.remove_ads_card));
        assertEquals(done, cardColor(premium, R.id.premium_stickers_card));
        assertEquals(View.GONE, premium.findViewById(R.id.combo_button).getVisibility());
        // Removing ads is also sent as an app broadcast with this action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lorrilio.whatsappstickers.BR_REMOVE_ADS".equals(i.getAction())));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals(premium.getString(R.string.dialog_combo), ((TextView) success.findViewById(R.id.message_text)).getText().toString());
        success.findViewById(R.id.ok_button).performClick();
        // The main screen opens after a delay once OK is pressed; a second of looper time covers
        // that delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(EntryActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());

        // With a null purchase list, a cancel or error code only shows a toast.
        premium.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals("Purchase canceled!", ShadowToast.getTextOfLatestToast());
        premium.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null);
        assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
    }
}
