/*
 * Fills ActivitySpbyCategoryBinding from a 20-slot array: slot 0 is the root LinearLayout, slot 1
 * the layout_try_again include, and slots 2 to 19 the 18 views with ids. The included binding is
 * local field 0. A change in it sets bit 0x1 through onFieldChange, and invalidateAll sets bit 0x2
 * and invalidates the include as well. hasPendingBindings checks both, and executeBindings clears
 * this binding's flags and then always runs the include's own pass.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilio.whatsappstickers.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Binding of R.layout.activity_spby_category: 1 included layout(s) and 18 views with ids, no variables; binding only
 * forwards to the included bindings.
 */
public class ActivitySpbyCategoryBindingImpl extends ActivitySpbyCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Capacity 20 equals the array length passed to mapBindings. The include is attached under
        // slot 0, stores its binding in slot 1 and inflates R.layout.layout_try_again.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"layout_try_again"},
            new int[] {1},
            new int[] {R.layout.layout_try_again});
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slot 1 is taken by the include; each of 2 to 19 is used
        // once.
        sViewsWithIds.put(R.id.status_bar_view, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_category_name, 4);
        sViewsWithIds.put(R.id.iv_sort, 5);
        sViewsWithIds.put(R.id.rate_layout, 6);
        sViewsWithIds.put(R.id.tv_rate_later, 7);
        sViewsWithIds.put(R.id.tv_rate_now, 8);
        sViewsWithIds.put(R.id.swipe_refresh, 9);
        sViewsWithIds.put(R.id.rv_sticker_packs, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.fab_scroll_top, 12);
        sViewsWithIds.put(R.id.progress_load_more, 13);
        sViewsWithIds.put(R.id.load_more_error_layout, 14);
        sViewsWithIds.put(R.id.load_more_retry_button, 15);
        sViewsWithIds.put(R.id.ad_view, 16);
        sViewsWithIds.put(R.id.native_ad_layout, 17);
        sViewsWithIds.put(R.id.template_container, 18);
        sViewsWithIds.put(R.id.template_view, 19);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySpbyCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 = 1 root + 1 include + 18 ids; a new id would need a new slot and a larger count here
        // and in IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivitySpbyCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for errorLayout. Casts are picked by slot number:
        // for example, bindings[5], the view with id iv_sort, becomes ivSort as a TextView, and
        // bindings[11] and bindings[13] are the two ProgressBars.
        super(bindingComponent, root, 1
            , (AdView) bindings[16]
            , (LayoutTryAgainBinding) bindings[1]
            , (FloatingActionButton) bindings[12]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[15]
            , (NativeAdLayout) bindings[17]
            , (ProgressBar) bindings[11]
            , (ProgressBar) bindings[13]
            , (LinearLayout) bindings[6]
            , (RecyclerView) bindings[10]
            , (View) bindings[2]
            , (SwipeRefreshLayout) bindings[9]
            , (LinearLayout) bindings[18]
            , (TemplateView) bindings[19]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag used to find the root; setRootTag then stores this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags and schedules one pass, which also runs the include's pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit, separate from 0x1, which only a change in
                // errorLayout sets.
                mDirtyFlags = 0x2L;
        }
        // Without this cascade the included layout would keep its old state after a full
        // invalidation.
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include makes this binding pending too, even with its own flags clear.
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding on the same lifecycle owner as this one.
        errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeErrorLayout(((LayoutTryAgainBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeErrorLayout(LayoutTryAgainBinding ErrorLayout, int fieldId) {
        // Field id 0 stands for the whole included binding changing and sets bit 0x1; other field
        // ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears in one locked step, so a flag set concurrently lands either before
            // the read or after the clear.
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings in this pass whatever the flags held, so an
        // error-layout update never waits for a separate frame.
        executeBindingsOn(errorLayout);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
