/*
 * Shows a contact form and posts name, email, subject, message and the app name from resources
 * through RetrofitInterfaces.submitContact. onCreate styles the system bars by API level, binds
 * the layout, sets the title, focuses the name field and wires the back and send buttons.
 * onSendClicked checks the fields in turn and reports the first problem as an error on the layout
 * that wraps that field; it calls sendMessage only when all checks pass. sendMessage checks the
 * network and reports the outcome with Toasts. Both buttons first play a tap sound when AppPrefs
 * says sound is on.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;

import java.util.Objects;

import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;

import com.lorrilio.whatsappstickers.databinding.ActivityContactUsBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorrilio.whatsappstickers.R;

public class ContactUsActivity extends AppCompatActivity {

    /**
     * Data-binding holder set in onCreate; the validation and the request callbacks read and clear
     * the fields through it.
     */
    ActivityContactUsBinding binding;
    /**
     * This activity, assigned in onCreate and used for Toasts, sound and the network check.
     */
    Activity activity;

    /**
     * Parameters arrive as name, email, message, subject, but submitContact takes name, email,
     * subject, message, then the app name, so the order changes at the call; keep both lists in
     * step when changing either one.
     */
    private void sendMessage(String str_name, String str_email, String str_message, String str_subject) {
        // Without a network no request is made: only a short Toast appears, and the fields keep
        // their text.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            RetrofitInterfaces apiService = RetrofitClient.getRetrofit().create(RetrofitInterfaces.class);

            // The response type is Void, so only the HTTP status decides success, and no body is
            // read.
            apiService.submitContact(str_name, str_email, str_subject, str_message, getResources().getString(R.string.app_name)).enqueue(new Callback<Void>() {

                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The confirmation, clearing and closing wait for the server to accept the
                    // message; otherwise the fields are kept so the user can send again.
                    if (response.isSuccessful()) {
                        Toast.makeText(activity, "Message sent. Our staff will respond you soon!", Toast.LENGTH_LONG).show();
                        binding.etName.setText("");
                        binding.etEmail.setText("");
                        binding.etMessage.setText("");
                        binding.etSubject.setText("");
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A transport failure only shows a Toast and keeps the fields, so the user can
                    // press send again.
                    Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pixel height of the framework "status_bar_height" dimen, or 0 when the resource does not
     * exist.
     */
    private int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // 19 and 21 are KITKAT and LOLLIPOP. On 19 the bar turns translucent and a gradient view
        // of the bar's height is added to the decor view. On 21 and up the bar is transparent over
        // a gradient window background, and other levels are left alone.
        if (currentapiVersion == 19) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int sbh = getStatusBarHeight(this);

            View statusBar = new View(this);
            statusBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusBar.getLayoutParams().height = sbh;

            ViewGroup decorView = (ViewGroup) w.getDecorView();
            decorView.addView(statusBar);
            statusBar.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if(currentapiVersion >= 21){
            Window w = getWindow(); // in Activity's onCreate() for instance
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
            w.setBackgroundDrawable(background);
        }

        // The binding must exist before the spacer, title and listeners below are set; the spacer
        // is shown only on 19, to fill the area under the translucent bar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us);
        activity = this;

        if (currentapiVersion == 19) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(params);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }

        binding.toolbar.tvTitle.setText("Contact Us");
        binding.toolbar.btnBack.setOnClickListener(this::onBackClicked);
        // The cursor starts in the name field, which is also the first field checked on send.
        binding.etName.requestFocus();
        binding.btnSend.setOnClickListener(this::onSendClicked);
    }

    private void onBackClicked(View v) {
        playSound(R.raw.button_tap);
        onBackPressed();
    }

    private void onSendClicked(View v) {
        playSound(R.raw.button_tap);
        // requireNonNull throws if a field returns null text. The subject is read but never
        // checked, so an empty subject is sent as "".
        String str_name = Objects.requireNonNull(binding.etName.getText()).toString();
        String str_email = Objects.requireNonNull(binding.etEmail.getText()).toString();
        String str_subject = Objects.requireNonNull(binding.etSubject.getText()).toString();
        String str_message = Objects.requireNonNull(binding.etMessage.getText()).toString();

        if (!TextUtils.isEmpty(str_name)) {
            if (TextUtils.isEmpty(str_email)) {
                binding.tilEmail.setError("Please enter email address!");
                binding.etEmail.requestFocus();
                binding.tilName.setErrorEnabled(false);
                binding.tilMessage.setErrorEnabled(false);
                binding.tilEmail.setErrorEnabled(true);
            } else {
                if (isValidEmail(str_email)) {
                    if (TextUtils.isEmpty(str_message)) {
                        binding.tilMessage.setError("Please enter message!");
                        binding.etMessage.requestFocus();
                        binding.tilName.setErrorEnabled(false);
                        binding.tilMessage.setErrorEnabled(true);
                        binding.tilEmail.setErrorEnabled(false);
                    } else {
                        // Reached only when the name is present, the email is well formed and the
                        // message is present.
                        sendMessage(str_name, str_email, str_message, str_subject);
                    }
                } else {
                    binding.tilEmail.setError("Please enter valid email address!");
                    binding.etEmail.requestFocus();
                    binding.tilName.setErrorEnabled(false);
                    binding.tilMessage.setErrorEnabled(false);
                    binding.tilEmail.setErrorEnabled(true);
                }
            }
        } else {
            binding.tilName.setError("Please enter your name!");
            binding.etName.requestFocus();
            binding.tilName.setErrorEnabled(true);
            binding.tilMessage.setErrorEnabled(false);
            binding.tilEmail.setErrorEnabled(false);
        }
    }

    /**
     * Skipped when sound is off. The player is started and then released by its completion
     * listener; any exception is printed, so the click action still goes on.
     */
    private void playSound(int soundId) {
        if (AppPrefs.isSoundOn(activity)) {
            MediaPlayer mp = MediaPlayer.create(activity, soundId);
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = MediaPlayer.create(activity, soundId);
                }

                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
