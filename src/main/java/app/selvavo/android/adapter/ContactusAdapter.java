/*
 * List adapter that shows each Contactbean's name and value in two text views, reusing row views
 * through a Holder.
 */
package app.selvavo.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.Contactbean;

import java.util.ArrayList;

/** FragmentContactUs's rows: the name and value of each contact entry. */
public class ContactusAdapter extends BaseAdapter {
	FragmentActivity context;
	ArrayList<Contactbean> list;

	public ContactusAdapter(FragmentActivity context, ArrayList<Contactbean> list) {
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
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			// The row is inflated without a parent and the typefaces are set only once, when the
			// view is first created. Recycled rows just get new text.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_contactus, null);
			holder = new Holder();
			holder.mName = (TextView) view.findViewById(R.id.contact_name);
			holder.mValue = (TextView) view.findViewById(R.id.contact_value);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mValue.setTypeface(SplashScreenActivity.Roboto_Regular);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.mName.setText(list.get(position).name);
		holder.mValue.setText(list.get(position).value);
		return view;
	}

	class Holder {
		TextView mName, mValue;
	}
}
