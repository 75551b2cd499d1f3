/*
 * Shows one past order and lets the user either track it or put its items back in the cart.
 * onCreate reads the order from Intent extras, fills the layout's views, and copies the totals
 * into the "prefs" SharedPreferences. It also works out the payable amount by rounding the grand
 * total and subtracting the rounded wallet amount. The track button opens Track_opage while
 * statusorder is "0". Otherwise it checks the local cart database for items from another
 * establishment, asks before clearing them, and calls serviceCall. serviceCall posts the order and
 * user id to the reorder service, inserts each returned item into the cart database, saves
 * location and tax to "CartPreference", and opens PaymentActivity.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.ItemsAdapter;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.bean.OrderdetailBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.NonScrollListView;
import app.selvavo.android.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several views and the order list are static fields, so they point at the views of the most
 * recently created instance and stay referenced after it finishes, until the next onCreate
 * replaces them.
 */
public class OrderDetailActivity extends Activity {
	public static NonScrollListView orderitems;
	public static TextView resname;
	ImageView back;
	public static TextView countoforder;
	public static TextView sub_total;
	TextView wallet;
	TextView packaging;
	TextView sub,dis,del,tax,grand,subtol,subtott;
	

	public static TextView discount_amount;
	TextView pay;
	LinearLayout backl;
	TextView pacode;
	/**
	 * Starts as "0" and is set from the "ordstatus" extra in onCreate. The track button's click
	 * listener reads it to choose between tracking and reordering.
	 */
	String statusorder = "0";

	private OhrisAppDatabase ohrisAppDatabase;
	public static TextView add_instns;
	TextView order_g_total;
	TextView addins;
	TextView d_charge;
	/**
	 * Holds the Serializable "listdata" extra and serves as the data for the ItemsAdapter that
	 * fills the item list.
	 */
	public static ArrayList<OrderdetailBean> myList;
	String costs;
	String send_grandt;
	TextView adddd;
	TextView addin;
	TextView paymethod;
	TextView order_tax;
	TextView deladdrs;
	public static TextView addres_deliver;
	String addinst;
	TextView time;
    Button trackbutton;

	String cartEstablishmentId;
	TableRow walet_layout;
	TableRow Packaging_layout;

	TextView deliv;
	String merchantcnt,drivercnt;
	TextView cost;
	TextView id;
	/**
	 * Receives 5 percent of the delivery charge in onCreate.
	 */
	float discountvalue;
	String uorderid;
	private ArrayList<ItemsBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		orderitems = (NonScrollListView) findViewById(R.id.items_indetail);
		back = (ImageView) findViewById(R.id.orderdetail_back);
		countoforder = (TextView) findViewById(R.id.items_count);
		sub_total = (TextView) findViewById(R.id.order_sub_cost);
		paymethod = (TextView) findViewById(R.id.paymodes);
		order_tax = (TextView) findViewById(R.id.order_tax);
		d_charge = (TextView) findViewById(R.id.order_delevery_charges);
		backl = (LinearLayout) findViewById(R.id.orderdetail_backL);
		order_g_total = (TextView) findViewById(R.id.grand_total);
		resname = (TextView) findViewById(R.id.res_name);
		add_instns = (TextView) findViewById(R.id.add_inst);
		addres_deliver = (TextView) findViewById(R.id.addresss_deliver);
		discount_amount = (TextView) findViewById(R.id.disc_amout);
		ohrisAppDatabase = new OhrisAppDatabase(OrderDetailActivity.this);
		time = (TextView) findViewById(R.id.date);
        trackbutton = (Button)findViewById(R.id.track);
		walet_layout = (TableRow) findViewById(R.id.walet_layout);
		Packaging_layout = (TableRow) findViewById(R.id.Packaging_layout);
		sub = (TextView) findViewById(R.id.subtot);
		dis = (TextView) findViewById(R.id.dis);
		del = (TextView) findViewById(R.id.del_chag);
		tax = (TextView) findViewById(R.id.taxss);
		grand = (TextView) findViewById(R.id.grnd);
		subtol = (TextView) findViewById(R.id.subtol);
		subtott = (TextView) findViewById(R.id.subtott);
		wallet = (TextView) findViewById(R.id.wallet);
		packaging = (TextView) findViewById(R.id.packaging);
		pay = (TextView) findViewById(R.id.paycde);
		// This looks up the same R.id.paymodes view as paymethod, so both fields refer to one
		// TextView.
		pacode = (TextView) findViewById(R.id.paymodes);
		addins = (TextView) findViewById(R.id.adins);
		// This is the same R.id.add_inst view as add_instns. Likewise, deladdrs below is the same
		// view as addres_deliver.
		addin = (TextView) findViewById(R.id.add_inst);
		adddd = (TextView) findViewById(R.id.address);
		deladdrs = (TextView) findViewById(R.id.addresss_deliver);

    

		// Every label takes the typeface held in SplashScreenActivity's static Roboto_Regular
		// field.
		sub.setTypeface(SplashScreenActivity.Roboto_Regular);
		dis.setTypeface(SplashScreenActivity.Roboto_Regular);
		del.setTypeface(SplashScreenActivity.Roboto_Regular);
		tax.setTypeface(SplashScreenActivity.Roboto_Regular);
		grand.setTypeface(SplashScreenActivity.Roboto_Regular);
		subtol.setTypeface(SplashScreenActivity.Roboto_Regular);
		subtott.setTypeface(SplashScreenActivity.Roboto_Regular);
		pay.setTypeface(SplashScreenActivity.Roboto_Regular);
		pacode.setTypeface(SplashScreenActivity.Roboto_Regular);
		addins.setTypeface(SplashScreenActivity.Roboto_Regular);
		addin.setTypeface(SplashScreenActivity.Roboto_Regular);
		adddd.setTypeface(SplashScreenActivity.Roboto_Regular);
		deladdrs.setTypeface(SplashScreenActivity.Roboto_Regular);
		countoforder.setTypeface(SplashScreenActivity.Roboto_Regular);
		sub_total.setTypeface(SplashScreenActivity.Roboto_Regular);
		paymethod.setTypeface(SplashScreenActivity.Roboto_Regular);
		order_tax.setTypeface(SplashScreenActivity.Roboto_Regular);
		d_charge.setTypeface(SplashScreenActivity.Roboto_Regular);
		order_g_total.setTypeface(SplashScreenActivity.Roboto_Regular);
		add_instns.setTypeface(SplashScreenActivity.Roboto_Regular);
		time.setTypeface(SplashScreenActivity.Roboto_Regular);
		discount_amount.setTypeface(SplashScreenActivity.Roboto_Regular);
		resname.setTypeface(SplashScreenActivity.Roboto_Regular);
		
		// Tapping the back layout just finishes the activity without setting a result.
		backl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent getorderdetail = getIntent();
		// This is an unchecked cast. If the "listdata" extra is absent, myList is null and is
		// passed to the adapter unchanged.
		myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra(
				"listdata");
		Log.e("KIH", "data from adapter " + myList);
		SharedPreferences prefs;


		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		// When no "orderid" key is stored, the literal text "orderid" is returned instead.
		uorderid = prefs.getString("orderid", "orderid");
		final String ordId = getorderdetail.getStringExtra("ord_id");

		costs = getorderdetail.getStringExtra("total");
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The order id and the "total" extra are stored under "ids" and "costs". commit writes
		// them synchronously before onCreate continues.
		editor.putString("ids", ordId);
		editor.putString("costs", costs);
		editor.commit();

		String mod = getorderdetail.getStringExtra("paym");
		Log.e("KIH", "mode in Orderdetail" + mod);

		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		String restname = prefs.getString("r_name", "");
		Log.e("RAV", "RES_NAME::::"+restname);

		// All extras arrive as strings. "delchar", "wallet_amount", "grand_total", "total" and
		// "item_gst" are parsed below without a guard, so each must be present and numeric or
		// onCreate throws.
		final String send_t = getorderdetail.getStringExtra("total_without");
		final String ordtax = getorderdetail.getStringExtra("tax");
		final String delch = getorderdetail.getStringExtra("delchar");
		final String g_t = getorderdetail.getStringExtra("grand_total");
		final String idorder = getorderdetail.getStringExtra("ord_id");
		final String ordstatus = getorderdetail.getStringExtra("ordstatus");
		final String e_id = getorderdetail.getStringExtra("eid");
		final String dis_count = getorderdetail.getStringExtra("discount_amount");
		final String delivery_address = getorderdetail.getStringExtra("delivery_address");
		String price = getorderdetail.getStringExtra("price");
		final String quantity = getorderdetail.getStringExtra("quantity");
		final String wallet_bal = getorderdetail.getStringExtra("wallet_amount");
		final String packging_charge = getorderdetail.getStringExtra("packaging_charges");
		packaging.setText(packging_charge);

		// This is 5 percent of the delivery charge; for example, "40" gives 40 * 5 / 100 = 2.0.
		Float deliveryShare=(Float.parseFloat(delch) * 5)/100;
		discountvalue = deliveryShare;
		Float f = Float.parseFloat(wallet_bal);
		// Math.round rounds half up, so a wallet of "12.5" becomes 13.
		final int wall=Math.round(f);
		// Only the exact text "0" hides the wallet row. Any other value is shown with ".00"
		// appended, so "25" reads "25.00".
		if(wallet_bal.equals("0")){
			walet_layout.setVisibility(View.GONE);

		}else{
			walet_layout.setVisibility(View.VISIBLE);
			wallet.setText(wallet_bal+".00");
		}
		// A null or non-numeric price is caught here, so it does not stop onCreate.
		try {
			Math.round(Float.parseFloat(price));

		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}

		final String order_id = getorderdetail.getStringExtra("ord_id");
		final String lat = getorderdetail.getStringExtra("lat");
		final String lon = getorderdetail.getStringExtra("lon");
		// The restaurant name and the additional instructions come from the "order" preferences
		// file, not from the Intent.
		prefs = getSharedPreferences("order", Context.MODE_PRIVATE);
		final String restaurantName = prefs.getString("restname", "");
		addinst = prefs.getString("addtional_instructions", "");
		Log.e("RAV","add_instns:"+addinst);
		add_instns.setText(addinst);
		Log.e("RAV","add_instns:"+add_instns);
		Log.e("KIHRAV", "Of current order::" + lat + "and long ::" + lon
				+ "and name ::" + restaurantName + "and idorder ::" + idorder);


        try {
            // If ordstatus is null, equalsIgnoreCase throws and the catch logs the exception.
            // statusorder then keeps its initial "0", so the button still acts as a track button.
            if (ordstatus.equalsIgnoreCase("4")) {
                trackbutton.setVisibility(View.GONE);
                statusorder = "1";
            } else {
                statusorder = "0";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // "0" opens order tracking, otherwise the button reorders the same items
        trackbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("KIH", "statusof order" + statusorder);
                // send_grandt is assigned later in onCreate, and clicks are only handled after
                // onCreate returns, so it holds the computed payable amount by the time this runs.
                if (statusorder.equalsIgnoreCase("0")) {
                    Intent i = new Intent(getApplicationContext(), Track_opage.class);
                    SharedPreferences orderPrefs = getSharedPreferences("order", Context.MODE_PRIVATE);
                    // The driver location and both contact numbers are read from the "order"
                    // preferences at click time, so the latest stored values are used.
                    String dlat = orderPrefs.getString("dlat", "");
                    String dlon = orderPrefs.getString("dlon", "");
                    drivercnt = orderPrefs.getString("driver_contact","");
                    merchantcnt = orderPrefs.getString("merchant_contact","");
                    i.putExtra("ord", idorder);
                    // The tracking screen polls the order kept under CartPreference "OrderId".
                    getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit().putString("OrderId", idorder).commit();
                    i.putExtra("ordst", ordstatus);
                    i.putExtra("lat", dlat);
                    i.putExtra("grand", send_grandt);
                    i.putExtra("lon", dlon);
                    i.putExtra("lon", dlon);
                    i.putExtra("wallet_amount", wallet_bal);
                    startActivity(i);
                }else{
                    Toast.makeText(OrderDetailActivity.this, "Order Re placed", Toast.LENGTH_SHORT).show();
                    ConnectionDetector connectionDetector = new ConnectionDetector(OrderDetailActivity.this);
                    String userid = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "");
                    // Without a connection, the reorder branch does nothing beyond the toast
                    // already shown.
                    if (connectionDetector.isConnectingToInternet()) {
                        getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
                        // A fresh database helper replaces the one made in onCreate; both the
                        // dialog's Yes handler and serviceCall use this field.
                        ohrisAppDatabase = new OhrisAppDatabase(OrderDetailActivity.this);
                        Cursor res = null;
                        try {
                            // Column 0 of the first cart row is taken as the establishment already
                            // in the cart. It is stored as "RestaruantId". When the cart is empty,
                            // cartEstablishmentId keeps whatever value it held before.
                            res = ohrisAppDatabase.getItems();
                            if (res.getCount() > 0) {
                                SharedPreferences.Editor editor = getSharedPreferences("CartPreference", MODE_PRIVATE).edit();
                                res.moveToFirst();
                                cartEstablishmentId = res.getString(0);
                                Log.i("VRV","Previous Restaruant Id is :: "+cartEstablishmentId);
                                editor.putString("RestaruantId", cartEstablishmentId);
                                editor.commit();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // When the order carries no establishment id, or the id matches the
                        // cart's, the reorder runs without a prompt. The existing cart rows are
                        // kept, and the returned items are added alongside them.
                        if (e_id == null || e_id.equals(cartEstablishmentId)) {
                            serviceCall(idorder, userid, lat, lon, ordtax, restaurantName);

                        } else {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(OrderDetailActivity.this);
                            // Setting Dialog Message
                            alertDialog.setMessage("Items are already in the cart. Do you want to remove the already added items?");

                            // Setting Positive "Yes" Button
                            alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes empties the whole cart table before the reorder, so
                                    // afterwards the cart holds only items from this order.
                                    ohrisAppDatabase.deleteTable();
                                    serviceCall(idorder, userid, lat, lon, ordtax, restaurantName);
                                    Toast.makeText(OrderDetailActivity.this, "You clicked yes button", Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            // Showing Alert Message
                            alertDialog.create().show();
                        }

                    }
                }
            }
        });

		// The order's totals go into "prefs" under "total", "ordtax", "del" and "gtot",
		// overwriting earlier values.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("total", send_t);
		edit.putString("ordtax", ordtax);
		edit.putString("del", delch);
		edit.putString("gtot", g_t);
		edit.commit();
		String datetime = getorderdetail.getStringExtra("createdon");
		time.setText(datetime);
		Log.e("KIH", "data of date" + datetime);
		Date date = null;
		try {

			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH);
			// A null "createdon" extra or text that does not match the pattern throws here. The
			// exception is caught and date stays null.
			date = formatter.parse(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This output pattern uses the device's default locale, so month names and the AM/PM
		// marker follow the device language. The colon before "a" puts the marker after the
		// minutes. A date that did not parse keeps the text set above.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:a");
		// For example, a time part of "13:05:00" is shown as "01:05:PM" after the day, month name
		// and year.
		String formatted = date == null ? time.getText().toString() : sdf.format(date);
		Log.e("KIH", "converrted" + formatted);
		time.setText(formatted);
		// The adapter receives myList as it came from the Intent.
		ItemsAdapter itemsAdapter = new ItemsAdapter(OrderDetailActivity.this, myList);
		orderitems.setAdapter(itemsAdapter);
		
		resname.setText(restaurantName);
		Log.d("SVS","resname::"+restaurantName);

		String s = null;
		try {
			// Any exception from priceCalculation, such as one from a missing price or quantity,
			// is caught, and s stays null.
			s = Utils.priceCalculation(price, String.valueOf(quantity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (s != null) Float.valueOf(Float.parseFloat(s));
		Intent intent = getIntent();
		String orderTotal = intent.getStringExtra("total");
		String orderTax = intent.getStringExtra("tax");
		String itemGst = intent.getStringExtra("item_gst");
		// The "total" and "tax" extras are shown exactly as received, with no formatting.
		sub_total.setText(orderTotal);
		order_tax.setText(orderTax);



		// The item GST is added to the total before rounding; for example, 100.4 + 5.3 = 105.7
		// rounds to 106 and shows "106.00".
		int sum_of_t = Math.round(Float.parseFloat(orderTotal) + Float.parseFloat(itemGst));
		subtott.setText(sum_of_t+".00");
		paymethod.setText(mod);
		d_charge.setText(delch);
		 f = Float.parseFloat(wallet_bal);
		// This repeats the rounding done for wall, so wal and wall always hold the same value.
		final int wal=Math.round(f);

		 f = Float.parseFloat(g_t);
		// The grand total is rounded half up to a whole amount, so "120.6" becomes 121.
		final  int fi = Math.round(f);
			// the wallet amount is taken off the grand total
			if (fi >= wal) {
				// For example, a grand total of "120.6" gives 121, and a wallet of "20" gives 20.
				// The label then shows "101.00", and send_grandt becomes "101" for the tracking
				// screen.
				int grd_order = fi - wall;
				order_g_total.setText(grd_order + ".00");
				try {
					send_grandt = String.valueOf(grd_order);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (fi < wall) {
				// When the wallet exceeds the grand total, nothing is left to pay. For example, a
				// total of 30 and a wallet of 50 show "0.00".
				int grd_order = 0;
				order_g_total.setText(grd_order + ".00");
				try {
					send_grandt = String.valueOf(grd_order);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The discount is shown as the raw "discount_amount" text, without rounding or a ".00"
			// suffix.
			discount_amount.setText(dis_count);
		addres_deliver.setText(delivery_address);
	}

	/**
	 * Sends the reorder request and, on success, fills the cart and opens PaymentActivity. The
	 * progress dialog shown here is dismissed at the start of the response callback.
	 */
	private void serviceCall( final String order_id_reord, String u_id_reord, final String latitude_reord, final String longitude_reord, final String tax_value, final String name) {

		try {


			Utils.showProgressDialogue(this);

			// The request carries only the order id and user id as form pairs. The call object is
			// built with "post" as its method argument.
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			urlParameters.add(new BasicNameValuePair("order_id",order_id_reord));
			urlParameters.add(new BasicNameValuePair("user_id",u_id_reord));

			Log.i("VRV"," Reorder urlParameters is  :: "+urlParameters);

			GlobalWebServiceCall reorderCall = new GlobalWebServiceCall(this, "https://www.foodapp.example/api/services/reorder_items", urlParameters, new GlobalWebServiceListener() {

				@Override
				public void getResponse(String result) {
					Log.i("VRV","Reorder Response is  :: "+result);
					try{

						// The dialog is dismissed before parsing, so it closes even when the
						// response is not valid JSON.
						Utils.dismissDialogue();
						JSONObject jsonObject = new JSONObject(result);
						// Only status "1" fills the cart. A missing "result" key makes getString
						// throw, and the catch below then skips both the inserts and the
						// navigation.
						if(jsonObject.getString("status").equals("1")){
							jsonObject.getString("result");

							JSONArray jsonArray = jsonObject.getJSONArray("items_list");
							// Each returned item becomes one cart row. If an item lacks any of the
							// keys read below, getString throws: earlier items stay inserted, and
							// later items and the navigation are skipped.
							for (int m = 0; m < jsonArray.length(); m++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(m);
								String created_on = jsonObject1.getString("created_on");
								String description = jsonObject1.getString("description");
								String establishment_id = jsonObject1.getString("establishment_id");
								String items_id = jsonObject1.getString("items_id");
								String item_category_id = jsonObject1.getString("item_category_id");
								String item_name = jsonObject1.getString("item_name");
								String photo = jsonObject1.getString("photo");
								String price = jsonObject1.getString("price");
								String quantitys = jsonObject1.getString("quantity");
								String statuse = jsonObject1.getString("status");

								ItemsBean bean = new ItemsBean();
								bean.created_on = created_on;
								bean.description = description;
								bean.establishment_id = establishment_id;
								bean.items_id = items_id;
								bean.item_category_id = item_category_id;
								bean.item_name = item_name;
								bean.photo = photo;
								bean.price = price;
								// The returned quantity is kept in the bean's count field.
								bean.count = quantitys;
								bean.status = statuse;
								ohrisAppDatabase.insertItem(bean);

							}

							// Latitude, longitude and tax are saved only after every item has been
							// inserted, just before PaymentActivity starts.
							SharedPreferences.Editor editor = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
							editor.putString("latitude", latitude_reord);
							editor.putString("longitude", longitude_reord);
							editor.putString("tax_value", tax_value);
							editor.commit();
							Log.i("VRV","Reorder tax_value is  :: "+tax_value);

							Intent showCart = new Intent(OrderDetailActivity.this, PaymentActivity.class);
							// The "from" extra is set to "FragmentPreviousOrders" for
							// PaymentActivity to read.
							showCart.putExtra("from", "FragmentPreviousOrders");

							startActivity(showCart);

						}else{
							Toast.makeText(OrderDetailActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
						}

					}catch (Exception e){
						e.printStackTrace();
					}


				}
			}, "post");
			// Starts the request. Its result is handled in getResponse above, and any exception
			// raised while building or starting the call is caught below.
			reorderCall.execute();



		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
