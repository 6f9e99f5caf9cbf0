/*
 * Builds the add-item row binding. The public constructor has mapBindings collect the root and the
 * two id'd views into an array, and the private constructor casts them into the typed fields.
 * Every later invalidation only raises a dirty bit, which executeBindings clears. There are no
 * variables or observed fields, so a rebind never changes a view.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.row_layout_add_new_sticker_item: 2 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class RowLayoutAddNewStickerItemBindingImpl extends RowLayoutAddNewStickerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array that mapBindings returns. Slot 0 is kept for the root, so
        // the ids start at 1 and the array size below is 3.
        sViewsWithIds.put(R.id.layout_parent, 1);
        sViewsWithIds.put(R.id.layout_add_item, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public RowLayoutAddNewStickerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 counts the root plus the two id'd views. A smaller size would leave no room
        // for layout_add_item at index 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowLayoutAddNewStickerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super arguments follow field order, not slot order: bindings[2] (layout_add_item)
        // becomes layoutAddItem and bindings[1] becomes layoutParent. The 0 means no local fields
        // are observed.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings read from the root. setRootTag then records this binding
        // on the root view so the binding can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set mDirtyFlags to -1L after super returned. This call narrows it
        // to 0x1 and schedules the first rebind.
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
            // Stays true from construction until executeBindings runs, because only that method
            // zeroes the flags.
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
