/*
 * Supplies the home screen pager with one fragment per tab title and picks the fragment type by
 * position. It also keeps each live fragment through a weak reference keyed by position. The
 * reference is added when the pager instantiates a page and dropped when it destroys one, so
 * getFragment can hand back the current instance.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorrilio.whatsappstickers.fragment.Fragment_Created;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;
import com.lorrilio.whatsappstickers.fragment.Fragment_Pack_Categories;
import com.lorrilio.whatsappstickers.fragment.Fragment_Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdapterHomeFragment extends FragmentStatePagerAdapter {

    private ArrayList<String> mTabHeader;
    private final SparseArray<WeakReference<Fragment>> instantiatedFragments = new SparseArray<>();

    public AdapterHomeFragment(FragmentManager fragmentManager, ArrayList<String> tabHeader) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTabHeader = tabHeader;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The superclass may return a fragment it already holds instead of calling getItem, so
        // recording here catches both new and restored pages.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiatedFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new Fragment_Home_Feeds();
            case 1:
                return new Fragment_Pack_Categories();
            case 2:
                return new Fragment_Created();
            // Every position past 2 yields settings: with five tab titles, positions 3 and 4 both
            // get a settings fragment.
            default:
                return new Fragment_Settings();
        }
    }

    @Override
    public int getCount() {
        return mTabHeader.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabHeader.get(position);
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        instantiatedFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(final int position) {
        // Null when the position was never instantiated, has been destroyed, or its fragment was
        // garbage collected.
        final WeakReference<Fragment> wr = instantiatedFragments.get(position);
        return wr != null ? wr.get() : null;
    }

}
