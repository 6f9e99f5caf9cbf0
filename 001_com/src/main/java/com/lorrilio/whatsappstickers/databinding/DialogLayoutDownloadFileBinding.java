/*
 * Holds the download dialog's views as public final fields: the pack name text, the progress bar,
 * the cancel TextView and three ad views (the LinearLayout adLayout, a FrameLayout and a
 * NativeAdLayout). The subclass constructor fills them once. Callers then update the progress and
 * text and place ads into the containers directly.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

/**
 * Typed view holder for R.layout.dialog_layout_download_file. adLayout holds the native ad containers (Google and Facebook).
 */
public abstract class DialogLayoutDownloadFileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final NativeAdLayout fbAdContainer;

  @NonNull
  public final FrameLayout googleAdContainer;

  @NonNull
  public final TextView packNameText;

  /**
   * Assigns all six references as given. The parameters are in alphabetical field order, not the
   * slot order the subclass reads them from.
   */
  protected DialogLayoutDownloadFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLayout, TextView cancelButton, ProgressBar downloadProgress, NativeAdLayout fbAdContainer, FrameLayout googleAdContainer, TextView packNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.cancelButton = cancelButton;
    this.downloadProgress = downloadProgress;
    this.fbAdContainer = fbAdContainer;
    this.googleAdContainer = googleAdContainer;
    this.packNameText = packNameText;
  }
}
