/*
 * Drives the categories tab and SPByCategoryActivity against the stub server, whose data the
 * assertions spell out: four categories, two packs under "Funny" (id 2), and a category 0 listing
 * that pages six and then eight packs. The static helpers open the tab or a category screen and
 * read titles and card colours from bound rows. timers counts the screen's ad-timer threads by
 * name, so a test can check that one starts and ends with the screen.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.SPByCategoryActivity;
import com.lorrilio.whatsappstickers.design.SPDetailsActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Pack_Categories;
import com.lorrilio.whatsappstickers.model.ModelStickerPackCategories;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import com.google.android.gms.ads.AdError;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Categories tab of EntryActivity and the category screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends AppTest {

    /**
     * Clicks the tab and waits until the page fragment at index 1 has a view and is resumed, so
     * callers can read its list at once.
     */
    static Fragment_Pack_Categories categoriesTab(EntryActivity entry) {
        entry.findViewById(R.id.categories_tab).performClick();
        Fragment_Pack_Categories tab = (Fragment_Pack_Categories) entry.pagerAdapter.getFragment(1);
        waitFor(() -> tab.getView() != null && tab.isResumed());
        return tab;
    }

    static SPByCategoryActivity category(int id) {
        // CatName is always "All" whatever the id; the test that needs the real name gets its
        // intent from the grid click instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPByCategoryActivity.class)
                .putExtra("CatID", id).putExtra("CatName", "All");
        return Robolectric.buildActivity(SPByCategoryActivity.class, intent).setup().get();
    }

    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // One title per adapter position, in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) HomeTest.row(rv, i).findViewById(R.id.sticker_pack_title)).getText().toString());
        }
        return titles;
    }

    static int color(View card) {
        // The CardView's background colour with no view state applied.
        return ((CardView) card.findViewById(R.id.cv_categories)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void categoriesGridOpensACategoryScreenThatOpensItsPacks() {
        EntryActivity entry = HomeTest.start();
        Fragment_Pack_Categories tab = categoriesTab(entry);
        // Four is the number of categories the stub server returns.
        waitFor(() -> tab.arrayList.size() == 4);
        RecyclerView grid = tab.getView().findViewById(R.id.rv_sticker_category);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View love = HomeTest.row(grid, 0);
        assertEquals("Love", ((TextView) love.findViewById(R.id.tv_categories)).getText().toString());
        assertEquals(Color.parseColor("#E91E63"), color(love));
        // A colour string that Color.parseColor cannot read shows as black; the extra row is
        // removed again so later positions stay unchanged.
        tab.arrayList.add(new Gson().fromJson("{\"id\":9,\"name\":\"Odd\",\"color_hex\":\"pinkish\"}", ModelStickerPackCategories.class));
        assertEquals(Color.BLACK, color(HomeTest.row(grid, 4)));
        tab.arrayList.remove(4);

        // Position 1 is "Funny", whose id 2 and name travel in the intent checked next.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_categories).performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(SPByCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CatID", 0));
        assertEquals("Funny", intent.getStringExtra("CatName"));

        // The category screen lists that category's packs; a row tap opens the pack.
        SPByCategoryActivity funny = Robolectric.buildActivity(SPByCategoryActivity.class, intent).setup().get();
        assertEquals("Funny", ((TextView) funny.findViewById(R.id.tv_category_name)).getText().toString());
        RecyclerView rv = funny.findViewById(R.id.rv_sticker_packs);
        // Two packs belong to "Funny" on the stub server.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Silly Faces", "Laugh Out Loud"), titles(rv));
        assertEquals("Funny", ((TextView) HomeTest.row(rv, 1).findViewById(R.id.tv_category)).getText().toString());
        // Scrolls so that row 1 is bound before its view holder is read.
        rv.scrollToPosition(1);
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item).performClick();
        Intent details = shadowOf(funny).getNextStartedActivity();
        assertEquals(SPDetailsActivity.class.getName(), details.getComponent().getClassName());
        // isFrom marks the caller, and PID carries the pack id 3 of "Laugh Out Loud".
        assertEquals("SPByCat", details.getStringExtra("isFrom"));
        assertEquals("Laugh Out Loud", details.getStringExtra("PackName"));
        assertEquals(3, details.getIntExtra("PID", 0));
        assertEquals("Funny", details.getStringExtra("CatName"));

        // A finished download redraws the tapped row; back leaves the screen.
        int[] changed = {-1};
        // Records the start of any change notification so the test can see which row was redrawn.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] = start;
            }
        });
        funny.sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_DOWNLOADED").putExtra("Downloaded", true));
        // Position 1 is the row tapped above, so that is the change expected.
        waitFor(() -> changed[0] == 1);
        funny.findViewById(R.id.iv_back).performClick();
        assertTrue(funny.isFinishing());
    }

    @Test
    public void categoriesRetryAfterOffline() {
        EntryActivity entry = HomeTest.start();
        // Going offline before the tab opens makes its first load fail, which shows the retry
        // layout.
        setOnline(false);
        Fragment_Pack_Categories tab = categoriesTab(entry);
        View retry = tab.getView().findViewById(R.id.layout_try_again);
        assertEquals(View.VISIBLE, retry.getVisibility());
        setOnline(true);
        retry.findViewById(R.id.cv_try_again).performClick();
        // The retry layout hides at once, before the reload finishes.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> tab.arrayList.size() == 4);
    }

    @Test
    public void categoryScreenPagesFlagsEveryThirdRowSortsAndReloads() throws Exception {
        SPByCategoryActivity all = category(0);
        RecyclerView rv = all.findViewById(R.id.rv_sticker_packs);
        // First page of six; the ad zone shows on rows 2 and 5 (i % 3 == 2) and is gone on the
        // others.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(i % 3 == 2 ? View.VISIBLE : View.GONE, HomeTest.row(rv, i).findViewById(R.id.ad_zone).getVisibility());
        }
        // Scrolling far past the end reaches the load-more threshold; the second page adds two,
        // and eight distinct titles show that nothing was repeated.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 8 && all.findViewById(R.id.progress_load_more).getVisibility() == View.GONE);
        assertEquals(8, new java.util.HashSet<>(titles(rv)).size());
        rv.scrollBy(0, 100000);
        // The scroll-to-top button shows after scrolling down, and tapping it brings position 0
        // back into view.
        View fab = all.findViewById(R.id.fab_scroll_top);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        waitFor(() -> ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(null)[0] == 0);

        all.findViewById(R.id.iv_sort).performClick();
        // The sort dialog hides the premium option on this screen and starts with "latest"
        // checked.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_main);
        assertEquals(View.GONE, dialog.findViewById(R.id.rb_premium).getVisibility());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_latest)).isChecked());
        // Choosing Z-A closes the dialog and reloads the first page in reverse title order.
        dialog.findViewById(R.id.rb_za).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals(List.of("Silly Faces", "Love Notes", "Laugh Out Loud", "Hearts", "Happy Birthday", "Good Morning"), titles(rv));

        // Pulling to refresh empties the list at once and then refills it.
        HomeTest.pull(all.findViewById(R.id.swipe_refresh));
        assertEquals(0, rv.getAdapter().getItemCount());
        waitFor(() -> rv.getAdapter().getItemCount() == 6);

        // Ads removed: the broadcast reloads the list and the ad rows come back plain.
        AppPrefs.setAdsRemoved(all, true);
        all.sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
        // Row 2 was an ad row; after the reload it shows no ad zone.
        waitFor(() -> rv.getAdapter().getItemCount() == 6 && HomeTest.row(rv, 2).findViewById(R.id.ad_zone).getVisibility() == View.GONE);
    }

    @Test
    public void categoryScreenRetriesAndRatePrompt() {
        setOnline(false);
        // The pack-added flag is set before the screen opens; the rate prompt asserted further
        // down shows with it set.
        AppPrefs.setPackAddedToWhatsApp(RuntimeEnvironment.getApplication(), true);
        SPByCategoryActivity all = category(0);
        RecyclerView rv = all.findViewById(R.id.rv_sticker_packs);
        View error = all.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        setOnline(true);
        error.findViewById(R.id.cv_try_again).performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> rv.getAdapter().getItemCount() == 6);

        String url = RetrofitClient.BASE_URL;
        // Nothing listens on port 1, so the next page fails with a connection error.
        RetrofitClient.BASE_URL = "http://127.0.0.1:1/";
        rv.scrollBy(0, 100000);
        waitFor(() -> all.findViewById(R.id.load_more_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, all.findViewById(R.id.progress_load_more).getVisibility());
        RetrofitClient.BASE_URL = url;
        // Restoring the URL before the retry lets the second page arrive, giving eight rows.
        all.findViewById(R.id.load_more_retry_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 8);

        View rate = all.findViewById(R.id.rate_layout);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // "Later" hides the prompt and also sets the rated flag.
        all.findViewById(R.id.tv_rate_later).performClick();
        assertEquals(View.GONE, rate.getVisibility());
        assertTrue(AppPrefs.isRatedApp(all));
        // The flag is cleared so that a new screen shows the prompt again for the "rate now" path.
        AppPrefs.setRatedApp(all, false);
        SPByCategoryActivity again = category(0);
        again.findViewById(R.id.tv_rate_now).performClick();
        // "Rate now" opens the store page through a market: URI built from the package name.
        assertEquals("market://details?id=" + again.getPackageName(), shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoryScreenAdsGiveUpWhenNothingFillsAndItsAdTimerStopsWithIt() throws Exception {
        // Baseline count, since timer threads of screens from earlier tests may still be running.
        int timers = timers();
        ActivityController<SPByCategoryActivity> screen = Robolectric.buildActivity(SPByCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SPByCategoryActivity.class).putExtra("CatID", 1)).setup();
        // Waits for this screen's own timer thread to start.
        waitFor(() -> timers() == timers + 1);
        // Google banner, Google native and Audience Network native all fail: the chain ends there.
        for (int i = 0; i < 20; i++) {
            // Twenty steps of half a second of looper time, with real sleeps so the ad SDK's
            // background work can answer.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Only one child is left in template_view once every ad source has failed.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.template_view)).getChildCount());
        screen.pause().stop().destroy();
        // Destroying the screen has to end its timer thread, bringing the count back to the
        // baseline.
        waitFor(() -> timers() == timers);
    }

    @Test
    @Config(shadows = EntryTest.ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void categoryInterstitialLoadsAgainAfterFailureAndAFailedOrSpentAdStillOpensThePack() {
        // Cleared so the shadow holds no context left over from an earlier test.
        EntryTest.ShadowInterstitialAd.context = null;
        SPByCategoryActivity funny = category(2);
        // EntryTest.failThenLoad returns the ad whose shown count and full-screen callback the
        // assertions below read.
        EntryTest.LoadedAd ad = EntryTest.failThenLoad(funny);

        RecyclerView rv = funny.findViewById(R.id.rv_sticker_packs);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        // The tap shows the ad and no activity starts yet; the pack opens only when the ad's
        // callback reports back.
        assertEquals(1, ad.shown);
        assertNull(shadowOf(funny).getNextStartedActivity());
        // A failure to show still opens the pack details.
        ad.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown.", "test"));
        assertEquals(SPDetailsActivity.class.getName(), shadowOf(funny).getNextStartedActivity().getComponent().getClassName());

        // Clears the last ad time before calling showAdThenDetails directly.
        AppPrefs.setLastAdTime(funny, 0);
        funny.showAdThenDetails();
        // The shown count stays at 1: the ad already shown is not shown again, and the details
        // open directly.
        assertEquals(1, ad.shown);
        assertEquals(SPDetailsActivity.class.getName(), shadowOf(funny).getNextStartedActivity().getComponent().getClassName());
    }

    /** Live interstitial timers of category screens. */
    static int timers() {
        int n = 0;
        // Scans every live thread in the JVM and matches on the name the screen gives its timer
        // thread.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("SPByCatActivity") && t.isAlive()) n++;
        }
        return n;
    }
}
