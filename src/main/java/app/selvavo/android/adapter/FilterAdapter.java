/*
 * List adapter for filter names. Each row shows a checkbox whose state comes from
 * FilterBean.isselect, and a tap flips that field in the shared list and redraws, so the owning
 * screen reads the ticks from the beans.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.FilterBean;

import java.util.ArrayList;

/** FilterActivity's cuisine list: a tap ticks or unticks the row (FilterBean.isselect "1"/"0"). */
public class FilterAdapter extends BaseAdapter {
	Context context;
	ArrayList<FilterBean> list;
	public static int clr;

	public FilterAdapter(Context context, ArrayList<FilterBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_filter, null);
			holder = new Holder();
			holder.mName = (TextView) view.findViewById(R.id.filter_name);
			holder.mTick = (ImageView) view.findViewById(R.id.filter_tick);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Regular);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.mName.setText(list.get(position).filter_name);
		// Only "1" shows as ticked; any other value shows unticked.
		holder.mTick.setImageResource(list.get(position).isselect.equals("1")
				? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between "1" and "0". A value other than "1" becomes "1" on the first
				// tap.
				list.get(position).isselect = list.get(position).isselect.equals("1") ? "0" : "1";
				notifyDataSetChanged();
			}
		});
		return view;
	}

	class Holder {
		TextView mName;
		ImageView mTick;
	}
}
