/*
 * Sets up the app process when it starts: onCreate assigns the Retrofit base URL from the
 * web_service string, starts Crashlytics through Fabric, then Audience Network ads, an
 * AppOpenManager and PRDownloader. It then registers the notification channel for new sticker
 * packs. Last, it writes two demo stickers, built from bundled drawables, into the app's private
 * files directory. All of this runs on the main thread on every process start.
 */
package com.lorrilio.whatsappstickers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.downloader.PRDownloader;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.utils.AppOpenManager;
import com.facebook.ads.AudienceNetworkAds;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Decodes the demo1 and demo2 drawables, scales each to 512 by 512 and writes them as WEBP at
     * quality 100 to the two given paths, replacing any existing files.
     */
    private void generateDemoStickersOld(String firstStickerPath, String secondStickerPath) {


        Bitmap sticker1 = BitmapFactory.decodeResource(getResources(), R.drawable.demo1);
        Bitmap sticker2 = BitmapFactory.decodeResource(getResources(), R.drawable.demo2);


        // Both images are stretched to exactly 512 by 512 whatever their source aspect ratio, and
        // false turns off bilinear filtering while scaling.
        Bitmap stickerResized1 = Bitmap.createScaledBitmap(sticker1, 512, 512, false);
        Bitmap stickerResized2 = Bitmap.createScaledBitmap(sticker2, 512, 512, false);

        FileOutputStream fos1 = null;
        FileOutputStream fos2 = null;
        try {
            fos1 = new FileOutputStream(new File(firstStickerPath));
            fos2 = new FileOutputStream(new File(secondStickerPath));
            stickerResized1.compress(Bitmap.CompressFormat.WEBP, 100, fos1);
            stickerResized2.compress(Bitmap.CompressFormat.WEBP, 100, fos2);

            fos1.close();
            fos2.close();

        } catch (Exception e) {
            // Errors are only logged, so a failed write lets startup go on with the sticker files
            // missing or partly written.
            Log.e("DemoStickers>>>", Log.getStackTraceString(e));
        } finally {
            // Closes whichever streams were opened, which covers the case where opening or
            // compressing failed before the closes above ran.
            try {
                if (fos1 != null) {
                    fos1.close();
                }
                if (fos2 != null) {
                    fos2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the Sticker channel only on API 26 and above, and only when the manager returns a
     * channel list whose size is not exactly one: a fresh install with zero channels gets it, and
     * a later start that finds just that one channel skips it.
     */
    private void setNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Points at the push sound, a raw resource of this package, by its resource id.
        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push);
        List<NotificationChannel> notificationChannels = null;
        if (Build.VERSION.SDK_INT >= 26) {

            if (notificationManager != null) {
                notificationChannels = notificationManager.getNotificationChannels();
            }
            if (notificationChannels != null && notificationChannels.size() != 1) {
                NotificationChannel notificationChannel = new NotificationChannel("Sticker", "New Stickers", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Get new sticker pack");
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitClient.BASE_URL = getResources().getString(R.string.web_service);
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        MultiDex.install(this);

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        new AppOpenManager(this);
        PRDownloader.initialize(getApplicationContext());

        setNotificationChannel();

        generateDemoStickersOld(getFilesDir().getAbsolutePath() + File.separator + "demo1.webp",
                getFilesDir().getAbsolutePath() + File.separator + "demo2.webp");


    }
}
