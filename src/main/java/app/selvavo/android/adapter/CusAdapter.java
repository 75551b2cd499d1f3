/*
 * Shows the name of each ReOrderBean as a one-line text row, keeping the list and the last row's
 * text view in static fields.
 */
package app.selvavo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ReOrderBean;

import java.util.ArrayList;

public class CusAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so each new adapter replaces the list that every instance reads from in getCount and
	 * getView.
	 */
	public static ArrayList<ReOrderBean> ham;
	public static TextView nameText;

	public CusAdapter(Activity context,ArrayList<ReOrderBean> ham) {
		this.context=context;
		CusAdapter.ham=ham;
	}

	@Override
	public int getCount() {
		
		return ham.size();
	}

	@Override
	public Object getItem(int i) {
		
		// Returns the position itself, not the ReOrderBean at that position.
		return i;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			
			// A new row is inflated on every call and the recycled view is ignored. nameText always
			// refers to the row created last.
			LayoutInflater inflater= (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View row=inflater.inflate(R.layout.hamberg, null);
			nameText=(TextView)row.findViewById(R.id.mostpp);
			nameText.setTypeface(SplashScreenActivity.Roboto_Regular);
			nameText.setText(ham.get(position).name);
			return row;
		}
	}
