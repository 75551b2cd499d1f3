/*
 * Shows the about-us layout and, each time the fragment starts, rebuilds a list of CategoryBean
 * objects from JSON cached in the CategoryPrefereces preferences under the key category. Parsing
 * reads status, result, the restaurant_categories_items object and then its categories array,
 * making one bean per array entry. Any parse failure is caught and printed, and the entries added
 * before it remain in the list.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.R;
import app.selvavo.android.bean.CategoryBean;
import app.selvavo.android.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FagmentNayi extends Fragment {

	private ArrayList<CategoryBean> mList = new ArrayList<CategoryBean>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Switches the action bar to standard navigation, dropping any tab or list mode another
		// screen may have set.
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		View v = inflater.inflate(R.layout.fragment_about_us, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Cleared first, so a second onStart does not append the same categories again.
			mList.clear();

			SharedPreferences prefsCategory = getActivity()
					.getSharedPreferences("CategoryPrefereces",
							Context.MODE_PRIVATE);
			// When nothing is cached, the default NONE is not valid JSON, so the JSONObject
			// constructor below throws and the list stays empty.
			String strCategory = prefsCategory.getString("category", "NONE");

			JSONObject jObj = new JSONObject(strCategory);
			String mstatus = jObj.getString("status");
			String mresult = jObj.getString("result");

			JSONObject mReststaruntJson = jObj
					.getJSONObject("restaurant_categories_items");

			String mName = mReststaruntJson.getString("name");
			JSONArray mCategoriresArray = mReststaruntJson
					.getJSONArray("categories");

			for (int i = 0; i < mCategoriresArray.length(); i++) {
				JSONObject jActive = mCategoriresArray.getJSONObject(i);
				String mcreated_on = jActive.getString("created_on");

				String mestablishment_id = jActive
						.getString("establishment_id");

				// Read with getString, so a nested array or object here is kept as its JSON text
				// rather than parsed.
				String mitems = jActive.getString("items");

				String mitem_category_id = jActive
						.getString("item_category_id");
				String mitem_category_name = jActive
						.getString("item_category_name");

				String mstatues = jActive.getString("status");

				CategoryBean categorieBean = new CategoryBean();
				categorieBean.created_on = mcreated_on;
				categorieBean.establishment_id = mestablishment_id;
				categorieBean.items = mitems;
				categorieBean.item_category_id = mitem_category_id;
				categorieBean.item_category_name = mitem_category_name;
				categorieBean.status = mstatues;
				mList.add(categorieBean);
			}

			// Logs the static list held in AppConstants, not the list built above.
			Log.e("RAVI", "ham list" + AppConstants.hamList.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseActivity.mTitle.setText("About Us");
		BaseActivity.mLocation.setClickable(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows a short toast every time this fragment pauses.
		Toast.makeText(getActivity(), "About Us onPause", Toast.LENGTH_SHORT)
				.show();
	}

}
