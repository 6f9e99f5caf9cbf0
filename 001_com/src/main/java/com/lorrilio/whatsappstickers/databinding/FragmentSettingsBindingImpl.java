/*
 * Binds the settings screen layout. The public constructor has mapBindings fill a 12-slot array,
 * with the root ScrollView in slot 0 and eleven views with ids in slots 1 to 11. The private
 * constructor casts them into the base fields and keeps the root in mboundView0. With no variables
 * and nothing observed, the rebind cycle only flips mDirtyFlags.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.fragment_settings: 11 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers are the indexes the private constructor reads, so moving one means
        // changing the matching cast; for example, switch_sounds at 1 is the SwitchCompat cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_sounds, 1);
        sViewsWithIds.put(R.id.ll_rate_app, 2);
        sViewsWithIds.put(R.id.ll_share_app, 3);
        sViewsWithIds.put(R.id.ll_battery_opt, 4);
        sViewsWithIds.put(R.id.ll_usage, 5);
        sViewsWithIds.put(R.id.ll_faqs, 6);
        sViewsWithIds.put(R.id.ll_contact_us, 7);
        sViewsWithIds.put(R.id.ll_privacy_policy, 8);
        sViewsWithIds.put(R.id.ll_disclaimer, 9);
        sViewsWithIds.put(R.id.ll_like_fb, 10);
        sViewsWithIds.put(R.id.ll_follow_insta, 11);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is one more than the highest slot, 11, because slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in parameter order, not numeric order: 4, 7, 9, 6, 11, 10, 8, 2, 3, 5,
        // then 1.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (SwitchCompat) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then records this binding
        // on the root view.
        this.mboundView0.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always true, with nothing stored, because there are no variables to accept.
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
            // The flags are copied and reset under the same lock invalidateAll takes, so a request
            // that arrives after the reset stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
