/*
 * Shows a payment-method screen for the current cart, lets the user pick cash on delivery or card,
 * and posts the order to a remote service. onCreate reads the COD limit and the grand total from
 * shared preferences or the launching intent, builds the static mJsonArray of cart items from the
 * local database, and wires the click listeners. onResume calls availability(), whose response
 * fills the status fields that the continue button checks before it calls serviceCall().
 * serviceCall() recomputes totals, saves them in CartPreference and sends the order; the response
 * either opens Paymentgateway for card payments or opens OrderData, calls deleteTable and zeroes
 * the AppConstants totals. State passes through static lists, AppConstants fields and several
 * preference files.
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
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.RestaruntAdapter;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.ReOrderItemBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    /**
     * mContinueLayout becomes visible once the COD row or the card row is tapped. The other three
     * layouts are the tappable rows for each payment option.
     */
    private LinearLayout mContinueLayout, mCodLayout, mPayuLayout, mPaytmLayout;
    private ImageView mBack, mImgCod, mImgPayu, mImgPayTm;
    public TextView mHeader, mTotal, mQuestion, mCOD, mPayU, mPayTM, mFooter,codtext;

    private ConnectionDetector cd;
    /**
     * Stays "NONE" until a row is tapped, then holds "COD" or "pay by card". The continue listener
     * matches "pay by card" ignoring case and "COD" exactly, and any other value falls through to
     * the COD-unavailable toast.
     */
    private String PaymentMode = "NONE";

    /**
     * Static, so every instance shares it. Each addorder_items response clears it and adds one
     * ReOrderBean per order_info entry.
     */
    public static ArrayList<ReOrderBean> mArrayList = new ArrayList<ReOrderBean>();

    /**
     * Static. onCreate rebuilds it from the database rows, and serviceCall sends its string form
     * as the "items" parameter, so serviceCall relies on onCreate having filled it.
     */
    public  static JSONArray mJsonArray;
    /**
     * These are set only from the restaurantAvailability response. Until that response arrives
     * they are null, and the continue button's null checks then make a tap do nothing.
     */
    String status, result, availability, admin_terminate_status, terminate_status, user_status;
    boolean isFromOrder;
    LinearLayout backl;
    private String codNoticeHtml;
    /**
     * Static. serviceCall clears it and refills it with one ItemsBean per cart row, including a
     * computed total_price.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
    /**
     * Replaced with a new empty list on every onCreate.
     */
    public static ArrayList<String> checkedList;
    /**
     * Cleared on every order response. Its toString is what gets stored under the "listdata"
     * preference.
     */
    public static ArrayList<ReOrderItemBean> lists = new ArrayList<ReOrderItemBean>();
    /**
     * mRestarunatId takes column 0 of every cart row read in onCreate, so it keeps the last row's
     * value. It stays null when the cart is empty, and it is sent as establishment_id in both
     * requests.
     */
    private String mPhone, mEmailId, mFirstName, mRestarunatId, mTXNId, mHash;
    private double mAmount;
    private String merchantKey;
    private String userCredentials;
    public static final String UDF1 = "udf1";
    public static final String UDF2 = "udf2";
    public static final String UDF3 = "udf3";
    public static final String UDF4 = "udf4";
    public static final String UDF5 = "udf5";

    /**
     * Overwritten for each order_info entry in the order response. After the loop they hold the
     * last entry's values, which are forwarded as intent extras.
     */
    String restname = null;
    String grand = null;
    String cust_add = null;
    String name;
    String mobile;
    String email;
    private String orderid;
    /**
     * Read from every order response before the status branch and passed on to the next screen.
     */
    private String wallet_status,wallet_amount;
    /**
     * The "0.00" pattern always gives two decimals, so 12.5 formats as "12.50".
     */
    DecimalFormat precision;
    /**
     * grandTotal comes from the "GrandTotal" preference in onCreate and is replaced by the
     * intent's "total" extra whenever extras are present.
     */
    private String grandTotal , mCartTotal;
    private String mMerchantKey      = "YOUR_MERCHANT_KEY";

    private String mSalt             = "YOUR_MERCHANT_SALT";
    private String mBaseURL            =  "https://secure.payu.in";
    private String mAction = "", mProductInfo = "Food Items", mServiceProvider = "payu_paisa";
    private String mSuccessUrl = "https://mobiletest.payumoney.com/mobileapp/payumoney/success.php";
    private String mFailedUrl = "https://mobiletest.payumoney.com/mobileapp/payumoney/failure.php";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment);
        cd = new ConnectionDetector(this);
        checkedList = new ArrayList<String>();

        mBack = (ImageView) findViewById(R.id.back);
        mImgCod = (ImageView) findViewById(R.id.img_cod);
        mImgPayu = (ImageView) findViewById(R.id.img_payu);
        mImgPayTm = (ImageView) findViewById(R.id.img_paytm);

        mHeader = (TextView) findViewById(R.id.header);
        mTotal = (TextView) findViewById(R.id.total);
        codtext = (TextView) findViewById(R.id.codtext);
        mQuestion = (TextView) findViewById(R.id.question);
        mCOD = (TextView) findViewById(R.id.cod);
        mPayU = (TextView) findViewById(R.id.payu);
        mPayTM = (TextView) findViewById(R.id.paytm);
        mFooter = (TextView) findViewById(R.id.footer);

        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
        mCodLayout = (LinearLayout) findViewById(R.id.cod_layout);
        mPayuLayout = (LinearLayout) findViewById(R.id.payu_layout);
        mPaytmLayout = (LinearLayout) findViewById(R.id.paytm_layout);
        backl=(LinearLayout)findViewById(R.id.backL);

        // Every label uses the static typeface held by SplashScreenActivity.
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mQuestion.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCOD.setTypeface(SplashScreenActivity.Roboto_Regular);
        mPayU.setTypeface(SplashScreenActivity.Roboto_Regular);
        mPayTM.setTypeface(SplashScreenActivity.Roboto_Regular);
        codtext.setTypeface(SplashScreenActivity.Roboto_Regular);


        // cod restriction
        SharedPreferences sharedpreferences2 = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        // The COD limit is stored as a string in FilterPrefereces and defaults to "1000" when
        // absent. The continue listener reads the same key again on each tap, so a later change is
        // picked up there.
        String mCodPrice = sharedpreferences2.getString("cod_limit", "1000");
        Log.e("COD AMount",mCodPrice);
        // The notice is built as HTML so that Html.fromHtml renders the font color tags. With the
        // default limit the text ends in "Rs.1000".
        codNoticeHtml="<html><body><font color='#FD6565'> COD not available for orders above Rs.</font><font color='#FD6565'>"
                +mCodPrice+"</font></body></html>";
        Html.fromHtml(codNoticeHtml);
        codtext.setText(Html.fromHtml(codNoticeHtml));


        mQuestion.setText("HOW WOULD LIKE TO PAY?");
        mCOD.setText("Cash on Delivery");
        mPayU.setText("Pay by Card");

        precision = new DecimalFormat("0.00");
        SharedPreferences sharedpreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
        grandTotal = sharedpreferences.getString("GrandTotal", "");
        Log.e("Grand Total shared",grandTotal);

        // The intent's "total" extra takes priority over the stored value. If extras exist but
        // lack that key, Bundle.getString returns null, which the check below allows for.
        if (getIntent().getExtras() != null) {
            grandTotal = getIntent().getExtras().getString("total");
            Log.e("RAV","grandTotal intent: ."+grandTotal);
            mTotal.setText("Rs."+grandTotal);
        }


        // The card row is hidden only for the exact string "0.00". A total of "0" or "0.0" leaves
        // it visible.
        if (grandTotal!=null &&   grandTotal.equals("0.00")) {
            mPayuLayout.setVisibility(View.GONE);
        } else {
            mPayuLayout.setVisibility(View.VISIBLE);
        }


        // Only columns 2, 4 and 5 go into each JSON object. For example, a row with items_id "12",
        // price "80.00" and quantity "2" becomes {"items_id":"12","price":"80.00","quantity":"2"}.
        try{
            mJsonArray=new JSONArray();

            OhrisAppDatabase ohrisAppDatabase=new OhrisAppDatabase(this);
            try {
                Cursor c= ohrisAppDatabase.getItems();
                // An empty cursor leaves mJsonArray empty and mRestarunatId unset.
                if(c.getCount()>0) {
                    c.moveToFirst();
                    do {

                        ItemsBean itemsBean = new ItemsBean();
                        mRestarunatId = c.getString(0);  // establishment_id
                        String item_category_id = c.getString(1);  //  item_category_id
                        String items_id = c.getString(2);  // items_id
                        String item_name = c.getString(3);  // item_name
                        String price = c.getString(4);  // price
                        String count = c.getString(5); // quantity
                        JSONObject json = new JSONObject();

                        json.put("items_id", items_id);
                        json.put("price", price);
                        json.put("quantity", count);

                        mJsonArray.put(json);
                    } while(c.moveToNext());


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        backl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition after finish sets the animation for leaving this
                // screen.
                finish();
                overridePendingTransition(R.anim.ex, R.anim.exx);
            }
        });

        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both values start at 0. If both parses fail, payment 0 is still within cod_limit
                // 0 and the COD branch passes its amount check.
                int  payment= 0,  cod_limit= 0;

                SharedPreferences sharedpreferences = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
                String mCodPrice = sharedpreferences.getString("cod_limit", "1000");

                try {
                    // The limit is rounded to the nearest int, so "999.6" becomes 1000.
                    cod_limit=Math.round(Float.parseFloat(mCodPrice));
                } catch(NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                String total = null;
                try {
                    // The total goes through the "0.00" format and is parsed again. For example,
                    // "1000.4" gives "1000.40" and rounds to 1000, which is within the default
                    // limit, while "1000.5" rounds to 1001 and is over it. A null or non-numeric
                    // grandTotal leaves total null and payment 0.
                    total = precision.format(Float.parseFloat(grandTotal));


                } catch(NumberFormatException | NullPointerException nfe) {
                    nfe.printStackTrace();
                }

                try {
                    payment=Math.round(Float.parseFloat(total));
                } catch(NumberFormatException | NullPointerException nfe) {
                    nfe.printStackTrace();
                }

                Log.e("Payment Money", payment + "");

                try{

                    // PaymentType is saved before the status checks because serviceCall reads it
                    // back from CartPreference. commit writes synchronously, so the value is there
                    // when serviceCall runs.
                    if(PaymentMode.equalsIgnoreCase("pay by card")){

                        SharedPreferences.Editor cartEditor = getSharedPreferences("CartPreference", MODE_PRIVATE).edit();
                        cartEditor.putString("PaymentType","pay by card");
                        cartEditor.commit();

                        // The order goes ahead only when status is "1", availability is "1",
                        // terminate_status is "1", admin_terminate_status is "0" and user_status
                        // is "0". A user_status of "1" shows the blocked toast, other user_status
                        // values do nothing, and a status other than "1" does nothing.
                        if (status != null && status.equals("1")) {
                            if (availability != null && availability.equals("1")
                                    && terminate_status != null && terminate_status.equals("1")
                                    && admin_terminate_status != null && admin_terminate_status.equals("0")) {
                                if (user_status != null && user_status.equals("0")) {
                                    serviceCall();
                                } else {
                                    if (user_status != null && user_status.equals("1")) {
                                        Toast.makeText(PaymentActivity.this, "Your account is blocked.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(PaymentActivity.this, "Drivers are busy.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if(PaymentMode.equals("COD") && payment<=cod_limit){

                        SharedPreferences.Editor cartEditor = getSharedPreferences("CartPreference", MODE_PRIVATE).edit();
                        cartEditor.putString("PaymentType","COD");
                        cartEditor.commit();

                        if (status != null && status.equals("1")) {
                            if (availability != null && availability.equals("1")
                                    && terminate_status != null && terminate_status.equals("1")
                                    && admin_terminate_status != null && admin_terminate_status.equals("0")) {
                                if (user_status != null && user_status.equals("0")) {
                                    serviceCall();
                                } else {
                                    if (user_status != null && user_status.equals("1")) {
                                        Toast.makeText(PaymentActivity.this, "Your account is blocked.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(PaymentActivity.this, "Drivers are busy.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else{
                        Toast.makeText(PaymentActivity.this, "COD not available for this amount", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Marks COD as the chosen option and reveals the continue button.
        mCodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCOD.setTextColor(getResources().getColor(R.color.maintheme));
                mPayU.setTextColor(getResources().getColor(R.color.Black));
                mPayTM.setTextColor(getResources().getColor(R.color.Black));

                mPayU.setTextColor(Color.parseColor("#000000"));
                mPayTM.setTextColor(Color.parseColor("#000000"));

                PaymentMode = "COD";
                mContinueLayout.setVisibility(View.VISIBLE);
            }
        });

        // Marks card payment as chosen. The row is hidden in onCreate when the total is "0.00".
        mPayuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCOD.setTextColor(getResources().getColor(R.color.Black));
                mPayU.setTextColor(getResources().getColor(R.color.maintheme));
                mPayTM.setTextColor(getResources().getColor(R.color.Black));
                mContinueLayout.setVisibility(View.VISIBLE);
                PaymentMode = "pay by card";
            }
        });

        // Resets PaymentMode to "NONE" without hiding the continue button. If the button is
        // already showing from an earlier choice, tapping it now gives the COD-unavailable toast.
        mPaytmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCOD.setTextColor(getResources().getColor(R.color.Black));
                mPayU.setTextColor(getResources().getColor(R.color.Black));
                mPayTM.setTextColor(getResources().getColor(R.color.maintheme));
                PaymentMode = "NONE";
                Toast.makeText(PaymentActivity.this, "Not implemented select COD..!", Toast.LENGTH_SHORT).show();
            }
        });

    }


//////////////availability call////////////////////////////////



    public void availability()
    {
        // Runs only when a connection is detected. Offline, the status fields keep their earlier
        // values, or null, and no dialog is shown.
        if (cd.isConnectingToInternet()) {
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();

            // mRestarunatId was set from the cart cursor in onCreate, which runs before the
            // onResume that calls this method.
            urlParameters.add(new BasicNameValuePair("establishment_id", mRestarunatId));


            Log.i("VRV", " restaurantAvailability urlParameters is  :: "+urlParameters);

            // The listener passed here handles the response body and stores the fields the
            // continue button checks.
            GlobalWebServiceCall restaurantAvailability = new GlobalWebServiceCall(PaymentActivity.this, "https://www.orders.example/api/services/restaurantAvailability",urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {

                    Log.i("VRV", " restaurantAvailability response is  :: "+response);

                    try {

                        JSONObject json= new JSONObject(response);

                        // getString throws JSONException if a key is missing. Fields read before
                        // the missing key keep the new values, the later ones keep their previous
                        // values, and the catch below logs the error.
                        status = json.getString("status");
                        result = json.getString("result");
                        availability = json.getString("availability");
                        admin_terminate_status = json.getString("admin_terminate_status");
                        terminate_status = json.getString("terminate_status");
                        user_status = json.getString("user_status");

                        // The continue listener reads the stored fields on its own. Here, only a
                        // status other than "1" has a visible effect, the toast.
                        if (status.equals("1")) {
                            if(result.equals("Success"))
                            {
                                if (availability.equals("1")){
                                    if (terminate_status.equals("1")) {

                                    }
                                }
                            }

                        } else {
                            Toast.makeText(PaymentActivity.this, "Drivers are busy.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();

                    }

                }
            }, "post");

            restaurantAvailability.execute();
        }

    }



// ////////////////ServiceCall//////////////////////////

    public void serviceCall()
    {

        // delivery and tax are first read from CartPreference for the tax and final-amount
        // calculation. They are then reassigned from the "ORDER DETAILS" preferences before being
        // sent.
        String delivery,tax;
        ArrayList<ItemsBean> list1 = new ArrayList<ItemsBean>();
        if (cd.isConnectingToInternet()) {
            // The static list is cleared so that repeated calls do not pile up rows.
            list.clear();
            OhrisAppDatabase ohrisAppDatabase=new OhrisAppDatabase(this);
            try{
                Cursor cursorItems=ohrisAppDatabase.getItems();

                if(cursorItems.getCount()>0) {
                    cursorItems.moveToFirst();
                    do {

                        ItemsBean itemsBean = new ItemsBean();
                        String establishment_id = cursorItems.getString(0);  // establishment_id
                        String item_category_id = cursorItems.getString(1);  //  item_category_id
                        String items_id = cursorItems.getString(2);  // items_id
                        String item_name = cursorItems.getString(3);  // item_name
                        String price = cursorItems.getString(4);  // price
                        String count = cursorItems.getString(5); // quantity

                        itemsBean.establishment_id = establishment_id;
                        itemsBean.item_category_id = item_category_id;
                        itemsBean.items_id = items_id;
                        itemsBean.item_name = item_name;
                        itemsBean.price = price;
                        itemsBean.count = count;
                        // Utils.priceCalculation works out each row's total from its price and
                        // quantity strings.
                        itemsBean.total_price = Utils.priceCalculation(price, count);

                        Log.e("RAV","itemName::"+item_name);
                        Log.e("RAV","itemPrice::"+price);
                        Log.e("RAV","itemQuantity::"+count);
                        Log.e("RAV","total_price::"+Utils.priceCalculation(price, count));


                        list.add(itemsBean);
                    }while(cursorItems.moveToNext());
                }
            }catch(Exception e){e.printStackTrace();}




            // If a read fails partway, the catch above leaves list holding only the rows added
            // before the error.
            Log.i("VRV", "InCartActivity list.size() is :: "+list.size());

            DecimalFormat precision = new DecimalFormat("0.00");

            SharedPreferences sharedpreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
            String cartCount = sharedpreferences.getString("CartCount", "0");

            String mDiscount = sharedpreferences.getString("Discount", "0.00");

             delivery = sharedpreferences.getString("DelCharges", "0.00");
            Log.i("VRV", "OrderDetails tax_value is  :: "+sharedpreferences.getString("tax_value", "0.00"));
             tax = sharedpreferences.getString("tax_value", "0.00");

             // The "NONE" default marker is replaced by the static tax held on RestaruntAdapter.
             if(tax.equals("NONE") || tax.equals(null))
            {
                Log.e("KIH","in none or null" +tax);
                tax = RestaruntAdapter.tax;
            }

            Log.e("KIH","taxes" +tax);


            // taxes is derived from the grandTotal field and the tax rate, and mFinalAmount adds
            // the taxes and delivery. Both are saved below under GrandTotal and tax_amount.
            String taxes = Utils.vatCalculation(grandTotal,tax);
            String mFinalAmount =Utils.finalCalculation(grandTotal,taxes,delivery);

            // Float.parseFloat throws on a null or non-numeric grandTotal. This method does not
            // catch it, so the continue listener's catch logs it, and nothing is sent and no
            // progress dialog appears.
            mTotal.setText("Rs."+precision.format(Float.parseFloat(grandTotal)));
            String cost=precision.format(Float.parseFloat(Utils.totalCalculation(list)));
            Log.e("KIH","cost" +cost);

              // When the item sum formats to "0.00", later taps on continue are blocked. The
              // request in this call is still built and sent.
              if(cost.equals("0.00"))
              {
               mContinueLayout.setClickable(false);
              }


            // commit runs synchronously, so the GrandTotal read a few lines below already returns
            // mFinalAmount.
            SharedPreferences.Editor sharedpreferences1 = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
            sharedpreferences1.putString("GrandTotal", mFinalAmount);
            sharedpreferences1.putString("tax_amount", taxes);

            sharedpreferences1.commit();

            Log.e("mFinalAmount",mFinalAmount);


            String mAddress = sharedpreferences.getString("Address", "NONE");
            Log.e("RAV","Address::"+mAddress);
            Log.e("RAV","GrandTotal::"+sharedpreferences.getString("GrandTotal", "NONE"));
            String mCoupon = sharedpreferences.getString("Coupon", "NONE");
            // The continue listener wrote this just before calling here. It becomes payment_mode
            // and also picks the branch taken in the response.
            String PaymentType = sharedpreferences.getString("PaymentType", "NONE");

            // The progress dialog is shown before the request and is dismissed first thing in the
            // response listener.
            Utils.showProgressDialogue(this);

            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            SharedPreferences userPreferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String user = userPreferences.getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", user));

            Log.i("VRV","latitude: "+sharedpreferences.getString("latitude", "0.00"));
            Log.i("VRV","longitude: "+sharedpreferences.getString("longitude", "0.00"));
            // Delivery charge, taxes and discount of the order
            SharedPreferences sharedpref = getSharedPreferences("ORDER DETAILS", Context.MODE_PRIVATE );
            delivery = sharedpref.getString("delivercharge", "");
            tax = sharedpref.getString("taxes", "");
            String disc = sharedpref.getString("discounts", "");

            //Instruction
            SharedPreferences s = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
            String ins = s.getString("Instruction", "");
            getIntent().getStringExtra("");

            // The amounts sent come from static AppConstants fields filled elsewhere. Several of
            // them get a "0" appended as text, so a string form of "45.5" is sent as "45.50".
            String finalgrand= String.valueOf(AppConstants.newgrandtotal);
            String itemcost=String.valueOf(AppConstants.Itemcost);
            String gst=String.valueOf(AppConstants.gst);
            String item_gst=String.valueOf(AppConstants.Itemgst);
            String discount=String.valueOf(AppConstants.newdis);
            // The items come from mJsonArray built in onCreate, not from the list rebuilt at the
            // start of this method.
            urlParameters.add(new BasicNameValuePair("items", mJsonArray.toString()));
            urlParameters.add(new BasicNameValuePair("delivery_address", mAddress));
            urlParameters.add(new BasicNameValuePair("total", itemcost+"0"));
            Log.e("Send grandTotal", grandTotal);
            // After a non-card success the coupon is reset to the string "null", and that string
            // is what the next order sends.
            urlParameters.add(new BasicNameValuePair("coupon_code", AppConstants.coupon));
            urlParameters.add(new BasicNameValuePair("payment_mode", PaymentType));
           urlParameters.add(new BasicNameValuePair("establishment_id", mRestarunatId));
            urlParameters.add(new BasicNameValuePair("latitude", sharedpreferences.getString("cus_lat", "0.00")));
            urlParameters.add(new BasicNameValuePair("longitude", sharedpreferences.getString("cus_lon", "0.00")));
            urlParameters.add(new BasicNameValuePair("taxes", tax));
            urlParameters.add(new BasicNameValuePair("delivery_charge", delivery+"0"));
            urlParameters.add(new BasicNameValuePair("addtional_instructions", ins));
            urlParameters.add(new BasicNameValuePair("discount_amount", discount+"0"));
            urlParameters.add(new BasicNameValuePair("item_gst",item_gst+"0" ));

            // The intent extra is read again so that grand_total matches what the caller passed.
            // Without extras, the value read from CartPreference in onCreate is used.
            if (getIntent().getExtras() != null) {
                grandTotal = getIntent().getExtras().getString("total");

            }
            urlParameters.add(new BasicNameValuePair("grand_total",grandTotal));
            // The wallet flag comes from a static field on InCartActivity.
            urlParameters.add(new BasicNameValuePair("wallet_status", InCartActivity.WALLET_STATUS+""));
            urlParameters.add(new BasicNameValuePair("wallet_amount", AppConstants.wwallet_amount+""));

            Log.i("VRV", "urlParameters response is  :: "+urlParameters);
            GlobalWebServiceCall addorder_items = new GlobalWebServiceCall(PaymentActivity.this, "https://www.orders.example/api/services/addorder_items",urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {

                    Log.i("VRV", "addorder_items response is  :: "+response);

                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is not valid JSON.
                    Utils.dismissDialogue();
                    try {

                        JSONObject json= new JSONObject(response);
                        // This local status hides the field of the same name, so the availability
                        // values are not overwritten.
                        String status  = json.getString("status");
                        // A status of "0" shows this toast and, further down, a second toast with
                        // the server's result text.
                        if(status.equals("0"))
                        {
                            Toast.makeText(PaymentActivity.this, "Order failed to place",Toast.LENGTH_SHORT).show();
                        }

                        // Both keys are read before the status branch. If either is missing,
                        // getString throws and skips everything after it, including the result
                        // toast.
                        wallet_status=json.getString("wallet_status");
                        wallet_amount=json.getString("wallet_amount");

                        // The static lists are emptied on every response, whatever its status.
                        mArrayList.clear();
                        lists.clear();
                        SharedPreferences.Editor sharedpreferences;
                        if(status.equals("1"))
                        {
                            Log.e("RAV","order_idorder_id" +json.getString("order_id"));

                            String result = json.getString("result");

                            sharedpreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
                            // The order id is saved in CartPreference before the branch, so it is
                            // stored for both payment types.
                            sharedpreferences.putString("OrderId", json.getString("order_id"));
                            sharedpreferences.commit();

                              // The local PaymentType captured from the enclosing method decides
                              // whether card checkout starts or the order is confirmed directly.
                              if(PaymentType.equalsIgnoreCase("pay by card")){

                                SharedPreferences sharedpreferences1 = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                // The user's details come from UserPrefereces and default to
                                // "none" when absent. They are passed to the gateway screen.
                                name = sharedpreferences1.getString("user", "none");
                                mobile = sharedpreferences1.getString("user_mobile", "none");
                                email = sharedpreferences1.getString("user_email", "none");

                                  JSONArray orderInfo = json.getJSONArray("order_info");
                                  // listdata is cleared here and again for each order entry, so
                                  // after the loop it holds only the last entry's items.
                                  AppConstants.listdata.clear();

                                  for (int k = 0; k <orderInfo.length(); k++) {

                                      JSONObject Orderdata = orderInfo.getJSONObject(k);
                                      restname=Orderdata.getString("name");
                                      Log.d("RAV","restname"+restname);
                                      grand=Orderdata.getString("grand_total");
                                      cust_add=Orderdata.getString("delivery_address");

                                      // order_items is read twice, as raw text for
                                      // ReOrderBean.items and as an array for the per-item loop.
                                      String items=Orderdata.getString("order_items");

                                      JSONArray orderItems = Orderdata.getJSONArray("order_items");
                                      AppConstants.listdata.clear();

                                      for (int i = 0; i <orderItems.length(); i++) {

                                          JSONObject orderItem = orderItems.getJSONObject(i);
                                          String itemname=orderItem.getString("item_name");
                                          String itemprice=orderItem.getString("price");
                                          String qty=orderItem.getString("quantity");



                                          ReOrderItemBean reOrderItemBean=new ReOrderItemBean();
                                          reOrderItemBean.itemname=itemname;
                                          reOrderItemBean.itemcount=qty;
                                          reOrderItemBean.itemprice=itemprice;
                                          reOrderItemBean.grandtot=grand;

                                          AppConstants.listdata.add(reOrderItemBean);

                                          // The editor is written once per item, so the stored qty
                                          // is the last item's quantity.
                                          SharedPreferences.Editor shared = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();

                                          shared.putString("grand",grand);
                                          shared.putString("restname",restname);
                                          shared.putString("qty",qty);
                                          // lists was cleared at the top of the listener and is
                                          // not refilled, so this stores the empty list's string
                                          // form, "[]".
                                          shared.putString("listdata",lists.toString());
                                          shared.putString("c_add",cust_add);
                                          shared.commit();


                                      }


                                      ReOrderBean reOrderBean = new ReOrderBean();
                                      reOrderBean.restnames = restname;
                                      reOrderBean.total = grand;
                                      reOrderBean.addd = cust_add;
                                      reOrderBean.items =items;

                                      mArrayList.add(reOrderBean);

                                  }


                                // AMOUNT is the intent-derived grandTotal, while g_tot is the
                                // grand_total of the last order_info entry returned by the server.
                                Intent in=new Intent(PaymentActivity.this,Paymentgateway.class);
                                  in.putExtra("NAME",name);
                                  in.putExtra("EMAIL",email);
                                  in.putExtra("AMOUNT",grandTotal);
                                  in.putExtra("PHONE",mobile);
                                  in.putExtra("ORDERID",json.getString("order_id"));
                                  in.putExtra("isFromOrder","true");
                                  in.putExtra("rname",restname);
                                  in.putExtra("g_tot",grand);
                                  in.putExtra("wallet_status",wallet_status);
                                  in.putExtra("wallet_amount",wallet_amount);
                                  in.putExtra("c_add", cust_add);

                                  // This activity is not finished, so it stays in the back stack,
                                  // and onResume calls availability again if the user returns.
                                  startActivity(in);
                                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);



                            }else{ JSONArray orderInfo = json.getJSONArray("order_info");

                                for (int k = 0; k <orderInfo.length(); k++) {
                                    JSONObject Orderdata = orderInfo.getJSONObject(k);
                                    restname=Orderdata.getString("name");
                                    Log.d("RAV","restname"+restname);
                                    grand=Orderdata.getString("grand_total");
                                    cust_add=Orderdata.getString("delivery_address");
                                    String items=Orderdata.getString("order_items");
                                    JSONArray orderItems = Orderdata.getJSONArray("order_items");
                                    AppConstants.listdata.clear();
                                    for (int i = 0; i <orderItems.length(); i++) {
                                        JSONObject orderItem = orderItems.getJSONObject(i);
                                        String itemname=orderItem.getString("item_name");
                                        String itemprice=orderItem.getString("price");
                                        String qty=orderItem.getString("quantity");
                                        SharedPreferences.Editor shared = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
                                        shared.putString("grand",grand);
                                        shared.putString("restname",restname);
                                        shared.putString("qty",qty);
                                        shared.putString("wallet_amount",wallet_amount);

                                        shared.putString("wallet_status",wallet_status);
                                        shared.commit();

                                        ReOrderItemBean reOrderItemBean=new ReOrderItemBean();
                                        reOrderItemBean.itemname=itemname;
                                        reOrderItemBean.itemcount=qty;
                                        reOrderItemBean.itemprice=itemprice;
                                        reOrderItemBean.grandtot=grand;
                                        AppConstants.listdata.add(reOrderItemBean);
                                    }
                                    ReOrderBean reOrderBean = new ReOrderBean();
                                    reOrderBean.restnames = restname;
                                    reOrderBean.total = grand;
                                    reOrderBean.addd = cust_add;
                                    reOrderBean.items =items;
                                    mArrayList.add(reOrderBean);
                                }
                                // The order id is read here for the OrderData extras.
                                orderid= json.getString("order_id");
                                Log.e("RAV","orderid::"+orderid);
                                Intent i= new Intent(PaymentActivity.this,OrderData.class);

                                i.putExtra("rname", restname);
                                i.putExtra("g_tot", grand);
                                i.putExtra("c_add", cust_add);
                                i.putExtra("order_id", orderid);
                                i.putExtra("wallet_amount", wallet_amount);
                                i.putExtra("wallet_status", wallet_status);
                                startActivity(i);
                                // deleteTable is called on a new database helper after OrderData
                                // is started.
                                new OhrisAppDatabase(PaymentActivity.this).deleteTable();

                                // The shared AppConstants totals are zeroed, block is reset to "0"
                                // and the coupon to "null", so the next cart starts from cleared
                                // values. The card branch leaves them as they are.
                                AppConstants.gst = 0;
                                AppConstants.deliveygee = 0;
                                AppConstants.newdis = 0;
                                AppConstants.newgrandtotal = 0;

                                AppConstants.coupon_amount  =  0;
                                AppConstants.Itemcost=0;
                                AppConstants.Itemgst = 0;
                                AppConstants.block= "0";
                                AppConstants.gst_order =  0;
                                AppConstants.delvi_reorder = 0;
                                AppConstants.coupon  = "null";
                                AppConstants.wwallet_amount = 0;
                                AppConstants.grandy = 0;
                                AppConstants.packaging_charges = 0;


                            }

                        }
                        else if(status.equals("0"))
                        {
                            // The server's result text becomes the failure message shown to the
                            // user.
                            String result = json.getString("result");
                            Toast.makeText(PaymentActivity.this, result,Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception ex) {

                        // JSON errors are only logged. The progress dialog was already dismissed
                        // at the top of the listener.
                        ex.printStackTrace();

                    }

                }
            }, "post");

            addorder_items.execute();
        }else{
            // When offline, the dialog is shown before any progress dialog or request.
            showAlertDialog();
        }



    }

////////////////AlertShow//////////////////////////////////

    public void showAlertDialog()
    {
        // A touch outside does not close the dialog, but the back key can still cancel it because
        // setCancelable is not changed.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

//////////////////OnResume//////////////////////////


    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on every return to the screen, so the status fields are
        // refreshed each time before the continue button checks them.
        availability();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MainActivity", "request code " + requestCode + " resultcode " + resultCode);

        // Payment flow finished successfully and returned data
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            // Get the transaction response
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            // The "result" extra is used only when the transaction response or its payu response
            // is null.
            ResultModel resultModel = data.getParcelableExtra("result");
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                boolean isSuccessful = transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL);

                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // getLastKnownLocation needs a location permission, so the method returns early
                // when neither the fine nor the coarse permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // getLastKnownLocation can return null when the network provider has no cached
                // fix.
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // Response from Payumoney
                String payuResponse = transactionResponse.getPayuResponse();

                // Response from SURl and FURL
                String merchantResponse = transactionResponse.getTransactionDetails();

            } else if(resultModel != null && resultModel.getError() != null){
                // This branch is taken when the transaction response or its payu response is null
                // and the result model carries an error. Its transaction response is logged.
                Log.e("ContentValues", "Error response : " + resultModel.getError().getTransactionResponse());
            } else{
                Log.e("ContentValues", "Both objects are null!");
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result with any request code ends up here.
            Log.i("ContentValues", "failure");

            Toast.makeText(this,"Cancelled",Toast.LENGTH_SHORT).show();
        }  else{
            Toast.makeText(this,"Not matching code",Toast.LENGTH_SHORT).show();
        }
    }




}
