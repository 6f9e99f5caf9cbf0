/*
 * Builds the settings screen: a sound toggle stored in AppPrefs, plus a list of rows that each
 * play a tap sound and then open something. The targets are the Play Store page, a share sheet, a
 * battery-optimization prompt, local activities, EntryActivity destinations picked by a key
 * string, or web pages whose URLs come from string resources. The only state written here is the
 * sound preference and the rated flag set by rateMyApp; every other row just fires an intent. The
 * battery-optimization row is hidden below API 23, where the settings screen it opens does not
 * exist.
 */
package com.lorrilio.whatsappstickers.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutBatteryOptBinding;
import com.lorrilio.whatsappstickers.databinding.FragmentSettingsBinding;
import com.lorrilio.whatsappstickers.design.ContactUsActivity;
import com.lorrilio.whatsappstickers.design.DisclaimerActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

public class Fragment_Settings extends Fragment {
    private FragmentSettingsBinding mBinding;
    private Activity mContext;


    /**
     * Opens the URL stored in R.string.follow_insta with whatever app handles ACTION_VIEW for it.
     * There is no catch, so startActivity throws ActivityNotFoundException if no app can.
     */
    private void followInsta() {
        Intent followInsta = new Intent(Intent.ACTION_VIEW);
        followInsta.setData(Uri.parse(getResources().getString(R.string.follow_insta)));
        startActivity(followInsta);
    }

    private void goPrivacyPolicy() {
        Intent goPrivacyPolicy = new Intent(Intent.ACTION_VIEW);
        goPrivacyPolicy.setData(Uri.parse(getResources().getString(R.string.privacy_policy_url)));
        startActivity(goPrivacyPolicy);
    }

    private void likeFB() {
        Intent likeFB = new Intent(Intent.ACTION_VIEW);
        likeFB.setData(Uri.parse(getResources().getString(R.string.like_fb)));
        startActivity(likeFB);
    }

    /**
     * Marks the app as rated before trying the store, so the flag is set even if the user backs
     * out. The market: scheme needs a store app; when none handles it, the web store link from
     * R.string.app_playstore_path is opened instead.
     */
    private void rateMyApp() {
        AppPrefs.setRatedApp(mContext, true);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.app_playstore_path))));
        }
    }

    /**
     * Sends plain text through ACTION_SEND. The subject names the app, and the body is
     * R.string.share_text followed by two line breaks, an install prompt and the store link.
     */
    private void sharMyApp() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing by " + mContext.getResources().getString(R.string.app_name));
        String shortLink = "\n\nClick here to install:\n" + mContext.getResources().getString(R.string.app_playstore_path);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text) + shortLink);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Shows a yes/no prompt in a Dialog styled with UploadDialog. The close area and "no" only
     * dismiss it, while "yes" dismisses it and opens the system battery-optimization settings
     * list.
     */
    private void showBatteryOptimization() {
        DialogLayoutBatteryOptBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_layout_battery_opt, null, false);
        final Dialog dialog = new Dialog(mContext, R.style.UploadDialog);
        dialog.setContentView(binding.getRoot());
        dialog.show();

        binding.layoutCloseDialog.setOnClickListener(view -> dialog.dismiss());
        // Calling setOnClickListener, even with null, makes the view clickable, so taps on the
        // main panel are consumed here instead of passing to views beneath it.
        binding.layoutMain.setOnClickListener(null);

        binding.cvNo.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            dialog.dismiss();
        });

        binding.cvYes.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            dialog.dismiss();
            // The settings action only exists from API 23 (M), so older devices skip the launch
            // even though the row is already hidden for them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                mContext.startActivity(intent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        mContext = getActivity();

        // The stored value is applied before the listener is attached, so restoring the switch
        // neither writes the preference back nor plays a sound.
        mBinding.switchSounds.setChecked(AppPrefs.isSoundOn(mContext));
        mBinding.switchSounds.setOnCheckedChangeListener((compoundButton, b) -> {
            // Saved before the sound call, so the new setting is already stored when playSound
            // runs.
            AppPrefs.setSoundOn(mContext, b);
            AppUtils.playSound(mContext, R.raw.water);
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mBinding.llBatteryOpt.setVisibility(View.GONE);
        }

        mBinding.llRateApp.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            rateMyApp();
        });

        mBinding.llShareApp.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            sharMyApp();
        });

        mBinding.llBatteryOpt.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            showBatteryOptimization();
        });

        // The host is assumed to be EntryActivity; the target name must be stored before
        // showInterstitialOrNavigate runs, since the activity chooses the destination from that string.
        mBinding.llUsage.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "UsageActivity";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.llContactUs.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            Intent intent = new Intent(mContext, ContactUsActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing ContactUsActivity in
            // the task, so the user lands on it without a second copy stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        mBinding.llPrivacyPolicy.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            goPrivacyPolicy();
        });

        mBinding.llFaqs.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "FAQs";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.llDisclaimer.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            // Same clear-top launch as the contact row, applied to DisclaimerActivity.
            Intent intent = new Intent(mContext, DisclaimerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        mBinding.llLikeFb.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            likeFB();
        });

        mBinding.llFollowInsta.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            followInsta();
        });

        return mBinding.getRoot();
    }
}
