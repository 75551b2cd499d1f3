/*
 * Fills a list of restaurant offer rows from RestaruntBean entries, each row holding one layout
 * for open restaurants and one, with a greyscale logo, for closed ones. getView chooses the layout
 * from three status strings, loads the logo with Picasso into the matching ImageView and sets the
 * name and offer text in both layouts. A click on a row applies the same status rules again. For
 * an open restaurant it saves details to the "CartPreference" preferences and then starts
 * FragmentHomee, while a closed one only shows a toast. The list is kept by reference, so changes
 * to it appear on the next bind.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.ItemListener;
import app.selvavo.android.util.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing data shared with the caller; getCount, getItem, getView and the click handler all
	 * index into it by position.
	 */
	ArrayList<RestaruntBean> list;
	private ItemListener favlistner;

	/**
	 * The activity becomes the Context used for inflating rows, for Picasso, for reading
	 * preferences and for starting FragmentHomee.
	 */
	public OffersAdapter(FragmentActivity fragmentActivity,
			ArrayList<RestaruntBean> list, ItemListener favlistner) {

		this.context = fragmentActivity;
		this.favlistner = favlistner;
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
		// Ids are plain positions, so they shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a missing row is inflated; a recycled row comes back with the visibility, image and
		// filter settings it was last given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_offers, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.offer_rname);
		TextView disc = (TextView) convertView.findViewById(R.id.offer_rdisc);
		ImageView pic = (ImageView) convertView.findViewById(R.id.offer_rpic);
		ImageLoader imageLoader = new ImageLoader(context);

		// This second set of views is the one filled for closed restaurants, and pics is the view
		// that gets the greyscale logo.
		TextView names = (TextView) convertView
				.findViewById(R.id.offer_rnames);
		TextView discs = (TextView) convertView
				.findViewById(R.id.offer_rdiscs);
		ImageView pics = (ImageView) convertView.findViewById(R.id.offer_rpics);
		LinearLayout available = (LinearLayout) convertView
				.findViewById(R.id.available);
		LinearLayout notavail = (LinearLayout) convertView
				.findViewById(R.id.notavailable);

		name.setTypeface(SplashScreenActivity.Roboto_Regular);
		disc.setTypeface(SplashScreenActivity.Roboto_Regular);
		names.setTypeface(SplashScreenActivity.Roboto_Regular);
		discs.setTypeface(SplashScreenActivity.Roboto_Regular);

		// Three string flags decide the state. When terminate_statuss is "0", the row is open only
		// if restauant_availability and terminate_status are both "1", and closed if either is
		// "0". When terminate_statuss is "1", the row is treated as closed; any other value leaves
		// both layouts as they were.
		if (list.get(position).terminate_statuss.equalsIgnoreCase("0")) {
			if (list.get(position).restauant_availability.equalsIgnoreCase("1")
					&& list.get(position).terminate_status
							.equalsIgnoreCase("1")) {

				// Visibility is switched only when a logo name is present; with a null logo both
				// layouts keep their previous state.
				if (list.get(position).logo != null) {

					// The URL is the fixed offers upload path with the logo name appended, and
					// Picasso loads it into the view asynchronously.
					Picasso.with(context)
							.load("http://www.dinehub.example//uploads/offers/"
									+ list.get(position).logo).into(pic);

					Log.e("RAV", "IMAGE"
							+ "http://www.dinehub.example//uploads/offers/"
							+ list.get(position).logo);
					available.setVisibility(View.VISIBLE);
					notavail.setVisibility(View.GONE);
				}
			} else if (list.get(position).restauant_availability
					.equalsIgnoreCase("0")
					|| list.get(position).terminate_status
							.equalsIgnoreCase("0")) {

				if (list.get(position).logo != null) {
					Picasso.with(context)
							.load("http://www.dinehub.example//uploads/offers/"
									+ list.get(position).logo).into(pics);

					Log.e("RAV", "IMAGE"
							+ "http://www.dinehub.example//uploads/offers/"
							+ list.get(position).logo);
					available.setVisibility(View.GONE);
					notavail.setVisibility(View.VISIBLE);

					// Show the logo of an unavailable restaurant in greyscale
					ColorMatrix matrix = new ColorMatrix();
					matrix.setSaturation(0);

					ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
							matrix);
					pics.setColorFilter(filter);
				}
			}
		} else if (list.get(position).terminate_statuss.equalsIgnoreCase("1")) {
			if (list.get(position).logo != null) {
				Picasso.with(context)
						.load("http://www.dinehub.example//uploads/offers/"
								+ list.get(position).logo).into(pics);

				Log.e("RAV", "IMAGE"
						+ "http://www.dinehub.example//uploads/offers/"
						+ list.get(position).logo);
				available.setVisibility(View.GONE);
				notavail.setVisibility(View.VISIBLE);

				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0);

				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						matrix);
				pics.setColorFilter(filter);
			}
		}

		name.setText(list.get(position).name);
		// A missing offer arrives as the literal text "null", so the check compares against that
		// text; for example, offer_name "null" shows "No Offers".
		if (!list.get(position).offer_name.equals("null")) {
			disc.setText(list.get(position).offer_name);
		} else {
			disc.setText("No Offers");
		}

		// Both layouts get the same text, so the visible one is always filled.
		names.setText(list.get(position).name);
		if (!list.get(position).offer_name.equals("null")) {
			discs.setText(list.get(position).offer_name);
		} else {
			discs.setText("No Offers");
		}

		// Each bind installs a new listener that captures this position and replaces the previous
		// one.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog opens before the checks; the closed branches dismiss it
				// right after their toast.
				Utils.showProgressDialogue(context);

				// These are the same status rules as in getView, so a click on a closed row is
				// refused in the same cases.
				if (list.get(position).terminate_statuss
						.equalsIgnoreCase("0")) {
					if (list.get(position).restauant_availability
							.equalsIgnoreCase("1")
							&& list.get(position).terminate_status
									.equalsIgnoreCase("1")) {
						Log.i("VRV", "In Adapter click latitude :: "
								+ list.get(position).latitude);
						Log.i("VRV", "In Adapter click longitude :: "
								+ list.get(position).longitude);

						Log.i("VRV", "In Adapter click tax :: "
								+ list.get(position).total_tax);

						Log.i("VRV", "In Favourites click id::"
								+ list.get(position).establishment_id);
						// The restaurant details go into the "CartPreference" store in private
						// mode, and commit() writes them synchronously before startActivity runs.
						SharedPreferences cartPreferences = context
								.getSharedPreferences("CartPreference",
										context.MODE_PRIVATE);
						SharedPreferences.Editor cartEditor = cartPreferences.edit();
						cartEditor.putString("r_name", list.get(position).name);
						cartEditor.putString("r_rat", list.get(position).rating);
						cartEditor.putString("r_dtime",
								list.get(position).delivery_time);
						cartEditor.putString("r_logo", list.get(position).logo);
						cartEditor.putString("r_eshid",
								list.get(position).establishment_id);
						cartEditor.commit();

						// The discount is written only when there is an offer; otherwise the
						// "discount" entry keeps whatever value was saved earlier.
						if (!list.get(position).offer_name.equals("null")) {
							SharedPreferences.Editor editor = cartPreferences.edit();
							editor.putString("discount", list.get(position).offer_value);
							editor.commit();
						}

						// FragmentHomee receives the establishment id and name as the extras "id"
						// and "name".
						Intent intent = new Intent(context,
								FragmentHomee.class);
						intent.putExtra("id",
								list.get(position).establishment_id);
						intent.putExtra("name", list.get(position).name);
						context.startActivity(intent);

					} else if (list.get(position).restauant_availability
							.equalsIgnoreCase("0")
							|| list.get(position).terminate_status
									.equalsIgnoreCase("0")) {
						Toast.makeText(context, "Restaurant Not Available",
								Toast.LENGTH_SHORT).show();
						Utils.dismissDialogue();
					}

				} else if (list.get(position).terminate_statuss
						.equalsIgnoreCase("1")) {
					Toast.makeText(context, "Restaurant Not Available",
							Toast.LENGTH_SHORT).show();
					Utils.dismissDialogue();
				}

			}

		});

		return convertView;

	}
}
