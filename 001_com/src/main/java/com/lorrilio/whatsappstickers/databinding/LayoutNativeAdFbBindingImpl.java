/*
 * Binds the native ad layout. mapBindings fills a 10-slot array from the inflated tree, with the
 * root LinearLayout in slot 0 and nine views with ids in slots 1 to 9, and the private constructor
 * casts each slot into its base field. There are no variables or observed fields, so the
 * invalidate, check and execute methods only set, test and clear mDirtyFlags.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;
import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.layout_native_ad_fb: 9 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class LayoutNativeAdFbBindingImpl extends LayoutNativeAdFbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is the index the private constructor casts from; for example,
        // native_ad_call_to_action at 9 is the Button cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.native_ad_unit, 1);
        sViewsWithIds.put(R.id.native_ad_icon, 2);
        sViewsWithIds.put(R.id.native_ad_title, 3);
        sViewsWithIds.put(R.id.native_ad_sponsored_label, 4);
        sViewsWithIds.put(R.id.ad_choices_container, 5);
        sViewsWithIds.put(R.id.native_ad_media, 6);
        sViewsWithIds.put(R.id.native_ad_social_context, 7);
        sViewsWithIds.put(R.id.native_ad_body, 8);
        sViewsWithIds.put(R.id.native_ad_call_to_action, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LayoutNativeAdFbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutNativeAdFbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a slot holds a different view type than the one cast here, building the binding
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (TextView) bindings[8]
            , (Button) bindings[9]
            , (MediaView) bindings[2]
            , (MediaView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        // The root has no base field, so it is kept here; clearing its tag removes the marker that
        // mapBindings matched.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Starts one pending pass. Because the constructor calls this, the initial value
                // of -1 is replaced by 0x1 before any check.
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
        // There are no observed fields, so no change can set a flag.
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
