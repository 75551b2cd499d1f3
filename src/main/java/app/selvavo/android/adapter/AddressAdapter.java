/*
 * Shows saved delivery addresses in a list and, when a row is tapped, makes it the cart's delivery
 * address and prices the delivery. Binding a row colours its text by its isSelect flag and stores
 * the selected row's coordinates in CartPreference. A tap posts the restaurant and address
 * coordinates to the deliveryAmount service, flips isSelect so that at most one row holds "1", and
 * copies the chosen address into several preference stores and InCartActivity views. The reply
 * sets the delivery charge, its 5% tax and the wallet-adjusted grand total in static fields here
 * and in AppConstants, in InCartActivity views and in preference stores.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selvavo.android.InCartActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
	Context context;
	ArrayList<AddressBean> list;
	ConnectionDetector cd;
	/**
	 * Static, so every adapter instance shares it; code here points it at the CartPreference,
	 * dropadd and AddressPreference stores in turn, and the click handler edits whichever store it
	 * was last set to.
	 */
	public static SharedPreferences sharedPreferences;
	/**
	 * Set to true when a tap selects a row; nothing here sets it back to false.
	 */
	public static boolean isAddressSelected = false;
	int grndtot;
	/**
	 * Tax on the delivery charge as float text, e.g. "2.0" for a charge of 40.
	 */
	public static String gst_vaue;

	/**
	 * Delivery charge from the service, rounded to a whole number, e.g. 40.6 gives 41.
	 */
	public static int delc;
	/**
	 * Rounded 5% tax on the delivery charge, e.g. 2 for a charge of 40; also copied into
	 * AppConstants.discount_val.
	 */
	public static int discountvalue_delc;

	public static ArrayList<ReOrderBean> listtt = new ArrayList<ReOrderBean>();
	/**
	 * Raw delivery charge text from the last successful reply.
	 */
	String result;
	int Radius;
	/**
	 * Restaurant coordinates read from CartPreference's latitude and longitude keys on each bind,
	 * or empty strings when missing; a tap sends the values from the latest bind.
	 */
	String lat;
	String lon;

	/**
	 * The list is kept by reference, so the isSelect changes made on a tap are visible to the
	 * caller's list.
	 */
	public AddressAdapter(Context context, ArrayList<AddressBean> list) {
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

	/**
	 * Reuses the Holder kept in the view's tag when a recycled view is passed in, then rebinds
	 * text, icon, colour, preferences and the click listener for this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapetr_myaddress, null);
			holder = new Holder();
			holder.mAddressType = (TextView) convertView.findViewById(R.id.address_type);
			holder.mAddress = (TextView) convertView.findViewById(R.id.address);
			holder.tag = (TextView) convertView.findViewById(R.id.tag);
			holder.mImg = (ImageView) convertView.findViewById(R.id.address_selection);
			holder.ImgType = (ImageView) convertView
					.findViewById(R.id.img_address_type);
			holder.mAddressType.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Regular);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tag.setText(list.get(position).address_tag);
		holder.mAddress.setText(list.get(position).delivery_address);
		// address_tag must not be null; the match ignores case, and any tag other than home or
		// office gets the third icon.
		if (list.get(position).address_tag.equalsIgnoreCase("home")) {
			holder.ImgType.setImageResource(R.drawable.homeaddd);
		} else if (list.get(position).address_tag.equalsIgnoreCase("office")) {
			holder.ImgType.setImageResource(R.drawable.suitt);
		} else {
			holder.ImgType.setImageResource(R.drawable.lmarkk);
		}
		// Only isSelect "1" counts as selected; null or any other value is treated as unselected.
		// The selection icon is hidden either way, so text colour alone marks the chosen row: red
		// when selected, black otherwise.
		if (list.get(position).isSelect != null
				&& list.get(position).isSelect.equals("1")) {
			holder.mImg.setVisibility(View.GONE);
			holder.mAddress.setTextColor(Color.parseColor("#FD6565"));
		} else {
			holder.mAddress.setTextColor(Color.parseColor("#000000"));
			holder.mImg.setVisibility(View.GONE);
		}

		// Only the selected row's bind writes its coordinates into CartPreference, so redrawing the
		// list after a tap keeps the chosen address in cus_lat and cus_lon.
		sharedPreferences = context.getSharedPreferences(
				"CartPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_cart = sharedPreferences.edit();
		editor_cart.putString("cus_lat", list.get(position).to_lat);
		editor_cart.putString("cus_lon", list.get(position).to_long);
		editor_cart.putString("addressloc", list.get(position).delivery_address);
		if ("1".equals(list.get(position).isSelect)) editor_cart.commit();
		
		Log.e("KIH", "lat from adap"
				+ sharedPreferences.getString("latitude", ""));
		Log.e("KIH", "lon from adap"
				+ sharedPreferences.getString("longitude", ""));

		lat = sharedPreferences.getString("latitude", "");
		lon = sharedPreferences.getString("longitude", "");

		// A new listener is set on every bind, so a recycled view always acts on the position it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd = new ConnectionDetector(context);
				// When offline no request is made and no charges change, but the selection loop
				// below still runs.
				if (cd.isConnectingToInternet()) {
					Utils.showProgressDialogue(context);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					// Restaurant coordinates come from preferences, user coordinates from the
					// tapped row.
					param.add(new BasicNameValuePair("restaurant_latitude", lat));

					param.add(new BasicNameValuePair("restaurant_longitude",
							lon));

					param.add(new BasicNameValuePair("user_latitude",
							list.get(position).to_lat));
					param.add(new BasicNameValuePair("user_longitude",
							list.get(position).to_long));
					// Commits the tapped row's coordinates before the request, so cus_lat, cus_lon
					// and addressloc hold the new address whatever the reply is.
					SharedPreferences.Editor editor_cart = sharedPreferences
							.edit();
					editor_cart.putString("cus_lat", list.get(position).to_lat);
					editor_cart.putString("cus_lon", list.get(position).to_long);
					editor_cart.putString("addressloc", list.get(position).delivery_address);
					editor_cart.commit();
					
					Log.i("RAV", " deliveryAmount  :: " + param);
					 new GlobalWebServiceCall(context,"https://api.example/api/services/deliveryAmount" ,
							param,
							new GlobalWebServiceListener() {

								@Override
								public void getResponse(String response) {

									Log.i("RAV", "deliveryAmountresponse  :: "
											+ response);

									try {

										// Closes the progress dialog before any parsing, so a
										// malformed reply caught below does not leave it open.
										Utils.dismissDialogue();
										JSONObject object = new JSONObject(
												response);
										String status_boolean = object
												.getString("status");

										// Reset before the status check, so a failed or
										// non-success reply leaves no delivery tax in
										// discount_val.
										AppConstants.discount_val=0;
										if (status_boolean
												.equalsIgnoreCase("1")) {
											String res = object
													.getString("response");

											if (res.equalsIgnoreCase("success")) {

												result = object
														.getString("result");
												RestaruntBean rest=new RestaruntBean();
												Utils.dismissDialogue();
										        rest.deliveryamount=result;

												Log.e("RAV", "status:"+status_boolean+"res"+res+"result:"+result);
                                                // A non-numeric result throws here and the outer
                                                // catch skips every update after this point; d1
                                                // re-renders the number, e.g. "40" becomes "40.0".
                                                float grandtotal=Float.parseFloat(result);
                                                String d1=String.valueOf(grandtotal);
                                                delc=Math.round(grandtotal);

                                                // GST on the delivery charge is 5%
                                                float gsst= ((Float.parseFloat(result))*5)/100;
                                                // E.g. result "40" gives gsst 2.0, gst_vaue "2.0"
                                                // and discountvalue_delc 2.
                                                gst_vaue=String.valueOf(gsst);
                                                discountvalue_delc=Math.round(gsst);
                                                Log.e("RAV", "discountvalue_delc????::"+discountvalue_delc);
                                                AppConstants.discount_val=discountvalue_delc;
												AppConstants.del_value="1";
                                                // Item tax plus the rounded delivery tax, e.g. 10 +
                                                // 2 = 12.0.
                                                float gst_va=AppConstants.gst+AppConstants.discount_val;
                                                Log.e("RAV", "gst_value?????????::"+AppConstants.discount_val);
												Log.e("RAV", "gst_value?????????G::"+AppConstants.gst);

												// Parsing tax_cart for this log throws on
												// non-numeric text, and the outer catch then skips
												// everything below.
												Log.e("RAV","gst_va?????????::"+Float.parseFloat(InCartActivity.tax_cart.getText().toString()));

												// Appends "0" to the float text, so 12.0 shows as
												// "12.00".
												InCartActivity.tax_cart.setText(gst_va+"0");

												SharedPreferences sharedPreferences1 =context.getSharedPreferences("ORDER DETAILS",Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sharedPreferences1.edit();
												editor.putString("taxes",String.valueOf(gst_va));
												editor.commit();

												SharedPreferences pref_delcharge_address =context.getSharedPreferences("DELIVERCARGE",Context.MODE_PRIVATE);
												SharedPreferences.Editor editor_delcharge_address = pref_delcharge_address.edit();
												// This store's delivercharge key receives the
												// rounded tax value, while ORDER DETAILS gets the
												// charge itself as d1 below.
												editor_delcharge_address.putString("delivercharge",String.valueOf(discountvalue_delc));
												editor_delcharge_address.commit();
                                                // Shows the service text with ".00" appended, e.g.
                                                // "40" shows as "40.00".
                                                InCartActivity.delcharg.setText(result+".00");
												AppConstants.deliveygee=Float.parseFloat(result);
												   float grand_total_delcharge;
												try{
													// Charge plus rounded tax plus the SUBTOT text, e.g.
													// 40.0 + 2 + 280 = 322.0.
													float grandtotal_=
															Float.parseFloat(d1)+discountvalue_delc
																	+Float.parseFloat(InCartActivity.SUBTOT.getText().toString());

													Log.e("RAV","grand?????????????????"+grandtotal_);
													// The disctxt discount is subtracted before
													// rounding, e.g. round(322.0 - 0) = 322, and the
													// result goes into both grndtot and
													// AppConstants.newgrandtotal.
													AppConstants.newgrandtotal = grndtot = Math.round(grandtotal_ - Float.parseFloat(InCartActivity.disctxt.getText().toString()));
													Log.e("Sub total",InCartActivity.SUBTOT.getText().toString());
													Log.e("AppConstants.",""+AppConstants.newgrandtotal);
													// When the total exceeds the wallet balance, the
													// wallet is used in full. The rest plus packaging
													// charges is payable, e.g. (322 - 100) + 10 = 232.
													// Otherwise the wallet covers the whole total and
													// only the packaging charges are payable.
													if(AppConstants.newgrandtotal > AppConstants.balance) {
														float amountAfterWallet = AppConstants.newgrandtotal - AppConstants.balance;
														grand_total_delcharge = amountAfterWallet + AppConstants.packaging_charges;
														int z = Math.round(grand_total_delcharge);
														InCartActivity.grandtotal.setText(z + ".00");
														// The wallet balance is recorded as text in
														// outstanding_amount.
														AppConstants.outstanding_amount = AppConstants.balance + "";

														AppConstants.wwallet_amount = AppConstants.balance;
														AppConstants.grandy = Math.round(
                                                                grand_total_delcharge);

														Log.e("RAV","wallet_amount??????????"+AppConstants.wwallet_amount);
													}else {
														// Wallet covers the total, so the payable grand
														// total is just the rounded packaging charges and
														// the wallet amount is the full newgrandtotal.
														AppConstants.grandy=Math.round(AppConstants.packaging_charges);
														InCartActivity.grandtotal.setText(Math.round(AppConstants.packaging_charges) + ".00");
														AppConstants.outstanding_amount = "0.00";
														AppConstants.wwallet_amount =AppConstants.newgrandtotal;
														AppConstants.wwallet_amount_status = "0.00";
														Log.e("RAV","wallet_amount??????????"+AppConstants.wwallet_amount);
													}

												}catch(NumberFormatException ne){
													// When a view's text does not parse, grndtot keeps
													// its earlier value (0 on a new adapter), and that
													// value is still written to the stores below.
													ne.printStackTrace();
												}

												try {
													// Only logs a total built from the subtot and
													// dissount views; it changes no state.
													Log.e("Grand Total address", String.valueOf(Float.parseFloat(InCartActivity.subtot
															.getText().toString())
															+ Float.parseFloat(result)
															- Float.parseFloat(InCartActivity.dissount.getText().toString())));
												}catch(NumberFormatException e){
													e.printStackTrace();
													Log.e("Adress error",e.toString());
												}

												SharedPreferences
														sharedPreferences = context
														.getSharedPreferences(
																"ORDER DETAILS",
																Context.MODE_PRIVATE);
														// ORDER DETAILS gets the charge as d1, e.g. "40.0".
														SharedPreferences.Editor editor_order = sharedPreferences
														.edit();
													editor_order.putString(
														"delivercharge", d1);
													// grand_total is written from grndtot, the
													// newgrandtotal computed above.
													editor_order.putString(
														"grand_total",
														String.valueOf(grndtot));
													editor_order.commit();

													SharedPreferences sharedPreferences3 = context
														.getSharedPreferences(
																"CartPreference",
																Context.MODE_PRIVATE);
													SharedPreferences.Editor editor1 = sharedPreferences3
														.edit();
													editor1.putString(
														"grandtotal", String.valueOf(grndtot));
													// CartPreference also gets the grand total and the
													// rounded delivery tax so other screens can read
													// them.
													editor1.putString("discountvalue_delc", String.valueOf(discountvalue_delc));
													editor1.commit();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("Eror adress ", e.toString());
									}
								}
							}, "post").execute();

				}
				Log.e("VRV", "list.get(arg0).getIsSelect() ::"
						+ list.get(position).isSelect);
				Log.e("VRV", "arg0 ::" + position);

				// Every row except the tapped one gets "0". The tapped row goes from "0" to "1";
				// when it is already "1" or null it goes to "0", so tapping the selected address
				// clears the selection.
				for (int i = 0; i < list.size(); i++) {

					if (i == position) {
						if (list.get(position).isSelect != null
								&& list.get(i).isSelect.equals("0")) {
							list.get(i).isSelect = "1";
							Log.e("VRV", "(arg0) when clicked ::"
									+ list.get(position).isSelect);
							// On selection the address list closes and InCartActivity's old view
							// takes its place.
							InCartActivity.addressListLayout.setVisibility(View.GONE);
							InCartActivity.old.setVisibility(View.VISIBLE);
							Log.e("KIH", "in loop");

							if (list.get(i).isSelect.equals("1")) {
								isAddressSelected = true;
								AppConstants.del_value="1";
								// The chosen address is written to CartPreference (tag and
								// address, plus coordinates), then to dropadd (add, addtag), then
								// to AddressPreference (address).
								sharedPreferences = context
										.getSharedPreferences(
												"CartPreference",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								// The cart header's icon follows the same tag rules as the row
								// icon in getView.
								InCartActivity.add_tagg.setText(list.get(i).delivery_address+"");
								Log.e("KIHRAV", "adddselecxtd"+list.get(i).delivery_address);
								if (list.get(i).address_tag.equalsIgnoreCase("home")) {
									InCartActivity.ravi
											.setImageResource(R.drawable.homeaddd);
								} else if (list.get(i).address_tag
										.equalsIgnoreCase("office")) {
									InCartActivity.ravi
											.setImageResource(R.drawable.suitt);
								} else {
									InCartActivity.ravi
											.setImageResource(R.drawable.lmarkk);
								}
								
									// Tag and address are joined by a line break, so the tag home
									// gives "home", a new line, then the address.
									editor.putString(
											"Address",
											list.get(i).address_tag
													+ "\n"
													+ list.get(i).delivery_address);
									editor.putString("cust_cus_lat",
											list.get(i).to_lat);
									editor.putString("cust_cus_lon",
											list.get(i).to_long);
									editor.commit();
								
								sharedPreferences = context.getSharedPreferences("dropadd",Context.MODE_PRIVATE);
								SharedPreferences.Editor editor_address=sharedPreferences.edit();
								editor_address.putString("add",list.get(i).delivery_address);
								editor_address.putString("addtag",list.get(i).address_tag);
								editor_address.commit();

								sharedPreferences = context
										.getSharedPreferences(
												"AddressPreference",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor1 = sharedPreferences
										.edit();
								editor1.putString("address",
										list.get(i).delivery_address);
								Log.e("KIH", "in shared preferences");
								editor1.commit();

							}
						} else {
							// Covers a tapped row that was already "1" or null: the tapped address
							// is cleared rather than selected.
							list.get(i).isSelect = "0";

							Log.e("VRV", "(arg0) when un-clicked ::"
									+ list.get(position).isSelect);
						}
					} else
						list.get(i).isSelect = "0";

				}
				// Redrawing re-runs getView for visible rows, which rewrites cus_lat, cus_lon and
				// addressloc from the selected row.
				notifyDataSetChanged();
			}

		});
		
		return convertView;
	}

	/**
	 * Holds a row's child views in its tag so a recycled row skips the findViewById lookups.
	 */
	class Holder {

		public TextView mAddressType;
		public TextView mAddress;
		public TextView mAddressEdit;
		public LinearLayout mEdit;
		public ImageView ImgType;
		public TextView tag;
		public ImageView mImg;

	}

}
