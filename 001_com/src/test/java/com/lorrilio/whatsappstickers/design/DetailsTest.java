/*
 * Robolectric tests drive SPDetailsActivity and the Home tab through real clicks, dialogs and the
 * server from AppTest. They then check visible state, files in internal storage, StickerBook and
 * DataArchiver records, sent broadcasts and started intents. The helpers either open a screen and
 * wait until loading ends, or also download a free pack, so most tests start from a settled or
 * downloaded screen. Pack 1 is the free "Hearts" pack, pack 2 the premium "Love Notes" pack, and
 * pack 7 a free pack that the Home list shows.
 */
package com.lorrilio.whatsappstickers.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lorrilio.whatsappstickers.AppTest;
import com.lorrilio.whatsappstickers.BuildConfig;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.StickerBook;
import com.lorrilio.whatsappstickers.utils.StickerContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The pack details screen: load, download, add to WhatsApp, the sticker provider, delete, premium gate, ads. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTest {

    /**
     * Action of the broadcast the screen sends after a download and again after a delete; tests
     * look for it among the application's sent broadcasts.
     */
    private static final String BR_DOWNLOADED = "com.lorrilio.whatsappstickers.BR_DOWNLOADED";
    private final Application app = RuntimeEnvironment.getApplication();

    /** StickerBook lives as long as the process; the files and prefs of each test start empty. */
    @Before
    public void emptyStickerBook() {
        StickerBook.removeStickerPack("1");
        StickerBook.removeStickerPack("2");
        StickerBook.removeStickerPack("7");
    }

    /**
     * Names the pack by an int extra PID, unlike a link, which passes the id as a String extra
     * named data.
     */
    private static Intent packIntent(int pid) {
        return new Intent(RuntimeEnvironment.getApplication(), SPDetailsActivity.class).putExtra("PID", pid);
    }

    private static SPDetailsActivity open(Intent intent) {
        SPDetailsActivity details = Robolectric.buildActivity(SPDetailsActivity.class, intent).setup().get();
        // Loading ends when the progress bar is GONE, whether the pack loaded or the retry panel
        // appeared, so callers must check which of the two happened.
        waitFor(() -> details.binding.progressBar.getVisibility() == View.GONE);
        return details;
    }

    /** Opens a free pack and downloads it through the Download button. */
    private static SPDetailsActivity downloaded(int pid) {
        SPDetailsActivity details = open(packIntent(pid));
        // The download runs through a dialog and unpacking off this step, so the test polls until
        // both Delete and Add to WhatsApp show.
        details.binding.downloadButton.performClick();
        waitFor(() -> details.binding.deleteButton.getVisibility() == View.VISIBLE
                && details.binding.addToWhatsAppButton.getVisibility() == View.VISIBLE);
        return details;
    }

    /** The main screen's Home tab once it lists the server's packs. */
    private static Fragment_Home_Feeds homeOf(EntryActivity entry) {
        // The first fragment may not exist yet, and its list fills only after the server answers,
        // so both conditions are awaited.
        waitFor(() -> entry.pagerAdapter.getFragment(0) != null
                && !((Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0)).arrayList.isEmpty());
        return (Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0);
    }

    @Test
    public void homeRowOpensDetailsOfThatPack() {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        StickerPack row = homeOf(entry).arrayList.get(0);
        // Sets the state a row tap leaves and calls the step that shows an interstitial or
        // navigates; here it navigates at once, since the started activity is read right after.
        entry.pendingAction = "StickerPack";
        entry.selectedPosition = 0;
        entry.showInterstitialOrNavigate();

        SPDetailsActivity details = open(shadowOf(entry).getNextStartedActivity());
        assertEquals(row.getTitle(), details.binding.packNameText.getText().toString());
        assertEquals(row.getCategoryName(), details.binding.categoryText.getText().toString());
        // A premium value of 1 shows the badge, and any other value hides it.
        assertEquals(row.getPremium() == 1 ? View.VISIBLE : View.GONE, details.binding.premiumBadge.getVisibility());
        // the preview keeps the pack's collage aspect (700 x 350)
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 2,
                details.binding.previewImage.getLayoutParams().height);
        assertEquals(View.VISIBLE, details.binding.downloadButton.getVisibility());
        assertEquals(View.GONE, details.binding.noInternetLayout.getRoot().getVisibility());
        // The overlay and tray image appear after image loading, later than the text fields, hence
        // the wait.
        waitFor(() -> details.binding.previewOverlay.getVisibility() == View.VISIBLE
                && details.binding.trayImage.getDrawable() != null);
    }

    @Test
    public void homeRowDeleteIconDeletesADownloadedPack() {
        // Pack 7 is downloaded through its own details screen first, so the Home list sees it as
        // downloaded.
        downloaded(7);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Fragment_Home_Feeds home = homeOf(entry);
        int row = 0;
        // Finds the row of pack 7 by identifier; this requires the server to list pack 7.
        while (!home.arrayList.get(row).getIdentifier().equals("7"))
            row++;
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) home.adapterStickerPack;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new android.widget.FrameLayout(entry), adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        View deleteIcon = holder.itemView.findViewById(R.id.iv_delete_pack);
        // The delete icon is visible because pack 7 is downloaded.
        assertEquals(View.VISIBLE, deleteIcon.getVisibility());
        deleteIcon.performClick();
        // Confirms through the dialog's Yes card; the delete then finishes asynchronously with a
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_yes).performClick();
        waitFor(() -> "StickerPack deleted successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(app.getFilesDir(), "7.zip").exists());
        assertFalse(new File(app.getFilesDir(), "p7_tray.png").exists());
        // Sticker file names come from the pack's sticker list, so the first name in the row tells
        // which file must be gone.
        assertFalse(new File(app.getFilesDir(), home.arrayList.get(row).getStickers().get(0).getName()).exists());
        assertNull(StickerBook.getStickerPackById(app, "7"));
        // The archived list must be empty, because pack 7 was the only downloaded pack.
        assertTrue(DataArchiver.readStickerPacks(app).isEmpty());
        // The icon already bound hides after the delete without being bound again.
        assertEquals(View.GONE, deleteIcon.getVisibility());
    }

    @Test
    public void linkReadsPackIdFromDataAndFailuresShowRetryPanel() {
        // While offline, the first load fails and shows the retry panel.
        setOnline(false);
        Intent link = new Intent(app, SPDetailsActivity.class).putExtra("data", "2");
        SPDetailsActivity details = open(link);
        View panel = details.binding.noInternetLayout.getRoot();
        assertEquals(View.VISIBLE, panel.getVisibility());

        setOnline(true);
        RetrofitClient.BASE_URL = "http://127.0.0.1:1/";    // server unreachable
        details.binding.noInternetLayout.cvTryAgain.performClick();
        // With the network up but the server unreachable, the retry fails again and the panel
        // returns.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        // Points the client back at the test server, so the next retry loads pack 2; BASE_URL is
        // static, so the value set here outlives this step.
        RetrofitClient.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        details.binding.noInternetLayout.cvTryAgain.performClick();
        waitFor(() -> details.binding.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Love Notes", details.binding.packNameText.getText().toString());
        assertEquals(View.VISIBLE, details.binding.premiumBadge.getVisibility());
    }

    @Test
    public void downloadUnpacksRegistersReportsAndAddsToWhatsApp() {
        // The count is read first, so the later check holds whatever downloads earlier tests made.
        int downloadsBefore = server.getDownloads(1);
        SPDetailsActivity details = downloaded(1);
        // The finished progress dialog is still the latest dialog, so its bar can be read after it
        // closes.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.download_progress);
        assertEquals(100, progress.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File files = app.getFilesDir();
        // After unpacking, the archive stays as id.zip and the tray image is written as p plus id
        // plus _tray.png, here 1.zip and p1_tray.png.
        assertTrue(new File(files, "1.zip").exists());
        assertTrue(new File(files, "p1_tray.png").length() > 0);
        StickerPack pack = StickerBook.getStickerPackById(app, "1");
        assertNotNull(pack);
        assertFalse(pack.getStickers().isEmpty());
        for (com.lorrilio.whatsappstickers.model.Sticker s : pack.getStickers())
            assertTrue(s.getName(), new File(files, s.getName()).length() > 0);
        // The pack is also saved through DataArchiver.
        assertEquals("1", DataArchiver.readStickerPacks(app).get(0).getIdentifier());
        // The server learns of the download separately and later, so its count is awaited instead
        // of asserted at once.
        waitFor(() -> server.getDownloads(1) == downloadsBefore + 1);
        assertEquals(View.GONE, details.binding.downloadButton.getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> BR_DOWNLOADED.equals(i.getAction())));

        // WhatsApp is not installed: the pack is not added, so the screen offers Add and, the pack
        // being just downloaded, asks WhatsApp to add it
        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent add = shadowOf(details).getNextStartedActivityForResult().intent;
        // The request carries the pack id, this app's provider authority and the pack name, so
        // WhatsApp can query the app's provider for the pack.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("1", add.getStringExtra("sticker_pack_id"));
        assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY, add.getStringExtra("sticker_pack_authority"));
        assertEquals("Hearts", add.getStringExtra("sticker_pack_name"));
        // The added panel stays hidden, because nothing has confirmed the add.
        assertEquals(View.GONE, details.binding.addedLayout.getVisibility());
    }

    @Test
    public void cancelStopsTheDownloadAndDownloadStartsAgain() {
        SPDetailsActivity details = open(packIntent(1));
        details.binding.downloadButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the progress dialog at once and shows a toast.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Download cancelled!", ShadowToast.getTextOfLatestToast());
        // One second of main-looper time lets any late completion arrive, yet the pack must stay
        // unregistered.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(StickerBook.getStickerPackById(app, "1"));
        assertEquals(View.VISIBLE, details.binding.downloadButton.getVisibility());

        // A new click must start a fresh download that the cancelled one does not block.
        details.binding.downloadButton.performClick();
        waitFor(() -> details.binding.deleteButton.getVisibility() == View.VISIBLE);
        assertNotNull(StickerBook.getStickerPackById(app, "1"));
    }

    @Test
    public void addToWhatsAppResultsAndMissingWhatsApp() {
        SPDetailsActivity details = downloaded(1);
        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent add = shadowOf(details).getNextStartedActivityForResult().intent;

        // A cancelled result that carries a validation_error extra shows only a generic message.
        shadowOf(details).receiveResult(add, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "bad tray"));
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        // RESULT_OK stores an added flag in prefs; the flag is read without a pack id.
        shadowOf(details).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.isStickerPackAdded(app));
        waitFor(() -> details.binding.addToWhatsAppButton.getVisibility() == View.VISIBLE);

        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // when nothing resolves the intent.
        shadowOf(app).checkActivities(true);    // no app handles ENABLE_STICKER_PACK
        details.binding.addToWhatsAppButton.performClick();
        // The screen catches that failure and toasts error_adding_sticker_pack instead of
        // crashing.
        assertEquals(app.getString(R.string.error_adding_sticker_pack), ShadowToast.getTextOfLatestToast());
    }

    /** WhatsApp's whitelist provider, answering "added" for every pack. */
    public static class WhitelistProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Ignores the URI, projection and selection, so every query gets the same single row
            // with result 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void whitelistCheckAsksWhatsApp() {
        // Installs a bare com.whatsapp package, so the screen finds WhatsApp but no whitelist
        // provider yet.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new android.content.pm.ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // WhatsApp without the whitelist provider: not added, Add shows
        downloaded(1);

        // Registers the whitelist authority under com.whatsapp and binds WhitelistProvider to it,
        // so the screen's queries reach that provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.whatsapp.provider.sticker_whitelist_check";
        info.packageName = "com.whatsapp";
        info.name = WhitelistProvider.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.setupContentProvider(WhitelistProvider.class, info.authority);
        // A freshly opened screen checks the whitelist again, and this time the provider answers
        // added.
        SPDetailsActivity details = open(packIntent(1));
        waitFor(() -> details.binding.addedLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.binding.addToWhatsAppButton.getVisibility());
        assertEquals(View.GONE, details.binding.downloadButton.getVisibility());
    }

    @Test
    public void stickerProviderServesDownloadedPackToWhatsApp() throws Exception {
        downloaded(1);
        // Registers the app's own sticker provider under its build-time authority, so the resolver
        // reaches it.
        Robolectric.setupContentProvider(StickerContentProvider.class, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        android.content.ContentResolver resolver = app.getContentResolver();
        Uri base = Uri.parse("content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY);

        // metadata lists every pack; with only pack 1 downloaded, the first row is pack 1.
        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            assertTrue(all.moveToFirst());
            assertEquals("1", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
        }
        String tray;
        // metadata followed by an id returns exactly one row for that pack.
        try (Cursor one = resolver.query(Uri.withAppendedPath(base, "metadata/1"), null, null, null, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Hearts", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon column holds the tray file name, which is opened as an asset below.
            tray = one.getString(one.getColumnIndexOrThrow("sticker_pack_icon"));
        }
        String sticker;
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/1"), null, null, null, null)) {
            assertTrue(stickers.getCount() > 0);
            stickers.moveToFirst();
            sticker = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
        }
        // Tray and sticker files are both served through stickers_asset, id and file name; each
        // descriptor's size must equal the stored file's length.
        for (String file : new String[]{tray, sticker}) {
            try (android.content.res.AssetFileDescriptor fd = resolver.openAssetFileDescriptor(
                    Uri.withAppendedPath(base, "stickers_asset/1/" + file), "r")) {
                assertEquals(new File(app.getFilesDir(), file).length(), fd.getParcelFileDescriptor().getStatSize());
            }
        }
    }

    @Test
    public void deleteRemovesFilesAndPackAndOffersDownload() {
        SPDetailsActivity details = downloaded(1);
        // The pack is read while StickerBook still holds it, so its file names can be checked
        // after the delete.
        StickerPack pack = StickerBook.getStickerPackById(app, "1");
        // Clears earlier broadcasts, including the download's, so index 0 below is the delete's
        // broadcast.
        shadowOf(app).clearBroadcastIntents();
        details.binding.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_yes).performClick();
        waitFor(() -> details.binding.downloadButton.getVisibility() == View.VISIBLE);

        assertEquals("StickerPack deleted successfully!", ShadowToast.getTextOfLatestToast());
        File files = app.getFilesDir();
        assertFalse(new File(files, "1.zip").exists());
        assertFalse(new File(files, pack.getImage()).exists());
        assertFalse(new File(files, pack.getStickers().get(0).getName()).exists());
        assertNull(StickerBook.getStickerPackById(app, "1"));
        assertTrue(DataArchiver.readStickerPacks(app).isEmpty());
        assertEquals(View.GONE, details.binding.deleteButton.getVisibility());
        assertEquals(View.GONE, details.binding.addToWhatsAppButton.getVisibility());
        // A delete sends the same BR_DOWNLOADED action as a download.
        assertEquals(BR_DOWNLOADED, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void premiumGateOffersVideoAndUpgradeWhichBuyNothingHere() {
        // Pack 2 is premium, so Download opens the gate dialog instead of downloading.
        SPDetailsActivity details = open(packIntent(2));
        details.binding.downloadButton.performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        // No video ad loads here, so this dismisses the gate and shows a toast.
        gate.findViewById(R.id.watch_video_button).performClick();
        assertFalse(gate.isShowing());
        assertEquals("Sorry, video ad is not available. Try again later!", ShadowToast.getTextOfLatestToast());

        details.binding.downloadButton.performClick();
        gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.purchase_button).performClick();
        assertFalse(gate.isShowing());

        details.binding.downloadButton.performClick();
        gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.close_button).performClick();
        assertFalse(gate.isShowing());
        // Drains the main looper, so any queued unlock or download has run before the checks that
        // nothing changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.isPremiumStickersPurchased(app));
        assertFalse(AppPrefs.isPackUnlocked(app, 2));
        assertFalse(new File(app.getFilesDir(), "2.zip").exists());
    }

    @Test
    public void boughtPremiumIsStoredAndThePackDownloadsWithoutTheGate() throws Exception {
        SPDetailsActivity details = open(packIntent(2));
        // A purchase of premium_stickers in Play Billing's purchased state 1, not yet
        // acknowledged.
        Purchase bought = new Purchase("{\"productId\":\"premium_stickers\",\"purchaseState\":1,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":false}", "signature");
        // The billing callback is called directly with an OK result and this single purchase.
        details.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        assertTrue(AppPrefs.isPremiumStickersPurchased(app));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_text);
        assertEquals(app.getString(R.string.dialog_premium_stickers), message.getText().toString());

        details.binding.downloadButton.performClick();
        // With premium bought, Download opens the progress dialog straight away instead of the
        // gate.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_progress));
        waitFor(() -> details.binding.deleteButton.getVisibility() == View.VISIBLE);
        assertTrue(new File(app.getFilesDir(), "2.zip").exists());
    }

    @Test
    public void backFinishesOrReturnsToMainScreenAndInfoOpensIntro() {
        SPDetailsActivity details = open(packIntent(1));
        details.binding.infoButton.performClick();
        assertEquals(AppIntroActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // A screen opened by PID only finishes on Back.
        details.binding.backButton.performClick();
        assertTrue(details.isFinishing());

        SPDetailsActivity fromLink = open(new Intent(app, SPDetailsActivity.class).putExtra("data", "1"));
        // A screen opened from a link starts the main screen on Back.
        fromLink.onBackPressed();
        assertEquals(EntryActivity.class.getName(), shadowOf(fromLink).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts the live threads named SPDetailActivity, the name this test treats as the screen's ad
     * timer.
     */
    private static long adTimers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("SPDetailActivity")).count();
    }

    @Test
    public void adsGiveUpWhenUnfilledAndTheAdTimerStopsWithTheScreen() {
        // The count taken first is the baseline, since threads from other screens may still be
        // running.
        long before = adTimers();
        ActivityController<SPDetailsActivity> controller = Robolectric.buildActivity(SPDetailsActivity.class, packIntent(1)).setup();
        SPDetailsActivity details = controller.get();
        // Opening the screen starts exactly one such thread.
        waitFor(() -> adTimers() == before + 1);
        // banner -> native template -> Audience Network native banner (fails here in about a
        // second), all unfilled: the chain ends, so the template is set up once
        long end = System.currentTimeMillis() + 3000;
        // Idles in 100 ms steps across three seconds of wall-clock time, so work posted from
        // background threads both arrives and gets run.
        while (System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.GONE, details.binding.bannerAdView.getVisibility());
        assertEquals(View.GONE, details.binding.templateView.getVisibility());
        // A single child means the native template was inflated once, so the chain did not start
        // over.
        assertEquals(1, details.binding.templateView.getChildCount());
        // No Audience Network view was added, because its ad failed.
        assertEquals(0, details.binding.fbNativeBannerContainer.getChildCount());

        // Pausing, stopping and destroying the screen must end the timer thread, so the count
        // returns to the baseline.
        controller.pause().stop().destroy();
        waitFor(() -> adTimers() == before);
    }
}
