/*
 * Shows an order's progress as five step markers, together with its id and total read from the
 * "prefs" preferences. The initial state comes from the "ordst" intent extra. Tapping refresh
 * posts the stored order id to the order-details service and repaints the markers from the status
 * the service returns. Each repaint sets every marker, so only the marker whose code matches the
 * status is green. Other controls open the phone dialer, close the screen, or open the receipt
 * screen.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPage extends Activity {


    Button btn;
    ImageView back,REFRESH;
    LinearLayout order;
    private ConnectionDetector cd;
    ImageView circle11, circle22, circle33, circle44, circle55, refreshIcon;
    private String regId;

    TextView orderr, tot;
    String ORDER, TOT,orderStatus;
    int status = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orderpage);

        btn = (Button) findViewById(R.id.caller);
        order = (LinearLayout) findViewById(R.id.order);

        back = (ImageView) findViewById(R.id.orderdetail_back);
        refreshIcon = (ImageView) findViewById(R.id.refresh);
        circle11 = (ImageView) findViewById(R.id.circle1);
        circle22 = (ImageView) findViewById(R.id.circle2);
        circle33 = (ImageView) findViewById(R.id.circle3);
        circle44 = (ImageView) findViewById(R.id.circle4);
        circle55 = (ImageView) findViewById(R.id.circle5);

        // REFRESH and refreshIcon are bound to the same view id. Only refreshIcon gets a listener.
        REFRESH = (ImageView) findViewById(R.id.refresh);

        orderr = (TextView) findViewById(R.id.order_id);
        tot = (TextView) findViewById(R.id.rs);

        orderr.setTypeface(SplashScreenActivity.Roboto_Regular);
        tot.setTypeface(SplashScreenActivity.Roboto_Regular);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:5550100199"));
                startActivity(phoneIntent);
            }

        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });


        order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The receipt screen is started from the application context instead of the
                // activity.
                Intent i = new Intent(getApplication(), ReceiptOrder.class);
                startActivity(i);
            }

        });

        // The caller must supply "ordst". getStringExtra returns null when it is missing, and the
        // equals calls below would then throw.
        orderStatus = getIntent().getStringExtra("ordst");
        Log.e("KIHRAV", "status" + orderStatus);

        SharedPreferences pre = getSharedPreferences("prefs",
                Context.MODE_PRIVATE);
        // The defaults are the key names themselves, so missing values show the literal text "ids"
        // or "costs".
        ORDER = pre.getString("ids", "ids");
        TOT = pre.getString("costs", "costs");
        Log.e("RAV", "ORDER_ID" + ORDER);
        Log.e("RAV", "TOT" + TOT);
        orderr.setText(ORDER);
        // A "0" is appended to the stored cost, for example "250.0" is displayed as "250.00".
        tot.setText(TOT + "0");


        // Each marker is set on its own: green when its code matches, otherwise the cc drawable.
        // Here the fifth marker matches "6".
        if (orderStatus.equals("1")) {
            circle11.setImageResource(R.drawable.greenmark);
        } else {
            circle11.setImageResource(R.drawable.cc);
        }
        if (orderStatus.equals("2")) {
            circle22.setImageResource(R.drawable.greenmark);
        } else {
            circle22.setImageResource(R.drawable.cc);
        }
        if (orderStatus.equals("3")) {
            circle33.setImageResource(R.drawable.greenmark);
        } else {
            circle33.setImageResource(R.drawable.cc);
        }
        if (orderStatus.equals("4")) {
            circle44.setImageResource(R.drawable.greenmark);
        } else {
            circle44.setImageResource(R.drawable.cc);
        }
        if (orderStatus.equals("6")) {
            circle55.setImageResource(R.drawable.greenmark);
        } else {
            circle55.setImageResource(R.drawable.cc);
        }

        refreshIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends whatever ORDER holds, which is the text "ids" when nothing was stored.
                List<NameValuePair> urlParameters = new ArrayList<>();
                urlParameters.add(new BasicNameValuePair("order_id", ORDER));


                // The progress dialog is dismissed first thing in the response callback, so it
                // closes even when parsing fails below.
                Utils.showProgressDialogue(OrderPage.this);

                GlobalWebServiceCall gwc = new GlobalWebServiceCall(OrderPage.this,
                        "https://www.foodapp.example/api/services/orderdetails", urlParameters, new GlobalWebServiceListener() {

                    @Override
                    public void getResponse(String output) {
                        Log.e("KIH", "response" + output);
                        Utils.dismissDialogue();
                        try {
                            JSONObject jObject = new JSONObject(output);
                            String status = jObject.getString("status");

                            Log.i("VRV", " Order detail Response status is  :: " + status);
                            // The status arrives as a string. A non-numeric value makes parseInt
                            // throw, which the catch below absorbs, leaving the markers unchanged.
                            int sts = Integer.parseInt(status);
                            Log.i("VRV", " Order detail Response code is  :: " + sts);

                            if (sts == 1) {

                                JSONObject mainjObject = jObject.getJSONObject("orderdetails");
                                // The status is nested as orderdetails → orders → status. Any
                                // missing key throws JSONException and skips the repaint.
                                JSONObject orderjObject = mainjObject.getJSONObject("orders");
                                JSONArray itemsArray = orderjObject.getJSONArray("items");


                                String currentStatus = orderjObject.getString("status");
                                Log.e("KIH", "ststst" + currentStatus);
                                if (currentStatus.equals("1")) {
                                    circle11.setImageResource(R.drawable.greenmark);
                                } else {
                                    circle11.setImageResource(R.drawable.cc);
                                }
                                if (currentStatus.equals("2")) {
                                    circle22.setImageResource(R.drawable.greenmark);
                                } else {
                                    circle22.setImageResource(R.drawable.cc);
                                }
                                if (currentStatus.equals("3")) {
                                    circle33.setImageResource(R.drawable.greenmark);
                                } else {
                                    circle33.setImageResource(R.drawable.cc);
                                }
                                if (currentStatus.equals("4")) {
                                    circle44.setImageResource(R.drawable.greenmark);
                                } else {
                                    circle44.setImageResource(R.drawable.cc);
                                }
                                // In this refresh path the fifth marker matches "5".
                                if (currentStatus.equals("5")) {
                                    circle55.setImageResource(R.drawable.greenmark);
                                } else {
                                    circle55.setImageResource(R.drawable.cc);
                                }
                            } else {

                                Toast.makeText(OrderPage.this,
                                        "Something went wrong...!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "post");

                // The request is sent only once execute is called. The listener above receives the
                // response body.
                gwc.execute();

            }
        });
    }
        }
