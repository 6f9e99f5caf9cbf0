/*
 * Connects the sticker pack details layout to its typed binding. mapBindings walks the inflated
 * tree once and fills an array: slot 0 holds the root LinearLayout, and slots 1 to 14 hold the
 * views listed in sViewsWithIds. The private constructor hands those slots to the
 * StickerPackDetailsBinding fields. The layout has no variables or observed fields, so the rebind
 * cycle (invalidateAll, then executeBindings) only sets and clears mDirtyFlags and never touches a
 * view.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Binding of R.layout.sticker_pack_details: 14 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class StickerPackDetailsBindingImpl extends StickerPackDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and each number must match the cast
        // in the private constructor; for example, R.id.rv_stickers goes to slot 10, which is cast
        // to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_view, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_edit, 3);
        sViewsWithIds.put(R.id.iv_tray_image, 4);
        sViewsWithIds.put(R.id.tv_pack_name, 5);
        sViewsWithIds.put(R.id.tv_publisher, 6);
        sViewsWithIds.put(R.id.btn_add_to_whatsapp, 7);
        sViewsWithIds.put(R.id.layout_already_added, 8);
        sViewsWithIds.put(R.id.btn_delete, 9);
        sViewsWithIds.put(R.id.rv_stickers, 10);
        sViewsWithIds.put(R.id.banner_ad_view, 11);
        sViewsWithIds.put(R.id.native_banner_container, 12);
        sViewsWithIds.put(R.id.native_ad_divider, 13);
        sViewsWithIds.put(R.id.template_view, 14);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public StickerPackDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root in slot 0 plus the 14 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private StickerPackDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so onFieldChange never has a field to react
        // to.
        super(bindingComponent, root, 0
            , (AdView) bindings[11]
            , (TextView) bindings[7]
            , (ImageView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (View) bindings[13]
            , (NativeAdLayout) bindings[12]
            , (RecyclerView) bindings[10]
            , (View) bindings[1]
            , (TemplateView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which only served to find it during mapping; setRootTag
        // then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 1 even though nothing is bound, so hasPendingBindings reports true until
                // executeBindings has run.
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
        // Accepts every variable id and stores nothing, since the layout declares no variables.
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
            // Reads and clears the flags under the same lock that invalidateAll uses, so an
            // invalidation cannot land between the read and the reset; with no bindings there is
            // nothing more to do.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
