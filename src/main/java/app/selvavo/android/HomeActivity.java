/*
 * Runs the app's main screen. On creation it records the item count from the local database and
 * asks for fine location permission; when the device has a GPS provider that is switched off, it
 * asks Google Play services to show the location-settings dialog. It then fills the content frame
 * and the title according to the "from" extra of the starting intent, and getResponse, the
 * Listener callback, later swaps fragments by category code. Filter state held in FilterActivity's
 * static fields and in the "FilterPrefereces" preferences is reset on a double back press and
 * again in onDestroy. AddressTask reverse-geocodes a coordinate string in the background and
 * stores the returned address under "AddressPreference".
 */
package app.selvavo.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.selvavo.android.adapter.FilterAdapter;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentAboutUs;
import app.selvavo.android.fragments.FragmentAddressScreen;
import app.selvavo.android.fragments.FragmentContactUs;
import app.selvavo.android.fragments.FragmentFavorites;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.fragments.FragmentMyProfile;
import app.selvavo.android.fragments.FragmentOffers;
import app.selvavo.android.fragments.FragmentPreviousOrders;
import app.selvavo.android.fragments.Refund;
import app.selvavo.android.util.AddressListener;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.Listener;
import app.selvavo.android.util.TitleListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class HomeActivity extends BaseActivity implements Listener,AddressListener {
	/**
	 * Set in onCreate to the row count of OhrisAppDatabase.getItems() as text, or "0" when the
	 * cursor is null or empty; if getItems throws, it keeps whatever value it held before, since
	 * it is static.
	 */
	public static  String m;


	private Cursor cursor;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Request code handed to startResolutionForResult in enableLoc and matched in onActivityResult
	 * to recognise the settings dialog's answer.
	 */
	static final int REQUEST_LOCATION = 199;

	private OhrisAppDatabase ohrisAppDatabase;
	public HomeActivity() {
		super(R.string.hello_world);
	}
	/**
	 * Request code passed to requestPermissions by loadPermissions for the fine location
	 * permission.
	 */
	private static final int REQUEST_FINE_LOCATION = 0;


	/**
	 * Holds the "cartstatus" preference parsed as an int in onCreate's default branch, or -1 when
	 * that key is absent.
	 */
	public static int k;
private TitleListener titleListener;
	/**
	 * Set by a first back press and cleared by a Handler 2000 ms later; a second press inside that
	 * window exits the app.
	 */
	boolean doubleBackToExitPressedOnce = false;
/**
 * Built lazily in enableLoc; because of the null check there, the settings check runs at most once
 * per activity instance.
 */
private GoogleApiClient googleApiClient;
	private GPSTracker gpsTracker;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(0);
		// Assigning this compiles only because the activity is a TitleListener through its
		// superclass, so every titleName call below lands on its own implementation.
		titleListener=this;
		setContentView(R.layout.sliding);
		if (getIntent().getExtras() != null) {
			// "from" tells where this activity was started from; an intent without it lands on the
			// home screen below, and "Homechange" turns off the enter animation.
			if ("Homechange".equals(getIntent().getStringExtra("from"))) {
				HomeActivity.this
						.overridePendingTransition(0, 0);
			} else {
				HomeActivity.this
						.overridePendingTransition(
								R.anim.animation_enter,
								R.anim.animation_leave);
			}
		}
		new GPSTracker(this);


		OhrisAppDatabase ohrisAppDatabase=new OhrisAppDatabase(this);
		try
		{Cursor cursor=ohrisAppDatabase.getItems();
			// Example: getItems returning 3 rows sets m to "3", while a null cursor or zero rows
			// give "0".
			if(cursor!=null && cursor.getCount()>0)
			{
				m=String.valueOf(cursor.getCount());
				Log.e("KIHRAV","items coiunt"+cursor.getCount());
			}
			else {
				m="0";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runtime permissions exist from API 23 onward. The boolean from checkLocationPermission
		// is not used here; loadPermissions is what actually makes the request.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		{

			checkLocationPermission();
			loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);

		}




		hasGPSDevice(this);

		LocationManager manager = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE );

		// enableLoc is reached only when the device lists a GPS provider and that provider is
		// currently disabled.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && hasGPSDevice(this) ) {
			enableLoc();
		}



		Log.d("SVS","from variable response is::: "+getIntent().getStringExtra("from"));
		// Routing on "from": "USERC" only sets the title and loads no fragment. "profile" loads a
		// fragment but sets no title. Any other value or none, including "LoginActivity" from
		// onBackPressed, falls through to the home screen.
		if("USERC".equals(getIntent().getStringExtra("from"))) {
			titleListener.titleName("Restaurant");
		}
		else if("Search".equals(getIntent().getStringExtra("from"))) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new FragmentMainScreen()).commit();
			titleListener.titleName("Restaurant");
			Log.d("RAV","WORKING");
		}
		else if("Order".equals(getIntent().getStringExtra("from"))) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new FragmentPreviousOrders()).commit();
			titleListener.titleName("Restaurant");
		}

		else if("addresssss".equals(getIntent().getStringExtra("from"))) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new FragmentAddressScreen()).commit();
			titleListener.titleName("Your Addresses");
			}
		else if("profile".equals(getIntent().getStringExtra("from"))) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new FragmentMyProfile()).commit();


		}
		else{

			OhrisAppDatabase ohrisAppDatabase3=new OhrisAppDatabase(this);
			try
			{Cursor cursor=ohrisAppDatabase3.getItems();
				if(cursor!=null && cursor.getCount()>0)
				{
					preferences=getSharedPreferences("FilterPrefereces",MODE_PRIVATE);
					editor=preferences.edit();
					// This local shadows the static m, but it gets the same row count and is
					// written to "cartstatus" for the check below.
					String m=String.valueOf(cursor.getCount());
					Log.e("RAV","M::"+m);
					editor.putString("cartstatus", m);
					Log.e("KIH","savinf cart status"	+ mCart.getText().toString());
					editor.commit();

				}
				Log.e("KIH","splash to cartstatus");
				preferences = getSharedPreferences("FilterPrefereces", MODE_PRIVATE);
				// Example: 2 cart rows store "2", so k is 2 and user_cart is hidden. With no rows,
				// the previously stored value stays, or the default "-1" gives k = -1. A
				// non-numeric stored value throws NumberFormatException, which is caught, and the
				// home fragment and title below are then never set.
				k = Integer.parseInt(preferences.getString("cartstatus", "-1"));
				Log.e("KIH","in cart shared preference"	+ k);

				if(k>0){
					Log.e("KIH","in cart items");
					user_cart.setVisibility(View.GONE);
				}
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame,
								new FragmentMainScreen()).commit();
				titleListener.titleName("Home");
			}
			catch (NumberFormatException e)
			{e.printStackTrace();}
			catch (NullPointerException e)
			{e.printStackTrace();}
			}
		Log.e("KIH","data from cart"+getIntent().getStringExtra("cart"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the location-settings dialog is handled. RESULT_OK creates a GPSTracker again,
		// while RESULT_CANCELED finishes the activity, so declining to enable location closes this
		// screen. Other request codes are left to super.
		switch (requestCode) {
			// Check for the integer request code originally supplied to startResolutionForResult().
			case REQUEST_LOCATION:
				switch (resultCode) {
					case Activity.RESULT_OK:
						new GPSTracker(this);
						break;
					case Activity.RESULT_CANCELED: {
						finish();
						break;
					}
					default: {
						break;
					}
				}
				break;
		}
	}


	@Override
	public void getResponse(String category) {
		Log.i("HomeActivity", "category ::" + category);
		// Category codes map to screens: "0" and "1" home, "2" addresses, "3" previous orders, "4"
		// contact, "5" about, "7" favourites, "10" profile, "100" offers, "25" refund. Each branch
		// calls toggle() after its commit, and an unknown code changes nothing. The codes are
		// compared with equals, so a null category throws NullPointerException.
		if(category.equals("0")){

				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.content_frame, new FragmentMainScreen())
						.commit();
			titleListener.titleName("Home");
				toggle();

		}
		if(category.equals("1")){
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, new FragmentMainScreen())
					.commit();
			titleListener.titleName("Home");

			toggle();
		}
		if(category.equals("2"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentAddressScreen())
					.commit();
			titleListener.titleName("Your Addresses");
			toggle();
		}
		if(category.equals("3"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentPreviousOrders())
					.commit();
			titleListener.titleName("Previous Orders");
			toggle();
		}
		if(category.equals("4"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentContactUs())
					.commit();
			titleListener.titleName("Contact Us");
			toggle();
		}
		// "10", "100", "5" and "7" form one if/else chain, while the other codes are separate ifs;
		// because the codes are distinct strings, one call runs at most one branch.
		if(category.equals("10"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentMyProfile())
					.commit();
			titleListener.titleName("My Profile");
			toggle();
		}
		else if(category.equals("100"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentOffers())
					.commit();
			titleListener.titleName("Offers");
			toggle();
		}
		else if(category.equals("5"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentAboutUs())
					.commit();
			titleListener.titleName("About Us");
			toggle();
		}

		else if(category.equals("7"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentFavorites())
					.commit();
			titleListener.titleName("Favourites");
			toggle();
		}
		else if(category.equals("10"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new FragmentMyProfile())
					.commit();
			titleListener.titleName("My Profile");
			toggle();
		}
		if(category.equals("25"))
		{
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,new Refund())
					.commit();
			titleListener.titleName("Refund");
			toggle();
		}

	}
	@Override
	public void onBackPressed() {
		// When AppConstants.screen is "sub", back restarts this activity with "from" set to
		// "LoginActivity", which routes to the home screen, and finishes the current instance
		// instead of exiting.
		if (AppConstants.screen
				.equalsIgnoreCase("sub")) {
			Intent i = new Intent(HomeActivity.this, HomeActivity.class);
			i.putExtra("from", "LoginActivity");
			startActivity(i);
			finish();
		} else {
			// resetFiltersAndExit already starts the launcher and calls finish() before
			// super.onBackPressed runs.
			if (doubleBackToExitPressedOnce) {
				resetFiltersAndExit();
				super.onBackPressed();

				return;
			}

			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this,"Please click BACK again to exit", Toast.LENGTH_SHORT)
					.show();

			// new Handler() binds to the looper of the calling thread, which is the main thread in
			// onBackPressed, so the flag is reset on the UI thread after 2 s.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("FROMMMMMMMMMM",getIntent().getStringExtra("from")+"");
		"Homechange".equalsIgnoreCase(getIntent().getStringExtra("from"));
	}

	/**
	 * Every selection flag in FilterActivity.mList is cleared, along with its static state and
	 * views. Any exception, such as a null list or view when FilterActivity never ran, stops the
	 * rest of this block; the views after the failing one stay as they were, but the preference
	 * reset and exit below still run.
	 */
	private void resetFiltersAndExit() {
		try{
			for(int i=0;i<FilterActivity.mList.size();i++){
				FilterActivity.mList.get(i).isselect="0";

			}
			FilterActivity.selected="0";
			FilterAdapter.clr=0;
			FilterActivity.costs.setBackgroundResource(R.color.White);
			FilterActivity.delivery.setBackgroundResource(R.color.White);
			FilterActivity.m1.setBackgroundResource(R.color.White);
			FilterActivity.m2.setBackgroundResource(R.color.White);
			FilterActivity.m3.setBackgroundResource(R.color.White);
			FilterActivity.m4.setBackgroundResource(R.color.White);

			FilterActivity.o1.setImageResource(R.drawable.rupgrey);
			FilterActivity.t1.setImageResource(R.drawable.rupgrey);
			FilterActivity.t2.setImageResource(R.drawable.rupgrey);
			FilterActivity.th1.setImageResource(R.drawable.rupgrey);
			FilterActivity.th2.setImageResource(R.drawable.rupgrey);
			FilterActivity.th3.setImageResource(R.drawable.rupgrey);
			FilterActivity.f1.setImageResource(R.drawable.rupgrey);
			FilterActivity. f2.setImageResource(R.drawable.rupgrey);
			FilterActivity.f3.setImageResource(R.drawable.rupgrey);
			FilterActivity.f4.setImageResource(R.drawable.rupgrey);
			FilterActivity. str.setImageResource(R.drawable.stargray);

			FilterActivity. dell.setImageResource(R.drawable.ftbikeicon);

			FilterActivity.r.setTextColor(Color.GRAY);
			FilterActivity.h.setTextColor(Color.GRAY);
			FilterActivity.dt.setTextColor(Color.GRAY);
			FilterActivity.l.setTextColor(Color.GRAY);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// The clear runs first, so the file ends up holding only the three zero ints written next.
		getSharedPreferences("FilterPrefereces",MODE_PRIVATE).edit().clear().commit();

		try{
			// preferences is assigned only in onCreate's default branch. When the activity was
			// opened for another screen, it is null and the caught NullPointerException leaves the
			// file empty after the clear.
			editor=preferences.edit();

			editor.putInt("d",0);
			editor.putInt("c",0);
			editor.putInt("clr",0);
			editor.commit();
		}
		catch (Exception e){
			e.printStackTrace();
		}


			// ACTION_MAIN with CATEGORY_HOME opens the device home screen; this activity then
			// finishes.
			Intent intent=new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

	}

	/**
	 * Precondition: the content frame must currently hold a FragmentAddressScreen. Any other
	 * fragment makes the cast throw ClassCastException, and an empty frame gives
	 * NullPointerException.
	 */
	@Override
	public void updateAdress(Intent intent) {
		((FragmentAddressScreen)getSupportFragmentManager().findFragmentById(R.id.content_frame)).updateAdress(intent);
	}
	private void enableLoc() {



		// Everything below, including the settings check, sits inside this null check, so a second
		// call on the same instance does nothing.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

						@Override
						public void onConnected(Bundle bundle) {

						}

						@Override
						public void onConnectionSuspended(int i) {
							// After a suspension the client reconnects at once.
							googleApiClient.connect();
						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

						@Override
						public void onConnectionFailed(ConnectionResult result) {
							Log.d("Location error","Location error " + result.getErrorCode());
						}
					}).build();
			googleApiClient.connect();

			// High accuracy with a 30 s interval and a 5 s fastest interval; here the request only
			// describes what the settings check must satisfy, and no updates are requested.
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);

			builder.setAlwaysShow(true); //this is the key ingredient

			// The check is queued right after connect(). Only RESOLUTION_REQUIRED is acted on;
			// other status codes, including success, leave the switch without doing anything.
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {

						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// Location settings are not satisfied. But could be satisfied after by launching resolution dialog.
							try {
								// Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
								status.startResolutionForResult(HomeActivity.this, REQUEST_LOCATION);
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
							}
							break;
					}
				}
			});
		}
	}
	/**
	 * Returns false when there is no LocationManager or no provider list; otherwise it returns
	 * whether "gps" is among all providers, enabled or not.
	 */
	private boolean hasGPSDevice(Context context)
	{
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if ( mgr == null )
			return false;
		final List<String> providers = mgr.getAllProviders();
		if ( providers == null )
			return false;
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The permission is requested only when it is not yet granted and the system reports that no
	 * rationale should be shown; when a rationale is due, nothing is requested or shown.
	 */
	private void loadPermissions(String perm,int requestCode) {
		if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
				ActivityCompat.requestPermissions(this, new String[]{perm},requestCode);
			}
		}
	}

	/**
	 * True exactly when ACCESS_FINE_LOCATION is granted; nothing is requested here.
	 */
	public boolean checkLocationPermission()
	{
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		if (result == PackageManager.PERMISSION_GRANTED){

			return true;

		} else {

			return false;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
		// This does the same reset as resetFiltersAndExit, but the view updates are skipped when
		// FilterActivity's views were never set. A null mList is caught.
		for(int i=0;i<FilterActivity.mList.size();i++){
			FilterActivity.mList.get(i).isselect="0";

		}
			FilterActivity.selected="0";
			FilterAdapter.clr=0;
			if(FilterActivity.costs!=null){
				FilterActivity.costs.setBackgroundResource(R.color.White);
				FilterActivity.delivery.setBackgroundResource(R.color.White);
				FilterActivity.m1.setBackgroundResource(R.color.White);
				FilterActivity.m2.setBackgroundResource(R.color.White);
				FilterActivity.m3.setBackgroundResource(R.color.White);
				FilterActivity.m4.setBackgroundResource(R.color.White);

				FilterActivity.o1.setImageResource(R.drawable.rupgrey);
				FilterActivity.t1.setImageResource(R.drawable.rupgrey);
				FilterActivity.t2.setImageResource(R.drawable.rupgrey);
				FilterActivity.th1.setImageResource(R.drawable.rupgrey);
				FilterActivity.th2.setImageResource(R.drawable.rupgrey);
				FilterActivity.th3.setImageResource(R.drawable.rupgrey);
				FilterActivity.f1.setImageResource(R.drawable.rupgrey);
				FilterActivity. f2.setImageResource(R.drawable.rupgrey);
				FilterActivity.f3.setImageResource(R.drawable.rupgrey);
				FilterActivity.f4.setImageResource(R.drawable.rupgrey);
				FilterActivity. str.setImageResource(R.drawable.stargray);

				FilterActivity. dell.setImageResource(R.drawable.ftbikeicon);

				FilterActivity.r.setTextColor(Color.GRAY);
				FilterActivity.h.setTextColor(Color.GRAY);
				FilterActivity.dt.setTextColor(Color.GRAY);
				FilterActivity.l.setTextColor(Color.GRAY);
			}

			}
		catch (Exception e){
			e.printStackTrace();
		}


		// Unlike resetFiltersAndExit, this leaves the file empty and does not write the d, c and
		// clr keys back.
		getSharedPreferences("FilterPrefereces",MODE_PRIVATE).edit().clear().commit();
		}


	/**
	 * Inner class that keeps a reference to the activity, because onPostExecute writes to mTitle
	 * and to the activity's preferences. latlng is appended to the query unencoded, so it must
	 * already be in the API's "lat,lng" form, for example "12.97,77.59".
	 */
	class AddressTask extends AsyncTask<Void, Void, JSONObject> {
		String latlng;
		public AddressTask(String Latlng){
			this.latlng = Latlng;
			Log.e("KIH","LATlong"+latlng);
		}


		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			// Google Geocoding reverse lookup: the latlng parameter asks for addresses at that
			// point.
			String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latlng+"&key=YOUR_API_KEY";

			// The request URL carries the API key, so only the coordinates are logged
			Log.e("VRV","apiRequest ::"+			latlng);
			HttpGet httpGet = new HttpGet(
					apiRequest);
			HttpClient client = new DefaultHttpClient();

			HttpResponse response;
			StringBuilder builder = new StringBuilder();

			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				int b;
				// The body is read one byte at a time until read returns -1. A failed request is
				// caught, leaving builder empty or partial.
				while ((b = stream.read()) != -1) {
					builder.append((char) b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The empty object is the fallback when the body is empty or not valid JSON.
			// onPostExecute then receives a non-null object without "results" and does nothing.
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject = new JSONObject(builder.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
			Log.e("VRV", "result ::" + result);


			// Only the first result is used. If that entry lacks address_components or
			// formatted_address, the JSONException skips both the title update and the stored
			// address.
			if (result.has("results")) {

				try {
					JSONArray jsonArray = result.getJSONArray("results");
					if (jsonArray.length() > 0) {
						JSONObject obj = jsonArray.getJSONObject(0);
						obj.getJSONArray("address_components");
						String formatted_address = obj.getString("formatted_address");
						Log.e("VRV", "formatted_address ::" + formatted_address);




							if (getClass().getSimpleName().equals(
									"FragmentMainScreen")) {
								mTitle.setText(formatted_address);

						}
							mTitle.setText(formatted_address);

						// commit() writes synchronously on the UI thread, so the stored "address"
						// is updated before onPostExecute returns.
						HomeActivity.this.getSharedPreferences("AddressPreference", MODE_PRIVATE).edit().putString("address", formatted_address).commit();



					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}



}
