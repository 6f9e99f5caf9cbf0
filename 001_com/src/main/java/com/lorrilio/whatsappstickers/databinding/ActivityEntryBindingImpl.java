/*
 * Holds typed references to the 25 views with ids on the entry screen. The public constructor has
 * mapBindings walk the root view once and fill a 26-slot array. Slot 0 is the root RelativeLayout,
 * and each other slot is the number given to that id in sViewsWithIds. The private constructor
 * casts those slots into the superclass fields. The only mutable state is the dirty-flag word:
 * invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and executeBindings
 * clears it under the same lock.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;
import com.lorrilio.whatsappstickers.R;

/**
 * Binding of R.layout.activity_entry: 25 views with ids and no variables, so binding only keeps the dirty flags.
 */
public class ActivityEntryBindingImpl extends ActivityEntryBinding {

    /**
     * No included layouts, so mapBindings gets null here and only id lookups fill the array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The numbers 1 to 25 are distinct,
        // so no two views share a slot, and slot 0 stays free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_spacer, 1);
        sViewsWithIds.put(R.id.search_icon, 2);
        sViewsWithIds.put(R.id.search_edit_text, 3);
        sViewsWithIds.put(R.id.tab_title, 4);
        sViewsWithIds.put(R.id.search_clear, 5);
        sViewsWithIds.put(R.id.refresh_button, 6);
        sViewsWithIds.put(R.id.premium_button, 7);
        sViewsWithIds.put(R.id.banner_ad_view, 8);
        sViewsWithIds.put(R.id.template_container, 9);
        sViewsWithIds.put(R.id.google_native_template, 10);
        sViewsWithIds.put(R.id.native_banner_container, 11);
        sViewsWithIds.put(R.id.home_tab, 12);
        sViewsWithIds.put(R.id.home_icon, 13);
        sViewsWithIds.put(R.id.home_label, 14);
        sViewsWithIds.put(R.id.categories_tab, 15);
        sViewsWithIds.put(R.id.categories_icon, 16);
        sViewsWithIds.put(R.id.categories_label, 17);
        sViewsWithIds.put(R.id.created_tab, 18);
        sViewsWithIds.put(R.id.created_icon, 19);
        sViewsWithIds.put(R.id.created_label, 20);
        sViewsWithIds.put(R.id.more_tab, 21);
        sViewsWithIds.put(R.id.more_icon, 22);
        sViewsWithIds.put(R.id.more_label, 23);
        sViewsWithIds.put(R.id.view_pager, 24);
        sViewsWithIds.put(R.id.packs_recycler, 25);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * The view tree must already be inflated from the entry layout; mapBindings walks it once and
     * returns an Object array of length 26, the 25 ids plus the root.
     */
    public ActivityEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked. Each cast picks a slot by
        // its number above: for example, bindings[8] is the view with id banner_ad_view, passed as
        // the AdView. Changing a number in sViewsWithIds without changing the matching index here
        // would hand the wrong view to a field or fail the cast.
        super(bindingComponent, root, 0
            , (AdView) bindings[8]
            , (ImageView) bindings[16]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[15]
            , (ImageView) bindings[19]
            , (TextView) bindings[20]
            , (LinearLayout) bindings[18]
            , (TemplateView) bindings[10]
            , (ImageView) bindings[13]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[12]
            , (ImageView) bindings[22]
            , (TextView) bindings[23]
            , (LinearLayout) bindings[21]
            , (NativeAdLayout) bindings[11]
            , (RecyclerView) bindings[25]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (EditText) bindings[3]
            , (ImageView) bindings[2]
            , (View) bindings[1]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[9]
            , (ViewPager) bindings[24]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root; setRootTag then stores this
        // binding on the root so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules one pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this pairs with the locked read-and-clear in executeBindings, so a flag set
        // here is not lost in between.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial -1 that stands until the constructor calls
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and ignores the value; no field stores it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so no observed field ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step; no view is updated afterwards, so
            // clearing them is the whole pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
