/*
 * Lists cart items, each row showing name, quantity, unit price and line total with prices
 * formatted to two decimals. A Holder kept in each row's tag lets recycled rows skip view lookups.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartSummaryAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<ItemsBean> list;
	/**
	 * Pattern "0.00" keeps exactly two decimals, e.g. 45.5 is written as "45.50".
	 */
	private DecimalFormat precision;
	
	public CartSummaryAdapter(Context context,ArrayList<ItemsBean> list) {
		this.context = context;
		this.list = list;
		precision = new DecimalFormat("0.00");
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
		
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_cart_summary, null);
			holder = new Holder();
			holder.mName = (TextView)convertView.findViewById(R.id.item_name);
			holder.mTotal = (TextView)convertView.findViewById(R.id.item_total);
			holder.mCount = (TextView) convertView.findViewById(R.id.quantity);
			holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		holder.mName.setText(list.get(position).item_name);
		// count must be integer text: Integer.parseInt throws NumberFormatException on anything
		// else, even though the value is only logged here.
		Log.e("VRV", "count is ::"+Integer.parseInt(list.get(position).count));
		holder.mCount.setText(list.get(position).count);
		// price and total_price are parsed as floats and shown with "Rs. " in front, e.g. "45.5"
		// becomes "Rs. 45.50"; non-numeric text throws here.
		holder.mCost.setText("Rs. "+precision.format(Float.parseFloat(list.get(position).price)));
		holder.mTotal.setText("Rs. "+precision.format(Float.parseFloat(list.get(position).total_price)));		
		return convertView;
	}
	
	class Holder{
		public TextView mName;
		public TextView mCount;
		public TextView mTotal;
		public TextView mCost;
	}

}
