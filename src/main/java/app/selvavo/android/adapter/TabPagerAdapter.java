/*
 * Supplies one FragmentTabItem page per category in mList, passing the category's items string,
 * the total page count, the position and the name given at construction.
 */
package app.selvavo.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.selvavo.android.bean.CategoryBean;
import app.selvavo.android.fragments.FragmentTabItem;

import java.util.ArrayList;

/**
 * Pages may be destroyed and rebuilt, so getItem creates a fresh fragment on each call.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CategoryBean> mList;
    String name;

    public TabPagerAdapter(FragmentManager fm, ArrayList<CategoryBean> aList,String name) {
        super(fm);
        this.mList = aList;
        this.name = name;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new FragmentTabItem(mList.get(position).items, mList.size(), position,name);
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt("object", position + 1);
        args.putString("data", mList.get(position).items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are numbered, "OBJECT 1" for position 0, and ignore category names.
        return "OBJECT " + (position + 1);
    }
}
