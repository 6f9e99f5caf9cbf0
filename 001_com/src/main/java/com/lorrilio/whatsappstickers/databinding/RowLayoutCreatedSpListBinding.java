/*
 * Exposes the twelve id'd views of a created-pack row as final, typed fields. These run from the
 * ll_sp_list container with its tray, title, count, delete and four thumb views, down to ad_zone
 * with its NativeAdLayout and FrameLayout holders. The subclass resolves each view once and passes
 * it in. Callers then work on the fields directly, and nothing here ever rebinds them.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

/**
 * Typed view holder for R.layout.row_layout_created_sp_list: one created pack row and its ad zone.
 */
public abstract class RowLayoutCreatedSpListBinding extends ViewDataBinding {
  /**
   * The ad area spans three types: a LinearLayout, the ad library's NativeAdLayout and a plain
   * FrameLayout. Each field keeps exactly its declared type.
   */
  @NonNull
  public final LinearLayout adZone;

  @NonNull
  public final FrameLayout admobNativeContainer;

  @NonNull
  public final ImageView ivDeletePack;

  /**
   * The four thumb fields are distinct ImageViews taken from iv_thumb1 to iv_thumb4. Code that
   * fills them by position must pair 1 with ivThumb1, 2 with ivThumb2, and so on.
   */
  @NonNull
  public final ImageView ivThumb1;

  @NonNull
  public final ImageView ivThumb2;

  @NonNull
  public final ImageView ivThumb3;

  @NonNull
  public final ImageView ivThumb4;

  @NonNull
  public final ImageView ivTrayIcon;

  @NonNull
  public final LinearLayout llSpList;

  @NonNull
  public final NativeAdLayout nativeAdContainer;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments come in alphabetical field order, not in layout order. Two LinearLayouts, six
   * ImageViews and two TextViews share types, so swapping two of them compiles but points a field
   * at the wrong view.
   */
  protected RowLayoutCreatedSpListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adZone, FrameLayout admobNativeContainer, ImageView ivDeletePack, ImageView ivThumb1, ImageView ivThumb2, ImageView ivThumb3, ImageView ivThumb4, ImageView ivTrayIcon, LinearLayout llSpList, NativeAdLayout nativeAdContainer, TextView tvCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adZone = adZone;
    this.admobNativeContainer = admobNativeContainer;
    this.ivDeletePack = ivDeletePack;
    this.ivThumb1 = ivThumb1;
    this.ivThumb2 = ivThumb2;
    this.ivThumb3 = ivThumb3;
    this.ivThumb4 = ivThumb4;
    this.ivTrayIcon = ivTrayIcon;
    this.llSpList = llSpList;
    this.nativeAdContainer = nativeAdContainer;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }
}
