/*
 * List adapter over a shared list of AddressBean rows. Each row shows the tag text, a tag icon and
 * the address, and the row whose isSelect is "1" is drawn in red with the selection mark. The
 * adapter writes selection straight into the beans, so the activity that owns the list can read
 * the chosen address from the list itself.
 */
package app.selvavo.android;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.selvavo.android.bean.AddressBean;

import java.util.ArrayList;

/** AddressnewActivity's list of saved addresses; a tap selects exactly one (isSelect "1"). */
public class NewAddressAdapter extends BaseAdapter {
	Context context;
	ArrayList<AddressBean> list;

	public NewAddressAdapter(Context context, ArrayList<AddressBean> list) {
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
		// Rows are recycled through the Holder, so every field below is reset on each call. This
		// stops an old row's icon or colour from carrying over.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapetr_myaddress, null);
			holder = new Holder();
			holder.mAddress = (TextView) view.findViewById(R.id.address);
			holder.tag = (TextView) view.findViewById(R.id.tag);
			holder.mImg = (ImageView) view.findViewById(R.id.address_selection);
			holder.ImgType = (ImageView) view.findViewById(R.id.img_address_type);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.tag.setText(list.get(position).address_tag);
		holder.mAddress.setText(list.get(position).delivery_address);
		// The tag is compared without case: "home" and "office" get their own icons, and any other
		// tag gets the landmark icon. A null address_tag would throw here.
		if (list.get(position).address_tag.equalsIgnoreCase("home")) {
			holder.ImgType.setImageResource(R.drawable.homeaddd);
		} else if (list.get(position).address_tag.equalsIgnoreCase("office")) {
			holder.ImgType.setImageResource(R.drawable.suitt);
		} else {
			holder.ImgType.setImageResource(R.drawable.lmarkk);
		}
		if (list.get(position).isSelect.equals("1")) {
			holder.mImg.setVisibility(View.VISIBLE);
			holder.mAddress.setTextColor(Color.parseColor("#FD6565"));
		} else {
			holder.mImg.setVisibility(View.GONE);
			holder.mAddress.setTextColor(Color.parseColor("#000000"));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < list.size(); i++) {
					// Every bean is rewritten, not just the tapped one, so exactly one row is "1".
					// For example, with three rows, tapping the second gives "0", "1", "0".
					list.get(i).isSelect = i == position ? "1" : "0";
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	class Holder {
		TextView mAddress, tag;
		ImageView mImg, ImgType;
	}
}
