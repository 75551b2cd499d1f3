/*
 * List adapter for favourite restaurants. Each row shows the restaurant's details and logo, and is
 * drawn greyed out when available() is false. Tapping an available row stores its details in the
 * CartPreference file under the r_ keys that FragmentHomee reads for its header, then hands the
 * restaurant to the ItemListener. Tapping an unavailable row only shows a Toast.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.FavBean;
import app.selvavo.android.util.ItemListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** FragmentFavorites's rows; unavailable restaurants are greyed, an available one opens its menu. */
public class FavoritiesAdapter extends BaseAdapter {
	ArrayList<FavBean> list;
	FragmentActivity context;
	ItemListener itemListener;

	public FavoritiesAdapter(ArrayList<FavBean> list, FragmentActivity context, ItemListener itemListener) {
		this.list = list;
		this.context = context;
		this.itemListener = itemListener;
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

	// same rule as RestaruntAdapter
	private boolean available(FavBean bean) {
		// Three flags must all match: terminate_statuss "0", restauant_availability "1" and
		// terminate_status "1". For example, "0"/"1"/"1" is available, while "0"/"0"/"1" is greyed
		// out. A null flag would throw.
		return bean.terminate_statuss.equalsIgnoreCase("0") && bean.restauant_availability.equalsIgnoreCase("1")
				&& bean.terminate_status.equalsIgnoreCase("1");
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_favorites, null);
			holder = new Holder();
			holder.mName = (TextView) view.findViewById(R.id.fav_name);
			holder.mAddress = (TextView) view.findViewById(R.id.fav_address);
			holder.mCuisines = (TextView) view.findViewById(R.id.fav_cuisines);
			holder.mRating = (TextView) view.findViewById(R.id.fav_rating);
			holder.mTime = (TextView) view.findViewById(R.id.fav_time);
			holder.mLogo = (ImageView) view.findViewById(R.id.fav_logo);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mCuisines.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mRating.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mTime.setTypeface(SplashScreenActivity.Roboto_Regular);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		final FavBean bean = list.get(position);
		holder.mName.setText(bean.name);
		holder.mAddress.setText(bean.address);
		holder.mCuisines.setText(bean.cuisines);
		holder.mRating.setText(bean.rating);
		holder.mTime.setText(bean.delivery_time);
		// The logo is loaded by file name from the establishment upload folder.
		Picasso.with(context).load("http://www.foodorder.example//uploads/establishment/" + bean.logo).into(holder.mLogo);
		// Both branches set alpha and the filter, because a recycled row can still carry the grey
		// state of a different restaurant.
		if (available(bean)) {
			view.setAlpha(1f);
			holder.mLogo.clearColorFilter();
		} else {
			view.setAlpha(0.5f);
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 turns the logo into greyscale.
			matrix.setSaturation(0);
			holder.mLogo.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!available(bean)) {
					Toast.makeText(context, "Restaurant Not Available", Toast.LENGTH_SHORT).show();
					return;
				}
				// restaurant details for the menu header, as the other restaurant lists store them
				SharedPreferences.Editor editor = context.getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
				editor.putString("r_name", bean.name);
				editor.putString("r_rat", bean.rating);
				editor.putString("r_dtime", bean.delivery_time);
				editor.putString("r_logo", bean.logo);
				editor.putString("r_min", bean.restaurant_value);
				editor.putString("r_eshid", bean.restaurant_id);
				// commit writes synchronously, so the menu screen reads these values once it
				// opens. r_tax is not written here, and tax goes to the listener instead.
				editor.commit();
				itemListener.launchFragment(bean.restaurant_id, bean.name, bean.lat, bean.lon, bean.tax);
			}
		});
		return view;
	}

	class Holder {
		TextView mName, mAddress, mCuisines, mRating, mTime;
		ImageView mLogo;
	}
}
