/*
 * Fills ActivityPremiumFeaturesBinding from an 8-slot array: slot 0 is the root LinearLayout, slot
 * 1 the toolbar_main include, and slots 2 to 7 the views with ids. The toolbar binding is local
 * field 0. A change in it sets bit 0x1, and invalidateAll sets bit 0x2 and invalidates the toolbar
 * too. executeBindings always runs the toolbar's pass, so the two stay in step.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.lorrilio.whatsappstickers.R;

/**
 * Binding for R.layout.activity_premium_features: 6 view(s) with ids and 1 included layout(s); nothing is bound.
 */
public class ActivityPremiumFeaturesBindingImpl extends ActivityPremiumFeaturesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Capacity 8 matches the array length given to mapBindings. The include hangs off slot 0,
        // stores its binding in slot 1 and inflates R.layout.toolbar_main.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_main"},
            new int[] {1},
            new int[] {R.layout.toolbar_main});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 follow after the include's slot 1, so no number collides with it.
        sViewsWithIds.put(R.id.status_bar_view, 2);
        sViewsWithIds.put(R.id.remove_ads_card, 3);
        sViewsWithIds.put(R.id.remove_ads_icon, 4);
        sViewsWithIds.put(R.id.premium_stickers_card, 5);
        sViewsWithIds.put(R.id.premium_stickers_icon, 6);
        sViewsWithIds.put(R.id.combo_button, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPremiumFeaturesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPremiumFeaturesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the toolbar. Example trace: bindings[7], the
        // view with id combo_button, is the first argument and becomes comboButton; bindings[1] is
        // the toolbar binding and comes last.
        super(bindingComponent, root, 1
            , (TextView) bindings[7]
            , (CardView) bindings[5]
            , (ImageView) bindings[6]
            , (CardView) bindings[3]
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (ToolbarMainBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the mapping tag; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, kept apart from the toolbar-change bit 0x1.
                mDirtyFlags = 0x2L;
        }
        // Cascades so a full rebind also reaches the included layout.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the toolbar counts as pending here as well.
        if (toolbarLayout.hasPendingBindings()) {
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
        // The included binding gets the same owner as this one.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarLayout(((ToolbarMainBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarLayout(ToolbarMainBinding ToolbarLayout, int fieldId) {
        // Only field id 0, meaning the whole toolbar binding changed, sets bit 0x1; other ids
        // return false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The toolbar's pass runs regardless of which bits were set.
        executeBindingsOn(toolbarLayout);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
