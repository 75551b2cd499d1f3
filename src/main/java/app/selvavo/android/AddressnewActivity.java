/*
 * Shows the user's saved delivery addresses, loaded from a backend, and lets the user pick one
 * before checkout. onCreate wires the views and click handlers, then calls serviceCall, which
 * clears the shared static list, posts the user id and rebuilds the list and adapter from the
 * response. Coming back from the add-address screen with request code 0 and a message other than
 * "NONE" reloads the list. The continue handler copies the chosen address and its coordinates into
 * the "CartPreference" store, then posts them with the restaurant coordinates and cart total to
 * get a delivery charge. It stores the rounded charge as "DelCharges" and opens the order details
 * screen.
 */
package app.selvavo.android;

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

public class AddressnewActivity extends Activity {

    private SharedPreferences sharedPreferences;
    private ImageView mBack;
    private TextView mHeader, mFooter;
    private Button mAddNewAddress;
    /**
     * Static, so the entries outlive any single instance; serviceCall clears and refills it, and
     * the continue handler scans it for entries whose isSelect is "1".
     */
    public static ArrayList<AddressBean> list = new ArrayList<>();
    /**
     * Replaced by a new adapter after each successful load.
     */
    public static NewAddressAdapter mAdapter;
    public static ListView mAddressList;
    private TextView add_tagg;
    private LinearLayout mContinueLayout;
    private ShimmerFrameLayout mShimmerViewContainer;

    AddressListener listener;

    private ConnectionDetector cd;
    private LocationManager locationManager;
    private Location location;
    private GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);

        // Cart state shared with other screens: this class reads "latitude", "longitude" and
        // "CartTotal" here and writes "Address", "cus_lat", "cus_lon" and "DelCharges".
        sharedPreferences = getSharedPreferences("CartPreference", MODE_PRIVATE);
        cd=new ConnectionDetector(this);
        gpsTracker=new GPSTracker(this);
        locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);


        mAddressList = (ListView) findViewById(R.id.lv);
        add_tagg = (TextView) findViewById(R.id.add_tag);
        mBack = (ImageView) findViewById(R.id.back);
        mHeader = (TextView) findViewById(R.id.header);
        mFooter = (TextView) findViewById(R.id.footer);
        mAddNewAddress = (Button) findViewById(R.id.add_new_address);
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);

        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mAddNewAddress.setTypeface(SplashScreenActivity.Roboto_Regular);

        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);

        mAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult checks before it reloads the address
                // list.
                Intent intent = new Intent(AddressnewActivity.this, LocationActivity.class)
                        .putExtra("from", "FragmentAddressScreen")
                        .putExtra("type", "ADD");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.lr, R.anim.rl);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Runs after onBackPressed so the exit animation replaces the default one for the
                // finishing screen.
                overridePendingTransition(R.anim.ex, R.anim.exx);
            }
        });
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every entry is checked; if several are marked "1", each one is written in turn
                // and the last one in list order is what stays stored.
                boolean addressSelected=false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect.equals("1")) {
                        addressSelected=true;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Address", list.get(i).delivery_address);
                        editor.putString("cus_lat",list.get(i).to_lat);
                        editor.putString("cus_lon",list.get(i).to_long);
                        // commit writes synchronously; the request below reads cus_lat and cus_lon
                        // back from these preferences, not from the list.
                        editor.commit();

                        Log.e("KIH","user lat custom"+list.get(i).to_lat);
                        Log.e("KIH","user lon custom"+list.get(i).to_long);
                    }
                }

    Criteria criteria = new Criteria();
    // Passing false lets getBestProvider return a provider even if it is disabled.
    String provider = locationManager.getBestProvider(criteria, false);

    if (ActivityCompat.checkSelfPermission(AddressnewActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(AddressnewActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        // the last known location is read only with a location permission; the click goes on without it
        location = locationManager.getLastKnownLocation(provider);
    }


                // With no selection the user gets a toast; with a selection but no connection the
                // click does nothing.
                if (addressSelected==true) {
                    if (cd.isConnectingToInternet()) {
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        // Restaurant coordinates fall back to "0.00" when they were never stored.
                        urlParameters.add(new BasicNameValuePair("latitude", sharedPreferences.getString("latitude", "0.00")));
                        urlParameters.add(new BasicNameValuePair("longitude", sharedPreferences.getString("longitude", "0.00")));
                        Log.e("KIH","lat long params Restaurant"+urlParameters);
                            urlParameters.add(new BasicNameValuePair("cust_lat", sharedPreferences.getString("cus_lat", "0.00")));
                            urlParameters.add(new BasicNameValuePair("cust_long", sharedPreferences.getString("cus_lon", "0.00")));
                        Log.e("KIH","lat long params customer if location is not null"+urlParameters);

                        // CartTotal also falls back to "0.00", so the charge is requested even for
                        // an empty cart total.
                        urlParameters.add(new BasicNameValuePair("total", sharedPreferences.getString("CartTotal", "0.00")));
                        Log.i("VRV", " Get Dlivery Charges urlParameters is  :: " + urlParameters);

                        // The listener receives the raw response body as a string, and the last
                        // argument selects a POST request.
                        GlobalWebServiceCall getdeliverycharge = new GlobalWebServiceCall(AddressnewActivity.this, "https://www.app-backend.example/api/services/get_deliverycharge", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String result) {
                                Log.i("VRV", " Get Dlivery Charges response is  :: " + result);
                                try {
                                    // The placeholder is hidden before parsing, so it disappears
                                    // even when the response cannot be parsed.
                                    mShimmerViewContainer.stopShimmer();
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getString("status").equals("1")) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Math.round on a float yields an int that is widened back
                                        // to float, so "42.6" becomes 43 and is stored as "43.0";
                                        // a non-numeric value throws and skips navigation.
                                        float deliveryCharge =Math.round(Float.parseFloat(jsonObject.getString("delivery_charge")));

                                        Log.i("VRV", "Dlivery Charges is  :: "+deliveryCharge);

                                        editor.putString("DelCharges", String.valueOf(deliveryCharge));
                                        editor.commit();

                                        startActivity(new Intent(AddressnewActivity.this, OrderDetailsActivity.class));
                                        overridePendingTransition(R.anim.lr, R.anim.rl);
                                    } else {
                                        Toast.makeText(AddressnewActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        getdeliverycharge.execute();

                    }
                }
                else
                {
                    Toast.makeText(AddressnewActivity.this, "Please select delivery address..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        serviceCall();
    }
    /**
     * Builds a dialog whose "Settings" button opens the system location source settings and whose
     * "Cancel" button just closes it.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("LocationService");
        alertDialog.setMessage("Enable location service in settings");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the launched screen finishes without a result intent, for example on
        // back, and then the list is left as is.
        if (requestCode == 0 && data != null) {
            String msg = data.getStringExtra("MESSAGE");
            Log.e("VRV", "AddressnewActivity handleMessage msg :: "+msg);
            // Any message other than "NONE" triggers a fresh load from the backend.
            if (!msg.equals("NONE")) {
                serviceCall();
            }
        }
    }

    private void serviceCall() {
        // The old rows are removed before the request, and the existing adapter, built from this
        // list, is told so that they vanish from the screen while loading.
        list.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The user id falls back to "NONE" when "UserPrefereces" holds none, and that value is
            // still sent.
            urlParameters.add(new BasicNameValuePair("user_id", getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE")));
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);

            GlobalWebServiceCall webCaller = new GlobalWebServiceCall(AddressnewActivity.this, "https://www.app-backend.example/api/services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String result) {
                    Log.i("VRV", " Order History response is  :: " + result);
                    // Stopped before parsing, so on an error or an empty result the screen shows
                    // an empty list rather than the placeholder.
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            // The value is discarded, but getString throws if "result" is missing,
                            // which skips building the list.
                            jsonObject.getString("result");

                            JSONArray jsonArray = jsonObject.getJSONArray("delivery_address_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject innerObj = jsonArray.getJSONObject(i);
                                // Every key below is required; a missing one throws, leaving only
                                // the entries parsed before it in the list and no new adapter set.
                                String mTag = innerObj.getString("address_tag");
                                String delivery_address = innerObj.getString("delivery_address");
                                String to_lat = innerObj.getString("to_lat");
                                String to_long = innerObj.getString("to_long");
                                String area = innerObj.getString("area");
                                String city = innerObj.getString("city");
                                String flat_no = innerObj.getString("flat_no");
                                String land_mark = innerObj.getString("land_mark");
                                String street = innerObj.getString("street");
                                String id = innerObj.getString("id");
                                AddressBean addressBean = new AddressBean();
                                addressBean.address_tag = mTag;
                                addressBean.delivery_address = delivery_address;
                                addressBean.to_lat = to_lat;
                                addressBean.to_long = to_long;
                                // Every loaded entry starts unselected, so the continue button
                                // needs a choice made on the list before it proceeds.
                                addressBean.isSelect = "0";
                                addressBean.area = area;
                                addressBean.city = city;
                                addressBean.flat_no = flat_no;
                                addressBean.land_mark = land_mark;
                                addressBean.street = street;
                                addressBean.id = id;

                                list.add(addressBean);

                            }
                            // A new adapter is created for every load instead of updating the old
                            // one.
                            mAdapter = new NewAddressAdapter(AddressnewActivity.this, list);
                            mAddressList.setAdapter(mAdapter);
                        } else if (status.equals("0")) {
                            // Status "0" shows the server's own "result" text; any other unknown
                            // status gets a generic message.
                            Toast.makeText(AddressnewActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddressnewActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post");
            webCaller.execute();
        } else {
            // Offline, no request is sent and the list stays empty after the clear above.
            showAlertDialog();
        }
    }

    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // A tap outside the dialog does not close it; the "OK" button dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading shimmer animates only while the activity is in the foreground.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the animation does not keep running while the screen is hidden.
        mShimmerViewContainer.stopShimmer();
    }
}
