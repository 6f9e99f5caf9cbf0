/*
 * Concrete binding for fragment_home_feeds with the same slot layout and child handling as
 * FragmentHomeFeedsBindingImpl. It finds all views with ids in one pass and creates the nested
 * LayoutTryAgainBinding in slot 1. Invalidation, pending checks, lifecycle owner and execution are
 * all passed on to that child after this binding handles its own dirty flags. The child is local
 * field 0, and a change it reports with id 0 sets bit 0x1 and asks for a rebind. With no variables
 * declared, executeBindings only clears the flags and runs the child's bindings.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentHomeFeedsBindingV21Impl extends FragmentHomeFeedsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 21 slots: 0 for the root, 1 for the include, and 2 to 20 for views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // One include under the root view (index 0), bound into slot 1 from
        // R.layout.layout_try_again.
        sIncludes.setIncludes(0, 
            new String[] {"layout_try_again"},
            new int[] {1},
            new int[] {R.layout.layout_try_again});
        // Gives each id its slot in the bindings array; the private constructor casts those slots
        // by these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_top_section, 2);
        sViewsWithIds.put(R.id.ll_rate_app, 3);
        sViewsWithIds.put(R.id.tv_yes, 4);
        sViewsWithIds.put(R.id.tv_no, 5);
        sViewsWithIds.put(R.id.ll_help_options, 6);
        sViewsWithIds.put(R.id.cv_usage, 7);
        sViewsWithIds.put(R.id.cv_faqs, 8);
        sViewsWithIds.put(R.id.fab_cancel, 9);
        sViewsWithIds.put(R.id.swipe_explore, 10);
        sViewsWithIds.put(R.id.rv_explore, 11);
        sViewsWithIds.put(R.id.pb_loading, 12);
        sViewsWithIds.put(R.id.pb_load_more, 13);
        sViewsWithIds.put(R.id.cv_go_premium, 14);
        sViewsWithIds.put(R.id.iv_cancel_go_premium, 15);
        sViewsWithIds.put(R.id.fab, 16);
        sViewsWithIds.put(R.id.fab_create_pack, 17);
        sViewsWithIds.put(R.id.layout_try_more, 18);
        sViewsWithIds.put(R.id.tv_try_more, 19);
        sViewsWithIds.put(R.id.tv_retry_more, 20);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentHomeFeedsBindingV21Impl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single walk of root fills the array, including the child binding in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentHomeFeedsBindingV21Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field for the child. Slots are handed over in the parent's parameter
        // order: for example, tvYes is slot 4 and is passed last.
        super(bindingComponent, root, 1
            , (CardView) bindings[8]
            , (CardView) bindings[14]
            , (CardView) bindings[7]
            , (FloatingActionButton) bindings[16]
            , (FloatingActionButton) bindings[9]
            , (FloatingActionButton) bindings[17]
            , (ImageView) bindings[15]
            , (LayoutTryAgainBinding) bindings[1]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[2]
            , (ProgressBar) bindings[13]
            , (ProgressBar) bindings[12]
            , (RecyclerView) bindings[11]
            , (SwipeRefreshLayout) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[20]
            , (TextView) bindings[19]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Puts this binding on the root as its tag, so a later lookup returns this instance.
        setRootTag(root);
        // Placed last because invalidateAll uses layoutTryAgain, which must already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the full-rebind bit rather than adding to them.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well ensures a full rebind reaches the included layout.
        layoutTryAgain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after this binding's own flags, so either side with work makes the
        // result true.
        if (layoutTryAgain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing a value, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The child shares this owner, so both react to the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutTryAgain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; other ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTryAgain((LayoutTryAgainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTryAgain(LayoutTryAgainBinding LayoutTryAgain, int fieldId) {
        // Other field ids are ignored and return false without touching the flags.
        if (fieldId == 0) {
            synchronized(this) {
                    // Or-ed so that a pending 0x2 stays: 0x2 becomes 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change during execution marks a
        // fresh bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included layout's pending bindings run here, so both are current afterwards.
        executeBindingsOn(layoutTryAgain);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
