/*
 * Binds a caller-supplied list of delivery addresses to rows that show the tag, the address text
 * and an icon, and wires each row's edit and delete controls. Edit packs the address fields into
 * an Intent and hands it to the AddressListener given at construction, which decides how to launch
 * it. Delete asks for confirmation and, when a connection is present, posts the address id to the
 * delete service. On status "1" it removes the entry from that same list and refreshes the rows.
 * The adapter reads and changes the caller's list directly, so the caller sees each removal.
 */
package app.selvavo.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.LocationActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.util.AddressListener;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragmentAdressAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied: a successful delete removes the entry from the caller's list
	 * as well as from these rows.
	 */
	ArrayList<AddressBean> list;
	ConnectionDetector cd;
	AddressListener mAddressListener;

	public FragmentAdressAdapter(Context context, ArrayList<AddressBean> list,
			AddressListener mAddressListener) {
		super();
		this.context = context;
		this.list = list;
		cd = new ConnectionDetector(context);
		this.mAddressListener = mAddressListener;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Holder holder;

		// A row is inflated and its child views are looked up only when no recycled view is
		// offered. Otherwise the Holder stored as the view's tag supplies them, so the typefaces
		// set here stay on reused rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adap_address, null);

			holder = new Holder();
			holder.mAddressType = (TextView) convertView
					.findViewById(R.id.address_type);
			holder.mAddress = (TextView) convertView.findViewById(R.id.address);
			holder.ImgType = (ImageView) convertView
					.findViewById(R.id.img_address_type);
			holder.mEdit = (LinearLayout) convertView
					.findViewById(R.id.edit_layout);
			holder.mDelete = (LinearLayout) convertView
					.findViewById(R.id.delete_address);
			holder.mAddressType.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.mAddressType.setText(list.get(position).address_tag);
		holder.mAddress.setText(list.get(position).delivery_address);
		// The tag match ignores case, so "Home" or "OFFICE" picks the home or office icon. Any
		// other tag gets the generic marker icon.
		if (list.get(position).address_tag.equalsIgnoreCase("home")) {
			holder.ImgType.setImageResource(R.drawable.homeaddd);
		} else if (list.get(position).address_tag.equalsIgnoreCase("office")) {
			holder.ImgType.setImageResource(R.drawable.suitt);
		} else {
			holder.ImgType.setImageResource(R.drawable.lmarkk);
		}
		// Every branch sets a color because recycled rows keep the previous row's color. Only an
		// isSelect of exactly "1" gives orange; null or any other value gives black.
		if (list.get(position).isSelect != null) {
			if (list.get(position).isSelect.equals("1")) {
				holder.mAddressType.setTextColor(Color.parseColor("#F68620"));
			} else {
				holder.mAddressType.setTextColor(Color.parseColor("#000000"));
			}
		} else {
			holder.mAddressType.setTextColor(Color.parseColor("#000000"));
		}

		holder.mEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds the LocationActivity Intent but does not start it. updateAdress receives
				// it with the bean's fields as extras and the type "EDIT", so the listener's owner
				// controls the launch.
				Intent i = new Intent(context, LocationActivity.class);
				i.putExtra("from", "FragmentAddressScreen");
				i.putExtra("type", "EDIT");
				i.putExtra("id", list.get(position).id);
				i.putExtra("area", list.get(position).area);
				i.putExtra("city", list.get(position).city);
				i.putExtra("flat", list.get(position).flat_no);
				i.putExtra("street", list.get(position).street);
				i.putExtra("latt", list.get(position).to_lat);
				i.putExtra("lonn", list.get(position).to_long);
				i.putExtra("landmark", list.get(position).land_mark);
				i.putExtra("tag", list.get(position).address_tag);
				mAddressListener.updateAdress(i);
			}
		});

		holder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cd = new ConnectionDetector(context);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Do you want to remove this address?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// When offline, pressing Yes only closes the dialog, since
								// AlertDialog buttons dismiss it by default.
								if (cd.isConnectingToInternet()) {
									// The bean is read when Yes is pressed and later removed by
									// object rather than by index. The removed entry is therefore
									// the one the user confirmed, even if positions change before
									// the reply.
									final AddressBean address = list.get(position);
									List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
									urlParameters.add(new BasicNameValuePair(
											"address_id", list.get(position).id));
									Log.i("VRV",
											" Deleter addfress urlParameters is  :: "
													+ urlParameters);
									new GlobalWebServiceCall(
											context,
											"https://www.foodorder.example/api/services/delete_delivery_address",
											urlParameters,
											new GlobalWebServiceListener() {
												@Override
												public void getResponse(
														String response) {
													Log.i("VRV",
															" Order History response is  :: "
																	+ response);
													// Called before parsing, so it runs even when the
													// reply is not valid JSON.
													Utils.dismissDialogue();
													try {

														JSONObject job = new JSONObject(
																response);
														Log.e("KIH",
																"deleter address response"
																		+ response);
														String status = job
																.getString("status");
														// Status "1" removes the entry and redraws the list.
														// Status "0" shows the server's result text, and any
														// other status shows a generic toast. Parse errors
														// and missing keys are only printed.
														if (status.equals("1")) {
															String result = job
																	.getString("result");
															list.remove(address);
															notifyDataSetChanged();
														} else if (status
																.equals("0")) {
															String result = job
																	.getString("result");
															Toast.makeText(
																	context,
																	result,
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	context,
																	"Something went wrong...!",
																	Toast.LENGTH_SHORT)
																	.show();
														}

													} catch (Exception e) {
														e.printStackTrace();
													}

												}
											}, "post").execute();

								}
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		return convertView;
	}

	/**
	 * Shows an alert asking the user to check the internet connection.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		// Touches outside the dialog are ignored, so the OK button is the way to close it.
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
		alertDialog
				.setMessage("Please check your internet connection and try again.");

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	private void serviceCall() {

	}

	/**
	 * Caches a row's views at inflation, so recycled rows skip repeated findViewById calls.
	 */
	class Holder {
		public ImageView mImg;
		public TextView mAddressType;
		public TextView mAddress;
		public TextView mAddressEdit;
		public LinearLayout mEdit, mDelete;
		public ImageView ImgType;

	}
}
