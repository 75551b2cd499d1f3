/*
 * Shows each SearchBean's cuisines text as one row of a list. Rows are read by position from the
 * list passed to the constructor, which is kept by reference.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.SearchBean;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    Context context;

    ArrayList<SearchBean> cuisineList;
    LayoutInflater inflater;

    public SearchAdapter(Context context,ArrayList<SearchBean> cuisineList) {
        super();

        this.cuisineList=cuisineList;
        this.context=context;
        inflater=LayoutInflater.from(this.context);


    }

    @Override
    public int getCount() {
        return cuisineList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the SearchBean, so callers have to index cuisineList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Inflates a fresh indi_search row on every call and ignores convertView, so no view is
     * reused. Each call sets the typeface and the cuisines text of cuisineList at position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view= inflater.inflate(R.layout.indi_search, null);
        TextView mSearchlist= (TextView) view.findViewById(R.id.cuisinetext);
        mSearchlist.setTypeface(SplashScreenActivity.Roboto_Regular);
        mSearchlist.setText(cuisineList.get(position).cuisines);

        return view;
    }

}
