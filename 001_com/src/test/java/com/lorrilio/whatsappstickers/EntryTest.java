/*
 * Exercises the entry screen: server-list search, the first-start privacy dialog, tab and back
 * navigation, combo purchase results, interstitial gating and the remote app-status redirect.
 * ShadowInterstitialAd replaces InterstitialAd.load so no real request runs. It stores the
 * requesting context and callback in static fields, and tests answer the load themselves with
 * LoadedAd, which counts show calls and keeps its full-screen callback for dismissing or failing.
 * failThenLoad and LoadedAd are also used by the create screen test. start() waits until the pack
 * list has arrived, so every test begins on a populated screen.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.FAQActivity;
import com.lorrilio.whatsappstickers.design.NewAppActivity;
import com.lorrilio.whatsappstickers.design.SPDetailsActivity;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EntryTest.ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
public class EntryTest extends AppTest {

    /** Keeps the app's own load callback so a test can answer the load with an ad. */
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * These are static because the app calls the static load. Each new load overwrites them,
         * so they always describe the latest request.
         */
        static Context context;
        static InterstitialAdLoadCallback callback;

        @Implementation
        protected static void load(Context c, String id, AdRequest request, InterstitialAdLoadCallback cb) {
            context = c;
            callback = cb;
        }
    }

    /** Answers a screen's timed load with no fill, then its next load with an ad, which it returns. */
    static LoadedAd failThenLoad(Context screen) {
        // This waits until the screen's timed load reaches the shadow.
        waitFor(() -> ShadowInterstitialAd.context == screen);
        // The context is cleared so the second wait sees a fresh load, not the first one again.
        ShadowInterstitialAd.context = null;
        // A no-fill answer makes the screen load again, which the next wait picks up.
        ShadowInterstitialAd.callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "test"));
        waitFor(() -> ShadowInterstitialAd.context == screen);
        LoadedAd ad = new LoadedAd();
        // The retry is answered with a LoadedAd, and returning it lets the caller assert on shows
        // and drive its callback.
        ShadowInterstitialAd.callback.onAdLoaded(ad);
        return ad;
    }

    private static ActivityController<EntryActivity> start() {
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).setup();
        // The pack list fills only after setup returns, so tests wait for it before searching or
        // opening packs.
        waitFor(() -> !controller.get().allPacks.isEmpty());
        return controller;
    }

    private static Dialog latestDialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking for a view only that dialog has makes a test fail here, not later, when a
        // different dialog is on top.
        assertNotNull(dialog.findViewById(viewId));
        return dialog;
    }

    @Test
    public void searchFiltersServerListAndOpensTappedPack() {
        EntryActivity entry = start().get();
        EditText search = entry.findViewById(R.id.search_edit_text);
        RecyclerView results = entry.findViewById(R.id.packs_recycler);
        search.setText("o");
        // The search ignores case and matches names. "o" matches four server packs, while "LOVE"
        // matches only "Love Notes".
        assertEquals(4, results.getAdapter().getItemCount());
        search.setText("");
        // Clearing the text hides the results list.
        assertEquals(View.GONE, results.getVisibility());
        search.setText("LOVE");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());

        // Exact 1000 by 1000 specs give the list a real size so its first row binds and can be
        // clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_search).performClick();

        // Tapping a result clears the search and hides the list before the details screen opens
        // with the pack's name, its id 2 and its tray URL.
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        Intent details = shadowOf(entry).getNextStartedActivity();
        assertEquals(SPDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Love Notes", details.getStringExtra("PackName"));
        assertEquals(2, details.getIntExtra("PID", 0));
        assertTrue(details.getStringExtra("TrayUrl").endsWith("images/p2_tray.png"));
    }

    @Test
    public void privacyDialogAtFirstStartStoresAcceptanceAndAsksPermissions() {
        EntryActivity entry = start().get();
        Dialog privacy = latestDialogWith(R.id.accept_button);
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.accept_button).performClick();
        assertFalse(privacy.isShowing());
        // Accepting stores "isPolicyAccepted" in the "MP" preferences and then requests
        // permissions.
        assertTrue(entry.getSharedPreferences("MP", Context.MODE_PRIVATE).getBoolean("isPolicyAccepted", false));
        assertEquals(AppUtils.PERMISSION_REQUEST_CODE, shadowOf(entry).getLastRequestedPermission().requestCode);

        start();
        // On a second start the latest dialog is still the first one, so no new privacy dialog was
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
    }

    @Test
    public void tabsSwitchPagesAndBackClearsSearchReturnsHomeThenAsksToExit() {
        EntryActivity entry = start().get();
        ViewPager pager = entry.findViewById(R.id.view_pager);
        TextView title = entry.findViewById(R.id.tab_title);
        entry.findViewById(R.id.categories_tab).performClick();
        // The Categories tab selects page 1 and the More tab page 3, each setting the title text.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Categories", title.getText().toString());
        entry.findViewById(R.id.more_tab).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("More", title.getText().toString());

        // The latest dialog is remembered so the next two back presses can be shown to open none.
        Dialog before = ShadowDialog.getLatestDialog();
        entry.onBackPressed();
        // From any page but home, back returns to page 0 and hides the title.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, title.getVisibility());

        EditText search = entry.findViewById(R.id.search_edit_text);
        entry.findViewById(R.id.search_icon).performClick();
        search.setText("cat");
        // With search text present, back only clears the text.
        entry.onBackPressed();
        assertEquals("", search.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // On the home page with an empty search, back opens the exit dialog. Stay and Cancel each
        // just close it.
        entry.onBackPressed();
        Dialog exit = latestDialogWith(R.id.stay_button);
        exit.findViewById(R.id.stay_button).performClick();
        assertFalse(exit.isShowing());
        entry.onBackPressed();
        exit = latestDialogWith(R.id.cancel_button);
        exit.findViewById(R.id.cancel_button).performClick();
        assertFalse(exit.isShowing());

        entry.onBackPressed();
        exit = latestDialogWith(R.id.exit_button);
        SecurityManager previous = System.getSecurityManager();
        // A SecurityManager that throws on checkExit turns System.exit into an exception the test
        // can catch. The empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.exit_button).performClick();
            fail("Exit did not leave the app");
        } catch (SecurityException expected) {
            // The exit button calls System.exit with status 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even if the click does not exit.
            System.setSecurityManager(previous);
        }
        // The home intent was started before the exit call threw, so it is already in the queue.
        assertTrue(shadowOf(entry).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void comboOfferWaitsForStoreAndHandedPurchaseUnlocksPremiumPacks() throws Exception {
        EntryActivity entry = start().get();
        Dialog before = ShadowDialog.getLatestDialog();
        // Before the store is ready the combo offer shows neither a dialog nor a toast.
        entry.showComboDialog();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertNull(ShadowToast.getLatestToast());
        setOnline(false);
        // Offline, the same call shows a no-connection toast instead.
        entry.showComboDialog();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());

        // A cancel or an error result only shows a toast and leaves premium locked.
        entry.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
        assertEquals("Purchase canceled!", ShadowToast.getTextOfLatestToast());
        entry.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ERROR).build(), null);
        assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isPremiumStickersPurchased(entry));

        PremiumTest.RecordingBillingClient billing = new PremiumTest.RecordingBillingClient();
        // The billing client is replaced by reflection with a recording client, so
        // acknowledgements are captured.
        Field client = EntryActivity.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(entry, billing);
        // This is an unacknowledged combo purchase with token "t". Handling it must acknowledge
        // the token.
        Purchase combo = new Purchase("{\"productId\":\"combo1\",\"purchaseState\":1,\"purchaseToken\":\"t\","
                + "\"acknowledged\":false}", "signature");
        entry.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                Collections.singletonList(combo));
        assertEquals(Collections.singletonList("t"), billing.acknowledged);
        // The combo removes ads and shows the combo dialog text.
        assertTrue(AppPrefs.isAdsRemoved(entry));
        TextView message = latestDialogWith(R.id.message_text).findViewById(R.id.message_text);
        assertEquals(entry.getString(R.string.dialog_combo), message.getText().toString());

        // The combo unlocks premium packs too: a premium pack downloads without the gate.
        setOnline(true);
        // Pack id 2 is premium. After the combo its download starts straight away, shows a
        // progress dialog and ends with "2.zip" in the files directory.
        Activity details = Robolectric.buildActivity(SPDetailsActivity.class,
                new Intent(entry, SPDetailsActivity.class).putExtra("PID", 2)).setup().get();
        View download = details.findViewById(R.id.download_button);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_progress));
        waitFor(() -> details.findViewById(R.id.delete_button).getVisibility() == View.VISIBLE);
        assertTrue(new File(entry.getFilesDir(), "2.zip").exists());
    }

    /**
     * Overriding show and setFullScreenContentCallback keeps the ad from displaying anything. The
     * test reads shown and fires the kept callback itself.
     */
    static class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    public void loadedDueInterstitialShowsOnceAndOpensScreenOnDismissalTimerStopsWithScreen() {
        ActivityController<EntryActivity> controller = start();
        EntryActivity entry = controller.get();
        // The banner and template ad containers stay hidden on this screen.
        assertEquals(View.GONE, entry.findViewById(R.id.banner_ad_view).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.template_container).getVisibility());
        View faqs = entry.pagerAdapter.getFragment(3).requireView().findViewById(R.id.ll_faqs);
        // Before any ad has loaded, the tap opens the FAQ screen at once.
        faqs.performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> ShadowInterstitialAd.context == entry);
        LoadedAd ad = new LoadedAd();
        // The screen's load is answered with an ad, which makes the next due tap show it.
        ShadowInterstitialAd.callback.onAdLoaded(ad);
        faqs.performClick();
        assertEquals(1, ad.shown);
        // While the ad is up nothing has started. The FAQ screen opens only after the dismissal
        // callback.
        assertNull(shadowOf(entry).getNextStartedActivity());
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(FAQActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        faqs.performClick();
        // Right after an ad the next one is not due, so the tap opens the screen without showing
        // anything.
        assertEquals(1, ad.shown);
        assertEquals(FAQActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // A shown ad is spent: when the next ad is due, the tap opens the screen.
        AppPrefs.setLastAdTime(entry, 0);
        faqs.performClick();
        assertEquals(1, ad.shown);
        assertEquals(FAQActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        long timers = timerThreads();
        controller.pause().stop().destroy();
        waitFor(() -> timerThreads() == timers - 1);
    }

    private static long timerThreads() {
        // The entry screen's timer thread is named "MainActivity". Destroying the screen must end
        // one such thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("MainActivity")).count();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remoteAppStatusOtherThanTrueOpensNewAppScreen() throws Exception {
        // Only create runs, so the remote status check happens while the main looper is idled
        // below.
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class).create();
        // The remote config's defaults map is reached by reflection. Putting "false" for
        // "app_status_ws" makes the check read a status other than true.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("defaults");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put("app_status_ws", "false");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Any status other than true starts NewAppActivity with an "AppLink" extra naming the
        // replacement app.
        assertEquals(NewAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("AppLink").contains("stickersforwhatsapp.wastickerapps"));
    }
}
