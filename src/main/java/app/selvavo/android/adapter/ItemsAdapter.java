/*
 * Binds order detail lines to a ListView. Each row shows the item name, its price, the quantity in
 * parentheses, and a line total of quantity times price to two decimals.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.OrderDetailActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.OrderdetailBean;

import java.util.ArrayList;
import java.util.Locale;

public class ItemsAdapter extends BaseAdapter {
	Context context;
	ArrayList<OrderdetailBean> list;

	/**
	 * Accepts only an OrderDetailActivity as the context, which is then used to inflate rows.
	 */
	public ItemsAdapter(OrderDetailActivity context,ArrayList<OrderdetailBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the bean.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		
		// Recycled rows are reused, but their child views are looked up again on each bind because
		// no holder is kept.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.items_detail, parent, false);
		}

		// Find all Views in items_detail.xml
		TextView itemsName = (TextView) view.findViewById(R.id.items_name);
		TextView itemsQty = (TextView) view.findViewById(R.id.items_qty);
		TextView itemsTotal = (TextView) view.findViewById(R.id.items_total);
		TextView quantTotal = (TextView) view.findViewById(R.id.quant_total);

		// Typeface
		itemsName.setTypeface(SplashScreenActivity.Roboto_Regular);
		itemsQty.setTypeface(SplashScreenActivity.Roboto_Regular);
		itemsTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		quantTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		
		itemsName.setText(list.get(position).item_name);
		itemsTotal.setText(list.get(position).price);
		itemsQty.setText("("+list.get(position).quantity+")");
		
		// quantity and price are strings parsed on each bind; a null or non-numeric value makes
		// parseFloat throw, and this method doesn't catch it.
		float quantiy_frt = Float.parseFloat(list.get(position).quantity);
		float itemsTotal_frt = Float.parseFloat(list.get(position).price);
		// Quantity "2" and price "12.5" give 2 × 12.5 = 25.
		float result = quantiy_frt*itemsTotal_frt;
		// Locale.US below keeps a dot as the decimal separator on every device, so 25 never shows
		// as "25,00".
		Log.e("KIH","price*quant"+result);
		// The total is shown with two decimals, so 25 shows as "25.00".
		quantTotal.setText(String.format(Locale.US, "%.2f", result));
		
		return view;
	}
}
