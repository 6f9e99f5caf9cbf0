/*
 * Fills ActivityGalleryAlbumBinding from a 16-slot array. mapBindings walks the inflated tree once
 * and places the root LinearLayout in slot 0 and each of the 15 id'd views at the number given to
 * it in sViewsWithIds. The private constructor then casts each slot into its superclass field.
 * Only the dirty-flag word changes after that: invalidateAll sets it and schedules a rebind,
 * hasPendingBindings reads it, and executeBindings clears it under the same lock.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Binding of R.layout.activity_gallery_album: 15 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class ActivityGalleryAlbumBindingImpl extends ActivityGalleryAlbumBinding {

    /**
     * No included layouts, so mapBindings fills the array from id lookups only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers 1 to 15 follow layout order and are distinct; slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.folder_toggle_layout, 2);
        sViewsWithIds.put(R.id.album_title_text, 3);
        sViewsWithIds.put(R.id.arrow_image, 4);
        sViewsWithIds.put(R.id.header_badge, 5);
        sViewsWithIds.put(R.id.photo_list_layout, 6);
        sViewsWithIds.put(R.id.photo_recycler_view, 7);
        sViewsWithIds.put(R.id.scroll_top_button, 8);
        sViewsWithIds.put(R.id.folder_list_layout, 9);
        sViewsWithIds.put(R.id.folder_recycler_view, 10);
        sViewsWithIds.put(R.id.progress_layout, 11);
        sViewsWithIds.put(R.id.ad_container, 12);
        sViewsWithIds.put(R.id.google_native_template, 13);
        sViewsWithIds.put(R.id.banner_container, 14);
        sViewsWithIds.put(R.id.fb_native_banner_layout, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * 16 is the 15 ids plus the root; the array length must cover the highest slot number used
     * above.
     */
    public ActivityGalleryAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityGalleryAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields. Casts follow slot numbers, not argument
        // order: the first argument, adContainer, is bindings[12], the view with id ad_container,
        // and scrollTopButton last is bindings[8].
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[12]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[14]
            , (NativeAdLayout) bindings[15]
            , (LinearLayout) bindings[9]
            , (RecyclerView) bindings[10]
            , (LinearLayout) bindings[2]
            , (TemplateView) bindings[13]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[6]
            , (RecyclerView) bindings[7]
            , (LinearLayout) bindings[11]
            , (FloatingActionButton) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag used to find the root during mapping; setRootTag then stores this binding
        // on the root view for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules one pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the same lock that executeBindings uses to read and clear, so no flag is
        // lost in between.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts at -1, so this is true even before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and discards the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observed field can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step; nothing is updated afterwards, so
            // clearing is the entire pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
