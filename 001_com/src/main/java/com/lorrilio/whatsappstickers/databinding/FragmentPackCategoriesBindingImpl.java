/*
 * Binds the pack categories layout, which includes layout_try_again as a nested binding.
 * mapBindings fills a 6-slot array and creates the nested LayoutTryAgainBinding for slot 1, and
 * the private constructor passes it to the base with one observed local field. Invalidation,
 * pending checks, the lifecycle owner and each binding pass are all forwarded to the nested
 * binding. A change it reports marks this binding dirty, so both rebind together.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of R.layout.fragment_pack_categories: one included layout and four views with ids. The
 * only binding work is forwarding to layoutTryAgain.
 */
public class FragmentPackCategoriesBindingImpl extends FragmentPackCategoriesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 6 slots are the root at 0, the include at 1 and the four ids at 2 to 5.
        // setIncludes(0, ...) says the include sits inside the slot-0 view and is tagged
        // layout_try_again.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_try_again"},
            new int[] {1},
            new int[] {R.layout.layout_try_again});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_sticker_category, 2);
        sViewsWithIds.put(R.id.pb_loading, 3);
        sViewsWithIds.put(R.id.fab, 4);
        sViewsWithIds.put(R.id.fab_create_pack, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentPackCategoriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPackCategoriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (FloatingActionButton) bindings[4]
            , (FloatingActionButton) bindings[5]
            , (LayoutTryAgainBinding) bindings[1]
            , (ProgressBar) bindings[3]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and 0x1 is kept for changes from the nested
                // binding, so right after construction the flags read 0x2.
                mDirtyFlags = 0x2L;
        }
        // The nested binding keeps its own flags, and without this call invalidating this binding
        // would not reach it.
        layoutTryAgain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the nested binding is dirty, for example when the
        // flags here are 0 but layoutTryAgain still holds 0x1.
        if (layoutTryAgain.hasPendingBindings()) {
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
        // Forwarded so the nested binding observes the same lifecycle owner.
        layoutTryAgain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTryAgain((LayoutTryAgainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTryAgain(LayoutTryAgainBinding LayoutTryAgain, int fieldId) {
        // Field id 0 means the nested binding reported a change to everything. The flags go from
        // 0x2 to 0x3, or from 0 to 0x1 after a pass, and returning true lets ViewDataBinding
        // request a rebind.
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
        // Runs the nested binding's pending work inside this pass, after this binding's own flags
        // have been cleared.
        executeBindingsOn(layoutTryAgain);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
