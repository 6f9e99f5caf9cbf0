/*
 * Holds the question and answer TextViews of a FAQ row as final typed fields. The subclass's
 * constructor sets them once.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.row_layout_faq.
 */
public abstract class RowLayoutFaqBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvFaqAnswer;

  @NonNull
  public final TextView tvFaqQuestion;

  /**
   * The answer comes before the question here, so the subclass must pass the two TextViews in that
   * order.
   */
  protected RowLayoutFaqBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvFaqAnswer, TextView tvFaqQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFaqAnswer = tvFaqAnswer;
    this.tvFaqQuestion = tvFaqQuestion;
  }
}
