/*
 * Builds the pack details binding from an inflated view tree and runs its rebind cycle. The public
 * constructor has mapBindings walk the tree into a 22-slot array, guided by the static include and
 * id tables. The private constructor then casts those slots into the base fields. There are no
 * variables, so the only state is mDirtyFlags, guarded by this object's lock, and a rebind pass
 * just hands off to the included try-again binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lorrilio.whatsappstickers.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Binding of R.layout.activity_spdetails: 1 included layout(s) and 20 views with ids, no variables; binding only
 * forwards to the included bindings.
 */
public class ActivitySpdetailsBindingImpl extends ActivitySpdetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 the included binding, and slots 2 to 21 the views with ids.
        // setIncludes(0, ...) places the include under the root and puts its binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(0, 
            new String[] {"layout_try_again"},
            new int[] {1},
            new int[] {R.layout.layout_try_again});
        // Maps each view id to its slot in the bindings array; the private constructor indexes
        // these same numbers, so both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 2);
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.info_button, 4);
        sViewsWithIds.put(R.id.tray_image, 5);
        sViewsWithIds.put(R.id.pack_name_text, 6);
        sViewsWithIds.put(R.id.category_text, 7);
        sViewsWithIds.put(R.id.premium_badge, 8);
        sViewsWithIds.put(R.id.download_button, 9);
        sViewsWithIds.put(R.id.add_to_whats_app_button, 10);
        sViewsWithIds.put(R.id.added_layout, 11);
        sViewsWithIds.put(R.id.delete_button, 12);
        sViewsWithIds.put(R.id.progress_bar, 13);
        sViewsWithIds.put(R.id.preview_image, 14);
        sViewsWithIds.put(R.id.preview_overlay, 15);
        sViewsWithIds.put(R.id.preview_loader, 16);
        sViewsWithIds.put(R.id.reload_preview_button, 17);
        sViewsWithIds.put(R.id.banner_ad_view, 18);
        sViewsWithIds.put(R.id.fb_native_banner_container, 19);
        sViewsWithIds.put(R.id.template_view_space, 20);
        sViewsWithIds.put(R.id.template_view, 21);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySpdetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are read in the base constructor's parameter order, so addToWhatsAppButton comes first
     * but reads slot 10, from add_to_whats_app_button. The 1 reserves local field 0 for
     * noInternetLayout.
     */
    private ActivitySpdetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[10]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[3]
            , (AdView) bindings[18]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
            , (NativeAdLayout) bindings[19]
            , (TextView) bindings[4]
            , (LayoutTryAgainBinding) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (ImageView) bindings[14]
            , (FrameLayout) bindings[16]
            , (View) bindings[15]
            , (ProgressBar) bindings[13]
            , (TextView) bindings[17]
            , (View) bindings[2]
            , (TemplateView) bindings[21]
            , (View) bindings[20]
            , (ImageView) bindings[5]
            );
        // The root has no id, so it is held only here. Its tag is cleared, and setRootTag then
        // ties the root view to this binding.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind and bit 0x1 a change in the included binding.
                // Assigning replaces the -1 start value, which the field initializer sets just
                // before the constructor calls this.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so the scheduled pass covers it.
        noInternetLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts here because executeBindings is what runs it.
        if (noInternetLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noInternetLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoInternetLayout(((LayoutTryAgainBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeNoInternetLayout(LayoutTryAgainBinding NoInternetLayout, int fieldId) {
        // Only field id 0 marks the included binding as changed; any other id reports no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change flagged while binding
            // runs marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work within this pass.
        executeBindingsOn(noInternetLayout);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
