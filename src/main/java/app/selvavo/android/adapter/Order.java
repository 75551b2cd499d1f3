/*
 * Binds re-order items to rows of the order_custom layout, showing each item's name, count and
 * price strings unchanged and giving all three the shared Roboto typeface.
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
import app.selvavo.android.bean.ReOrderItemBean;

import java.util.ArrayList;

public class Order extends BaseAdapter {

	Context context;
	ArrayList<ReOrderItemBean> list;

	public Order(Context context, ArrayList<ReOrderItemBean> rbeanlist) {
		this.context = context;
		this.list = rbeanlist;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the bean, so callers must read the list to get the
		// item.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Groups the three row views for a single getView call; it is not stored on the row, so the
	 * view lookups repeat on every bind.
	 */
	class Holder{
		TextView itemnam;
		TextView itemcount;
		TextView itempric;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		Holder holder = new Holder();
		if(convertView == null){
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.order_custom, null);
		}
			
		holder.itemnam = (TextView) convertView.findViewById(R.id.ordered_item);
		holder.itemcount = (TextView) convertView.findViewById(R.id.itemcount);
		holder.itempric = (TextView) convertView.findViewById(R.id.itemprice);
		
		holder.itemnam.setText(list.get(position).itemname);
		// itemcount is a String here, so setText shows it as text rather than treating it as a
		// resource id.
		holder.itemcount.setText(list.get(position).itemcount);
		holder.itempric.setText(list.get(position).itemprice);
		
		holder.itemnam.setTypeface(SplashScreenActivity.Roboto_Regular);
		holder.itemcount.setTypeface(SplashScreenActivity.Roboto_Regular);
		holder.itempric.setTypeface(SplashScreenActivity.Roboto_Regular);
		
		return convertView;
	}

}
