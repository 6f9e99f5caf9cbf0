/*
 * Concrete binding for fragment_home_feeds that finds every view with an id in one pass and
 * creates the nested LayoutTryAgainBinding for the included layout. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to layoutTryAgain after
 * handling this binding's own state, so callers only need to drive the outer binding. The child
 * sits in local field 0. When it reports field id 0, onChangeLayoutTryAgain sets dirty bit 0x1 and
 * returns true to ask for a rebind. No variables are declared, so executeBindings only clears the
 * flags and runs the child's pending bindings.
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

public class FragmentHomeFeedsBindingImpl extends FragmentHomeFeedsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 21 is the size of the bindings array: the root in slot 0, the include in slot 1, and
        // views with ids in slots 2 to 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Declares one include inside the root view (index 0); its binding is stored in slot 1 and
        // is built from R.layout.layout_try_again.
        sIncludes.setIncludes(0, 
            new String[] {"layout_try_again"},
            new int[] {1},
            new int[] {R.layout.layout_try_again});
        // Each number is where that view lands in the bindings array, which the constructor below
        // reads by index.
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

    public FragmentHomeFeedsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills all 21 slots, including the binding for the
        // included layout in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentHomeFeedsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the nested binding watched in onFieldChange. The arguments follow the
        // parent constructor's order, not slot order: for example, cvFaqs comes from slot 8 and
        // cvGoPremium from slot 14.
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
        // Stores this binding as the root's tag so later lookups for the root return this
        // instance.
        setRootTag(root);
        // Must come after every field is set, because invalidateAll calls layoutTryAgain.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than or-ed, so an earlier child-change bit 0x1 is replaced by
                // the full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also refreshes the included layout.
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
        // Pending if either side still has work: flags of 0 here with a dirty child still give
        // true.
        if (layoutTryAgain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id reports success and nothing is stored, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so both follow the same lifecycle.
        layoutTryAgain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTryAgain(((LayoutTryAgainBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTryAgain(LayoutTryAgainBinding LayoutTryAgain, int fieldId) {
        // Only fieldId 0 counts; any other id leaves the flags untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Or-ed so that a pending full-rebind bit 0x2 is kept; for example, 0x2
                    // becomes 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to 0 under the lock, so a change that arrives while the child
        // binds sets a new bit and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings now, so the included layout is up to date when this
        // call returns.
        executeBindingsOn(layoutTryAgain);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
