/*
 * Shows each re-ordered item with its name and a line total: the unit price times the count
 * rounded to a whole number, formatted to two decimals. It reads the same ReOrderItemBean fields
 * as Order, but converts price and count to numbers, so both must parse as floats.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.OrderData;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ReOrderItemBean;

import java.util.List;
import java.util.Locale;

public class OrderAdapter extends BaseAdapter {
	Context context;
	private List<ReOrderItemBean> list;
	String name;
	String price;

	/**
	 * The OrderData screen becomes the Context used to inflate rows, and the list is used by
	 * reference.
	 */
	public OrderAdapter(OrderData orderData, List<ReOrderItemBean> Order) {

		context = orderData;
		list = Order;

	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_custom, parent, false);

		}
		TextView item = (TextView) convertView.findViewById(R.id.ordered_item);
		// This local TextView shadows the String field named price, so the field is not touched
		// here.
		TextView price = (TextView) convertView.findViewById(R.id.itemprice);

		item.setTypeface(SplashScreenActivity.Roboto_Regular);

		String itemname = list.get(position).itemname;
		String itemprice = list.get(position).itemprice;
		String itemcount = list.get(position).itemcount;

		// Float.parseFloat throws NumberFormatException for text that is not a number and
		// NullPointerException for null, so either would fail the whole bind.
		Float iprice = Float.parseFloat(itemprice);
		Float icount = Float.parseFloat(itemcount);

		// Price times the whole count, shown with two decimals: price "2.5" with count "3" shows
		// "7.50".
		float unitPrice = iprice;
		// Math.round rounds half up, so a count of "1.5" becomes 2 and "1.4" becomes 1; with price
		// "3" these show "6.00" and "3.00".
		int wholeCount = Math.round(icount);
		float fprice = unitPrice * wholeCount;

		item.setText(itemname);

		// Locale.US keeps the decimal separator a dot whatever the device locale.
		price.setText(String.format(Locale.US, "%.2f", fprice));

		return convertView;
	}

}
