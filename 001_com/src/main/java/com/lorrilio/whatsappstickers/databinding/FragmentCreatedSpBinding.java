/*
 * Holds typed references to the five views of the fragment_created_sp layout and offers static
 * factories that either inflate that layout or attach to a view tree that is already inflated.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.fragment_created_sp. When the caller passes no component, DataBindingUtil's
 * default component is used. A concrete subclass finds the views and passes them to the protected
 * constructor, so the final fields are set once and never reassigned.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract, so only a subclass that has already found the views can build an instance; callers get
 * one through inflate or bind.
 */
public abstract class FragmentCreatedSpBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvCreateSticker;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabCreatePack;

  @NonNull
  public final LinearLayout layoutNoCreated;

  @NonNull
  public final RecyclerView rvSpList;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields; the views
   * arrive already found, so this constructor only stores them.
   */
  protected FragmentCreatedSpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvCreateSticker, FloatingActionButton fab, FloatingActionButton fabCreatePack,
      LinearLayout layoutNoCreated, RecyclerView rvSpList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvCreateSticker = cvCreateSticker;
    this.fab = fab;
    this.fabCreatePack = fabCreatePack;
    this.layoutNoCreated = layoutNoCreated;
    this.rvSpList = rvSpList;
  }

  @NonNull
  public static FragmentCreatedSpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument overload, so the view is inflated with no parent
    // and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCreatedSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the new view; when attachToRoot is true the view is also
    // added to root.
    return ViewDataBinding.<FragmentCreatedSpBinding>inflateInternal(inflater, R.layout.fragment_created_sp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreatedSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCreatedSpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the root view gets no layout parameters from a container and
    // comes back detached.
    return ViewDataBinding.<FragmentCreatedSpBinding>inflateInternal(inflater, R.layout.fragment_created_sp, null, false, component);
  }

  public static FragmentCreatedSpBinding bind(@NonNull View view) {
    // For a view tree that was inflated from fragment_created_sp some other way; delegates with
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCreatedSpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the base type after looking up the
    // binding class for the layout id.
    return (FragmentCreatedSpBinding)bind(component, view, R.layout.fragment_created_sp);
  }
}
