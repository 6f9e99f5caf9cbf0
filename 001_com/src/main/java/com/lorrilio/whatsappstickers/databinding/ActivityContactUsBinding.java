/*
 * Holds the contact form's views as public final fields, each text field next to its
 * TextInputLayout where one is exposed (the subject field has none). It also registers the
 * included toolbar binding as a child of this binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed view holder for R.layout.activity_contact_us.
 */
public abstract class ActivityContactUsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSend;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etSubject;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilMessage;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final ToolbarMainBinding toolbar;

  /**
   * Parameters run in field-name order, and all four text fields share the TextInputEditText type,
   * so a swapped pair compiles silently; a subclass must match this order. _localFieldCount tells
   * ViewDataBinding how many observed fields the subclass tracks.
   */
  protected ActivityContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSend, TextInputEditText etEmail, TextInputEditText etMessage, TextInputEditText etName, TextInputEditText etSubject, View statusBarView, TextInputLayout tilEmail, TextInputLayout tilMessage, TextInputLayout tilName, ToolbarMainBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.etEmail = etEmail;
    this.etMessage = etMessage;
    this.etName = etName;
    this.etSubject = etSubject;
    this.statusBarView = statusBarView;
    this.tilEmail = tilEmail;
    this.tilMessage = tilMessage;
    this.tilName = tilName;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }
}
