/*
 * Holds the feedback screen's views as public final fields, set once by a subclass constructor,
 * and registers the included toolbar binding as a child of this binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.activity_app_feedback.
 */
public abstract class ActivityAppFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ToolbarMainBinding toolbar;

  /**
   * Arguments come in field-name order, and several of them share a type, so a swapped pair still
   * compiles; a subclass must keep this order exactly. _localFieldCount is the number of observed
   * fields the subclass tracks.
   */
  protected ActivityAppFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSubmit, EditText etEmail, EditText etFeedback, EditText etName, ProgressBar progressBar, View statusBarView, ToolbarMainBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etFeedback = etFeedback;
    this.etName = etName;
    this.progressBar = progressBar;
    this.statusBarView = statusBarView;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }
}
