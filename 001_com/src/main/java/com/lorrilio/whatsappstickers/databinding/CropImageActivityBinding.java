/*
 * Holds non-null references to the crop screen's five buttons, its crop view, its cut container
 * and its cut view, so the screen uses fields instead of id lookups. The subclass finds the views
 * and hands them to the constructor in its fixed alphabetical parameter order. Each is stored once
 * and never replaced.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.imageCropView.CropImageView;
import com.lorrilio.whatsappstickers.imageCropView.ImageCutView;

/**
 * Typed view holder for R.layout.crop_image_activity.
 */
public abstract class CropImageActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnFreeCut;

  @NonNull
  public final TextView btnRotate;

  @NonNull
  public final TextView btnShape;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final RelativeLayout cutContainer;

  @NonNull
  public final ImageCutView cutImageView;

  /**
   * Five TextView parameters sit side by side, so a caller passing them out of order would compile
   * yet wire up the wrong buttons.
   */
  protected CropImageActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBack, TextView btnDone, TextView btnFreeCut, TextView btnRotate, TextView btnShape, CropImageView cropImageView, RelativeLayout cutContainer, ImageCutView cutImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.btnFreeCut = btnFreeCut;
    this.btnRotate = btnRotate;
    this.btnShape = btnShape;
    this.cropImageView = cropImageView;
    this.cutContainer = cutContainer;
    this.cutImageView = cutImageView;
  }
}
