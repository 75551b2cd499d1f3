/*
 * Shows the signed-in user's saved delivery addresses and moves on to order details once one is
 * chosen and a delivery charge has been fetched for it. Each time the activity resumes,
 * serviceCall empties the shared static list, posts the user id to the address web service and
 * fills the list again with one AddressBean per returned entry. A tap on the continue layout looks
 * for an entry whose isSelect is "1" and saves its address and coordinates in the "CartPreference"
 * preferences. It then posts those coordinates, the restaurant's and the cart total to the
 * delivery-charge service, and opens OrderDetailsActivity once the charge is stored.
 */
package app.selvavo.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.AddressAdapter;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.util.AddressListener;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list, its adapter and the list view are static, so they outlive any one instance and can be
 * reached from other classes without one. serviceCall swaps in a new adapter after each successful
 * load.
 */
public class AddressActivity extends Activity {
    AddressListener listener;
    public static AddressAdapter mAdapter;
    /**
     * Rows built by serviceCall always start with isSelect set to "0". The continue handler only
     * acts on entries whose isSelect is "1".
     */
    public static ArrayList<AddressBean> list = new ArrayList<>();
    public static ListView mAddressList;
    private ImageView mBack;
    private TextView add_tagg;
    private TextView mHeader, mFooter;
    private Button mAddNewAddress;
    private LinearLayout mContinueLayout;
    private SharedPreferences sharedPreferences;
    private ShimmerFrameLayout mShimmerViewContainer;
    private ConnectionDetector cd;
    private LocationManager locationManager;
    private GPSTracker gpsTracker;
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);
        // "CartPreference" holds values this screen writes (Address, cust_cus_lat, cust_cus_lon,
        // DelCharges) as well as values it only reads (latitude, longitude, CartTotal).
        sharedPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        cd = new ConnectionDetector(AddressActivity.this);
        gpsTracker = new GPSTracker(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mAddressList = (ListView) findViewById(R.id.lv);
        add_tagg = (TextView) findViewById(R.id.add_tag);
        mBack = (ImageView) findViewById(R.id.back);
        mHeader = (TextView) findViewById(R.id.header);
        mFooter = (TextView) findViewById(R.id.footer);
        mAddNewAddress = (Button) findViewById(R.id.add_new_address);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mAddNewAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
        Toast.makeText(AddressActivity.this,"create",Toast.LENGTH_SHORT).show();
        Log.e(">>>>>","create");
        // The request code 0 used here is the one onActivityResult checks for. The "from" and
        // "type" extras are passed to LocationActivity as they are.
        mAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, LocationActivity.class);
                intent.putExtra("from", "FragmentAddressScreen");
                intent.putExtra("type", "ADD");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.lr, R.anim.rl);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.this.onBackPressed();
                overridePendingTransition(R.anim.ex, R.anim.exx);
            }
        });

        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                boolean addressSelected = false;
                // The loop does not stop at the first match. If more than one entry is marked "1",
                // each is written in turn, so the last match's address and coordinates are the
                // ones left in the preferences.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect.equals("1")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Address", list.get(i).delivery_address);
                        editor.putString("cust_cus_lat", list.get(i).to_lat);
                        editor.putString("cust_cus_lon", list.get(i).to_long);
                        // The values are committed before the request below reads cust_cus_lat and
                        // cust_cus_lon back from the same preferences.
                        editor.commit();
                        Log.e("KIH", "user lat custom" + list.get(i).to_lat);
                        Log.e("KIH", "user lon custom" + list.get(i).to_long);
                        addressSelected = true;
                    }
                }


                Criteria criteria = new Criteria();
                // With enabledOnly set to false, the best provider is chosen from every provider,
                // enabled or not. An empty Criteria sets no requirements.
                String bestProvider = locationManager.getBestProvider(criteria, false);
                // The last known location is read only with a location permission; without one the
                // tap goes on to the address check and the request.
                if (ActivityCompat.checkSelfPermission(AddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(AddressActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    location = locationManager.getLastKnownLocation(bestProvider);
                }
                // The chosen address has already been saved at this point. If there is no
                // connection, nothing more happens on this tap and no message is shown.
                if (addressSelected) {
                    if (cd.isConnectingToInternet()) {
                        mShimmerViewContainer.startShimmer();
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        // Any key that is absent is sent as "0.00". Here the latitude and
                        // longitude keys give the restaurant's position, while cust_lat and
                        // cust_long carry the address saved a moment ago.
                        urlParameters.add(new BasicNameValuePair("latitude", sharedPreferences.getString("latitude", "0.00")));
                        urlParameters.add(new BasicNameValuePair("longitude", sharedPreferences.getString("longitude", "0.00")));
                        Log.e("KIH", "lat long params Restaurant" + urlParameters);
                        urlParameters.add(new BasicNameValuePair("cust_lat", sharedPreferences.getString("cust_cus_lat", "0.00")));
                        urlParameters.add(new BasicNameValuePair("cust_long", sharedPreferences.getString("cust_cus_lon", "0.00")));
                        Log.e("KIH", "lat long params customer if location is not null" + urlParameters);
                        urlParameters.add(new BasicNameValuePair("total",sharedPreferences.getString("CartTotal","0.00")));
                        Log.i("VRV", " Get Dlivery Charges urlParameters is  :: " + urlParameters);
                        // The charge is requested with a POST. The reply arrives in getResponse,
                        // and the shimmer stays visible until then.
                        GlobalWebServiceCall webCaller = new GlobalWebServiceCall(AddressActivity.this, "https://www.foodorder.example/api/services/get_deliverycharge", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Get Dlivery Charges response is  :: " + response);


                                try {
                                    // The shimmer is hidden before the reply is parsed, so it also
                                    // goes away when parsing fails.
                                    mShimmerViewContainer.stopShimmer();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    JSONObject obj = new JSONObject(response);
                                    String status = obj.getString("status");
                                    // Only status "1" stores a charge and opens order details. Any
                                    // other status shows a generic toast and the user stays on
                                    // this screen.
                                    if (status.equals("1")) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Math.round on a float returns an int, which is then
                                        // widened back to float. A charge of "42.6" becomes 43, is
                                        // stored as "43.0", and "42.4" is stored as "42.0". A
                                        // missing or non-numeric value throws, so neither the
                                        // charge nor the navigation happens.
                                        float deliveryCharge = Math.round(Float.parseFloat(obj.getString("delivery_charge")));

                                        Log.i("VRV", "Dlivery Charges is  :: " + deliveryCharge);

                                        editor.putString("DelCharges", String.valueOf(deliveryCharge));
                                        editor.commit();
                                        Intent in = new Intent(AddressActivity.this, OrderDetailsActivity.class);
                                        startActivity(in);
                                        overridePendingTransition(R.anim.lr, R.anim.rl);
                                    } else {
                                        Toast.makeText(AddressActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    // A reply that is not valid JSON, or that lacks a status, ends
                                    // up here. Nothing is shown to the user and no screen opens.
                                    e.printStackTrace();
                                }
                            }
                        }, "post");


                        webCaller.execute();
                    }
                } else {
                    Toast.makeText(AddressActivity.this, "Please select delivery address..!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a two-button dialog. Settings opens the system location-source settings screen, and
     * Cancel closes the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                AddressActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("LocationService");

        // Setting Dialog Message
        alertDialog.setMessage("Enable location service in settings");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            String msg = data.getStringExtra("MESSAGE");
            Log.e("VRV", "AddressActivity handleMessage msg :: " + msg);
            if (msg.equals("NONE")) {
            }
        }
    }

    /**
     * Reloads the address list for the user id kept in "UserPrefereces". The reply either rebuilds
     * the list and adapter, or shows the server's message or a generic error.
     */
    private void serviceCall() {
        // The list is cleared before the connectivity check, so it is emptied even when the reload
        // can't run; the adapter over it is told, so the list view shows it empty.
        list.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (cd.isConnectingToInternet()) {
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            SharedPreferences pref = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // If no user id was ever stored, the literal "NONE" is sent as the user_id parameter.
            String user_id = pref.getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", user_id));


            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            GlobalWebServiceCall webCaller = new GlobalWebServiceCall(AddressActivity.this, "https://www.foodorder.example/api/services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order History response is  :: " + response);
                    // The shimmer is stopped before the try block, so it is hidden whatever the
                    // reply contains.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    try {

                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        // Status "1" fills the list, and status "0" shows the server's result text
                        // as a toast. Any other status shows a generic toast.
                        if (status.equals("1")) {
                            String description = obj.getString("result");


                            JSONArray arr = obj.getJSONArray("delivery_address_data");
                            // Each field is read with getString, which throws if a key is missing.
                            // Entries before the faulty one have then already been added, but the
                            // adapter is not rebuilt for this reply.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jObj = arr.getJSONObject(i);
                                String address_tag = jObj.getString("address_tag");
                                String delivery_address = jObj.getString("delivery_address");
                                String to_lat = jObj.getString("to_lat");
                                String to_long = jObj.getString("to_long");
                                String area = jObj.getString("area");
                                String city = jObj.getString("city");
                                String flat_no = jObj.getString("flat_no");
                                String land_mark = jObj.getString("land_mark");
                                String street = jObj.getString("street");
                                String id = jObj.getString("id");
                                AddressBean bean = new AddressBean();
                                bean.address_tag = address_tag;
                                bean.delivery_address = delivery_address;
                                bean.to_lat = to_lat;
                                bean.to_long = to_long;
                                // Every reloaded address starts unselected. After each resume,
                                // continue finds nothing marked "1" until an entry's isSelect is
                                // set to "1" again.
                                bean.isSelect = "0";
                                bean.area = area;
                                bean.city = city;
                                bean.flat_no = flat_no;
                                bean.land_mark = land_mark;
                                bean.street = street;
                                bean.id = id;
                                list.add(bean);
                            }
                            Log.e(">>>>>","webservie");
                            Toast.makeText(AddressActivity.this,"success",Toast.LENGTH_SHORT).show();
                            // A new adapter is built over the same static list on every successful
                            // reply, replacing the one from the previous load.
                            mAdapter = new AddressAdapter(AddressActivity.this, list);
                            mAdapter.notifyDataSetChanged();
                            mAddressList.setAdapter(mAdapter);

                        } else if (status.equals("0")) {
                            Toast.makeText(AddressActivity.this, obj.getString("result"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(AddressActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post");


            webCaller.execute();
        } else {
            showAlertDialog();
        }
    }

    /**
     * Tells the user there is no connection. Touching outside the dialog does not close it; only
     * the OK button does.
     */
    public void showAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(AddressActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the shimmer animation is stopped here; the view's visibility is left as it is.
        mShimmerViewContainer.stopShimmer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(">>>>>","before resume");
        // Runs after onCreate on first start and again on every return to this screen, including
        // coming back from LocationActivity. Each run empties the list and loads it again.
        serviceCall();
        Log.e(">>>>>","after resume");
    }
}
