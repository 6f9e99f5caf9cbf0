/*
 * A custom FrameLayout that inflates a native-ad layout chosen at runtime and fills it from a
 * Google Mobile Ads NativeAd. setTemplateType must run first: it inflates the layout and caches
 * the child views. setNativeAd then copies the headline, call to action, icon, body and either a
 * star rating or an advertiser/store line into those views, registers each with the NativeAdView,
 * and finally attaches the ad. The layout gnt_template_view_100_media is treated specially: it
 * gets a MediaView and hides its advertiser line, rating bar and icon.
 */
package com.lorrilio.whatsappstickers.nativeAdTemplates;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.lorrilio.whatsappstickers.R;

public class TemplateView extends FrameLayout {

    private int layoutId;
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private TextView headlineView;
    private TextView hiddenHeadlineView;
    private TextView advertiserView;
    private TextView bodyView;
    private RatingBar ratingBar;
    private ImageView iconView;
    private MediaView mediaView;
    private Button callToActionView;
    private LinearLayout adViewLayout;
    private NativeTemplateStyle styles;
    private Context context;
    RelativeLayout adTitleLayout;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * True only when the ad names a store and no advertiser, e.g. store "S" with a null or empty
     * advertiser; an empty store always gives false.
     */
    private boolean isStoreOnly(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        if (TextUtils.isEmpty(store) || !TextUtils.isEmpty(advertiser)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Converts using the system display density and truncates toward zero, e.g. 100 dp at density
     * 2.625 gives 262.5, returned as 262.
     */
    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Needs setTemplateType to have run first. nativeAdView, headlineView, callToActionView and
     * iconView are used without null checks, so a layout lacking any of them throws
     * NullPointerException here.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        String secondaryText;

        // mediaView is only assigned when the media layout is inflated; a null field means no
        // media view is bound.
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }

        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(headlineView);

        // This sets only the initial visibility; the star-rating branch below may hide the
        // advertiser line again.
        if (advertiserView != null && layoutId != R.layout.gnt_template_view_100_media) {
            advertiserView.setVisibility(VISIBLE);
        } else if(advertiserView != null) {
            advertiserView.setVisibility(GONE);
        }

        // Chooses the secondary line. A store-only ad shows its store and registers the view as
        // the store view. An ad with an advertiser registers the view as the advertiser view.
        // Otherwise the text is empty and nothing is registered.
        if (isStoreOnly(nativeAd)) {
            if(advertiserView != null) {
                nativeAdView.setStoreView(advertiserView);
            }

            secondaryText = store;
            if (secondaryText == null) {
                secondaryText = "";
            }
        } else if (advertiser != null && !TextUtils.isEmpty(advertiser)) {
            if(advertiserView != null) {
                nativeAdView.setAdvertiserView(advertiserView);
            }

            secondaryText = advertiser;
        } else {
            secondaryText = "";
        }

        headlineView.setText(headline);

        // Caps the headline at the hidden twin's width, which is only known after layout, hence
        // the post. If the first posted pass sees zero width it posts once more, and if that pass
        // still sees zero it falls back to 100 dp.
        if(hiddenHeadlineView != null) {
            hiddenHeadlineView.post(new Runnable() {
                @Override
                public void run() {

                    int width = hiddenHeadlineView.getWidth();

                    if (width > 0) {
                        headlineView.setMaxWidth(width);
                    } else {
                        hiddenHeadlineView.post(new Runnable() {
                            @Override
                            public void run() {

                                int width = hiddenHeadlineView.getWidth();

                                if (width <= 0) {
                                    width = hiddenHeadlineView.getWidth();
                                }

                                if (width > 0) {
                                    headlineView.setMaxWidth(width);
                                } else {
                                    headlineView.setMaxWidth(dpToPx(100));
                                }

                            }
                        });
                    }
                }
            });
        }

        callToActionView.setText(cta);

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            if(advertiserView != null) {
                advertiserView.setVisibility(GONE);
            }
            // The rating is registered as the star view only when a rating bar exists; a zero or
            // null rating takes the else branch and shows the secondary text instead.
            if(ratingBar != null) {
                if (layoutId != R.layout.gnt_template_view_100_media) {
                    ratingBar.setVisibility(VISIBLE);
                } else {
                    ratingBar.setVisibility(GONE);
                }

                ratingBar.setMax(5);
                ratingBar.setRating(starRating.floatValue());

                nativeAdView.setStarRatingView(ratingBar);
            }

        } else {
            if(advertiserView != null) {
                advertiserView.setText(secondaryText);
                if (layoutId != R.layout.gnt_template_view_100_media) {
                    advertiserView.setVisibility(VISIBLE);
                } else {
                    advertiserView.setVisibility(GONE);
                }
            }
            if(ratingBar != null) {
                ratingBar.setVisibility(GONE);
            }
        }

        // The icon is hidden when the ad has none, and in the media layout even when it has one,
        // though the drawable is still set there.
        if (icon != null) {
            if (layoutId != R.layout.gnt_template_view_100_media) {
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // A null body leaves bodyView untouched and unregistered, keeping whatever visibility the
        // layout gave it.
        if (bodyView != null) {
            if (body != null) {
                bodyView.setVisibility(VISIBLE);
                bodyView.setText(body);
                nativeAdView.setBodyView(bodyView);
            }
        }

        // The ad is attached last, after every asset view above has been registered with the
        // NativeAdView.
        nativeAdView.setNativeAd(nativeAd);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /**
     * Inflates the layout as the only child of this view, replacing an earlier one, and caches
     * children by id. Ids missing from a layout leave their field null.
     */
    public void setTemplateType(int resourceId) {
        layoutId = resourceId;

        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(resourceId, this);

        nativeAdView = (NativeAdView) findViewById(R.id.native_ad_view);
        headlineView = (TextView) findViewById(R.id.primary);
        hiddenHeadlineView = (TextView) findViewById(R.id.primaryhidden);
        adTitleLayout = findViewById(R.id.rlAdTitle);
        advertiserView = (TextView) findViewById(R.id.secondary);
        bodyView = (TextView) findViewById(R.id.body);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        callToActionView = (Button) findViewById(R.id.cta);
        iconView = (ImageView) findViewById(R.id.icon);
        // Only the media layout looks up ad_media; for other layouts mediaView keeps its earlier
        // value.
        if (resourceId == R.layout.gnt_template_view_100_media) {
            mediaView = (MediaView) findViewById(R.id.ad_media);

        }
        adViewLayout = findViewById(R.id.lladview);
    }
}
