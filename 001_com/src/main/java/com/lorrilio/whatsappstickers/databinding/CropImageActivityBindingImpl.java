/*
 * Builds the crop screen binding by mapping the inflated tree into nine slots and casting them
 * into the base fields. There are no variables or includes, so the only state is mDirtyFlags,
 * guarded by this object's lock, and a rebind pass just clears it.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.imageCropView.CropImageView;
import com.lorrilio.whatsappstickers.imageCropView.ImageCutView;

/**
 * Binding of R.layout.crop_image_activity: 8 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class CropImageActivityBindingImpl extends CropImageActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the ids fill slots 1 to 8 in layout order, and the private
        // constructor indexes these same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.btn_done, 2);
        sViewsWithIds.put(R.id.crop_image_view, 3);
        sViewsWithIds.put(R.id.cut_container, 4);
        sViewsWithIds.put(R.id.cut_image_view, 5);
        sViewsWithIds.put(R.id.btn_rotate, 6);
        sViewsWithIds.put(R.id.btn_shape, 7);
        sViewsWithIds.put(R.id.btn_free_cut, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public CropImageActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Indexes follow the base parameter order: btnFreeCut, the third parameter, reads slot 8 from
     * btn_free_cut. The 0 means there are no observable local fields.
     */
    private CropImageActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (CropImageView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (ImageCutView) bindings[5]
            );
        // The root has no id, so it is held only here. Its tag is cleared and the root is tagged
        // with this binding before the first rebind is requested.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single full-rebind bit and replaces the -1 the field initializer set.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so hasPendingBindings turns
            // false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
