/*
 * Gives typed access to the views of fragment_pack_categories: two floating action buttons, a
 * progress bar and a RecyclerView. It also holds the nested LayoutTryAgainBinding for an included
 * layout. Static factories either inflate the layout or bind a tree that already exists. Every
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_pack_categories, using DataBindingUtil's default component when none is
 * passed. A concrete subclass finds the views and hands them to the protected constructor.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract, so instances come from inflate or bind, which pick the concrete class for the layout
 * id.
 */
public abstract class FragmentPackCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabCreatePack;

  /**
   * This is the binding of the included layout, not a view; its root is reached through getRoot.
   */
  @NonNull
  public final LayoutTryAgainBinding layoutTryAgain;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvStickerCategory;

  /**
   * Each field is final and is set once here; the nested binding is linked as a child right after
   * it is stored.
   */
  protected FragmentPackCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, FloatingActionButton fabCreatePack,
      LayoutTryAgainBinding layoutTryAgain, ProgressBar pbLoading,
      RecyclerView rvStickerCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.fabCreatePack = fabCreatePack;
    this.layoutTryAgain = layoutTryAgain;
    // Makes this binding the container of the included one, so rebind requests from the child go
    // through this binding.
    setContainedBinding(this.layoutTryAgain);
    this.pbLoading = pbLoading;
    this.rvStickerCategory = rvStickerCategory;
  }

  @NonNull
  public static FragmentPackCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPackCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.<FragmentPackCategoriesBinding>inflateInternal(inflater, R.layout.fragment_pack_categories, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPackCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPackCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With null and false, the view is returned detached and without layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentPackCategoriesBinding>inflateInternal(inflater, R.layout.fragment_pack_categories, null, false, component);
  }

  public static FragmentPackCategoriesBinding bind(@NonNull View view) {
    // For a view tree already inflated from fragment_pack_categories; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPackCategoriesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind looks up the class for the layout id and returns the base type, hence
    // the cast.
    return (FragmentPackCategoriesBinding)bind(component, view, R.layout.fragment_pack_categories);
  }
}
