/*
 * Builds a tabbed menu for one restaurant from the JSON response stored under "category" in the
 * "CategoryPrefereces" preferences, which Search.launchFragmentsearch writes. onCreate parses the
 * restaurant name and its categories into CategoryBean objects, hands them to a TabPagerAdapter
 * behind the ViewPager, and adds one action-bar tab per category in the same order. Tabs and pages
 * keep each other in step: onTabSelected moves the pager to the tab's position, and the page
 * listener selects the tab at the page's position. Any exception during setup is printed and
 * leaves the screen without tabs.
 */
package app.selvavo.android;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.selvavo.android.adapter.TabPagerAdapter;
import app.selvavo.android.bean.CategoryBean;
import app.selvavo.android.fragments.FragmentTabItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestarunatActivity extends FragmentActivity implements ActionBar.TabListener {

	TabPagerAdapter mDemoCollectionPagerAdapter;
	ViewPager mViewPager;
	ActionBar bar;
	/**
	 * Categories in JSON array order; index i is both tab i and page i, so positions pass straight
	 * between tabs and pages.
	 */
	private ArrayList<CategoryBean> mList = new ArrayList<CategoryBean>();
	private String mRestaruntName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The category tabs live in the action bar, so the window keeps it.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_restaurant);
		// With no action bar the whole setup is skipped, so no adapter, pager listener or tabs are
		// created.
		bar  = getActionBar();
		try {
			if (bar!=null) {
				
			
			// Emptied so the list holds only this response's categories.
			mList.clear();
			
			SharedPreferences preferences = getSharedPreferences("CategoryPrefereces",
					Context.MODE_PRIVATE);
			// When nothing is stored, the default "NONE" is not JSON, so the JSONObject
			// constructor throws and the catch below ends setup.
			String obResult = preferences.getString("category", "NONE");
			JSONObject obj = new JSONObject(obResult);
			String status = obj.getString("status");
			String result = obj.getString("result");

			JSONObject restaurantobject = obj
					.getJSONObject("restaurant_categories_items");
			mRestaruntName = restaurantobject.getString("name");

			JSONArray categoriesarray = restaurantobject
					.getJSONArray("categories");

			// Each field is read with getString, so a category missing any key throws and ends
			// setup before any tab is added.
			for (int i = 0; i < categoriesarray.length(); i++) {
				JSONObject categoryobject = categoriesarray.getJSONObject(i);
				String created_on = categoryobject.getString("created_on");
				String establishment_id = categoryobject
						.getString("establishment_id");
				String items = categoryobject.getString("items");
				String item_category_id = categoryobject
						.getString("item_category_id");
				String item_category_name = categoryobject
						.getString("item_category_name");
				String status2 = categoryobject.getString("status");

				CategoryBean bean = new CategoryBean();
				bean.created_on = created_on;
				bean.establishment_id = establishment_id;
				bean.items = items;
				bean.item_category_id = item_category_id;
				bean.item_category_name = item_category_name;
				bean.status = status2;

				mList.add(bean);
			}
			
			// Clears any existing tabs so each category appears once.
			bar.removeAllTabs();

			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			bar.setStackedBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#FFFFFF")));
			bar.setSplitBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#000000")));

			mDemoCollectionPagerAdapter  = new TabPagerAdapter(getSupportFragmentManager(),mList , mRestaruntName);
			// The pager is found before any tab is added, because adding the first tab selects it
			// and calls onTabSelected, which uses mViewPager.
			mViewPager = (ViewPager) findViewById(R.id.pager);
			if (mViewPager.getAdapter()==null) {
				mViewPager.setAdapter(mDemoCollectionPagerAdapter);
				mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
					@Override
								public void onPageSelected(int position) {
									Log.i("VRV", "position is "+position);
									Log.i("VRV", "mList.size() is "+mList.size());

									// Positions past the category list are ignored; with 3
									// categories, page index 3 selects no tab.
									if (position < mList.size()) {
										FragmentTabItem newFragment = new FragmentTabItem(mList.get(position).items , mList.size() ,position, mRestaruntName );
										
										// Keeps the tab in line with a swiped page; the
										// onTabSelected that follows moves the pager to the same
										// position.
										getActionBar().setSelectedNavigationItem(position);
										
									}
											}
				});
			}
			

			// Tabs are added in list order, so tab.getPosition() equals the category index and the
			// page index.
			for (int i = 0; i < mList.size(); i++) {
				ActionBar.Tab tab = bar.newTab();
				TextView tv = new TextView(this);
				
				tv.setLayoutParams(new ViewGroup.LayoutParams(
		                ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.MATCH_PARENT));
				tv.setGravity(Gravity.CENTER);
				tv.setText(mList.get(i).item_category_name);
				// The tab label is a centred, full-height TextView using SplashScreenActivity's
				// Roboto_Regular typeface instead of the standard tab text.
				tv.setTypeface(SplashScreenActivity.Roboto_Regular);
				tab.setCustomView(tv);
				tab.setTabListener(this);
				bar.addTab(tab);
				
				
			}
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {

		// Tab position i maps directly to page i because tabs were added in mList order.
		mViewPager.setCurrentItem(tab.getPosition());
		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

}
