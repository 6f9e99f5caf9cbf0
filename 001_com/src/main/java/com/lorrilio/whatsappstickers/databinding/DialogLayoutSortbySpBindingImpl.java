/*
 * Builds the binding for a sort dialog layout. The public constructor has mapBindings walk the
 * inflated tree once to fill an 8-slot array, and the private constructor casts those slots into
 * the base class's view fields. No variables are declared and nothing is observed, so the binding
 * pass only sets and clears mDirtyFlags, and a rebind requested by invalidateAll does no view
 * work.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.dialog_layout_sortby_sp: 8 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class DialogLayoutSortbySpBindingImpl extends DialogLayoutSortbySpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
        // ids take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 1);
        sViewsWithIds.put(R.id.rb_az, 2);
        sViewsWithIds.put(R.id.rb_za, 3);
        sViewsWithIds.put(R.id.rb_latest, 4);
        sViewsWithIds.put(R.id.rb_oldest, 5);
        sViewsWithIds.put(R.id.rb_popular, 6);
        sViewsWithIds.put(R.id.rb_premium, 7);
    }

    public DialogLayoutSortbySpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogLayoutSortbySpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. Arguments follow the base constructor's
        // parameter order, not slot order, so rb_za's slot 3 is passed last.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[3]
            );
        // Clears the tag that mapBindings matched on the root, so the root no longer carries that
        // layout marker; setRootTag then links the root view to this binding.
        this.layoutCloseDialog.setTag(null);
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
