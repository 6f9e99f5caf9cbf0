/*
 * Tests the gallery-to-crop-to-sticker path of the pack creator against a media store kept in this
 * process. The nested provider, registered under the MediaStore authority, answers every query
 * with the rows the test inserted, newest first, and opens the same 400x300 blue PNG for any id it
 * holds, so gallery paging, album filtering and crop input all read one shared static state that
 * @Before resets. Each test drives the host CreatePackActivity, takes the intent it started,
 * builds the next activity from that intent, and hands any crop result back to the host before
 * checking the sticker files and the grid size.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.adapters.PhotoGridAdapter;
import com.lorrilio.whatsappstickers.design.CreatePackActivity;
import com.lorrilio.whatsappstickers.design.GalleryAlbumActivity;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.imageCropView.CropImageActivity;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest extends AppTest {

    /** The device's media store: rows inserted by the test, each served as the same picture. */
    public static class Media extends ContentProvider {
        static final ArrayList<ContentValues> rows = new ArrayList<>();
        /**
         * Every readable id opens this one file, so all photos decode to the same bitmap.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids are 1-based and follow insertion order: the third insert returns .../3, matching
            // the _id that query reports for it.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor ignores projection, selection and sort order and always carries these
            // five columns, so album filtering and paging are left to the code under test.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "media_type", "bucket_id", "bucket_display_name", "date_added"});
            // Walks the rows backwards so the newest insert comes first: after 28 Camera and 2
            // Screenshots inserts, the first row has _id 30 and date_added 29.
            for (int i = rows.size() - 1; i >= 0; i--) {
                ContentValues row = rows.get(i);
                cursor.addRow(new Object[]{i + 1, row.get("media_type"), row.get("bucket_id"), row.get("bucket_display_name"), i});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ids past the last inserted row throw, which is how crop(7) with a single row reaches
            // the cropper's error path.
            if (ContentUris.parseId(uri) > rows.size()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CreatePackActivity> hostController;
    private CreatePackActivity host;

    @Before
    public void mediaStoreAndHost() throws Exception {
        // Without clearing, rows from an earlier test would keep their ids and shift every count
        // and id asserted here.
        Media.rows.clear();
        Media.picture = new File(app.getCacheDir(), "photo.png");
        // A 400x300 picture is deliberately not square, so the crop test proves the sticker is
        // resized to 512x512 rather than copied.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(Media.picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Routes content-resolver calls on MediaStore URIs, such as EXTERNAL_CONTENT_URI, to the
        // Media provider above.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granted before the host starts so that neither the host nor the gallery stops at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        hostController = Robolectric.buildActivity(CreatePackActivity.class).setup();
        host = hostController.get();
    }

    private void insertPhotos(int count, String album) {
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            // The album name's hash serves as bucket_id, so every insert with the same name lands
            // in the same album.
            values.put("bucket_id", album.hashCode());
            values.put("bucket_display_name", album);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** The host's add cell opens the gallery, which loads the media store. */
    private GalleryAlbumActivity openGallery() {
        RecyclerView grid = CreatePackTest.grid(host);
        // The add cell is the host grid's last item; with an empty pack it is the only one.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.layout_add_item).performClick();
        // The click only records the start, so the gallery is built by hand from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        GalleryAlbumActivity gallery = Robolectric.buildActivity(GalleryAlbumActivity.class, intent).setup().get();
        // The progress layout disappears once the media load has finished; the following idle lets
        // posted layout work run so view holders exist.
        waitFor(() -> gallery.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return gallery;
    }

    /**
     * Counts only TYPE_PHOTO items, leaving out the grid's other view types, so the result is the
     * number of photos shown.
     */
    private static int photoCells(RecyclerView photos) {
        int cells = 0;
        for (int i = 0; i < photos.getAdapter().getItemCount(); i++) {
            if (photos.getAdapter().getItemViewType(i) == PhotoGridAdapter.TYPE_PHOTO) cells++;
        }
        return cells;
    }

    /**
     * Item count of the host's sticker grid, which starts at 1 with only the add cell.
     */
    private static int grid(Activity activity) {
        return CreatePackTest.grid(activity).getAdapter().getItemCount();
    }

    @Test
    public void galleryPagesAlbumsSwitchesFolderAndCropsTappedPhotoFromHost() {
        insertPhotos(28, "Camera");
        insertPhotos(2, "Screenshots");
        GalleryAlbumActivity gallery = openGallery();
        RecyclerView photos = gallery.findViewById(R.id.photo_recycler_view);
        RecyclerView folders = gallery.findViewById(R.id.folder_recycler_view);
        assertEquals("All", ((TextView) gallery.findViewById(R.id.album_title_text)).getText().toString());
        // Three folder entries for two albums; the tap at position 1 below shows that position
        // selects Screenshots.
        assertEquals(3, folders.getAdapter().getItemCount());
        // Only the first page is bound: 25 of the 30 inserted photos.
        assertEquals(25, photoCells(photos));

        // scrolling to the end appends the next page; every photo shows once; the button goes back up
        photos.smoothScrollToPosition(photos.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After the scroll all 30 photos are present with none repeated, which an appended page
        // that overlapped the first would break.
        assertEquals(30, photoCells(photos));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.scroll_top_button).getVisibility());
        gallery.findViewById(R.id.scroll_top_button).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Position 2 is the first photo cell; its top at 0 shows the list went back to the start.
        assertEquals(0, photos.findViewHolderForAdapterPosition(2).itemView.getTop());

        // the folder toggle shows the albums; an album tap shows its photos and closes the list
        gallery.findViewById(R.id.folder_toggle_layout).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.folder_list_layout).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.photo_list_layout).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Screenshots", ((TextView) gallery.findViewById(R.id.album_title_text)).getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.folder_list_layout).getVisibility());
        // Screenshots holds only the last two inserts, ids 29 and 30.
        assertEquals(2, photoCells(photos));

        // a photo tap starts its crop from the host and closes the gallery
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Position 2 is the first photo cell, and since rows come newest first it is id 30, as the
        // assertion on the crop source checks.
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(gallery.isFinishing());
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImageCropUtils.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 30),
                crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
    }

    @Test
    public void galleryWithoutPhotosOpensEmptyAndBackCloses() {
        GalleryAlbumActivity gallery = openGallery();
        assertEquals("All", ((TextView) gallery.findViewById(R.id.album_title_text)).getText().toString());
        // With no rows inserted the query returns an empty cursor, and the gallery still finishes
        // loading and shows zero photos.
        assertEquals(0, photoCells(gallery.findViewById(R.id.photo_recycler_view)));
        gallery.findViewById(R.id.back_button).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** Starts the crop of a media-store photo from the host, as the gallery does. */
    private CropImageActivity crop(long id) {
        // Same builder the gallery uses, started from the host, so the result goes to the host
        // under the crop request code.
        ImageCropUtils.of(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)).start(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Cleared so a later crop(...) call takes only the start it caused itself.
        shadowOf(host).clearNextStartedActivities();
        // setup() runs the cropper's create and resume, where it opens the source URI; an id the
        // provider rejects finishes it at once.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return cropper;
    }

    private void returnResult(CropImageActivity cropper) {
        // Feeds the cropper's result code and data back to the host as the answer to the intent
        // the host started, as Android would after the cropper finishes.
        shadowOf(host).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void rectangularCropBecomes512WebpStickerAndUnreadableImageReturnsError() {
        insertPhotos(1, "Camera");
        CropImageActivity cropper = crop(1);
        cropper.findViewById(R.id.btn_done).performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // A successful result carries the output URI that the host then turns into a sticker file.
        assertNotNull(ImageCropUtils.getResult(shadowOf(cropper).getResultIntent()).getUri());
        returnResult(cropper);
        // The grid grows from the add cell alone to 2 once the host has written the sticker.
        waitFor(() -> grid(host) == 2);
        // Counts sticker files by their _sticker.webp suffix in the app's files dir, where the
        // host stores them.
        File[] stickers = app.getFilesDir().listFiles((dir, name) -> name.endsWith("_sticker.webp"));
        assertEquals(1, stickers.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stickers[0].getPath(), size);
        assertEquals(512, size.outWidth);
        assertEquals(512, size.outHeight);

        // Id 7 is beyond the single inserted row, so openFile throws and the cropper returns the
        // error code.
        CropImageActivity broken = crop(7);
        assertTrue(broken.isFinishing());
        assertEquals(ImageCropUtils.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(broken).getResultCode());
        assertNotNull(ImageCropUtils.getResult(shadowOf(broken).getResultIntent()).getError());
        returnResult(broken);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Still 2: an error result adds no sticker to the host grid.
        assertEquals(2, grid(host));
    }

    @Test
    public void confirmedFreeCutIsSavedByHostOnResume() {
        insertPhotos(1, "Camera");
        CropImageActivity cropper = crop(1);
        // The free cut mode shows the cut container instead of finishing with a rectangle.
        cropper.findViewById(R.id.btn_free_cut).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.cut_container).getVisibility());

        // What the cut view's confirm hands over; drawing the outline needs native graphics,
        // which Robolectric lacks on Linux Arm.
        Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        // These three static fields carry a confirmed cut to the host; all must be set before the
        // cropper closes and the host resumes.
        AppUtils.pendingBitmap = cut;
        AppUtils.pendingCroppedImage = true;
        AppUtils.hasPendingCrop = true;
        // Back after a confirmed cut finishes the cropper without a result intent; the host picks
        // up the pending bitmap itself.
        cropper.onBackPressed();
        assertTrue(cropper.isFinishing());

        // The pending cut is saved on the host's resume, so the pause/resume cycle is what makes
        // the grid reach 2.
        hostController.pause().resume();
        assertEquals(2, grid(host));
        // The 300x300 cut is written as one more _sticker.webp file, like a rectangular crop.
        assertEquals(1, app.getFilesDir().listFiles((dir, name) -> name.endsWith("_sticker.webp")).length);
    }
}
