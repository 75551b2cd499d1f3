/*
 * Collects a delivery address (flat number, area, landmark and a tag) and posts it to a remote
 * service, either as a new address or as an edit of an existing one. The street address is
 * prefilled from the launching intent. onCreate binds the views, saves the formatted address to
 * preferences, prefills the fields in EDIT mode and attaches the click handlers. The footer
 * handler checks the fields in a fixed order and then the connection, sends the request through
 * GlobalWebServiceCall, and handles the JSON reply in a listener callback. onStart and onStop pair
 * the GoogleApiClient connection with the app-indexing start and end calls, and service() reloads
 * the user's saved addresses into mList.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.FragmentAdressAdapter;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddAddressActivity extends Activity {

    private TextView mHeader;
    private TextView mStreet;
    private TextView mCity;
    private TextView mMarkAs;
    private TextView mFooter;
    private TextView mAddress;
    private Spinner mMark;
    private ImageView mBack;
    private EditText EdtDno;
    private EditText EdtStreet;
    private EditText EdtArea;
    private EditText EdtLandMark;
    private EditText EdtCity;
    private EditText EdtAdress;
    private ConnectionDetector cd;
    /**
     * Holds the intent's "type" extra, read once in onCreate; only the value "EDIT" triggers
     * prefilling, while the footer handler reads the extra again and treats "ADD" as add and any
     * other value as edit.
     */
    private String mType;
    private TextView mDNo;
    /**
     * Built at the end of onCreate, so it exists before onStart connects it and onStop disconnects
     * it.
     */
    private GoogleApiClient client;
    private TextView mArea;
    private TextView mLandMark;
    TextInputLayout inputaddress, inputlandmark, inputhouse, inputarea;
    /**
     * Filled only by service(), which clears it before each successful reload so entries are not
     * duplicated across fetches.
     */
    private ArrayList<AddressBean> mList = new ArrayList<>();
    public FragmentAdressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_address);

        inputaddress = (TextInputLayout) findViewById(R.id.inputaddress);
        inputlandmark = (TextInputLayout) findViewById(R.id.inputlandmark);
        inputhouse = (TextInputLayout) findViewById(R.id.inputhouse);
        inputarea = (TextInputLayout) findViewById(R.id.inputarea);

        inputaddress.setHint("Enter Address");
        inputlandmark.setHint("Enter Landark");
        inputhouse.setHint("Enter House/Flat No.");
        inputarea.setHint("Enter Area");
        cd = new ConnectionDetector(this);
        mBack = (ImageView) findViewById(R.id.back);
        mHeader = (TextView) findViewById(R.id.header);
        mStreet = (TextView) findViewById(R.id.street);
        mCity = (TextView) findViewById(R.id.city);
        mMarkAs = (TextView) findViewById(R.id.markas);
        mFooter = (TextView) findViewById(R.id.footer);
        mMark = (Spinner) findViewById(R.id.spn_mark);
        EdtDno = (EditText) findViewById(R.id.edt_dno);
        EdtStreet = (EditText) findViewById(R.id.edt_street);
        EdtArea = (EditText) findViewById(R.id.edt_area);
        EdtLandMark = (EditText) findViewById(R.id.edt_landmark);
        EdtCity = (EditText) findViewById(R.id.edt_city);
        EdtAdress = (EditText) findViewById(R.id.edt_address);
        // The launching intent supplies the formatted address; it is both shown in the address
        // field and stored under "formatted_address" in the "tax_spf" preferences.
        String formattedaddress = getIntent().getStringExtra("formatted_address");
        SharedPreferences.Editor editor = getSharedPreferences("tax_spf", Context.MODE_PRIVATE).edit();
        editor.putString("formatted_address", formattedaddress);
        // commit writes synchronously, so the stored value is on disk before the screen finishes
        // setting up.
        editor.commit();

        EdtAdress.setText(formattedaddress);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCity.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtDno.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtArea.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtLandMark.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtCity.setTypeface(SplashScreenActivity.Roboto_Regular);
        mMarkAs.setTypeface(SplashScreenActivity.Roboto_Regular);
        EdtAdress.setTypeface(SplashScreenActivity.Roboto_Regular);


        // The launching intent must carry a "type" extra, because equals is called on it directly.
        mType = getIntent().getStringExtra("type");

        if (mType.equals("EDIT")) {
            Intent mIntent = getIntent();
            EdtDno.setText(mIntent.getStringExtra("flat"));
            EdtArea.setText(mIntent.getStringExtra("area"));
            EdtLandMark.setText(mIntent.getStringExtra("landmark"));
            // Maps the "tag" extra to a spinner position, ignoring case: "home" gives 0, "Office"
            // gives 1, and any other tag falls to 2. In EDIT mode the tag extra must be present,
            // since equalsIgnoreCase is called on it.
            if (mIntent.getStringExtra("tag").equalsIgnoreCase("home")) {
                mMark.setSelection(0);
            } else if (mIntent.getStringExtra("tag").equalsIgnoreCase("office")) {
                mMark.setSelection(1);
            } else {
                mMark.setSelection(2);
            }
        }

        EdtAdress.setText(getIntent().getStringExtra("formatted_address"));


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "NONE");
                // Result code 2 with MESSAGE "NONE" tells the caller that the user backed out
                // without saving, as distinct from code 3 after a successful add.
                setResult(2, intent);
                finish();
            }
        });

        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read as entered text; only the house number, area, landmark and
                // the selected tag go into the request.
                String house_no = EdtDno.getText().toString();
                String street = EdtStreet.getText().toString();
                String area = EdtArea.getText().toString();
                String land_mark = EdtLandMark.getText().toString();
                String city = EdtCity.getText().toString();
                String mark = mMark.getSelectedItem().toString();

                // The checks run in order (house number, area, landmark, tag) and the first
                // failure sets an error and sends nothing. For example, a house number of "12"
                // with an empty area puts the error on the area layout, and the landmark is never
                // checked.
                if (house_no.length() > 0) {
                    if (area.length() > 0) {
                        if (land_mark.length() > 0) {
                            if (mark.length() > 0) {
                                // With no connection the alert dialog is shown instead, and its OK
                                // button closes this screen, so the entered values are lost.
                                if (cd.isConnectingToInternet()) {
                                    if (getIntent().getStringExtra("type").equals("ADD")) {
                                        // The progress dialog opened here is dismissed at the
                                        // start of the response callback, before the reply is
                                        // parsed, so it also closes when parsing fails.
                                        Utils.showProgressDialogue(AddAddressActivity.this);
                                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                                        AddAddressActivity context = AddAddressActivity.this;
                                        // The add request identifies the owner by the stored
                                        // user_id, which falls back to "NONE" if no user_id has
                                        // been saved.
                                        String user_id = context.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
                                        urlParameters.add(new BasicNameValuePair("user_id", user_id));
                                        urlParameters.add(new BasicNameValuePair("address_tag", mark));
                                        urlParameters.add(new BasicNameValuePair("area", area));
                                        // Latitude, longitude and the address text are sent
                                        // exactly as the launching intent supplied them, not taken
                                        // from the address field on screen.
                                        urlParameters.add(new BasicNameValuePair("latitude", getIntent().getStringExtra("latitude")));
                                        urlParameters.add(new BasicNameValuePair("longitude", getIntent().getStringExtra("longitude")));
                                        urlParameters.add(new BasicNameValuePair("flat_no", house_no));
                                        urlParameters.add(new BasicNameValuePair("land_mark", land_mark));
                                        urlParameters.add(new BasicNameValuePair("address", getIntent().getStringExtra("formatted_address")));


                                        Log.i("VRV", "AddAdress urlParameters is  :: " + urlParameters);
                                        // Posts the parameters to the add_delivery_address
                                        // service; the listener receives the raw response string
                                        // once the call completes.
                                        new GlobalWebServiceCall(context, "https://www.orders-api.example/api/services/add_delivery_address", urlParameters, new GlobalWebServiceListener() {
                                            @Override
                                            public void getResponse(String responseString) {
                                                Log.i("VRV", " AddAdress response is  :: " + responseString);
                                                Utils.dismissDialogue();
                                                try {
                                                    JSONObject json = new JSONObject(responseString);

                                                    Log.e("KIH", "res" + responseString);

                                                    // A status of "1" means success; any other status
                                                    // shows the server's "result" text and leaves the
                                                    // screen open so the user can correct the input and
                                                    // resend. A JSON error is only printed.
                                                    String status = json.getString("status");
                                                    if (status.equals("1")) {
                                                        Intent intent = new Intent();
                                                        Log.e("KIH", "intent value" + getIntent().getStringExtra("from"));
                                                        intent.putExtra("MESSAGE", getIntent().getStringExtra("from"));
                                                        // Result code 3 carries the caller's own "from"
                                                        // extra back as MESSAGE, so the caller can tell
                                                        // which of its flows started the add.
                                                        setResult(3, intent);
                                                        Toast.makeText(AddAddressActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();
                                                        String result = json.getString("result");
                                                        Log.e("RAV", "RESULT::" + result);
                                                        // Resets the shared static AppConstants.value to "0"
                                                        // before the screen closes.
                                                        AppConstants.value = "0";


                                                        finish();
                                                    } else {
                                                        Toast.makeText(AddAddressActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();

                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, "post").execute();
                                    } else {
                                        Utils.showProgressDialogue(AddAddressActivity.this);
                                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                                        // Edit requests identify the record by the "id" extra
                                        // instead of a user_id; otherwise they send the same
                                        // fields as an add.
                                        String address_id = getIntent().getStringExtra("id");
                                        Log.e("KIH", "add id" + address_id);
                                        urlParameters.add(new BasicNameValuePair("id", address_id));
                                        urlParameters.add(new BasicNameValuePair("address_tag", mark));
                                        urlParameters.add(new BasicNameValuePair("area", area));
                                        urlParameters.add(new BasicNameValuePair("latitude", getIntent().getStringExtra("latitude")));
                                        urlParameters.add(new BasicNameValuePair("longitude", getIntent().getStringExtra("longitude")));
                                        urlParameters.add(new BasicNameValuePair("flat_no", house_no));
                                        urlParameters.add(new BasicNameValuePair("land_mark", land_mark));
                                        urlParameters.add(new BasicNameValuePair("address", getIntent().getStringExtra("formatted_address")));


                                        Log.i("VRV", "EditAdress urlParameters is  :: " + urlParameters);
                                        // Posts the parameters to the edit_delivery_address
                                        // service with the same response handling pattern as the
                                        // add branch.
                                        new GlobalWebServiceCall(AddAddressActivity.this, "https://www.orders-api.example/api/services/edit_delivery_address", urlParameters, new GlobalWebServiceListener() {
                                            @Override
                                            public void getResponse(String responseString) {
                                                Log.i("VRV", " edit_delivery_address :: " + responseString);
                                                Utils.dismissDialogue();
                                                try {
                                                    JSONObject json = new JSONObject(responseString);
                                                    String status = json.getString("status");

                                                    Log.e("KIH", "address edited" + responseString);
                                                    if (status.equals("1")) {
                                                        // A successful edit opens HomeActivity with from set
                                                        // to "addresssss" rather than returning a result.
                                                        // Since setResult is not called on this path, the
                                                        // original caller receives RESULT_CANCELED when this
                                                        // activity finishes.
                                                        Intent intent = new Intent(AddAddressActivity.this, HomeActivity.class);
                                                        Log.e("KIH", "intent value" + getIntent().getStringExtra("from"));
                                                        intent.putExtra("from", "addresssss");
                                                        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                                                        startActivity(intent);
                                                        Toast.makeText(AddAddressActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();

                                                        finish();

                                                    } else {
                                                        Toast.makeText(AddAddressActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();

                                                    }


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, "post").execute();
                                    }
                                } else {
                                    showAlertDialog();
                                }
                            } else {
                                inputaddress.setError("Please enter Mark");
                            }
                        } else {
                            inputlandmark.setError("Please enter landmark");
                        }
                    } else {
                        inputarea.setError("Please enter Area");
                    }
                } else {
                    inputhouse.setError("Please enter House/Flat No.");
                }
            }
        });

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Used for every no-connection case. Touches outside the dialog do not dismiss it, and OK both
     * dismisses it and finishes the activity.
     */
    public void showAlertDialog() {
        final android.app.AlertDialog al = new android.app.AlertDialog.Builder(AddAddressActivity.this).create();
        al.setCanceledOnTouchOutside(false);
        al.setMessage("Please check your internet connection and try again.");
        al.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                al.dismiss();
                finish();
            }
        });
        al.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        // The title and URIs here must match those built in onStop, so that the end call closes
        // the same view action.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "AddAddress Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://app.selvavo.android/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        // The view action is ended before disconnecting, because the end call needs the client
        // that is still connected.
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "AddAddress Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://app.selvavo.android/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Reloads the current user's saved addresses from the user_delivery_address service. Nothing
     * here uses the rebuilt list afterwards.
     */
    public void service() {
        // Creates a new connection detector, so this method does not depend on onCreate having set
        // cd first.
        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            Utils.showProgressDialogue(this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            String user_id = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            new GlobalWebServiceCall(this, "https://www.orders-api.example/api/services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String responseString) {
                    Log.i("VRV", " Order History response is  :: " + responseString);
                    Utils.dismissDialogue();
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String status = json.getString("status");
                        // On success the response must also hold a "result" key: reading it throws
                        // otherwise, which skips the whole list rebuild.
                        if (status.equals("1")) {
                            json.getString("result");
                            JSONArray address = json.getJSONArray("delivery_address_data");
                            // Cleared only after the status and result checks pass, so a failed or
                            // error response leaves the previous list unchanged.
                            mList.clear();
                            int i = 0;
                            // Each entry is copied into a new AddressBean. A missing key in any
                            // entry throws and ends the loop, keeping only the entries before it.
                            // For example, with three entries where the second lacks "city", mList
                            // ends up holding only the first.
                            while (i < address.length()) {
                                JSONObject child = address.getJSONObject(i);
                                String address_tag = child.getString("address_tag");
                                String delivery_address = child.getString("delivery_address");
                                String to_lat = child.getString("to_lat");
                                String to_long = child.getString("to_long");
                                String area = child.getString("area");
                                String city = child.getString("city");
                                String flat_no = child.getString("flat_no");
                                String land_mark = child.getString("land_mark");
                                String street = child.getString("street");
                                String id = child.getString("id");
                                AddressBean bean = new AddressBean();
                                bean.address_tag = address_tag;
                                bean.delivery_address = delivery_address;
                                bean.to_lat = to_lat;
                                bean.to_long = to_long;
                                // Every loaded address starts unselected, with isSelect set to
                                // "0".
                                bean.isSelect = "0";
                                bean.area = area;
                                bean.city = city;
                                bean.flat_no = flat_no;
                                bean.land_mark = land_mark;
                                bean.street = street;
                                bean.id = id;
                                mList.add(bean);
                                i++;
                            }
                        } else if (status.equals("0")) {
                            String result = json.getString("result");
                            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
        } else {
            showAlertDialog();
        }
    }
}
