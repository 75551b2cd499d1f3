/*
 * Shows live tracking for one placed order: a five-step status list, the order total, a call
 * button and a map. onCreate fills the static parts from the intent and preferences, asks for
 * location access, and starts a timer that calls orderservice on the main thread every ten
 * seconds. Each response rewrites the steps from drv_status and stores contact numbers and
 * coordinates in preferences. When the coordinates change, it redraws the map through onMapReady.
 * onMapReady places two markers from the stored coordinates and chains DownloadTask into
 * ParserTask to draw a Google Directions route. At drv_status 4, polling stops and RateUs replaces
 * this screen.
 */
package app.selvavo.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.bean.OrderdetailBean;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.CircleTransform;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.DirectionsJSONParser;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import static app.selvavo.android.SplashScreenActivity.Roboto_Regular;

/**
 * The activity is also the map callback. getMapAsync in onCreate registers it, and orderservice
 * calls onMapReady again to redraw the map after clearing it.
 */
public class Track_opage extends FragmentActivity implements OnMapReadyCallback {
    /**
     * These views are bound once in onCreate. orderservice shows or hides the step texts receive,
     * processed, atres, distpa and delivered according to drv_status. recvd, process,
     * atrestaurant, dispt and deliver are the step titles it recolours as steps complete.
     */
    TextView cnt, rate, total, deliver, receive, processed, atres, dispt, atrestaurant, distpa, delivered, header, itemsLabel, orderproctext;
    ImageView call_btn;
    private ConnectionDetector connectionDetector;
    String ORDER;
    /**
     * grandtot is the cart's "grand" value, which is passed on to RateUs. next holds the HTML of
     * whichever step text orderservice is building and is overwritten for every step.
     */
    String grandtot, next;
    LinearLayout one, two, backl;
    ScrollView scrollView;
    LinearLayout statusLayout1, statusLayout2, statusLayout3, statusLayout4, stepLayout1, stepLayout2, stepLayout3, stepLayout4;
    /**
     * statusIcon1 to statusIcon5 mark the five steps. orderservice switches finished steps to the
     * ccr drawable and loads the driver's round photo into icon number drv_status + 1. For
     * example, drv_status 2 puts the photo on statusIcon3.
     */
    ImageView statusIcon1, statusIcon2, statusIcon3, statusIcon4, statusIcon5, back;

    private final long startTime = 5 * 1000;
    private final long interval = 1 * 1000;
    private CountDownTimer countDownTimer;
    TextView recvd, process;
    private boolean timerHasStarted = false;
    public  Timer waitingTimer = new Timer();
    /**
     * orderStatus is the "ordst" intent extra, read once in onCreate. drvercnt and merchantcnt
     * mirror the phone numbers kept in the "order" preferences under driver_contact and
     * merchant_contact.
     */
    String orderStatus, merchantcnt, drvercnt;

    View divider1, divider2, divider3;
    /**
     * orderservice first sets driverlat and driverlong from the response's driver_info. onMapReady
     * then overwrites them with the stored "driver_lat" and "driver_long", which orderservice
     * fills with the restaurant's coordinates. orderlat and orderlong hold the delivery point.
     */
    String driverlat,driverlong,orderlat,orderlong;
    private int i = 0;

    /**
     * These are filled from each orderservice response. ordstt is drv_status, compared with "1" to
     * "4", and merchantstatus is the order's status, compared only with "1". image, firstname and
     * lastname describe the driver. lat and lon are the intent's starting camera position.
     */
    String mtot, merchantstatus, establishmentId, ordstt, image, firstname, lastname, res_latitude, res_longitude, lat, lon;

    /**
     * Holds this screen's polling timer. It is created anew on every callAsynchronousTask call and
     * cancelled in orderservice when drv_status reaches 4, or in onDestroy.
     */
    public Timer timer;
    public static ArrayList<OrderdetailBean> myList;
    /**
     * Set in onMapReady and null until the map is ready. orderservice checks it before redrawing,
     * and the SetZoomlevel listener checks it before moving the camera.
     */
    private GoogleMap mMap;

    /**
     * Built lazily by enableLoc and used only for the location settings check.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startResolutionForResult, so the answer to the system's location
     * settings dialog comes back under 199.
     */
    static final int REQUEST_LOCATION = 199;
    SupportMapFragment map;

    /**
     * Binds the views, fills the order summary, wires the call dialog, starts polling, sets up
     * location and requests the map. The intent must carry "ordst", and "lat" and "lon" must each
     * be a number string or the text "null". If both are missing, the check below is false because
     * "null".equals(null) is false. Double.parseDouble(null) then throws NullPointerException and
     * onCreate fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_track_order);


        cnt = (TextView) findViewById(R.id.to_count);
        rate = (TextView) findViewById(R.id.rate_us);

        cnt.setTypeface(Roboto_Regular);
        rate.setTypeface(Roboto_Regular);
        call_btn = (ImageView) findViewById(R.id.callicon);
        recvd = (TextView) findViewById(R.id.oreceived);
        dispt = (TextView) findViewById(R.id.odispatched);
        process = (TextView) findViewById(R.id.oprocessing);
        deliver = (TextView) findViewById(R.id.odelivered);
        atrestaurant = (TextView) findViewById(R.id.atrestaurant);
        receive = (TextView) findViewById(R.id.receive);
        processed = (TextView) findViewById(R.id.orderproctext);
        atres = (TextView) findViewById(R.id.attextt);
        distpa = (TextView) findViewById(R.id.dispatch);
        delivered = (TextView) findViewById(R.id.delivere);
        header = (TextView) findViewById(R.id.header);
        itemsLabel = (TextView) findViewById(R.id.itemmmss);

        cnt.setTypeface(Roboto_Regular);
        rate.setTypeface(Roboto_Regular);
        header.setTypeface(Roboto_Regular);

        itemsLabel.setTypeface(Roboto_Regular);
        recvd.setTypeface(Roboto_Regular);
        dispt.setTypeface(Roboto_Regular);
        process.setTypeface(Roboto_Regular);
        deliver.setTypeface(Roboto_Regular);
        atrestaurant.setTypeface(Roboto_Regular);
        receive.setTypeface(Roboto_Regular);
        processed.setTypeface(Roboto_Regular);
        distpa.setTypeface(Roboto_Regular);
        atres.setTypeface(Roboto_Regular);
        delivered.setTypeface(Roboto_Regular);


        divider1 = (View) findViewById(R.id.viewtree);


        statusIcon1 = (ImageView) findViewById(R.id.im_received1);

        statusIcon2 = (ImageView) findViewById(R.id.im_process);
        statusIcon3 = (ImageView) findViewById(R.id.atres);
        statusIcon4 = (ImageView) findViewById(R.id.im_dispatch);
        statusIcon5 = (ImageView) findViewById(R.id.im_delivered);
        one = (LinearLayout) findViewById(R.id.rest_details);
        two = (LinearLayout) findViewById(R.id.rest_itemdetails);
        scrollView = (ScrollView) findViewById(R.id.cer);

        statusLayout1 = (LinearLayout) findViewById(R.id.or);
        statusLayout2 = (LinearLayout) findViewById(R.id.op);
        statusLayout3 = (LinearLayout) findViewById(R.id.od);
        statusLayout4 = (LinearLayout) findViewById(R.id.odel);


        backl = (LinearLayout) findViewById(R.id.track_backL);
        back = (ImageView) findViewById(R.id.track_back);

        // The cart preferences supply the summary. "grand" is kept for RateUs, and "restname" and
        // "qty" fill the header row. Every key defaults to an empty string, so a fresh install
        // shows blank fields.
        SharedPreferences cartPrefs = getSharedPreferences("CartPreference", MODE_PRIVATE);
        grandtot = cartPrefs.getString("grand", "");
        Log.e("RAV", "grandtot::" + grandtot);


        String restname = cartPrefs.getString("restname", "");
        String quantity = cartPrefs.getString("qty", "");
        String walletStatus = cartPrefs.getString("wallet_status", "");

        TextView textView = (TextView) findViewById(R.id.torest_name);
        textView.setTypeface(Roboto_Regular);
        textView.setText(restname);

        // total shows the intent's "grand" extra, set below, not the cart value read above. A
        // missing extra displays as the text "null" because "" + null concatenates to "null".
        total = (TextView) findViewById(R.id.torest_cost);
        total.setTypeface(Roboto_Regular);

        cnt.setText(quantity);


        // The back arrow simply finishes, like onBackPressed. onDestroy then cancels the polling
        // timer.
        backl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        stepLayout1 = (LinearLayout) findViewById(R.id.c1);
        stepLayout2 = (LinearLayout) findViewById(R.id.c2);
        stepLayout3 = (LinearLayout) findViewById(R.id.c3);
        stepLayout4 = (LinearLayout) findViewById(R.id.c4);

        // lat and lon seed the map camera in onMapReady. "tot" is only logged.
        final Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");

        mtot = intent.getStringExtra("tot");
        String payableTotal = intent.getStringExtra("grand");

        Log.e("rav", "mtot" + mtot);

        // The launching intent must carry "ordst". Without it, orderStatus is null and the equalsIgnoreCase
        // call throws.
        orderStatus = intent.getStringExtra("ordst");
        total.setText("" + payableTotal);

        // Status "1" from the launcher paints step one as done (ccr), marks steps two to four as
        // pending (ccg) and hides the rate link. Any other value leaves the layout defaults until
        // the first poll response arrives, which is always after onCreate returns because the tick
        // is posted to the main looper.
        if (orderStatus.equalsIgnoreCase("1")) {

            recvd.setTextColor(Color.parseColor("#FD6565"));
            Log.e("KIHRAV", "status is::1");
            statusIcon1.setImageResource(R.drawable.ccr);


            statusIcon2.setImageResource(R.drawable.ccg);
            statusIcon3.setImageResource(R.drawable.ccg);
            statusIcon4.setImageResource(R.drawable.ccg);
            rate.setVisibility(View.GONE);
        }

        // orderservice caches the contact numbers in the "order" preferences. This read shows
        // whatever a previous response stored, or empty strings if nothing has been stored yet.
        SharedPreferences preferences = getSharedPreferences("order", MODE_PRIVATE);
        try {
            drvercnt = preferences.getString("driver_contact", "");
            merchantcnt = preferences.getString("merchant_contact", "");

            Log.d("RAV", "driver_contact::" + drvercnt + "orderlat:::" + orderlat + "   " + orderlong + driverlat + driverlong);
            Log.d("RAV", "merchant_contact::" + drvercnt + merchantcnt);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Polling starts before the map is requested. If a response with new coordinates arrives
        // before onMapReady has run, mMap is still null and orderservice skips the redraw. The
        // first onMapReady then reads the stored values itself.
        callAsynchronousTask();

        // Opens a two-choice dialog. Both handlers reread the "order" preferences on each tap, so
        // the numbers from the latest poll are used. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Track_opage.this);
                builder.setMessage("you want to call QuickPlate or Delivery Boy?");
                // The positive button dials the stored merchant_contact.
                builder.setPositiveButton("Customer care.", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        Intent ic = new Intent(Intent.ACTION_DIAL);
                        SharedPreferences preferences = getSharedPreferences("order", MODE_PRIVATE);
                        drvercnt = preferences.getString("driver_contact", "");
                        merchantcnt = preferences.getString("merchant_contact", "");

                        if (merchantcnt != null) {
                            ic.setData(Uri.parse("tel:" + merchantcnt));
                            startActivity(ic);
                        } else {
                            Toast.makeText(Track_opage.this, "Delivery Executive number not available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The negative button dials the stored driver_contact.
                builder.setNegativeButton("Delivery Executive.", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        Intent ic = new Intent(Intent.ACTION_DIAL);
                        SharedPreferences preferences = getSharedPreferences("order", MODE_PRIVATE);
                        drvercnt = preferences.getString("driver_contact", "");
                        merchantcnt = preferences.getString("merchant_contact", "");
                        if (drvercnt != null) {
                            ic.setData(Uri.parse("tel:" + drvercnt));
                            startActivity(ic);
                        } else {
                            Toast.makeText(Track_opage.this, "Driver number not available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Runtime permissions exist only from API 23; on older versions the manifest grant is
        // enough. loadPermissions asks for fine location only when it is not yet granted.
        if (Build.VERSION.SDK_INT >= 23)
            if (!checkLocationPermission()) {
                loadPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
            }
        hasGPSDevice(this);
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The settings check is offered only when the device lists a GPS provider but it is
        // switched off. enableLoc then asks Play services whether to show the enable dialog.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {
            enableLoc();
        }
        // PaymentActivity.mJsonArray is another screen's static field. Any exception from reading
        // it, such as a null array, is caught here and only the log line is lost.
        try {
            Log.e("KIH", "list size" + PaymentActivity.mJsonArray.length());
            Log.e("KIHRAV", "status" + orderStatus);


        } catch (Exception e) {
            e.printStackTrace();
        }


        SharedPreferences orderPrefs = getSharedPreferences("order", MODE_PRIVATE);
        drvercnt = orderPrefs.getString("driver_contact", "");
        merchantcnt = orderPrefs.getString("merchant_contact", "");

        Log.d("RAV", "driver_contact::" + drvercnt);
        Log.d("RAV", "merchant_contact::" + merchantcnt);


        // ORDER_ID and TOT default to the key names themselves and are only logged.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        String ORDER_ID = prefs.getString("ids", "ids");
        String TOT = prefs.getString("costs", "costs");

        Log.e("RAV", "ORDER_ID" + ORDER_ID);
        Log.e("RAV", "TOT" + TOT);

        // GPSTracker supplies the device position used when the intent's lat or lon is the text
        // "null". onMapReady makes the same choice again, and that is where the camera uses it.
        GPSTracker gpsTracker = new GPSTracker(Track_opage.this);
        Log.e("KIH", "in gps");
        Log.d("", "using getChildFragmentManager" + getSupportFragmentManager());

        if ("null".equals(lat) || "null".equals(lon)) {
            LatLng driverlocation = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            Log.e("KIH", "if driver location is null null");

        } else {
            Log.e("KIH", "driver lat" + Double.parseDouble(lat));
            Log.e("KIH", "driver lon" + Double.parseDouble(lon));

            LatLng driverlocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));


        }
        // getMapAsync calls onMapReady on the main thread once the map is ready. findFragmentById
        // returns null if activity_track_order has no fragment with id track_map.
        map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.track_map);
        map.getMapAsync(this);

    }


    /**
     * Asks Google Play services whether the current settings satisfy a high-accuracy request (30 s
     * interval, 5 s fastest) and, if the user can fix them, shows the system dialog. The whole
     * body runs only while googleApiClient is null. So the first call builds the client and runs
     * the check, and later calls do nothing.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected straight away.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Connection failures are only logged.
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(30 * 1000);
            mLocationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);

            // setAlwaysShow(true) marks location as required, which changes how the resolution
            // dialog is worded.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();

                    // Only RESOLUTION_REQUIRED is acted on. Success and unfixable settings fall
                    // through silently, and a failure to launch the dialog is swallowed. The
                    // user's answer is delivered to onActivityResult with REQUEST_LOCATION.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            status.startResolutionForResult(Track_opage.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            //failed to show
                        }
                    }
                }
            });

        }

    }

    /**
     * Returns true when the system lists a GPS provider at all, whether it is enabled or not. A
     * missing LocationManager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Request code for the fine-location runtime request, echoed back to
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * Requests perm only when it is not granted. When Android reports that a rationale should be
     * shown, meaning the user has denied it before, the empty branch runs and no request is made
     * on this launch.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(Track_opage.this,
                perm) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(Track_opage.this,
                    perm)) {
            } else {
                ActivityCompat.requestPermissions(Track_opage.this,
                        new String[]{perm},
                        requestCode);
            }
        }
    }


    /**
     * Checks fine location only, so a coarse-only grant counts as not granted here. onMapReady
     * accepts either.
     */
    public boolean checkLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs once from getMapAsync, and again from orderservice after mMap.clear() whenever the
     * stored coordinates change, so each call draws everything from scratch. The camera first
     * jumps to the intent's position, or to the GPSTracker position when lat or lon is "null". The
     * markers, route and bounds then come from the "latlong" preferences.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        Log.e("KIH", "in marker");

        GPSTracker gpsTracker = new GPSTracker(Track_opage.this);

        LatLng driverlocation;
        // For example, lat "12.97" with lon "null" takes this branch and ignores the intent's
        // latitude too, because either "null" selects GPSTracker.
        if ("null".equals(lat) || "null".equals(lon)) {

            driverlocation = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            Log.e("KIH", "if driver location is null null");

        } else {
            Log.e("KIH", "driver lat" + Double.parseDouble(lat));
            Log.e("KIH", "driver lon" + Double.parseDouble(lon));

            driverlocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        }

        // Zoom 25 is above the map's maximum, so Maps clamps it to the closest level it supports.
        // animateCamera then repeats the zoom over 2000 ms. When both points parse, SetZoomlevel
        // later replaces this view with the bounds around them.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverlocation, 25));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(25), 2000, null);
        // Without fine or coarse location granted, this pass ends after the camera move, and no
        // markers or route are drawn.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Collects the driver point and then the order point for SetZoomlevel. If driver_lat and
        // driver_long parse but order_lat is empty, the list gets one point and the second add
        // throws. The marker and route blocks below then fail on the same parse, so SetZoomlevel
        // is not reached.
        ArrayList<LatLng> latLenList = new ArrayList<LatLng>();
        if(latLenList.size()>1)
        {
            latLenList.clear();
            mMap.clear();;
        }

        // These are the values written by the latest orderservice response. Before the first
        // response has arrived they are empty strings. parseDouble then throws
        // NumberFormatException, which is caught, so no markers, route or bounds are drawn on that
        // pass; orderservice draws the map again when a response changes them.
        SharedPreferences preferences = getSharedPreferences("latlong", MODE_PRIVATE);
        if (preferences != null) {
            orderlat = preferences.getString("order_lat", "");
            orderlong = preferences.getString("order_long", "");

            driverlat = preferences.getString("driver_lat", "");
            driverlong = preferences.getString("driver_long", "");

            Log.d("RAV", "????????????????????????????????????::" + drvercnt + "orderlat:::" + orderlat + "   " + orderlong + driverlat + driverlong);

                    try {
                        latLenList.add(new LatLng(Double.parseDouble(driverlat), Double.parseDouble(driverlong)));
                         latLenList.add(new LatLng(Double.parseDouble(orderlat), Double.parseDouble(orderlong)));

                    }catch(NumberFormatException n)
                    {
                        n.printStackTrace();
                    }

                    // Both markers use the googlemap drawable scaled to 60 by 60 pixels. Neither
                    // marker is added unless all four coordinates parse, because addMarker runs
                    // only after both positions are set.
                    MarkerOptions markerOptions = new MarkerOptions();
                    MarkerOptions markerOptions2 = new MarkerOptions();

                    // The cast requires googlemap to be a bitmap resource. Any other drawable type
                    // would throw ClassCastException here.
                    Bitmap circle_bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.googlemap)).getBitmap();

                    Bitmap redMarker = Bitmap.createScaledBitmap(circle_bitmap, 60, 60, false);

                    try {
                        markerOptions.position(new LatLng(Double.parseDouble(driverlat), Double.parseDouble(driverlong)))
                                .icon(BitmapDescriptorFactory.fromBitmap(redMarker));
                        markerOptions2.position(new LatLng(Double.parseDouble(orderlat), Double.parseDouble(orderlong)))
                                .icon(BitmapDescriptorFactory.fromBitmap(redMarker));
                        mMap.addMarker(markerOptions);
                        mMap.addMarker(markerOptions2);

                    } catch(NumberFormatException n)
                    {
                        n.printStackTrace();
                    }


                    try {

                        // The route runs from the delivery point (origin) to the stored
                        // driver_lat/driver_long point (destination). DownloadTask fetches it off
                        // the main thread, so SetZoomlevel usually frames the camera before the
                        // polyline appears. Every redraw starts a new download.
                        LatLng origin = new LatLng(Double.parseDouble(orderlat), Double.parseDouble(orderlong));
                        LatLng dest = new LatLng(Double.parseDouble(driverlat), Double.parseDouble(driverlong));
                        String url = getDirectionsUrl(origin, dest);
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.execute(url);
                SetZoomlevel(latLenList);
                    } catch (NumberFormatException n) {
                        n.printStackTrace();
                    }
                }
    }

    /**
     * First stage of the route pipeline. It fetches the directions JSON off the main thread and
     * passes the body, or an empty string on any failure, to a new ParserTask started from the
     * main thread in onPostExecute.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try {
                // downloadUrl already returns "" for failures inside its own try. This catch also
                // covers an IOException thrown while closing the stream in its finally block.
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();

            parserTask.execute(result);
        }
    }
    /**
     * Reads the whole response body with one plain GET. Lines are appended without separators,
     * which the JSON parser tolerates. An HTTP error status makes getInputStream throw, the catch
     * logs it, and "" is returned because data is assigned only after the full read. The
     * annotation silences lint about the log tag, which is longer than 23 characters.
     */
    @SuppressLint("LongLogTag")
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception while downloading url", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
    /**
     * Second stage: DirectionsJSONParser turns the directions JSON into routes in the background.
     * Each route is a list of point maps holding "lat" and "lng" strings. An empty or malformed
     * body makes the JSONObject constructor throw, routes stays null, and onPostExecute returns
     * early.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> >{

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }
        @Override

        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Parsing failed, no route to draw
            if (result == null) {
                return;
            }
            // lineOptions is rebuilt for every route, so only the last route in the list is drawn.
            // With an empty list it stays null, and the addPolyline call below sits inside a catch
            // that logs any exception.
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();

            for(int i=0;i<result.size();i++){
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for(int j=0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);

                    // Point values are decimal strings. A point without "lat" or "lng" passes null
                    // to parseDouble, which throws NullPointerException outside this method's try
                    // block.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(Color.RED);
            }

            try {
                mMap.addPolyline(lineOptions);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


        /**
         * Frames the camera on the given points. One point is centred at zoom 10, and two or more
         * are fitted with 80 px padding. A null or empty list leaves the camera alone. The bounds
         * case waits for a global layout pass on map_layout, so the track_map width and height
         * passed to newLatLngBounds are its laid-out size.
         */
        public void SetZoomlevel(ArrayList<LatLng> latLenList) {
            LatLngBounds.Builder builder = null;
            if (latLenList != null && latLenList.size() == 1) {

                LatLng latLng = latLenList.get(0);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
            } else if (latLenList != null && latLenList.size() > 1) {

                builder = LatLngBounds.builder();
                for (int i = 0; i < latLenList.size(); i++) {
                    builder.include(latLenList.get(i));
                }
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.map_layout);
                ViewTreeObserver vto = rl.getViewTreeObserver();
                final LatLngBounds.Builder finalBuilder = builder;
                final RelativeLayout finalRl = rl;
                // The listener removes itself after the first successful move. While mMap is null
                // it stays registered and tries again on the next layout pass.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mMap != null) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(finalBuilder.build(),
                                    findViewById(R.id.track_map).getWidth(),
                                    findViewById(R.id.track_map).getHeight(), 80));
                            finalRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        }


    /**
     * Starts polling. A java.util.Timer fires at once and then every 10 000 ms on its own thread.
     * Each tick posts to a Handler bound to the calling thread's looper, so orderservice and its
     * view updates run on the main thread when this is called from onCreate. Each call replaces
     * the field with a new Timer, and only the Timer in the field is cancelled by orderservice or
     * onDestroy.
     */
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Connectivity is checked here and again inside orderservice, so
                            // offline ticks simply skip. Any exception from a tick is swallowed,
                            // so it never reaches the main looper.
                            ConnectionDetector cd = new ConnectionDetector(Track_opage.this);
                            if (cd.isConnectingToInternet()) {
                                orderservice();
                                Log.d("RAV", "run: ");
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000); // every 10 seconds
    }


    /**
     * Builds a Google Directions JSON request from the doubles' default text form. For example,
     * origin (12.5, 77.25) and dest (12.75, 77.5) give the query
     * origin=12.5,77.25&destination=12.75,77.5&sensor=false.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String strOrigin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String strDest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor disabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = strOrigin + "&" + strDest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        return url;
    }



    /**
     * Fetches this order's details once and applies them. It reads "OrderId" from the cart
     * preferences and posts it as order_id through GlobalWebServiceCall. getResponse then updates
     * the driver fields, stores coordinates and contacts, redraws the map if needed and rebuilds
     * the step list. Any JSON error outside the two inner catches aborts the rest of that
     * response, and the next tick tries again.
     */
    private void orderservice() {
        connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            SharedPreferences preferences = getSharedPreferences("CartPreference", MODE_PRIVATE);
            // A missing OrderId is sent as an empty order_id.
            ORDER = preferences.getString("OrderId", "");

            Log.e("RAV", "ORDER::::" + ORDER);

            urlParameters.add(new BasicNameValuePair("order_id", ORDER));
            Log.i("VRV", " Order History urlParameters is  :: " + urlParameters);

            new GlobalWebServiceCall(Track_opage.this, "https://www.orderhost.example/api/services/orderdetails", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String result) {
                    Log.i("VRV", " orderdetails  :: " + result);
                    Utils.dismissDialogue();
                    try {


                        JSONObject jsonObject = new JSONObject(result);

                        String status_code = jsonObject.getString("status");
                        Log.i("VRV", " Order detail Response status is  :: " + status_code);
                        // Only status "1" counts as success. Any other status shows a toast on
                        // every ten-second tick while it lasts.
                        if (status_code.equals("1")) {
                            JSONObject orderdetails = jsonObject.getJSONObject("orderdetails");
                            final JSONObject orders = orderdetails.getJSONObject("orders");

                            // A missing or incomplete driver_info block is tolerated, and the
                            // driver fields keep their previous values. If no driver has been seen
                            // yet, firstname and lastname are null and the texts below read "null
                            // null".
                            try {
                                final JSONObject driverinfo = jsonObject.getJSONObject("driver_info");
                                firstname = driverinfo.getString("first_name");
                                lastname = driverinfo.getString("last_name");
                                image = driverinfo.getString("image");
                                driverlat = driverinfo.getString("drvlat");
                                driverlong = driverinfo.getString("drvlong");
                                Log.e("RAV", "driver_info::" + driverinfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // If drv_status is missing from the first response, ordstt stays null.
                            // The first ordstt.equals below then throws, and the outer catch
                            // absorbs it after the merchant status block has already run.
                            try {
                                ordstt = orders.getString("drv_status");
                                Log.d("SVS", "order status" + ordstt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                             // These keys are required. A missing one throws JSONException and
                             // skips the rest of the response, including storing coordinates and
                             // contacts.
                             merchantstatus = orders.getString("status");
                            Log.d("SVS", "order status" + merchantstatus);
                            establishmentId = orders.getString("establishment_id");
                            SharedPreferences latLongPrefs = getSharedPreferences("latlong", MODE_PRIVATE);
                            SharedPreferences.Editor editor = latLongPrefs.edit();

                            orderlat = orders.getString("to_lat");
                            orderlong = orders.getString("to_long");

                             res_latitude = orders.getString("res_latitude");
                            res_longitude = orders.getString("res_longitude");
                            // Compares the four new coordinates with the stored ones as one
                            // concatenated string, before the stored values are overwritten. For
                            // example, empty stored values against "12.9" + "77.6" + "13.0" +
                            // "77.5" differ, so moved is true and the map is redrawn. An identical
                            // reply leaves moved false, and the map, markers and route stay as
                            // they are.
                            boolean moved = !(orderlat + orderlong + res_latitude + res_longitude).equals(latLongPrefs.getString("order_lat", "")
                                    + latLongPrefs.getString("order_long", "") + latLongPrefs.getString("driver_lat", "") + latLongPrefs.getString("driver_long", ""));


                               // Restaurant coordinates go into the driver_lat and driver_long
                               // keys, so onMapReady's first marker and the route's destination
                               // are the restaurant. commit writes synchronously, so the
                               // onMapReady call below reads the new values.
                               editor.putString("driver_lat", String.valueOf(res_latitude));
                               editor.putString("driver_long", String.valueOf(res_longitude));
                               editor.putString("order_lat", String.valueOf(orderlat));
                               editor.putString("order_long", String.valueOf(orderlong));
                               editor.commit();
                            // The map shows the stored values, so new ones are drawn afresh.
                            if (moved && mMap != null) {
                                mMap.clear();
                                onMapReady(mMap);
                            }


                            // contactdetails is required. The numbers are stored for the call
                            // dialog, which rereads them on every tap.
                            JSONObject contact = jsonObject.getJSONObject("contactdetails");

                            String driverco_contact = contact.getString("driver_contact");
                            String merchant_contact = contact.getString("merchant_contact");
                            Log.e("RAV", "driverco_contact::" + driverco_contact);
                            Log.e("RAV", "merchant_contact::" + merchant_contact);
                            SharedPreferences orderPrefs = getSharedPreferences("order", MODE_PRIVATE);
                            SharedPreferences.Editor orderEditor = orderPrefs.edit();
                            orderEditor.putString("driver_contact", driverco_contact);
                            orderEditor.putString("merchant_contact", merchant_contact);
                            orderEditor.commit();

                            // Merchant status "1" paints only step one. When drv_status also
                            // matches a branch below, that branch overrides the texts, icons and
                            // visibility, for example replacing the ccg on statusIcon2 with the
                            // driver's photo.
                            if (merchantstatus.equals("1")) {


                                recvd.setTextColor(Color.parseColor("#FD6565"));
                                Log.e("KIHRAV", "status is::1");
                                statusIcon1.setImageResource(R.drawable.ccr);
                                statusIcon2.setImageResource(R.drawable.ccg);
                                statusIcon3.setImageResource(R.drawable.ccg);
                                statusIcon4.setImageResource(R.drawable.ccg);
                                rate.setVisibility(View.GONE);
                                next = "<html><body><font color='#696969'>" + "Your order has been confirmed by the Restaurant. Waiting for the delivery executive." + " </font></body></html>";
                                Spanned result2 = Html.fromHtml(next);
                                receive.setText(result2);

                                receive.setVisibility(View.VISIBLE);
                                processed.setVisibility(View.GONE);
                                atres.setVisibility(View.GONE);
                                distpa.setVisibility(View.GONE);
                                delivered.setVisibility(View.GONE);

                            }


                            // drv_status 1 makes step two current. Its icon shows the driver's
                            // photo, and its text names the driver heading to the restaurant. Each
                            // drv_status branch is a separate if that sets every text it shows, so
                            // it does not rely on an earlier branch having run.
                            if (ordstt.equals("1")) {

                                next = "<html><body><font color='#696969'>" + "Your order has been confirmed by the Restaurant. Waiting for the delivery executive." + " </font></body></html>";
                                Spanned result2 = Html.fromHtml(next);
                                receive.setText(result2);
                                recvd.setTextColor(Color.parseColor("#FD6565"));
                                statusIcon1.setImageResource(R.drawable.ccr);

                                process.setTextColor(Color.parseColor("#FD6565"));
                                ImageLoader imgloader = new ImageLoader(Track_opage.this);
                                // Picasso loads the photo asynchronously, and CircleTransform
                                // crops it into a circle. Both callbacks are empty, so a failed
                                // load is not reported anywhere.
                                Picasso.with(Track_opage.this)
                                        .load("https://www.orderhost.example//uploads/driver/" + image)
                                        .transform(new CircleTransform())
                                        .into(statusIcon2, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                Log.e("KIHRAV", "status is::2");

                                next = "<html><body><font color='#696969'>" + "Your order is been processed by the Restaurant." + " </font><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is on his way to pick up the order." + "</font></body></html>";
                                Spanned proc = Html.fromHtml(next);
                                processed.setText(proc);

                                receive.setVisibility(View.VISIBLE);
                                processed.setVisibility(View.VISIBLE);
                                atres.setVisibility(View.GONE);
                                distpa.setVisibility(View.GONE);
                                delivered.setVisibility(View.GONE);

                            }


                            // drv_status 2 marks steps one and two as done and makes step three,
                            // the driver at the restaurant, current with the photo.
                            if (ordstt.equals("2")) {

                                next = "<html><body><font color='#696969'>" + "Your order has been confirmed by the Restaurant. Waiting for the delivery executive." + " </font></body></html>";
                                Spanned result2 = Html.fromHtml(next);
                                receive.setText(result2);
                                Log.e("KIHRAV", "status is::2");

                                next = "<html><body><font color='#696969'>" + "Your order is been processed by the Restaurant." + " </font><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is on his way to pick up the order." + "</font></body></html>";
                                Spanned proc = Html.fromHtml(next);
                                processed.setText(proc);

                                recvd.setTextColor(Color.parseColor("#FD6565"));
                                statusIcon1.setImageResource(R.drawable.ccr);
                                statusIcon2.setImageResource(R.drawable.ccr);
                                process.setTextColor(Color.parseColor("#FD6565"));
                                ImageLoader imgloader = new ImageLoader(Track_opage.this);


                                Log.e("KIHRAV", "status is::2");
                                next = "<html><body><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is at the restaurant and is waiting for order." + "</font></body></html>";
                                Spanned proc1 = Html.fromHtml(next);
                                atres.setText(proc1);

                                atrestaurant.setTextColor(Color.parseColor("#FD6565"));

                                Picasso.with(Track_opage.this)
                                        .load("https://www.orderhost.example//uploads/driver/" + image)
                                        .transform(new CircleTransform())
                                        .into(statusIcon3, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });

                                receive.setVisibility(View.VISIBLE);
                                processed.setVisibility(View.VISIBLE);
                                atres.setVisibility(View.VISIBLE);
                                distpa.setVisibility(View.GONE);
                                delivered.setVisibility(View.GONE);
                            }


                            // drv_status 3 marks steps one to three as done, makes step four
                            // (dispatched) current with the photo, and shows the on-the-way text.
                            if (ordstt.equals("3")) {


                                next = "<html><body><font color='#696969'>" + "Your order has been confirmed by the Restaurant. Waiting for the delivery executive." + " </font></body></html>";
                                Spanned result2 = Html.fromHtml(next);
                                receive.setText(result2);
                                Log.e("KIHRAV", "status is::2");
                                next = "<html><body><font color='#696969'>" + "Your order is been processed by the Restaurant." + " </font><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is on his way to pick up the order." + "</font></body></html>";
                                Spanned proc = Html.fromHtml(next);
                                processed.setText(proc);

                                next = "<html><body><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is at the restaurant and is waiting for the order." + "</font></body></html>";
                                Spanned proc11 = Html.fromHtml(next);
                                atres.setText(proc11);

                                recvd.setTextColor(Color.parseColor("#FD6565"));
                                statusIcon1.setImageResource(R.drawable.ccr);
                                statusIcon2.setImageResource(R.drawable.ccr);
                                statusIcon3.setImageResource(R.drawable.ccr);
                                process.setTextColor(Color.parseColor("#FD6565"));
                                ImageLoader imgloader = new ImageLoader(Track_opage.this);


                                Log.e("KIHRAV", "status is::2");


                                atrestaurant.setTextColor(Color.parseColor("#FD6565"));

                                dispt.setTextColor(Color.parseColor("#FD6565"));


                                Picasso.with(Track_opage.this)
                                        .load("https://www.orderhost.example//uploads/driver/" + image)
                                        .transform(new CircleTransform())
                                        .into(statusIcon4, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });

                                next = "<html><body><font color='#696969'>" + " Get excited! Your tasty meal is on the way." + "</font></body></html>";
                                Spanned out = Html.fromHtml(next);
                                distpa.setText(out);

                                receive.setVisibility(View.VISIBLE);
                                processed.setVisibility(View.VISIBLE);
                                atres.setVisibility(View.VISIBLE);
                                distpa.setVisibility(View.VISIBLE);
                                delivered.setVisibility(View.GONE);

                            }


                            // drv_status 4 shows every step and moves the photo to the delivered
                            // icon. The screen then stops polling and hands over to RateUs.
                            if (ordstt.equals("4")) {
                                next = "<html><body><font color='#696969'>" + "Your order has been confirmed by the Restaurant. Waiting for the delivery executive." + " </font></body></html>";
                                Spanned result2 = Html.fromHtml(next);
                                receive.setText(result2);
                                Log.e("KIHRAV", "status is::2");
                                next = "<html><body><font color='#696969'>" + "Your order is been processed by the Restaurant." + " </font><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is on his way to pick up the order." + "</font></body></html>";
                                Spanned proc = Html.fromHtml(next);
                                processed.setText(proc);
                                next = "<html><body><font color='#FF4D4D'>" + firstname + " " + lastname + "</font><font color='#696969'>" + " is at the restaurant and is waiting for order." + "</font></body></html>";
                                Spanned proc11 = Html.fromHtml(next);
                                atres.setText(proc11);

                                next = "<html><body><font color='#696969'>" + " Get excited!Your tasty meal is on the way." + "</font></body></html>";
                                Spanned out = Html.fromHtml(next);
                                distpa.setText(out);

                                recvd.setTextColor(Color.parseColor("#FD6565"));
                                statusIcon1.setImageResource(R.drawable.ccr);
                                statusIcon2.setImageResource(R.drawable.ccr);
                                statusIcon3.setImageResource(R.drawable.ccr);
                                statusIcon4.setImageResource(R.drawable.ccr);
                                process.setTextColor(Color.parseColor("#FD6565"));
                                ImageLoader imgloader = new ImageLoader(Track_opage.this);
                                Log.e("KIHRAV", "status is::2");


                                atrestaurant.setTextColor(Color.parseColor("#FD6565"));
                                dispt.setTextColor(Color.parseColor("#FD6565"));
                                deliver.setTextColor(Color.parseColor("#FD6565"));

                                Picasso.with(Track_opage.this)
                                        .load("https://www.orderhost.example//uploads/driver/" + image)
                                        .transform(new CircleTransform())
                                        .into(statusIcon5, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });

                                next = "<html><body><font color='#696969'>" + "Happy eating!." + "</font></body></html>";
                                Spanned out1 = Html.fromHtml(next);
                                delivered.setText(out1);

                                receive.setVisibility(View.VISIBLE);
                                processed.setVisibility(View.VISIBLE);
                                atres.setVisibility(View.VISIBLE);
                                distpa.setVisibility(View.VISIBLE);
                                delivered.setVisibility(View.VISIBLE);

                                timerHasStarted = true;
                                // Cancelling stops further ticks. The tick already running
                                // finishes handling this response first.
                                timer.cancel();
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                    }
                                };


                                handler.postDelayed(runnable, 2000);
                                SharedPreferences preferences2 = getSharedPreferences("order", MODE_PRIVATE);

                                String rname = preferences2.getString("restname", "");
                                // RateUs receives the order id, the establishment id, the
                                // restaurant name from the "order" preferences and the cart's
                                // grand total. finish() removes tracking from the back stack, so
                                // pressing back from RateUs does not return to a delivered order.
                                startActivity(new Intent(Track_opage.this, RateUs.class).putExtra("order_id", ORDER).putExtra("esh_id", establishmentId).putExtra("name", rname).putExtra("total", grandtot));
                                finish();

                            }
                        } else {
                            Toast.makeText(Track_opage.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
        }
    }


    /**
     * Back closes the screen. onDestroy then cancels the polling timer.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Timer.cancel stops future ticks but lets a task body that is already running complete.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancelling an already cancelled Timer has no effect, so onStop followed by onDestroy is
        // fine. The polling timer in the field timer is stopped here, or in orderservice on
        // drv_status 4.
        waitingTimer.cancel();
        timer.cancel();
    }

    /**
     * Only waitingTimer is cancelled when the screen leaves view. Polling keeps running in the
     * background until onDestroy or drv_status 4 stops it.
     */
    @Override
    public void onStop() {
        super.onStop();
        waitingTimer.cancel();

    }


}
