/*
 * Wires the created-pack row: mapBindings collects the LinearLayout root and twelve id'd views
 * into a 13-slot array. The private constructor then reorders those slots into the typed fields.
 * The dirty flag marks a rebind as pending from construction until executeBindings runs. That
 * method clears the flag and touches no view, since the layout has no variables or observed
 * fields.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrilio.whatsappstickers.R;
import com.facebook.ads.NativeAdLayout;

/**
 * Binding of R.layout.row_layout_created_sp_list: 12 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class RowLayoutCreatedSpListBindingImpl extends RowLayoutCreatedSpListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 follow the order the ids are listed. Slot 0 is the root, which is why the
        // array size below is 13.
        sViewsWithIds.put(R.id.ll_sp_list, 1);
        sViewsWithIds.put(R.id.iv_tray_icon, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.iv_delete_pack, 5);
        sViewsWithIds.put(R.id.iv_thumb1, 6);
        sViewsWithIds.put(R.id.iv_thumb2, 7);
        sViewsWithIds.put(R.id.iv_thumb3, 8);
        sViewsWithIds.put(R.id.iv_thumb4, 9);
        sViewsWithIds.put(R.id.ad_zone, 10);
        sViewsWithIds.put(R.id.native_ad_container, 11);
        sViewsWithIds.put(R.id.admob_native_container, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RowLayoutCreatedSpListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots hold the root plus the twelve id'd views. Every slot number above must stay
        // below 13 to fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RowLayoutCreatedSpListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots into field order. For example, bindings[10] (ad_zone) comes first as
        // adZone and bindings[12] (admob_native_container) second, while the title at slot 3 comes
        // last as tvTitle. Swapping two ImageView slots here would still compile.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (FrameLayout) bindings[12]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (NativeAdLayout) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read. setRootTag then stores this binding on the
        // root so it can be retrieved from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the -1L from the field initializer with 0x1 and schedules a pass that calls
        // executeBindings.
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
            // Reads the flags under the same lock that invalidateAll and executeBindings use, so
            // it sees either state whole.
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
        // No observable fields are registered (the count passed to super is 0), so there is never
        // a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags inside the lock. An invalidateAll that runs afterwards
            // sets the bit again and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
