/*
 * Builds the sticker cell binding. mapBindings gathers the FrameLayout root and two id'd views
 * into a three-slot array. The private constructor casts slot 2 to the TextView and slot 1 to the
 * preview image. invalidateAll raises a dirty bit that hasPendingBindings reports until
 * executeBindings clears it, and no view is ever updated by a rebind.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.utils.RoundRectCornerImageView;

/**
 * Binding of R.layout.row_layout_sticker_image_item: 2 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class RowLayoutStickerImageItemBindingImpl extends RowLayoutStickerImageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The preview takes slot 1 and the TextView slot 2, the reverse of the constructor
        // argument order.
        sViewsWithIds.put(R.id.sticker_preview, 1);
        sViewsWithIds.put(R.id.iv_delete_sticker, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public RowLayoutStickerImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowLayoutStickerImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] feeds ivDeleteSticker and bindings[1] feeds stickerPreview. Each cast throws
        // at construction if the layout changes that view's class.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RoundRectCornerImageView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root tag that mapBindings used. setRootTag then records this binding on the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the initial -1L into 0x1 and schedules the first rebind pass.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the pending state under the lock. No view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
