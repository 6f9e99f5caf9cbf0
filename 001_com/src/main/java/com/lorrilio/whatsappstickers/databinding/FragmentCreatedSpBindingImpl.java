/*
 * Concrete binding for fragment_created_sp that finds the five views with ids, plus the root
 * RelativeLayout, in one pass over the view tree and hands them to the abstract parent. The layout
 * declares no variables and no observed fields, so the rebind cycle has nothing to write.
 * invalidateAll marks the binding dirty and requestRebind schedules executeBindings, which only
 * clears the dirty flags. hasPendingBindings reports whether that clearing has happened yet.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentCreatedSpBindingImpl extends FragmentCreatedSpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested binding is created.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so these run
        // from 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_sp_list, 1);
        sViewsWithIds.put(R.id.layout_no_created, 2);
        sViewsWithIds.put(R.id.cv_create_sticker, 3);
        sViewsWithIds.put(R.id.fab, 4);
        sViewsWithIds.put(R.id.fab_create_pack, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentCreatedSpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills 6 slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCreatedSpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (CardView) bindings[3]
            , (FloatingActionButton) bindings[4]
            , (FloatingActionButton) bindings[5]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag was only needed to find it; setRootTag then stores this binding on the
        // root so later lookups return the same instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here because there is nothing finer to invalidate.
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
        // Every variable id is reported as accepted, and no value is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so hasPendingBindings turns false once
        // this has run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
