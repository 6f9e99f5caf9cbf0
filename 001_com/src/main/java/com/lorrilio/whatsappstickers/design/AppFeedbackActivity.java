/*
 * Shows a feedback form that needs a name, a message and a well-formed email, then posts them
 * asynchronously and reacts when the answer comes back. onCreate styles the system bars by API
 * level, binds the layout, keeps the activity and the "MP" preferences, and wires the back and
 * submit buttons. onSubmitClicked validates in a fixed order, and only when every check passes
 * does it show the progress bar and call sendFeedback. Each callback of sendFeedback hides the
 * progress bar again. Both button handlers first play a tap sound, gated by the sound setting in
 * AppPrefs.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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

import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;

import com.lorrilio.whatsappstickers.databinding.ActivityAppFeedbackBinding;

import com.lorrilio.whatsappstickers.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorrilio.whatsappstickers.R;

/**
 * Feedback form screen. Opening it records a rating flag in preferences, and submitting sends the
 * form through RetrofitInterfaces.
 */
public class AppFeedbackActivity extends AppCompatActivity {

    /**
     * Data-binding holder set in onCreate; every handler and callback reaches the form fields and
     * the progress bar through it.
     */
    ActivityAppFeedbackBinding binding;
    /**
     * The same object as this, assigned in onCreate, and used for Toasts, sound and the network
     * check; it is null before onCreate runs.
     */
    Activity activity;
    /**
     * Private "MP" preferences file, opened in onCreate and written once there.
     */
    SharedPreferences prefs;

    /**
     * Looks up the framework "status_bar_height" dimen and returns it in pixels, or 0 when the
     * platform has no such resource, which leaves the spacer views zero high.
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

        // Only on API 19 is the status bar made translucent, with a gradient view the height of
        // the bar added over the decor view; API 21 and up draw the bar transparent over a
        // gradient window background; other levels keep the default look.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int sbh = getStatusBarHeight(this);

            View statusBar = new View(this);
            statusBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusBar.getLayoutParams().height = sbh;

            ViewGroup decorView = (ViewGroup) w.getDecorView();
            decorView.addView(statusBar);
            statusBar.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            Window w = getWindow(); // in Activity's onCreate() for instance
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
            w.setBackgroundDrawable(background);
        }

        // The binding has to exist before the spacer and the listeners below can be set; the
        // spacer in the layout is sized and shown only on API 19, to fill the area under the
        // translucent bar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_feedback);
        activity = this;
        prefs = this.getSharedPreferences("MP", Context.MODE_PRIVATE);

        if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(params);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }

        // Stores "Rate" as the string "true" each time the screen is created; apply writes in the
        // background, so the call returns before the value reaches disk.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Rate", "true");
        editor.apply();

        binding.toolbar.tvTitle.setText("App Feedback");
        binding.toolbar.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnSubmit.setOnClickListener(this::onSubmitClicked);
    }

    private void onBackClicked(View v) {
        playSound(R.raw.button_tap);
        onBackPressed();
    }

    /**
     * Checks run in the order name, email, message, then email format, so only the first problem
     * is reported. The empty checks compare with "", so a field of spaces counts as filled.
     * Example: name "Ann", email "ann@x", message "hi" passes the empty checks and stops at the
     * format check with "Please enter valid email!".
     */
    private void onSubmitClicked(View v) {
        playSound(R.raw.button_tap);
        if (binding.etName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(activity, "Please enter your name!", Toast.LENGTH_SHORT).show();
        } else if (binding.etEmail.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(activity, "Please enter your email!", Toast.LENGTH_SHORT).show();
        } else if (binding.etFeedback.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(activity, "Please type some feedback message!", Toast.LENGTH_LONG).show();
        } else {
            if (isValidEmail(binding.etEmail.getText().toString())) {
                // The bar is shown before the request starts; each branch of sendFeedback hides it
                // again.
                binding.progressBar.setVisibility(View.VISIBLE);
                sendFeedback(binding.etName.getText().toString(), binding.etEmail.getText().toString(), binding.etFeedback.getText().toString());
            } else {
                Toast.makeText(activity, "Please enter valid email!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when AppPrefs reports sound off. Otherwise it plays the clip once and lets the
     * completion listener release the player, so each tap gets its own player. Exceptions are
     * printed rather than rethrown, so the click action still runs.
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

    /**
     * The first argument is a fixed app identifier. Only a non-null body whose status equals
     * "success" in any case closes the screen. Any other answer hides the progress bar and tells the
     * user; a request failure or missing network also clears the fields. The screen stays open.
     */
    public void sendFeedback(String name, String email, String feedback) {
        // The network check comes first; with no network no request is built or sent.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // A service proxy is created from RetrofitClient.getRetrofit() on each send.
            RetrofitInterfaces apiService = RetrofitClient.getRetrofit().create(RetrofitInterfaces.class);
            apiService.submitFeedback("stickers_for_whatsapp_chat", name, email, feedback).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // A null body, which Retrofit gives for an unsuccessful HTTP status, goes to
                    // the error branch; the status is compared ignoring case, so "SUCCESS" also
                    // counts.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(activity, "Your feedback sent to our team", Toast.LENGTH_LONG).show();
                        binding.progressBar.setVisibility(View.GONE);
                        binding.etEmail.setText("");
                        binding.etName.setText("");
                        binding.etFeedback.setText("");
                        // Leaves through onBackPressed, the same path as the back button.
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_LONG).show();
                        // Unlike onFailure, this branch keeps the typed fields so the user can
                        // resend them.
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_LONG).show();
                    binding.progressBar.setVisibility(View.GONE);
                    binding.etEmail.setText("");
                    binding.etName.setText("");
                    binding.etFeedback.setText("");
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet!", Toast.LENGTH_LONG).show();
            binding.progressBar.setVisibility(View.GONE);
            binding.etEmail.setText("");
            binding.etName.setText("");
            binding.etFeedback.setText("");
        }
    }
}
