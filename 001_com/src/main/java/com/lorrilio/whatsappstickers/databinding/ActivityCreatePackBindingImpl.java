/*
 * Maps the inflated pack editor into a 12-slot array and casts the slots into the parent's fields.
 * Slot 0 is the root LinearLayout, and slots 1 to 11 are the views with ids. With no include and
 * no observed field, the dirty flags are its only state: invalidateAll sets them,
 * hasPendingBindings reads them, and executeBindings clears them.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Binding of R.layout.activity_create_pack: 11 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class ActivityCreatePackBindingImpl extends ActivityCreatePackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layout is included, so mapBindings gets null here and fills only the root slot and
        // the id slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.save_button, 4);
        sViewsWithIds.put(R.id.pack_name_input, 5);
        sViewsWithIds.put(R.id.stickers_recycler_view, 6);
        sViewsWithIds.put(R.id.native_ad_frame, 7);
        sViewsWithIds.put(R.id.native_template_view, 8);
        sViewsWithIds.put(R.id.fb_native_ad_container, 9);
        sViewsWithIds.put(R.id.ad_view, 10);
        sViewsWithIds.put(R.id.banner_container, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityCreatePackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must be the highest slot, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCreatePackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The arguments follow the
        // parent's parameter order, so adView, which comes first, is slot 10.
        super(bindingComponent, root, 0
            , (AdView) bindings[10]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[11]
            , (NativeAdLayout) bindings[9]
            , (FrameLayout) bindings[7]
            , (TemplateView) bindings[8]
            , (EditText) bindings[5]
            , (TextView) bindings[4]
            , (View) bindings[1]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit in use here; there is no toolbar bit to keep.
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
        // With no observed fields, no change can ever mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock; with nothing bound, clearing them is the
        // whole pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
