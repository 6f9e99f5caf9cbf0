/*
 * Turns Firebase Cloud Messaging data messages into a notification that opens SPDetailsActivity
 * for the pack id in the message, and reports each new messaging token to a server.
 * onMessageReceived reads four data keys and passes them to showNotification, which drops the
 * message unless the data value is an integer. onNewToken reads the device's ANDROID_ID and hands
 * it with the token to registerDevice, which posts both through Retrofit and stores a flag in
 * AppPrefs when the server answers "success".
 */
package com.lorrilio.whatsappstickers.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.design.SPDetailsActivity;
import com.lorrilio.whatsappstickers.model.ModelFCMUpdate;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Empty until onNewToken fills it just before calling registerDevice.
     */
    String androidId = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title, body, color, data;
        Map<String, String> fdata = remoteMessage.getData();
        // Concatenating with "" means none of the four values is ever null: a missing key becomes
        // the text "null", so a message without a title shows "null" as its title.
        title = "" + fdata.get("title");
        body = "" + fdata.get("body");
        color = "" + fdata.get("color");
        data = "" + fdata.get("data");

        // Every message reaches showNotification, which alone decides whether anything is shown.
        showNotification(getApplicationContext(), title, body, color, data);


    }

    @SuppressLint("HardwareIds")
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("FCMID>>>", token);
        // Read again on each token change, so the server always gets the current ID together with
        // the new token.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        registerDevice(androidId, token);
    }

    private void showNotification(Context context, String title, String body, String ntcolor, String data) {
        // With a fixed id and the fixed tag "Stickers" passed to notify, each new notification
        // replaces the last one instead of adding another.
        int id = 1234;
        String channelId = "Sticker";
        String channelName = "New Stickers";
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(getApplicationContext(), SPDetailsActivity.class);
        // The data value must be a decimal integer string such as "42". Anything else, including a
        // missing key, names no pack to open, so no notification is shown.
        try {
            intent.putExtra("PID", Integer.parseInt(data));
        } catch (NumberFormatException e) {
            return;
        }

        // With request code 0 and FLAG_ONE_SHOT, the intent can be sent only once; FLAG_UPDATE_CURRENT
        // puts this message's PID in it, so tapping the notification opens the newest pack.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String NOTIFICATION_CHANNEL_ID = channelId;
        // Points at the bundled push sound by package name and raw resource id; on Android 8.0 and
        // later the channel's sound is the one played, while older versions use the builder's
        // setSound.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push);
        // Channels exist only from Android 8.0 (API 26), so older versions skip this block and
        // rely on the builder's own settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("Get new sticker pack");
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            notificationChannel.setSound(soundUri, audioAttributes);

            // getSystemService may return null, so the channel is only created when a manager was
            // obtained.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // A missing or unreadable color, such as the text "null", leaves the default color.
        int color;
        try {
            color = Color.parseColor(ntcolor);
        } catch (IllegalArgumentException e) {
            color = NotificationCompat.COLOR_DEFAULT;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stickers)
                .setColor(color)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        // The same null check as above; without a manager the message is silently dropped.
        if (mNotificationManager != null)
            mNotificationManager.notify("Stickers", id, notificationBuilder.build());


    }

    private void registerDevice(String aid, String fcmid) {
        // Offline, the token is never sent, and nothing here retries it later.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            RetrofitClient.getRetrofit()
                    .create(RetrofitInterfaces.class)
                    .updateFCMIds(fcmid, aid, "wastickerapps", 2.1f)
                    .enqueue(new Callback<ModelFCMUpdate>() {
                        @Override
                        public void onFailure(Call<ModelFCMUpdate> call, Throwable t) {
                            // A failed request is only logged, so the AppPrefs flag keeps whatever
                            // value it had.
                            Log.e("FCMID>>>", "" + Log.getStackTraceString(t));

                        }

                        @Override
                        public void onResponse(Call<ModelFCMUpdate> call, Response<ModelFCMUpdate> response) {
                            String msg = "Not registred!";
                            // Counts as registered only when a body arrived and its result equals
                            // "success" in any letter case, such as "SUCCESS".
                            if (response.body() != null && response.body().getResult().equalsIgnoreCase("success")) {
                                // Stored as the text "true", not a boolean.
                                AppPrefs.setFCMID(getApplicationContext(), "true");
                                msg = "Registred successfully!";
                            }
                            Log.e("FCMID>>>", msg);
                        }
                    });
        }
    }

}
