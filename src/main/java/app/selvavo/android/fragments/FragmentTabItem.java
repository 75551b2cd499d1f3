/*
 * Turns the JSON array text of one menu category into a list of items and shows it with
 * SubCategoryListAdapter. Each array element becomes an ItemsBean tagged with the restaurant name
 * and a count of "0". Before building the adapter, the first column of the first row from the
 * local database's getItems cursor is read as rid and passed along with the tab's cart TextView.
 */
package app.selvavo.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.adapter.SubCategoryListAdapter;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.db.OhrisAppDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One tab of the tabbed restaurant menu: the items of one category. */
public class FragmentTabItem extends Fragment {

    public static int count_user;
    String items, restName;

    /**
     * items holds the raw JSON array text, parsed each time onCreateView runs.
     */
    public FragmentTabItem(String items, int size, int position, String restName) {
        this.items = items;
        this.restName = restName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_item, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.tab_list);
        TextView cart = (TextView) rootView.findViewById(R.id.tab_cart);
        ArrayList<ItemsBean> itemsList = new ArrayList<ItemsBean>();
        try {
            // items_id, item_name and price use getString, so an element missing one throws and
            // ends parsing, keeping the items already added; the other fields use optString and
            // become empty strings when missing.
            JSONArray array = new JSONArray(items);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ItemsBean bean = new ItemsBean();
                bean.items_id = item.getString("items_id");
                bean.item_name = item.getString("item_name");
                bean.price = item.getString("price");
                bean.establishment_id = item.optString("establishment_id");
                bean.item_category_id = item.optString("item_category_id");
                bean.description = item.optString("description");
                // food is a copy of the description text, not a separate JSON field.
                bean.food = bean.description;
                bean.photo = item.optString("photo");
                bean.discount = item.optString("discount");
                bean.gst_value = item.optString("gst_value");
                bean.packaging_charges = item.optString("packaging_charges");
                bean.status = item.optString("status");
                bean.created_on = item.optString("created_on");
                bean.restname = restName;
                bean.count = "0";
                itemsList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rid stays null when getItems returns no rows, and that null is handed to the adapter.
        String rid = null;
        Cursor cursor = new OhrisAppDatabase(getActivity()).getItems();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            rid = cursor.getString(0);
        }
        list.setAdapter(new SubCategoryListAdapter(getActivity(), itemsList, cart, rid));
        return rootView;
    }
}
