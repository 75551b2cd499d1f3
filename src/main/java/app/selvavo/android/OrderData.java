/*
 * Shows a placed order's summary (restaurant name, delivery address, the amount left to pay and
 * the ordered items) from values passed in the launching intent and the shared
 * AppConstants.listdata list. Tapping the track label posts the order id stored in the
 * CartPreference file to the order details service. On a status of "1" it opens Track_opage with
 * the order status, the payable amount worked out in onCreate and the stored coordinates. Leaving
 * the screen wipes the local cart table and CartPreference, sets global flags and restarts
 * HomeActivity as a fresh task.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selvavo.android.adapter.OrderAdapter;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.ReOrderItemBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.NonScrollListView;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderData extends Activity 
{
	OrderData context;
	private ConnectionDetector cd;
	ImageView bck;
	TextView rname,static_text,od,address,trck,total,tot;
	RelativeLayout relHeight;
	
	public static NonScrollListView order_items;
	SharedPreferences sharedPreferences;
	String ordstt;
	public static ArrayList<ReOrderItemBean> myList;
	/**
	 * Payable amount as text, set by each branch of the payment step in onCreate and later passed
	 * to the tracking screen as the "grand" extra.
	 */
	String send_grandt;	
	private ArrayList<ReOrderBean> mArrayList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_placed_test);
		this.context=this;
		
		order_items		=(NonScrollListView)findViewById(R.id.order_list);
		rname			=(TextView) findViewById(R.id.od_rname);
		static_text		=(TextView) findViewById(R.id.static_text);
		od				=(TextView) findViewById(R.id.od);
		address			=(TextView) findViewById(R.id.cust_add);
		trck			=(TextView) findViewById(R.id.trackod);
		total			=(TextView) findViewById(R.id.grandtot);
		bck				=(ImageView) findViewById(R.id.order_back);
		relHeight		= (RelativeLayout)findViewById(R.id.displaymetrics);
		
		rname.setTypeface(SplashScreenActivity.Roboto_Regular);
		static_text.setTypeface(SplashScreenActivity.Roboto_Regular);
		od.setTypeface(SplashScreenActivity.Roboto_Regular);
		address.setTypeface(SplashScreenActivity.Roboto_Regular);
		trck.setTypeface(SplashScreenActivity.Roboto_Regular);
		total.setTypeface(SplashScreenActivity.Roboto_Regular);
		
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Log.e("device height", "Height = " + height + " Width = " + width);

	    
		// This is the same preference file that orderservice reads the order id and coordinates
		// from, and that onBackPressed clears.
		sharedPreferences = getSharedPreferences("CartPreference", MODE_PRIVATE);
		
		trck.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				orderservice();
			}
		});
		bck.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		Resources rs = getResources();
		DisplayMetrics dm = rs.getDisplayMetrics();
		float factor = dm.density;
		int densityDpi = dm.densityDpi;
		float per = 1400;
		// Converts 1400 dp to pixels with rounding: at a density factor of 3.0 this gives
		// (int)(4200.5) = 4200 px. These params are used only in the XXXHIGH case below.
		int margin = (int) (per * factor + 0.5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT,margin);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Only the lowest and the highest screen densities get a layout adjustment
		switch (densityDpi) 
		{
			case DisplayMetrics.DENSITY_LOW:
				// This height is in raw pixels, not dp.
				relHeight.getLayoutParams().height = 100;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				break;
			case DisplayMetrics.DENSITY_HIGH:
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				relHeight.setLayoutParams(params);
				 break;
		}
		Intent intent=getIntent();
		String rsname=intent.getStringExtra("rname");
		String customer_add=intent.getStringExtra("c_add");
		String grand_tot=intent.getStringExtra("g_tot");
		String wallet_st=intent.getStringExtra("wallet_status");
		String wallet_am=intent.getStringExtra("wallet_amount");
		
		
		Log.e("RAV", "rname::"+rsname);
		Log.e("RAV", "address::"+customer_add);
		Log.e("RAV", "address::"+grand_tot);
		
		rname.setText(rsname);
		address.setText(customer_add);
		
		// Expects the wallet_status extra to be present. "1" means wallet money is deducted from
		// the grand total, and both values are rounded to whole units first.
		if(wallet_st.equals("1"))
		{
			Float wallet_amt = Float.parseFloat(wallet_am);
			int wall_am = Math.round(wallet_amt); 
			Float grandt = Float.parseFloat(grand_tot);
			int grand_t = Math.round(grandt); 
			
			// Example: a grand total of 250.60 rounds to 251 and a wallet of 100.40 rounds to 100,
			// so 151 is shown as "151.00" and sent as "151".
			if(grand_t >= wall_am)
			{
				int grand_pay = grand_t - wall_am;
				total.setText(grand_pay+".00");
				send_grandt =  String.valueOf(grand_pay);
			}
			else if(grand_t < wall_am)
			{
				// When the wallet holds more than the total, nothing is left to pay, so the amount
				// is clamped to 0 instead of going negative.
				int grand_pay = 0;
				try {
					send_grandt =  String.valueOf(grand_pay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				total.setText(grand_pay+".00");
			}
		}
		else
		{
			// Without wallet use, the total is shown exactly as received: unrounded and with no
			// ".00" added.
			total.setText(grand_tot);
			try {
				send_grandt =  String.valueOf(grand_tot);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		Log.e("RAV", "AppConstants.listdata:::"+AppConstants.listdata);
		
		// Items come from the static AppConstants.listdata rather than from the intent, so that
		// list must be filled before this activity starts.
		OrderAdapter orderAdapter=new OrderAdapter(this, AppConstants.listdata);
		order_items.setAdapter(orderAdapter);
	}
	
	private void orderservice() 
	{
		// With no connection the method returns without sending a request or showing any message.
		cd = new ConnectionDetector(this);

		if (cd.isConnectingToInternet()) 
		{
			Utils.showProgressDialogue(this);
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			
			SharedPreferences spref=getSharedPreferences("CartPreference", MODE_PRIVATE);
			// Falls back to an empty order id when none is stored, which is the case after
			// onBackPressed has cleared the preferences.
			String order_id=spref.getString("OrderId", "");
			
			Log.e("RAV", "ORDER::::"+order_id);
			
			urlParameters.add(new BasicNameValuePair("order_id", order_id));

			Log.i("VRV", " Order History urlParameters is  :: "+ urlParameters);

			GlobalWebServiceCall myWebServiceCall = new GlobalWebServiceCall(
					this, "https://www.orders.example/api/services/orderdetails", urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String Response) 
						{
							Log.i("VRV",
									" orderdetails response is  :: "
											+ Response);
							// The dialog is dismissed before parsing, so it closes even when the
							// response is malformed.
							Utils.dismissDialogue();
							try
							{
								JSONObject jObj = new JSONObject(Response);
								Log.e("RAV", "DATA::::"+jObj);

								String status = jObj.getString("status");
										String.valueOf(status);
								Log.i("VRV",
										" Order detail Response status is  :: "
												+ status);
								if (status.equals("1"))
								{
									JSONObject JObject = jObj.getJSONObject("orderdetails")
											.getJSONObject(
													"orders");
									// Driver info is optional: if it is absent, the error is
									// caught here so the order status is still read and navigation
									// goes ahead.
									try
									{
										JSONObject driver_information = jObj.getJSONObject("driver_info");
										Log.e("RAV", "driver_info::"+driver_information);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									
									
									// Any missing key or invalid JSON up to this point falls into
									// the outer catch, and the tracking screen is not opened.
									ordstt=JObject.getString("status");
									Log.d("SVS", "order status"+ordstt);
									
									SharedPreferences pref=getSharedPreferences("CartPreference", MODE_PRIVATE);
									String grand_tot=pref.getString("GrandTotal", "NONE");
									
									Intent trackIntent=new Intent(OrderData.this,Track_opage.class);
									trackIntent.putExtra("ordst", ordstt);
									trackIntent.putExtra("grand", send_grandt);
									// Coordinates default to "0.0" when none are stored.
									String lat=pref.getString("latitude", "0.0");
									String lon=pref.getString("longitude", "0.0");
									trackIntent.putExtra("lat", lat);
									trackIntent.putExtra("lon", lon);
									OrderData.this.startActivity(trackIntent);
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								
							}
						}

					}, "post");

			myWebServiceCall.execute();
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Drops the locally stored cart table and clears every CartPreference entry, so the order
		// id used for tracking is removed as well.
		OhrisAppDatabase order=new OhrisAppDatabase(OrderData.this);
		order.deleteTable();
		
		SharedPreferences.Editor pref=sharedPreferences.edit();
		pref.clear();
		pref.commit();
		
		AppConstants.order_status="1";
		Intent fin=new Intent(OrderData.this,HomeActivity.class);
        fin.putExtra("from", "Homechange");
        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Home becomes the
        // only activity and pressing back will not return here.
        fin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	OrderData.this.startActivity(fin);
    	
    	AppConstants.paymoney = "0";
		finish();
	}
}
