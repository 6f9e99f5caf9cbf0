/*
 * Wires the server pack row. mapBindings gathers the LinearLayout root and eleven id'd views into
 * a 12-slot array. The private constructor reorders those slots into the typed fields. A dirty
 * flag set at construction and on invalidateAll marks a rebind as pending. executeBindings clears
 * the flag and changes no view, since the layout binds no variables or observed fields.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrilio.whatsappstickers.R;
import com.facebook.ads.NativeAdLayout;

/**
 * Binding of R.layout.row_layout_stickerpack: 11 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class RowLayoutStickerpackBindingImpl extends RowLayoutStickerpackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 follow the order the ids are listed, with the root in slot 0, so the array
        // holds 12.
        sViewsWithIds.put(R.id.ll_item, 1);
        sViewsWithIds.put(R.id.iv_tray_icon, 2);
        sViewsWithIds.put(R.id.sticker_pack_title, 3);
        sViewsWithIds.put(R.id.tv_category, 4);
        sViewsWithIds.put(R.id.cv_premium, 5);
        sViewsWithIds.put(R.id.iv_delete_pack, 6);
        sViewsWithIds.put(R.id.iv_thumb, 7);
        sViewsWithIds.put(R.id.tv_count, 8);
        sViewsWithIds.put(R.id.ad_zone, 9);
        sViewsWithIds.put(R.id.native_ad_container, 10);
        sViewsWithIds.put(R.id.admob_native_container, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RowLayoutStickerpackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots hold the root plus eleven id'd views. A new id would need slot 12 and a larger
        // size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RowLayoutStickerpackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots into field order. For example, bindings[9] (ad_zone) comes first as
        // adZone, bindings[11] second, and the count at slot 8 last as tvCount. Swapping two
        // same-typed slots would still compile.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[9]
            , (FrameLayout) bindings[11]
            , (CardView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (NativeAdLayout) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag that mapBindings read. setRootTag then records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the field initializer's -1L with 0x1 and schedules the first rebind pass.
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
            // Stays true after any invalidateAll until executeBindings zeroes the flags.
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
        // With zero observed fields, no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and zeroes the flags under the lock. A later invalidateAll marks the binding
            // pending again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
