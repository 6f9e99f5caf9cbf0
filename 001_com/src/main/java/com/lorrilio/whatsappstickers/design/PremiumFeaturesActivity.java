/*
 * Shows the in-app purchase screen for three one-time products and keeps its cards in step with
 * what the user owns. onCreate styles the status bar, paints owned cards from AppPrefs flags,
 * starts a looping pulse on the combo button, and connects a BillingClient that reports back to
 * this activity. Once setup succeeds, queryProducts fetches prices and SkuDetails into fields and
 * restores existing purchases. Each card's dialog launches a billing flow with the stored
 * SkuDetails. onPurchasesUpdated then acknowledges the purchase, sets flags, recolours cards and
 * shows a success dialog that leads to EntryActivity.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.lorrilio.whatsappstickers.databinding.ActivityPremiumFeaturesBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppComboBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppPremiumImagesBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppRemoveAdsBinding;
import com.lorrilio.whatsappstickers.databinding.DialogSuccessInAppBinding;

import com.lorrilio.whatsappstickers.R;

/**
 * Serves as its own billing listener: connection state arrives in onBillingSetupFinished and
 * onBillingServiceDisconnected, and results of every launched billing flow arrive in
 * onPurchasesUpdated.
 */
public class PremiumFeaturesActivity extends AppCompatActivity implements BillingClientStateListener, PurchasesUpdatedListener {
    Activity activity;
    /**
     * Product ids sent in the details query; filled by queryProducts, and they must match the
     * switch in onSkuDetailsResponse and the SKU comparisons in both purchase handlers.
     */
    ArrayList<String> productIds = new ArrayList<>();
    /**
     * SkuDetails for each product, set by onSkuDetailsResponse and handed to BillingFlowParams;
     * they stay null until the details query has answered.
     */
    SkuDetails removeAdsDetails, premiumStickersDetails, comboDetails;
    /**
     * Formatted prices appended to the dialog purchase buttons; they are read when a dialog opens,
     * so a dialog opened before the details arrive shows no price.
     */
    String removeAdsPrice = "", comboPrice = "", premiumStickersPrice = "";
    ActivityPremiumFeaturesBinding binding;
    private BillingClient billingClient;

    @SuppressLint("SetTextI18n")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 19: the status bar is made translucent and a view as tall as the status bar,
        // painted with the toolbar gradient, is added to the decor view, because setStatusBarColor
        // needs API 21.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Translucent status bar with a gradient view drawn behind it
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(this);
            View statusBarTintView = new View(this);
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            statusBarTintView.setLayoutParams(slp);
            statusBarTintView.getLayoutParams().height = statusBarHeight;
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(statusBarTintView);
            statusBarTintView.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
            window.setBackgroundDrawable(background);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium_features);
        activity = this;
        // On API 19 the layout's own statusBarView is also sized to the status bar height and
        // shown, so the toolbar starts below the translucent bar instead of under it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(slp);
            binding.statusBarView.setVisibility(View.VISIBLE);

        }
        binding.toolbarLayout.tvTitle.setText("Premium Features");
        binding.toolbarLayout.btnBack.setOnClickListener(this::onBackClick);
        setSupportActionBar(binding.toolbarLayout.toolbar);
        binding.removeAdsCard.setOnClickListener(this::onRemoveAdsClick);
        binding.premiumStickersCard.setOnClickListener(this::onPremiumImagesClick);
        binding.comboButton.setOnClickListener(this::onComboClick);
        // Ownership is painted from the stored flags before billing answers; owning either product
        // hides the combo offer, because the combo would include something already bought.
        if (AppPrefs.isAdsRemoved(activity)) {
            binding.comboButton.setVisibility(View.GONE);
            binding.removeAdsCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));
            binding.removeAdsIcon.setImageResource(R.drawable.ic_in_app_done);
        }
        if (AppPrefs.isPremiumStickersPurchased(activity)) {
            binding.comboButton.setVisibility(View.GONE);
            binding.premiumStickersCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));
            binding.premiumStickersIcon.setImageResource(R.drawable.ic_in_app_done);
        }
        // The pulse starts only when neither product is owned, because either flag above has
        // already set the combo button to GONE.
        if (binding.comboButton.getVisibility() == View.VISIBLE) {
            // Alternate zoom in / zoom out on the combo button
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.zoomin);

            final Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            binding.comboButton.setAnimation(anim1);
            binding.comboButton.setAnimation(anim2);

            // zoomout runs first and each animation's end listener starts the other, giving an
            // endless alternation; onPurchasesUpdated stops it with clearAnimation before hiding
            // the button.
            binding.comboButton.startAnimation(anim2);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    binding.comboButton.startAnimation(anim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.comboButton.startAnimation(anim1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });


        }


        // enablePendingPurchases is set on the builder before build, and this activity is
        // registered as the receiver of purchase updates.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        // The connection is asynchronous; product and purchase queries wait for an OK result in
        // onBillingSetupFinished.
        billingClient.startConnection(this);


    }

    /**
     * Plays the tap sound, then leaves the screen the same way the system back key does.
     */
    private void onBackClick(View view) {

        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }

    /**
     * Opens the purchase dialog only while the stored flag says ads are still shown; otherwise a
     * toast reports the product is already bought.
     */
    private void onRemoveAdsClick(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        if (!AppPrefs.isAdsRemoved(activity)) {
            showRemoveAdsDialog();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.in_app_already_purchased), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same gate as onRemoveAdsClick, keyed on the premium stickers flag.
     */
    private void onPremiumImagesClick(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        if (!AppPrefs.isPremiumStickersPurchased(activity)) {
            showPremiumImagesDialog();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.in_app_already_purchased), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * No ownership check is made here; the button is only reachable while visible, and it is
     * hidden once either product is owned.
     */
    private void onComboClick(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        showComboDialog();

    }

    /**
     * Builds a cancelable dialog from a data-bound layout on every call; the price is read from
     * comboPrice now. Close, cancel and not-now only dismiss it, and upgrade dismisses it and
     * starts the combo purchase.
     */
    @SuppressLint("SetTextI18n")
    private void showComboDialog() {


        DialogInAppComboBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_in_app_combo, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(true);
        dialog.show();

        dialogBinding.closeButton.setOnClickListener(v -> {
            dialog.dismiss();

        });



        // Passing null still makes the title view clickable, so taps on it are consumed there and
        // trigger nothing.
        dialogBinding.titleView.setOnClickListener(null);
        dialogBinding.upgradeButton.setText("Premium Upgrade " + comboPrice);
        dialogBinding.cancelButton.setOnClickListener(v -> onComboCancelClick(dialog, v));
        dialogBinding.notNowButton.setOnClickListener(v -> onComboNotNowClick(dialog, v));
        dialogBinding.upgradeButton.setOnClickListener(v -> onComboPurchaseClick(dialog, v));


    }

    private void onComboCancelClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    private void onComboNotNowClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    /**
     * The dialog is dismissed before the billing screen opens; the purchase outcome arrives later
     * in onPurchasesUpdated, not here.
     */
    private void onComboPurchaseClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        purchaseCombo();

    }

    /**
     * Fresh dialog per call; the primary layout is forced visible and the secondary one hidden
     * each time, so it always opens in the offer state.
     */
    @SuppressLint("SetTextI18n")
    private void showPremiumImagesDialog() {

        DialogInAppPremiumImagesBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_in_app_premium_images, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(true);

        dialog.show();
        // A tap on the area around the content dismisses the dialog; the null listener on
        // contentLayout makes the content clickable so its taps are consumed by it.
        dialogBinding.outsideView.setOnClickListener(v -> {
            dialog.dismiss();

        });
        dialogBinding.contentLayout.setOnClickListener(null);
        dialogBinding.secondaryLayout.setVisibility(View.GONE);
        dialogBinding.primaryLayout.setVisibility(View.VISIBLE);
        dialogBinding.purchaseButton.setText("Premium Upgrade " + premiumStickersPrice);
        dialogBinding.closeButton.setOnClickListener(v -> onPremiumImagesCloseClick(dialog, v));
        dialogBinding.cancelButton.setOnClickListener(v -> onPremiumImagesCancelClick(dialog, v));
        dialogBinding.purchaseButton.setOnClickListener(v -> onPremiumImagesPurchaseClick(dialog, v));


    }

    private void onPremiumImagesCloseClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    private void onPremiumImagesCancelClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    private void onPremiumImagesPurchaseClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        purchasePremiumStickers();

    }

    /**
     * Dismisses on back, on touch outside the window, and on taps on outsideView; the content
     * layout gets a null listener so its own taps are consumed.
     */
    @SuppressLint("SetTextI18n")
    private void showRemoveAdsDialog() {
        DialogInAppRemoveAdsBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_in_app_remove_ads, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        dialog.show();


        dialogBinding.outsideView.setOnClickListener(v -> {
            dialog.dismiss();

        });


        dialogBinding.contentLayout.setOnClickListener(null);
        dialogBinding.purchaseButton.setText("Premium Upgrade " + removeAdsPrice);
        dialogBinding.closeButton.setOnClickListener(v -> onRemoveAdsCloseClick(dialog, v));
        dialogBinding.cancelButton.setOnClickListener(v -> onRemoveAdsCancelClick(dialog, v));
        dialogBinding.purchaseButton.setOnClickListener(v -> onRemoveAdsPurchaseClick(dialog, v));


    }

    private void onRemoveAdsCloseClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    private void onRemoveAdsCancelClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

    }

    private void onRemoveAdsPurchaseClick(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        purchaseRemoveAds();

    }

    /**
     * Launches the Play purchase screen for the stored combo SkuDetails; any exception from
     * building the params or launching is only printed to the log. The result reaches
     * onPurchasesUpdated.
     */
    private void purchaseCombo() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(comboDetails)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as purchaseCombo, using the premium stickers SkuDetails.
     */
    private void purchasePremiumStickers() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(premiumStickersDetails)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as purchaseCombo, using the remove-ads SkuDetails.
     */
    private void purchaseRemoveAds() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(removeAdsDetails)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an OK setup starts the queries; on any other code nothing is fetched, so prices stay
     * empty and SkuDetails stay null.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.

            queryProducts();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Receives the outcome of every billing flow. On OK with a list, each purchase in PURCHASED
     * state is acknowledged if it is not yet, then its first SKU selects which flags, broadcast
     * and card changes apply and which success message is shown. A user cancel or any other error
     * code gives a toast.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledgement runs asynchronously; its result goes to onAcknowledgeResult,
                    // and the grant below proceeds without waiting for it.
                    if (!purchase.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this::onAcknowledgeResult);
                    }
                }
                // Pending or other states neither grant the product nor show success; only
                // PURCHASED falls through to the SKU checks.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Only the first SKU is compared; each product here is bought through its own
                // billing flow.
                ArrayList<String> skus = purchase.getSkus();
                if ("remove_ads".equals(skus.get(0))) {

                    // The broadcast informs any registered receiver at once, and the flag keeps
                    // ads removed on later launches.
                    sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
                    AppPrefs.setAdsRemoved(activity, true);
                    binding.comboButton.clearAnimation();

                    binding.comboButton.setVisibility(View.GONE);
                    binding.removeAdsCard.setCardBackgroundColor(getResources().getColor(R.color.suceess_dialog));
                    binding.removeAdsIcon.setImageResource(R.drawable.ic_in_app_done);
                    // Dismissing the success dialog opens EntryActivity through its dismiss
                    // listener.
                    showSuccessDialog(getResources().getString(R.string.dialog_no_ads));

                } else if ("premium_stickers".equals(skus.get(0))) {

                    AppPrefs.setPremiumStickersPurchased(activity, true);
                    binding.comboButton.clearAnimation();

                    binding.comboButton.setVisibility(View.GONE);

                    binding.premiumStickersCard.setCardBackgroundColor(getResources().getColor(R.color.suceess_dialog));

                    binding.premiumStickersIcon.setImageResource(R.drawable.ic_in_app_done);
                    showSuccessDialog(getResources().getString(R.string.dialog_premium_stickers));


                } else if ("combo1".equals(skus.get(0))) {
                    sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
                    AppPrefs.setPremiumStickersPurchased(activity, true);
                    AppPrefs.setAdsRemoved(activity, true);
                    binding.comboButton.clearAnimation();
                    binding.comboButton.setVisibility(View.GONE);

                    binding.premiumStickersCard.setCardBackgroundColor(getResources().getColor(R.color.suceess_dialog));

                    binding.premiumStickersIcon.setImageResource(R.drawable.ic_in_app_done);

                    binding.removeAdsCard.setCardBackgroundColor(getResources().getColor(R.color.suceess_dialog));
                    binding.removeAdsIcon.setImageResource(R.drawable.ic_in_app_done);


                    showSuccessDialog(getResources().getString(R.string.dialog_combo));

                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user canceling the purchase flow.
            AppUtils.showToast(activity, "Purchase canceled!");

        } else {
            // Handle any other error codes.
            AppUtils.showToast(activity, "Purchase failed!");

        }

    }

    /**
     * Shows the dialog only if the activity is not finishing. OK, the close button, back and an
     * outside touch all dismiss it, and every dismissal runs openEntryActivity. Any exception from
     * inflating or showing is caught and printed.
     */
    private void showSuccessDialog(String message) {
        try {
            DialogSuccessInAppBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_success_in_app, null, false);
            final Dialog dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (!isFinishing())
                dialog.show();


            dialogBinding.messageText.setText(message);
            // Attaching the listener after show still works, because it fires only when the dialog
            // is dismissed.
            dialog.setOnDismissListener(this::openEntryActivity);

            dialogBinding.okButton.setOnClickListener(v -> dialog.dismiss());
            dialogBinding.closeButton.setOnClickListener(v -> closeSuccessDialogFromButton(dialog, v));

            dialogBinding.titleText.setOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With CLEAR_TOP, if an EntryActivity is already in the task, the activities above it, this
     * one included, are closed and that instance comes to the front.
     */
    private void openEntryActivity(DialogInterface dialog) {
        Intent intent = new Intent(activity, EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void closeSuccessDialogFromButton(Dialog dialog, View v) {
        dialog.dismiss();

    }

    private void onAcknowledgeResult(BillingResult result) {
    }

    /**
     * Sends two independent async requests: details for the three in-app ids, answered in
     * onSkuDetailsResponse, and already-owned in-app purchases, handed to onQueryPurchases.
     */
    private void queryProducts() {

        productIds.add("premium_stickers");
        productIds.add("remove_ads");
        productIds.add("combo1");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), this::onSkuDetailsResponse);
        // The purchases answer may come on a billing thread; the views change on the UI thread.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, list) -> runOnUiThread(() -> onQueryPurchases(result, list)));

    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, and then the height stays 0.
     */
    private int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Stores each returned SkuDetails and price in the field for its id; unknown ids are ignored,
     * and on a non-OK result or null list every field keeps its previous value.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
            // Process the result.
            for (SkuDetails skuDetails : details) {
                String sku = skuDetails.getSku();
                String price = skuDetails.getPrice();

                switch (sku) {
                    case "premium_stickers":
                        premiumStickersPrice = price;
                        premiumStickersDetails = skuDetails;
                        break;
                    case "remove_ads":
                        removeAdsPrice = price;
                        removeAdsDetails = skuDetails;
                        break;
                    case "combo1":
                        comboPrice = price;
                        comboDetails = skuDetails;
                        break;

                }

            }
        }
    }

    /**
     * Restores ownership from Play's record of owned purchases when the stored flags are missing.
     * Flags and cards are set as for a fresh purchase, but there is no acknowledgement and no
     * success dialog, and only PURCHASED entries count.
     */
    private void onQueryPurchases(BillingResult billingResult, List<Purchase> purchasesList) {

        for (Purchase purchase : purchasesList
        ) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            ArrayList<String> skus = purchase.getSkus();

            if ("premium_stickers".equals(skus.get(0))) {

                AppPrefs.setPremiumStickersPurchased(activity, true);
                binding.comboButton.setVisibility(View.GONE);

                binding.premiumStickersCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));

                binding.premiumStickersIcon.setImageResource(R.drawable.ic_in_app_done);


            } else if ("remove_ads".equals(skus.get(0))) {
                AppPrefs.setAdsRemoved(activity, true);
                // As in onPurchasesUpdated, the broadcast tells running receivers now, while the
                // flag covers later launches.
                sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
                binding.comboButton.setVisibility(View.GONE);
                binding.removeAdsCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));
                binding.removeAdsIcon.setImageResource(R.drawable.ic_in_app_done);

            } else if ("combo1".equals(skus.get(0))) {
                sendBroadcast(new Intent("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
                AppPrefs.setAdsRemoved(activity, true);
                AppPrefs.setPremiumStickersPurchased(activity, true);

                binding.comboButton.clearAnimation();

                binding.comboButton.setVisibility(View.GONE);
                binding.removeAdsCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));
                binding.removeAdsIcon.setImageResource(R.drawable.ic_in_app_done);
                binding.premiumStickersCard.setCardBackgroundColor(Color.parseColor("#47C9A2"));

                binding.premiumStickersIcon.setImageResource(R.drawable.ic_in_app_done);


            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_premium_features, menu);
        return true;
    }

    /**
     * Contact and FAQ items open their screens with CLEAR_TOP after the tap sound; every item,
     * handled or not, is still passed to the superclass for its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_contact_us) {

            AppUtils.playSound(activity, R.raw.button_tap);

            Intent intent = new Intent(activity, ContactUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.action_faq) {

            AppUtils.playSound(activity, R.raw.button_tap);
            Intent intent = new Intent(activity, FAQActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("pfa", "onStopCalled: " + true);
    }

    /**
     * Ends the billing connection opened in onCreate, so it does not outlive the activity that
     * listens to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("pfa", "onDestroyedCalled: " + true);
        billingClient.endConnection();
    }
}
