/*
 * Builds the exit dialog binding from an inflated tree. mapBindings returns seven slots, with the
 * RelativeLayout root in slot 0 and the six ids at the indices set in sViewsWithIds. The private
 * constructor casts them into the superclass fields, resets the root tag and queues one pass.
 * invalidateAll, hasPendingBindings and executeBindings then share only mDirtyFlags, always under
 * this object's lock.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.dialog_layout_exit_app: 7 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class DialogLayoutExitAppBindingImpl extends DialogLayoutExitAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only six ids are listed. cancelButton has no entry because it is the root, taken from
        // slot 0.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.ad_layout, 2);
        sViewsWithIds.put(R.id.native_ad_container, 3);
        sViewsWithIds.put(R.id.fb_ad_container, 4);
        sViewsWithIds.put(R.id.stay_button, 5);
        sViewsWithIds.put(R.id.exit_button, 6);
    }

    public DialogLayoutExitAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogLayoutExitAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes stayButton and slot 6 becomes exitButton. Both are TextViews, so a
        // swapped number would compile and run but swap the two buttons.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[6]
            , (NativeAdLayout) bindings[4]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[1]
            );
        // The root is reached through cancelButton, the field it was stored in.
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
