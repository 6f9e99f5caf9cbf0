/*
 * Gives the FAQ screen typed access to its RecyclerView and to the binding of its included
 * toolbar, which setContainedBinding links to this one so the toolbar's rebind requests are routed
 * through this binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed view holder for R.layout.activity_faq.
 */
public abstract class ActivityFaqBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFaq;

  @NonNull
  public final ToolbarMainBinding toolbar;

  protected ActivityFaqBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvFaq, ToolbarMainBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFaq = rvFaq;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }
}
