/*
 * Supplies a ViewPager with one PaiActiveFragment per tab; all fragments are built up front in the
 * constructor from each tab's id, in tab order. Page titles come from the tab at the same index,
 * and the page count is the number of fragments built. When a page is destroyed, its fragment is
 * also removed from its FragmentManager. Exceptions from restoring saved state are logged and not
 * rethrown.
 */
package com.cylalin.forum.activity.Pai.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cylalin.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity.ExtEntity.Tabs;
import com.cylalin.forum.fragment.pai.PaiActiveFragment;

import java.util.ArrayList;
import java.util.List;

public class PaiSubscribePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Built in the same order as tabs, so index i gives both the fragment and its title.
     */
    private List<PaiActiveFragment >fragments = new ArrayList<>();
    private  ArrayList<Tabs>tabs;

    public PaiSubscribePageAdapter(FragmentManager fm, ArrayList<Tabs> tabs) {
        super(fm);
        this.tabs=tabs;
        for (Tabs tab:tabs) {
            fragments.add(PaiActiveFragment.newInstance(tab.getTab_id()));
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // After the superclass has handled the page, a separate transaction removes the fragment
        // from the manager that holds it.
        Fragment fragment  = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }



    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTab_name();
    }


    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Any exception while restoring saved pager state is caught and printed here, so it does
        // not reach the caller.
        try {
            super.restoreState(state,loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  

}
