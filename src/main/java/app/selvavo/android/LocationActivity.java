/*
 * Shows the device's position, or for EDIT the saved row's position, and turns it into an address
 * when the user confirms. onCreate fixes the coordinates and sets a default NONE result. The
 * confirm button sends them to the geocoding service, and the first formatted_address goes to
 * openAddAddress. Whatever AddAddressActivity returns comes back through onActivityResult, which
 * passes its result code and MESSAGE to this screen's caller and closes this screen, so the picker
 * never stays open after the form.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Place picker: shows the device location (for EDIT the saved row's), reverse-geocodes it on
 * confirm and opens AddAddressActivity; its MESSAGE result goes back to this screen's caller.
 */
public class LocationActivity extends Activity {

    private TextView mHeader, mLatLng;
    private Button mConfirm;
    private LinearLayout mBack;
    private ConnectionDetector cd;
    private GPSTracker gpsTracker;
    /**
     * Coordinates are kept as strings so they can go straight into the request URL and the extras;
     * mType is the caller's "type" extra.
     */
    private String mType, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location);
        cd = new ConnectionDetector(this);

        // Callers read "MESSAGE" from the data of any result, so leaving without confirming returns NONE.
        Intent none = new Intent();
        none.putExtra("MESSAGE", "NONE");
        setResult(RESULT_CANCELED, none);

        mHeader = (TextView) findViewById(R.id.header);
        mLatLng = (TextView) findViewById(R.id.latlng);
        mConfirm = (Button) findViewById(R.id.confirm);
        mBack = (LinearLayout) findViewById(R.id.back);

        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mLatLng.setTypeface(SplashScreenActivity.Roboto_Regular);
        mConfirm.setTypeface(SplashScreenActivity.Roboto_Regular);

        // The "type" extra must be present, because equals on a null mType throws. EDIT takes the
        // coordinates from the "latt" and "lonn" extras and never creates the tracker.
        mType = getIntent().getStringExtra("type");
        if (mType.equals("EDIT")) {
            latitude = getIntent().getStringExtra("latt");
            longitude = getIntent().getStringExtra("lonn");
        } else {
            gpsTracker = new GPSTracker(this);
            latitude = String.valueOf(gpsTracker.getLatitude());
            longitude = String.valueOf(gpsTracker.getLongitude());
        }
        mLatLng.setText(latitude + ", " + longitude);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In EDIT mode gpsTracker stays null, so the saved coordinates are sent unchanged.
                if (gpsTracker != null) {
                    // The tracker keeps receiving fixes, so take the latest one.
                    latitude = String.valueOf(gpsTracker.getLatitude());
                    longitude = String.valueOf(gpsTracker.getLongitude());
                    mLatLng.setText(latitude + ", " + longitude);
                }
                // With no connection, only the dialog is shown and no request is made.
                if (cd.isConnectingToInternet()) {
                    Utils.showProgressDialogue(LocationActivity.this);
                    String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=YOUR_GOOGLE_API_KEY";
                    Log.e("VRV", "apiRequest ::" + apiRequest);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    new GlobalWebServiceCall(LocationActivity.this, apiRequest, urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.e("VRV", "result ::" + response);
                            // The progress dialog is dismissed before parsing, so it also closes
                            // when the answer is empty or malformed.
                            Utils.dismissDialogue();
                            try {
                                JSONArray array = new JSONObject(response).getJSONArray("results");
                                // An empty results array does nothing: the screen stays open with
                                // no message. A parse failure is only printed.
                                if (array.length() > 0) {
                                    openAddAddress(array.getJSONObject(0).getString("formatted_address"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "get").execute();
                } else {
                    showAlertDialog();
                }
            }
        });
    }

    /**
     * Builds the form request. type, from, the formatted address and the current latitude and
     * longitude are always passed. For EDIT, the row's id, flat, area, landmark and tag are copied
     * from this screen's own intent so the form can start filled in.
     */
    private void openAddAddress(String formatted_address) {
        Intent intent = new Intent(LocationActivity.this, AddAddressActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("formatted_address", formatted_address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        if (mType.equals("EDIT")) {
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("flat", getIntent().getStringExtra("flat"));
            intent.putExtra("area", getIntent().getStringExtra("area"));
            intent.putExtra("landmark", getIntent().getStringExtra("landmark"));
            intent.putExtra("tag", getIntent().getStringExtra("tag"));
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg = "NONE";
        if (data != null && data.getStringExtra("MESSAGE") != null) {
            msg = data.getStringExtra("MESSAGE");
        }
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", msg);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * The dialog cannot be closed by tapping outside it; only OK dismisses it, and nothing is
     * retried.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(LocationActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
