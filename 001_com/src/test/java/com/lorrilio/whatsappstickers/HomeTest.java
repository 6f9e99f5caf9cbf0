/*
 * Drives the Home tab of EntryActivity against the sticker server the test suite runs, checking
 * what reaches the user: first page, endless paging with already loaded ids, pull to refresh, sort
 * choices, retry views after failed calls, help and premium cards, the rate bar, row taps and
 * native ad rows. start() builds a fresh EntryActivity and waits until its first pager fragment
 * has a view; home() and view() reach into that fragment, so each test reads state through them.
 * Network results arrive asynchronously, so every assertion on loaded packs waits on the list size
 * first. Two shadows of the Google Mobile Ads loader record who asked for ads and the listeners
 * given, so one test can deliver an ad by hand.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorrilio.whatsappstickers.adapter.Adapter_StickerPack;
import com.lorrilio.whatsappstickers.design.AppIntroActivity;
import com.lorrilio.whatsappstickers.design.CreatePackActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.FAQActivity;
import com.lorrilio.whatsappstickers.design.SPDetailsActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Home tab of EntryActivity: pages of server packs, sort, retry, help cards, prompts, row taps, list ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * Page size of the test server; the home list holds exactly this many packs after each first
     * load.
     */
    static final int PAGE = stickerserver.StickerServer.PAGE_SIZE;

    static EntryActivity start() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // The fragment is created by the pager, so its view may not exist right after setup;
        // waiting avoids a null view in every later lookup.
        waitFor(() -> home(entry) != null && home(entry).getView() != null);
        return entry;
    }

    static Fragment_Home_Feeds home(EntryActivity entry) {
        // Home is always page 0 of the pager adapter.
        return (Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0);
    }

    static <T extends View> T view(EntryActivity entry, int id) {
        return home(entry).getView().findViewById(id);
    }

    static List<String> titles(List<StickerPack> packs) {
        List<String> titles = new ArrayList<>();
        for (StickerPack p : packs) titles.add(p.getTitle());
        return titles;
    }

    /** What a pull on the list does: SwipeRefreshLayout calls its listener. */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in this private field; reading it and calling
        // onRefresh runs the same reload a pull gesture would, and stops working if the library
        // renames the field.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    static View row(RecyclerView rv, int position) {
        // Creates and binds a fresh holder outside the RecyclerView's layout, so any position can
        // be inspected whether or not it is on screen.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void homeListsPagesWithLoadedIdsScrollsToTopAndPullReloads() throws Exception {
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        waitFor(() -> home.arrayList.size() == PAGE);
        // The activity also keeps the full set of 8 server packs, apart from the paged home list.
        assertEquals(8, entry.allPacks.size());
        RecyclerView rv = view(entry, R.id.rv_explore);
        // Newest first: Happy Birthday (premium, Greetings), then Good Morning (free).
        View first = row(rv, 0);
        assertEquals("Happy Birthday", ((TextView) first.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals("Greetings", ((TextView) first.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(home.arrayList.get(0).getStickers().size() + " Stickers", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.cv_premium).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.cv_premium).getVisibility());

        // Endless scroll asks for the next page with the loaded ids: the server sends only the two others.
        rv.scrollBy(0, 100000);
        // Scrolling far past the end triggers the next page; the wait also needs the load-more
        // spinner hidden, so the call has completed.
        waitFor(() -> home.arrayList.size() == 8 && view(entry, R.id.pb_load_more).getVisibility() == View.GONE);
        HashSet<String> ids = new HashSet<>();
        for (StickerPack p : home.arrayList) ids.add(p.getIdentifier());
        // 8 distinct identifiers for 8 rows: the second page sent only the two packs not yet
        // loaded, with no duplicates.
        assertEquals(8, ids.size());
        rv.scrollBy(0, 100000);
        View fab = view(entry, R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Passing null lets the layout manager allocate the array; span 0 at position 0 means the
        // fab scrolled back to the top.
        waitFor(() -> ((androidx.recyclerview.widget.StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(null)[0] == 0);

        // Pull to refresh starts again from the first page.
        StickerPack old = home.arrayList.get(0);
        pull(view(entry, R.id.swipe_explore));
        // The refresh empties the list synchronously, before the first page comes back.
        assertTrue(home.arrayList.isEmpty());
        waitFor(() -> home.arrayList.size() == PAGE);
        // Not the same object: the row was fetched again, not kept from the earlier load.
        assertNotSame(old, home.arrayList.get(0));
        assertEquals(8, entry.allPacks.size());
    }

    @Test
    public void homeActionSortDialogReloadsInTheChosenOrder() {
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        waitFor(() -> home.arrayList.size() == PAGE);

        entry.findViewById(R.id.refresh_button).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_main);
        // Latest is the sort checked until another is picked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_latest)).isChecked());
        dialog.findViewById(R.id.rb_az).performClick();
        // Picking a sort closes the dialog and starts the reload at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> home.arrayList.size() == PAGE);
        assertEquals(List.of("Cats", "Dogs", "Good Morning", "Happy Birthday", "Hearts", "Laugh Out Loud"), titles(home.arrayList));

        entry.findViewById(R.id.refresh_button).performClick();
        dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layout_main);
        // The dialog reopens with the last chosen sort checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_az)).isChecked());
        dialog.findViewById(R.id.rb_premium).performClick();
        waitFor(() -> home.arrayList.size() == PAGE);
        // The premium sort order differs from A to Z and from latest; this is the first page the
        // server sends for it.
        assertEquals(List.of("Happy Birthday", "Cats", "Love Notes", "Good Morning", "Dogs", "Silly Faces"), titles(home.arrayList));
    }

    @Test
    public void offlineOrFailedCallsShowRetryViewsThatRefetch() {
        // Offline from the start, so the first load fails and the full-screen retry replaces the
        // spinner.
        setOnline(false);
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        View tryAgain = view(entry, R.id.layout_try_again);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        assertEquals(View.GONE, view(entry, R.id.pb_loading).getVisibility());
        // A sort picked meanwhile reloads; when that fails too, the retry view shows again.
        entry.findViewById(R.id.refresh_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_az).performClick();
        // The sort reload fails too, so the retry view is shown again.
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        setOnline(true);
        view(entry, R.id.cv_try_again).performClick();
        // The retry hides its view before the call returns; the list fills once the page arrives.
        assertEquals(View.GONE, tryAgain.getVisibility());
        waitFor(() -> home.arrayList.size() == PAGE);

        // A later page that fails shows the inline row; its retry fetches that page.
        String url = RetrofitClient.BASE_URL;
        // Port 1 on the loopback address refuses connections, so the next page call fails while
        // the first page stays shown.
        RetrofitClient.BASE_URL = "http://127.0.0.1:1/";
        ((RecyclerView) view(entry, R.id.rv_explore)).scrollBy(0, 100000);
        waitFor(() -> view(entry, R.id.layout_try_more).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(entry, R.id.pb_load_more).getVisibility());
        // A failed later page shows only the inline retry row, never the full-screen one.
        assertEquals(View.GONE, tryAgain.getVisibility());
        // Restored before the retry so that this call reaches the server again.
        RetrofitClient.BASE_URL = url;
        view(entry, R.id.tv_retry_more).performClick();
        // The retry fetches the page that failed: the list grows from 6 to 8.
        waitFor(() -> home.arrayList.size() == 8);
        assertEquals(View.GONE, view(entry, R.id.layout_try_more).getVisibility());
    }

    @Test
    public void helpCardsOpenTheirScreensAndCancelTurnsHelpOff() {
        EntryActivity entry = start();
        assertEquals(View.VISIBLE, view(entry, R.id.ll_help_options).getVisibility());
        assertEquals(View.GONE, view(entry, R.id.cv_go_premium).getVisibility());
        // Each card id is paired by index with the screen it must start.
        int[] ids = {R.id.cv_usage, R.id.cv_faqs, R.id.fab_create_pack};
        Class<?>[] screens = {AppIntroActivity.class, FAQActivity.class, CreatePackActivity.class};
        for (int i = 0; i < ids.length; i++) {
            view(entry, ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
            // An empty pendingAction means the screen was started directly with nothing left to do
            // afterwards.
            assertEquals("", entry.pendingAction);
        }
        view(entry, R.id.fab_cancel).performClick();
        assertEquals(View.GONE, view(entry, R.id.ll_help_options).getVisibility());
        // The cancel button also stores help mode as off, so later starts show the premium card
        // instead.
        assertFalse(AppPrefs.getIsHelpMode(entry));
    }

    @Test
    public void ratePromptPremiumCardAndRemoveAdsBroadcast() {
        // Help mode off: the premium card takes the spot; X hides it, a tap asks for the combo purchase.
        AppPrefs.setHelpMode(RuntimeEnvironment.getApplication(), false);
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        View premium = view(entry, R.id.cv_go_premium);
        assertEquals(View.VISIBLE, premium.getVisibility());
        view(entry, R.id.iv_cancel_go_premium).performClick();
        assertEquals(View.GONE, premium.getVisibility());
        setOnline(false);
        premium.performClick();
        // Offline, a tap on the premium card only shows this toast.
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        setOnline(true);

        // BR_REMOVE_ADS reloads the list.
        waitFor(() -> home.arrayList.size() == PAGE);
        StickerPack old = home.arrayList.get(0);
        entry.sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
        // The wait compares the first row with the one kept before the broadcast, so it passes
        // only after a full reload.
        waitFor(() -> home.arrayList.size() == PAGE && home.arrayList.get(0) != old);

        // After a pack was added: the rate bar replaces the cards; No stores rated, Yes opens the store.
        AppPrefs.setPackAddedToWhatsApp(entry, true);
        // A new activity is needed because the rate bar is chosen from preferences at start.
        entry = start();
        assertEquals(View.VISIBLE, view(entry, R.id.ll_rate_app).getVisibility());
        assertEquals(View.GONE, view(entry, R.id.cv_go_premium).getVisibility());
        view(entry, R.id.tv_no).performClick();
        assertEquals(View.GONE, view(entry, R.id.ll_rate_app).getVisibility());
        // Both No and Yes store the app as rated, so the bar does not come back.
        assertTrue(AppPrefs.isRatedApp(entry));
        // Rated is reset so the next start shows the bar again for the Yes path.
        AppPrefs.setRatedApp(entry, false);
        entry = start();
        view(entry, R.id.tv_yes).performClick();
        Intent market = shadowOf(entry).getNextStartedActivity();
        // Yes opens the store page built from the app's own package name.
        assertEquals("market://details?id=" + entry.getPackageName(), market.getDataString());
        assertTrue(AppPrefs.isRatedApp(entry));
    }

    @Test
    public void tappingAHomeRowOpensThatPack() {
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        waitFor(() -> home.arrayList.size() == PAGE);
        RecyclerView rv = view(entry, R.id.rv_explore);
        // The click goes to the ll_item view inside the row, which holds the handler, not the
        // row's root.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent details = shadowOf(entry).getNextStartedActivity();
        StickerPack pack = home.arrayList.get(0);
        assertEquals(SPDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Home", details.getStringExtra("isFrom"));
        assertEquals(pack.getTrayImageUrl(), details.getStringExtra("TrayUrl"));
        assertEquals(pack.getTitle(), details.getStringExtra("PackName"));
        // PID is sent as an int, parsed from the pack's string identifier.
        assertEquals(Integer.parseInt(pack.getIdentifier()), details.getIntExtra("PID", -1));
        assertEquals(pack.getPublisher(), details.getStringExtra("AuthorName"));
        assertEquals("Greetings", details.getStringExtra("CatName"));
        // The tapped position is stored, here 0 for the first row.
        assertEquals(0, entry.refreshPosition);
    }

    @Test
    @Config(shadows = {ShadowAdLoaderBuilder.class, ShadowAdLoader.class}, instrumentedPackages = "com.google.android.gms.ads")
    public void listAdRowsLoadTheirAdAndPlaceItOnce() {
        EntryActivity entry = start();
        Fragment_Home_Feeds home = home(entry);
        waitFor(() -> home.arrayList.size() == PAGE);
        String adapter = Adapter_StickerPack.class.getName();
        // loads holds every class on the stack of each loadAd call, so this passes only if some
        // load ran from inside Adapter_StickerPack.
        assertTrue(ShadowAdLoaderBuilder.loads.contains(adapter));
        RecyclerView rv = view(entry, R.id.rv_explore);
        View plain = row(rv, 0);
        assertEquals(View.GONE, plain.findViewById(R.id.ad_zone).getVisibility());
        // A plain pack row keeps its ad zone hidden and its container empty.
        assertEquals(0, ((ViewGroup) plain.findViewById(R.id.admob_native_container)).getChildCount());

        // Every 4th pack is an ad row: the ad view waits hidden until the ad arrives.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 3);
        rv.getAdapter().bindViewHolder(holder, 3);
        ViewGroup box = holder.itemView.findViewById(R.id.admob_native_container);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ad_zone).getVisibility());
        assertEquals(1, box.getChildCount());
        // The ad view is added to the box right away but stays hidden until an ad is loaded.
        assertEquals(View.GONE, box.getChildAt(0).getVisibility());
        for (NativeAd.OnNativeAdLoadedListener l : ShadowAdLoaderBuilder.listeners) {
            // Matching by prefix reaches listeners in nested or anonymous classes of the adapter;
            // listeners from other classes are skipped.
            if (l.getClass().getName().startsWith(adapter)) l.onNativeAdLoaded(new LoadedAd());
        }
        // Checked twice with a bind in between: rebinding the row must keep one ad view, not add a
        // second.
        for (int bind = 0; bind < 2; bind++) {
            assertEquals(1, box.getChildCount());
            NativeAdView ad = (NativeAdView) box.getChildAt(0);
            assertEquals(View.VISIBLE, ad.getVisibility());
            assertEquals("Test ad", ((TextView) ad.getHeadlineView()).getText().toString());
            rv.getAdapter().bindViewHolder(holder, 3);
        }
    }

    /** Keeps the native-ad listeners and who issued each load (the Google ads stand-in never fills). */
    @Implements(AdLoader.Builder.class)
    public static class ShadowAdLoaderBuilder {
        static final List<NativeAd.OnNativeAdLoadedListener> listeners = new ArrayList<>();
        static final List<String> loads = new ArrayList<>();
        @RealObject
        AdLoader.Builder real;

        @Implementation
        protected AdLoader.Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            // Keeps every listener passed in; the builder itself is returned unchanged so the
            // calls chained on it still run.
            listeners.add(listener);
            return real;
        }
    }

    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        @Implementation
        protected void loadAd(AdRequest request) {
            // Records the whole call stack of each load instead of loading anything, so no ad ever
            // arrives on its own.
            for (StackTraceElement e : new Throwable().getStackTrace()) ShadowAdLoaderBuilder.loads.add(e.getClassName());
        }
    }

    static class LoadedAd extends NativeAd {
        /**
         * Only the headline and the call to action have values; every other field is null, which
         * the ad row must display without failing.
         */
        public String getHeadline() { return "Test ad"; }
        public String getBody() { return null; }
        public String getCallToAction() { return "Install"; }
        public Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return null; }
        public Double getStarRating() { return null; }
        public String getAdvertiser() { return null; }
        public MediaContent getMediaContent() { return null; }
        public void destroy() { }
    }
}
