/*
 * Shows the link passed in the "AppLink" extra and, when the button is tapped, asks the system to
 * open it.
 */
package com.lorrilio.whatsappstickers.design;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.ActivityNewAppBinding;
import com.lorrilio.whatsappstickers.utils.AppUtils;

/**
 * Shown by EntryActivity when Remote Config says this app is retired (app_status_ws is not "true"):
 * tells the user about the new app and opens its link (extra "AppLink", new_app_link_ws).
 */
public class NewAppActivity extends AppCompatActivity {

    ActivityNewAppBinding binding;
    String appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_app);

        // Reads the link once and uses it both as the shown text and as the uri to open.
        appLink = getIntent().getStringExtra("AppLink");
        binding.tvAppLink.setText(appLink);
        binding.btnGetApp.setOnClickListener(this::onGetAppClicked);
    }

    private void onGetAppClicked(View v) {
        AppUtils.playSound(this, R.raw.button_tap);
        try {
            // ACTION_VIEW lets the system pick an app that handles this uri; when none can, the
            // catch shows a short toast instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.new_app_no_link), Toast.LENGTH_SHORT).show();
        }
    }
}
