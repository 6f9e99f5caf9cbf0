/*
 * Drives the sticker-pack creation flow under Robolectric: the Created tab on the entry screen,
 * the create/edit screen, the crop screen that feeds it, and the local pack screen. The static
 * helpers do the repeated setup. They write a red PNG, run the crop round trip back into a create
 * screen, lay out recycler views so their rows exist, and read the stored created packs. Tests
 * share state only through the app's files directory and preferences, so each test either seeds
 * the stored pack list with storedPack or checks it with created(). Steps that finish off the test
 * thread are awaited with the inherited waitFor, or by idling the main looper.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrilio.whatsappstickers.design.CreatePackActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.GalleryAlbumActivity;
import com.lorrilio.whatsappstickers.design.LocalSPDetailsActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Created;
import com.lorrilio.whatsappstickers.imageCropView.CropImageActivity;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.utils.DataArchiver;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CreatePackTest extends AppTest {

    /**
     * The Robolectric application for the running test; every file, preference and permission
     * check below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A picture file, as the gallery's crop receives it. */
    static Uri picture(Application app, String name) throws Exception {
        // The picture is 300 by 200 pixels, filled red and saved as a lossless PNG in the cache
        // directory. Calls with the same name overwrite one file, so repeated addSticker calls
        // reuse "p.png".
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The host starts the crop of a picture; the crop screen's Done hands the result back. */
    static void addSticker(CreatePackActivity host) throws Exception {
        // The count is taken first so the wait at the end can tell that exactly one new sticker
        // reached the grid.
        int before = grid(host).getAdapter().getItemCount();
        // Starting the crop with the create screen as the host makes the crop screen's result come
        // back to that screen.
        ImageCropUtils.of(picture((Application) host.getApplicationContext(), "p.png")).start(host);
        // The crop intent is kept because receiveResult needs the same intent to match the request
        // it answers.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // This takes one entry off the plain started-activity queue as well, so the caller's next
        // read of that queue starts after the crop launch.
        shadowOf(host).getNextStartedActivity();
        // setup() takes the crop screen through create, start and resume, so its Done button is
        // live.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.btn_done).performClick();
        // The crop's result code and data are handed to the host as if the framework returned
        // them, which runs the host's result handling.
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The grid is polled until it holds one item more than before, rather than checked once.
        waitFor(() -> grid(host).getAdapter().getItemCount() == before + 1);
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.stickers_recycler_view);
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. Without this step
     * findViewHolderForAdapterPosition returns null and the lookup throws.
     */
    private static View row(RecyclerView list, int position, int id) {
        // Passing 0 for both specs measures unconstrained. The fixed 1000 by 2000 layout then
        // gives room for the first rows to bind.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private ArrayList<StickerPack> created() {
        // The reader can return null, so callers always get a list and can call isEmpty or get(0)
        // directly.
        ArrayList<StickerPack> packs = DataArchiver.readCreatedStickerPacks(app);
        return packs == null ? new ArrayList<>() : packs;
    }

    @Test
    public void createdTabCreatesSavesListsOpensAndDeletesPack() throws Exception {
        // Stored packs that cannot be read count as none.
        app.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).edit().putString("CSP", "{").commit();
        // The controller is kept so the entry screen can later be paused and resumed, which makes
        // the Created tab reload.
        ActivityController<EntryActivity> entryController = Robolectric.buildActivity(EntryActivity.class).setup();
        EntryActivity entry = entryController.get();
        entry.findViewById(R.id.created_tab).performClick();
        // Idling one second lets the tab switch and the fragment's view creation run before the
        // fragment is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Pager page 2 is the Created tab.
        Fragment_Created tab = (Fragment_Created) entry.pagerAdapter.getFragment(2);
        View tabView = tab.getView();
        assertEquals(View.VISIBLE, tabView.findViewById(R.id.layout_no_created).getVisibility());

        tabView.findViewById(R.id.cv_create_sticker).performClick();
        Intent create = shadowOf(entry).getNextStartedActivity();
        assertEquals(CreatePackActivity.class.getName(), create.getComponent().getClassName());
        CreatePackActivity cpa = Robolectric.buildActivity(CreatePackActivity.class, create).setup().get();
        // With no "ListSize" extra the default name is "Sticker Pack 1". The next test passes
        // ListSize 2 and gets "Sticker Pack 2".
        assertEquals("Sticker Pack 1", ((EditText) cpa.findViewById(R.id.pack_name_input)).getText().toString());

        // the add cell asks for storage first, then opens the gallery with this screen as host
        row(grid(cpa), 0, R.id.layout_add_item).performClick();
        // Grid position 0 is the add cell here. Tapping it requests permissions under
        // AppUtils.PERMISSION_REQUEST_CODE before any gallery opens.
        assertEquals(AppUtils.PERMISSION_REQUEST_CODE, shadowOf(cpa).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Robolectric does not deliver permission answers on its own, so the granted result is
        // passed to the screen directly once the shadow grants the permissions.
        cpa.onRequestPermissionsResult(AppUtils.PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GalleryAlbumActivity.class.getName(), shadowOf(cpa).getNextStartedActivity().getComponent().getClassName());
        // Clearing the queue makes the later getNextStartedActivity return the details screen
        // opened by Save, not the gallery.
        shadowOf(cpa).clearNextStartedActivities();

        addSticker(cpa);
        cpa.findViewById(R.id.save_button).performClick();
        // Saving hands off work to the main looper, so 200 ms of looper time are run before the
        // started screen is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent details = shadowOf(cpa).getNextStartedActivity();
        assertEquals(LocalSPDetailsActivity.class.getName(), details.getComponent().getClassName());
        StickerPack saved = new Gson().fromJson(details.getStringExtra("StickerPack"), StickerPack.class);
        assertEquals("Sticker Pack 1", saved.getTitle());
        // One cut sticker is stored as three entries, with the demo file "mydemo1.webp" at index
        // 1.
        assertEquals(3, saved.getStickers().size());
        assertEquals("mydemo1.webp", saved.getStickers().get(1).getName());
        // The tray image named in the pack is written into the files directory along with the
        // stickers.
        assertTrue(new File(app.getFilesDir(), saved.getImage()).exists());
        assertEquals(saved.getIdentifier(), created().get(0).getIdentifier());

        // back on the main screen the tab lists it; a row opens the local pack screen
        entryController.pause().resume();
        RecyclerView list = tabView.findViewById(R.id.rv_sp_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tabView.findViewById(R.id.layout_no_created).getVisibility());
        // The row body opens the local pack screen with the pack as JSON under "StickerPack".
        row(list, 0, R.id.ll_sp_list).performClick();
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(LocalSPDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved.getIdentifier(), new Gson().fromJson(open.getStringExtra("StickerPack"), StickerPack.class).getIdentifier());

        // the delete icon asks, then deletes the pack's files and its entry; demo stickers stay
        row(list, 0, R.id.iv_delete_pack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_sp), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        click(ask, R.id.cv_yes);
        assertTrue(created().isEmpty());
        // Entry 0 is the cut sticker file, which the delete removes. The demo file checked below
        // is shared and stays.
        assertFalse(new File(app.getFilesDir(), saved.getStickers().get(0).getName()).exists());
        assertFalse(new File(app.getFilesDir(), saved.getImage()).exists());
        assertTrue(new File(app.getFilesDir(), "mydemo1.webp").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabView.findViewById(R.id.layout_no_created).getVisibility());
    }

    @Test
    public void saveRefusesEmptyNameAndEmptyPackAndBackAsksBeforeDiscarding() throws Exception {
        // ListSize 2 shows the extra feeding the default name: the field starts as "Sticker Pack
        // 2".
        CreatePackActivity cpa = Robolectric.buildActivity(CreatePackActivity.class,
                new Intent(app, CreatePackActivity.class).putExtra("ListSize", 2)).setup().get();
        EditText name = cpa.findViewById(R.id.pack_name_input);
        assertEquals("Sticker Pack 2", name.getText().toString());
        name.setText("");
        cpa.findViewById(R.id.save_button).performClick();
        // An empty name only sets an error on the field. No dialog opens and nothing is saved.
        assertEquals(app.getString(R.string.empty_pack_name_msg), name.getError().toString());
        name.setText("Mine");
        cpa.findViewById(R.id.save_button).performClick();
        // With a name but no stickers, Save shows a dialog instead. Its OK button only closes it.
        Dialog noSticker = ShadowDialog.getLatestDialog();
        click(noSticker, R.id.ok_button);
        assertFalse(noSticker.isShowing());

        // a sticker added and deleted, then another: back asks, Cancel stays, OK discards
        addSticker(cpa);
        // Cut stickers are saved as files ending "_sticker.webp". The first one is captured before
        // its row is deleted so the final discard can be checked to remove it.
        File removed = app.getFilesDir().listFiles((dir, n) -> n.endsWith("_sticker.webp"))[0];
        row(grid(cpa), 0, R.id.iv_delete_sticker).performClick();
        addSticker(cpa);
        // Back with unsaved stickers opens a confirm dialog. Cancel keeps the screen open, while
        // OK finishes it and discards the files.
        cpa.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.cancel_button);
        assertFalse(cpa.isFinishing());
        cpa.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.ok_button);
        assertTrue(cpa.isFinishing());
        assertFalse(removed.exists());
        // Nothing was ever saved, so the stored list stays empty after the discard.
        assertTrue(created().isEmpty());
    }

    /** A stored created pack of three sticker files and its tray. */
    private StickerPack storedPack() throws Exception {
        // Four 512 by 512 files are written with PNG bytes. The three ".webp" names become the
        // stickers and "1_sticker.png" is the tray, so later file checks can tell sticker deletion
        // from tray deletion.
        ArrayList<Sticker> stickers = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        for (String file : new String[]{"1_sticker.webp", "2_sticker.webp", "3_sticker.webp", "1_sticker.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), file))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (file.endsWith("webp")) stickers.add(new Sticker(file));
        }
        // The pack has identifier "id-1" and title "Old". The last argument "1" is the version,
        // which the edit test expects to become "2" after a save.
        StickerPack pack = new StickerPack("id-1", "Old", "1_sticker.png", "1");
        pack.setStickers(stickers);
        // The tray URL is the tray file's full path inside the files directory.
        pack.setTrayImageUrl(new File(app.getFilesDir(), "1_sticker.png").getPath());
        ArrayList<StickerPack> packs = new ArrayList<>();
        packs.add(pack);
        // The pack is written as the only stored created pack, so created().get(0) reads it back.
        DataArchiver.writeCreatedStickerPacks(packs, app);
        return pack;
    }

    @Test
    public void localPackShowsAddsToWhatsAppAndEditSavesAndRefreshesIt() throws Exception {
        StickerPack pack = storedPack();
        LocalSPDetailsActivity details = Robolectric.buildActivity(LocalSPDetailsActivity.class,
                new Intent(app, LocalSPDetailsActivity.class).putExtra("StickerPack", new Gson().toJson(pack))).setup().get();
        TextView title = details.findViewById(R.id.tv_pack_name);
        RecyclerView stickers = details.findViewById(R.id.rv_stickers);
        assertEquals("Old", title.getText().toString());
        assertEquals(3, stickers.getAdapter().getItemCount());
        // A created pack with its files present shows the add-to-chat button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_add_to_whatsapp).getVisibility());

        details.findViewById(R.id.btn_add_to_whatsapp).performClick();
        Intent add = shadowOf(details).getNextStartedActivityForResult().intent;
        // The button starts the enable-pack action for a result, carrying the pack identifier as
        // "sticker_pack_id".
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("id-1", add.getStringExtra("sticker_pack_id"));
        // With checkActivities on, Robolectric fails startActivity for intents no installed
        // activity handles. The second tap therefore reaches the screen's error toast.
        shadowOf(app).checkActivities(true);
        details.findViewById(R.id.btn_add_to_whatsapp).performClick();
        assertEquals(app.getString(R.string.error_adding_sticker_pack), ShadowToast.getTextOfLatestToast());
        shadowOf(details).clearNextStartedActivities();

        details.findViewById(R.id.btn_edit).performClick();
        // Edit opens the create screen with the pack's title under "SPName", which prefills the
        // name field.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals("Old", edit.getStringExtra("SPName"));
        CreatePackActivity cpa = Robolectric.buildActivity(CreatePackActivity.class, edit).setup().get();
        EditText name = cpa.findViewById(R.id.pack_name_input);
        assertEquals("Old", name.getText().toString());
        // This removes grid position 0, the sticker file "1_sticker.webp".
        row(grid(cpa), 0, R.id.iv_delete_sticker).performClick();
        name.setText("New");
        cpa.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // A save from edit finishes the create screen and opens no details screen.
        assertTrue(cpa.isFinishing());
        StickerPack stored = created().get(0);
        assertEquals("New", stored.getTitle());
        // Each edit save raises the version by one, here from "1" to "2".
        assertEquals("2", stored.getVersion());
        // With "1_sticker.webp" gone, "2_sticker.webp" moves to index 0 and the demo
        // "mydemo2.webp" sits at index 2. The removed file is deleted on save.
        assertEquals("2_sticker.webp", stored.getStickers().get(0).getName());
        assertEquals("mydemo2.webp", stored.getStickers().get(2).getName());
        assertFalse(new File(app.getFilesDir(), "1_sticker.webp").exists());
        // the edit broadcast refreshes the local pack screen
        assertEquals("New", title.getText().toString());
        // The open local pack screen shows the new title and three entries without being
        // restarted.
        assertEquals(3, stickers.getAdapter().getItemCount());
    }

    @Test
    public void editBackAsksAndSavesOrDeletesEmptiedPack() throws Exception {
        StickerPack pack = storedPack();
        // This is the same intent the local pack screen builds for Edit: the pack as JSON plus its
        // title under "SPName".
        Intent edit = new Intent(app, CreatePackActivity.class).putExtra("StickerPack", new Gson().toJson(pack))
                .putExtra("SPName", pack.getTitle());
        CreatePackActivity cpa = Robolectric.buildActivity(CreatePackActivity.class, edit).setup().get();
        ((EditText) cpa.findViewById(R.id.pack_name_input)).setText("Renamed");
        // Back after a rename asks with the sticker_pack_warning text, and OK saves the change.
        cpa.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sticker_pack_warning),
                ((TextView) ask.findViewById(R.id.message_text)).getText().toString());
        click(ask, R.id.ok_button);
        assertTrue(cpa.isFinishing());
        assertEquals("Renamed", created().get(0).getTitle());

        // every sticker removed: OK deletes the pack, and its local pack screen closes on resume
        ActivityController<LocalSPDetailsActivity> details = Robolectric.buildActivity(LocalSPDetailsActivity.class,
                new Intent(app, LocalSPDetailsActivity.class).putExtra("StickerPack", new Gson().toJson(pack))).setup();
        // The same edit intent is reused. It still carries the original three-sticker pack JSON,
        // while storage now holds the renamed copy.
        CreatePackActivity emptied = Robolectric.buildActivity(CreatePackActivity.class, edit).setup().get();
        // Each delete removes the current position 0, so three taps empty the grid.
        for (int i = 0; i < 3; i++) row(grid(emptied), 0, R.id.iv_delete_sticker).performClick();
        emptied.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.ok_button);
        // Deleting the emptied pack finishes the screen, but not synchronously, so its finishing
        // state is polled.
        waitFor(emptied::isFinishing);
        assertTrue(created().isEmpty());
        assertFalse(new File(app.getFilesDir(), "2_sticker.webp").exists());
        // On resume the local pack screen finds its pack no longer stored and finishes.
        details.pause().resume();
        assertTrue(details.get().isFinishing());
    }

    @Test
    public void localPackDeleteAsksAndRemovesCreatedPack() throws Exception {
        StickerPack pack = storedPack();
        LocalSPDetailsActivity details = Robolectric.buildActivity(LocalSPDetailsActivity.class,
                new Intent(app, LocalSPDetailsActivity.class).putExtra("StickerPack", new Gson().toJson(pack))).setup().get();
        details.findViewById(R.id.btn_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the stored pack untouched.
        click(ask, R.id.cv_no);
        assertEquals(1, created().size());
        details.findViewById(R.id.btn_delete).performClick();
        // Yes deletes the sticker files, the tray file and the stored entry, then closes the
        // screen.
        click(ShadowDialog.getLatestDialog(), R.id.cv_yes);
        waitFor(details::isFinishing);
        assertTrue(created().isEmpty());
        assertFalse(new File(app.getFilesDir(), "3_sticker.webp").exists());
        assertFalse(new File(app.getFilesDir(), "1_sticker.png").exists());
    }

    @Test
    public void backFromNewPackClosesCreateScreenButEditReturnsToIt() throws Exception {
        ActivityController<CreatePackActivity> controller = Robolectric.buildActivity(CreatePackActivity.class).setup();
        CreatePackActivity cpa = controller.get();
        addSticker(cpa);
        // Saving a new pack opens the local pack screen, which is built here from the intent the
        // create screen started.
        cpa.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        LocalSPDetailsActivity first = Robolectric.buildActivity(LocalSPDetailsActivity.class, shadowOf(cpa).getNextStartedActivity()).setup().get();
        first.findViewById(R.id.btn_edit).performClick();
        // Edit from that screen finishes it, and the create screen stays open when resumed so
        // editing can go on.
        assertTrue(first.isFinishing());
        controller.pause().resume();
        assertFalse(cpa.isFinishing());

        addSticker(cpa);
        cpa.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The second save updates the stored pack. Two cut stickers are now stored as four
        // entries.
        assertEquals(4, created().get(0).getStickers().size());
        LocalSPDetailsActivity second = Robolectric.buildActivity(LocalSPDetailsActivity.class, shadowOf(cpa).getNextStartedActivity()).setup().get();
        // A plain back from the local pack screen finishes it, and this time resuming the create
        // screen finishes the create screen too.
        second.onBackPressed();
        assertTrue(second.isFinishing());
        controller.pause().resume();
        assertTrue(cpa.isFinishing());
    }

    @Test
    @Config(shadows = EntryTest.ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void createScreenInterstitialLoadsAgainAfterFailureAndIsSpentOnceShown() throws Exception {
        // The shadow's fields are static and can hold a load from an earlier test. They are
        // cleared so failThenLoad waits for this screen's own load.
        EntryTest.ShadowInterstitialAd.context = null;
        CreatePackActivity cpa = Robolectric.buildActivity(CreatePackActivity.class).setup().get();
        EntryTest.LoadedAd ad = EntryTest.failThenLoad(cpa);

        // Back shows the ad; when it cannot show, the screen still closes.
        cpa.onBackPressed();
        assertEquals(1, ad.shown);
        // While the ad is shown the screen stays open. Closing waits for the ad's callback.
        assertFalse(cpa.isFinishing());
        // A failure to show counts like a dismissal: the screen goes on to finish.
        ad.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown.", "test"));
        assertTrue(cpa.isFinishing());
        // Resetting the last ad time makes an ad due by time. The count stays at 1 because the
        // loaded ad was spent when it was shown.
        AppPrefs.setLastAdTime(cpa, 0);
        cpa.showAdAndProceed();
        assertEquals(1, ad.shown);
    }

    private static long threads(String name) {
        // This counts live threads with the given name. The create and local pack screens name
        // their ad-timer threads "CreatePackActivity" and "LocalPackActivity".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).count();
    }

    @Test
    public void createAndLocalPackScreensStopTheirAdTimersWhenClosed() throws Exception {
        // Baselines are taken first because timer threads from earlier tests may still be alive.
        long create = threads("CreatePackActivity"), local = threads("LocalPackActivity");
        ActivityController<CreatePackActivity> cpa = Robolectric.buildActivity(CreatePackActivity.class).setup();
        ActivityController<LocalSPDetailsActivity> details = Robolectric.buildActivity(LocalSPDetailsActivity.class,
                new Intent(app, LocalSPDetailsActivity.class).putExtra("StickerPack", new Gson().toJson(storedPack()))).setup();
        // Each screen starts one timer thread after setup, so each count rises by one over its
        // baseline.
        waitFor(() -> threads("CreatePackActivity") == create + 1 && threads("LocalPackActivity") == local + 1);
        cpa.pause().stop().destroy();
        details.pause().stop().destroy();
        // Destroying the screens must stop their timers, bringing both counts back to the
        // baselines.
        waitFor(() -> threads("CreatePackActivity") == create && threads("LocalPackActivity") == local);
    }
}
