/*
 * Confirms a placed order by showing the grand total and order id stored in "CartPreference". It
 * then asks a driver-accept service about that order id. Until a driver id comes back it keeps
 * asking. Once one arrives, it fetches the driver's name and photo and reveals the driver panel.
 * Continue, back and onDestroy all delete the cart table and clear every preference key.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderSuccessActivity extends Activity {

	/**
	 * mFooter and mOrderNo1 are bound to the same view id.
	 */
	private TextView mHeader, mTotal, mOrderStatus, mOrderNo1, mOrderNo2,
			mFooter, mDrvText, mDrvName;
	private ImageView mBack, mDrvImage;
	private LinearLayout mContinueLayout, mDriverLayout;
	private String mCartTotal;
	private SharedPreferences sharedPreferences;
	private String mOrderId, mDriverId;
	private Button mMapRestaurant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_success);
		// Created before anything else because getDriverInfo, called at the end of onCreate, and
		// driverDetails both dereference cd.
		cd = new ConnectionDetector(OrderSuccessActivity.this);

		mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
		mHeader = (TextView) findViewById(R.id.header);
		mTotal = (TextView) findViewById(R.id.total);
		mOrderStatus = (TextView) findViewById(R.id.tv1);
		mOrderNo1 = (TextView) findViewById(R.id.orderno1);
		mOrderNo2 = (TextView) findViewById(R.id.orderno2);
		mFooter = (TextView) findViewById(R.id.orderno1);
		mDrvText = (TextView) findViewById(R.id.tv_dv);
		mDrvName = (TextView) findViewById(R.id.drivername);
		mBack = (ImageView) findViewById(R.id.back);
		mDrvImage = (ImageView) findViewById(R.id.driverimage);
		mDriverLayout = (LinearLayout) findViewById(R.id.driver_layout);
		mMapRestaurant = (Button) findViewById(R.id.map_restaurant);

		// INVISIBLE keeps the panel's layout space while it is hidden. driverDetails makes it
		// visible once driver data arrives.
		mDriverLayout.setVisibility(View.INVISIBLE);

		mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
		mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
		mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
		mOrderStatus.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDrvText.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDrvName.setTypeface(SplashScreenActivity.Roboto_Regular);

		mOrderNo1.setTypeface(SplashScreenActivity.Roboto_Light);
		mOrderNo2.setTypeface(SplashScreenActivity.Roboto_Light);
		mMapRestaurant.setTypeface(SplashScreenActivity.Roboto_Light);

		DecimalFormat df = new DecimalFormat("0.00");

		sharedPreferences = getSharedPreferences("CartPreference", MODE_PRIVATE);
		mCartTotal = sharedPreferences.getString("GrandTotal", "0.00");
		// The order id defaults to "0.00" when missing, and that value is what gets posted as
		// order_id.
		mOrderId = sharedPreferences.getString("OrderId", "0.00");
		// For example a stored total of "250" displays as "Rs.250.00". A non-numeric value makes
		// parseFloat throw inside onCreate.
		mTotal.setText("Rs." +df.format(Float.parseFloat(mCartTotal)));
		mOrderNo2.setText(mOrderId);
		
		mContinueLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Empties the cart table and clears every key in "CartPreference", then starts
				// HomeActivity with a "from" marker.
				OhrisAppDatabase db = new OhrisAppDatabase(OrderSuccessActivity.this);

				db.deleteTable();
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent(OrderSuccessActivity.this,HomeActivity.class);
				intent.putExtra("from", "OrderSuccessActivity");
				// NEW_TASK combined with CLEAR_TASK discards the whole back stack, so back from
				// home cannot return to the checkout screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				OrderSuccessActivity.this.finish();
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back reuses the continue handler, so both paths do the same cleanup and
				// navigation.
				mContinueLayout.performClick();
			}
		});
		mMapRestaurant.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(OrderSuccessActivity.this,MapRestaurantActivity.class);
				startActivity(intent);
			}
		});
		getDriverInfo();
	}

	
	/**
	 * This is an instance field even though it is declared after onCreate. It is assigned at the
	 * top of onCreate.
	 */
	private ConnectionDetector cd;
	

	/**
	 * When offline, this shows the alert and stops without retrying. On status "1" it stores
	 * driver_id and chains into driverDetails. On any other status it issues a new request at
	 * once, and each request shows a fresh progress dialog.
	 */
	private void getDriverInfo() {

		if (cd.isConnectingToInternet()) {

			Utils.showProgressDialogue(OrderSuccessActivity.this);

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			urlParameters.add(new BasicNameValuePair("order_id", mOrderId));
			Log.i("VRV", " DriverAccept urlParameters is  :: " + urlParameters);
			GlobalWebServiceCall gwc = new GlobalWebServiceCall(
					OrderSuccessActivity.this, "https://www.foodapp.example/api/services/driver_acceptreqiddata",
					urlParameters, new GlobalWebServiceListener() {
						
						@Override
						public void getResponse(String output) {

							Log.i("VRV", " DriverAccept response is  :: "
									+ output);
							Utils.dismissDialogue();
							try {
								JSONObject jObject = new JSONObject(output);
								String status = jObject.getString("status");

								if (status.equals("1")) {

									final String result = jObject
											.getString("result");
									
									mDriverId = jObject.getString("driver_id");
									
									driverDetails();

								} else {
									
									// Ask again until a driver has accepted the order.
									getDriverInfo();
									
									// The retry has already been issued before "result" is read.
									// If that key is missing, the exception is caught, no toast is
									// shown, and the retry still proceeds.
									final String result = jObject
											.getString("result");

									Toast.makeText(OrderSuccessActivity.this,result,Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "post");
			gwc.execute();

		} else {
			showAlertDialog();
		}
	}

	
	/**
	 * Touching outside does not close the dialog, and OK only dismisses it. Nothing is retried
	 * from here.
	 */
	public void showAlertDialog() {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog
				.setMessage("Please check your internet connection and try again.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Runs only after getDriverInfo has set mDriverId. It has the same offline behaviour and
	 * progress dialog handling as getDriverInfo.
	 */
	private void driverDetails() {

		if (cd.isConnectingToInternet()) {

			Utils.showProgressDialogue(OrderSuccessActivity.this);

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			urlParameters.add(new BasicNameValuePair("driver_id", mDriverId));
			Log.i("VRV", " DriverInfo urlParameters is  :: " + urlParameters);
			GlobalWebServiceCall gwc = new GlobalWebServiceCall(
					OrderSuccessActivity.this, "https://www.foodapp.example/api/services/get_driver_info", urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String output) {
							Log.i("VRV", " DriverInfo response is  :: "
									+ output);
							Utils.dismissDialogue();
							try {
								JSONObject jObject = new JSONObject(output);
								String status = jObject.getString("status");

								if (status.equals("1")) {

								final	String result = jObject
											.getString("result");
									
									// Of the fields read from "driver_info", only the names and
									// image are shown on screen.
									JSONObject object=jObject.getJSONObject("driver_info");

									String id = object.getString("id");
									String phone=object.getString("mobile");
									String fname=	object.getString("first_name");
									String lname=	object.getString("last_name");
									String image=	object.getString("image");
									

									mDriverLayout.setVisibility(View.VISIBLE);
									
									Log.i("VRV", "Order accepet Driver name is :: " + fname);
									Log.i("VRV", "Order accepet Driver Image is :: http://www.foodapp.example//uploads/driver/" + image);

									mDrvName.setText(fname + " " + lname);
									// The photo URL is the uploads path with the returned image
									// file name appended.
									ImageLoader loader = new ImageLoader(
											OrderSuccessActivity.this);
									loader.DisplayImage(
											"http://www.foodapp.example//uploads/driver/" + image,
											"RECT", mDrvImage);

								} else {
									
								final	String result = jObject
											.getString("result");

									Toast.makeText(
											OrderSuccessActivity.this,
											result,
											Toast.LENGTH_SHORT).show();
									
								}

							} catch (Exception e) {

								e.printStackTrace();
							}

						}
					}, "post");
			gwc.execute();
		} else {

			showAlertDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.dismissDialogue();
		OhrisAppDatabase db = new OhrisAppDatabase(OrderSuccessActivity.this);
		
		db.deleteTable();

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	
	}
}
