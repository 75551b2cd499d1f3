/*
 * Builds the checkout cart screen and sends the user on to PaymentActivity. onCreate reads cart
 * rows from OhrisAppDatabase into the static list, works out tax, discount and rounded totals from
 * "CartPreference" values, and starts a wallet lookup. onResume fetches the saved delivery
 * addresses and then runs firstService. The user picks an address in a panel that expands and
 * collapses; the chosen entry is copied into several SharedPreferences files. The continue bar
 * checks the distance from the restaurant coordinates to that address against the restaurant
 * radius, unless AppConstants.value is "1", in which case the check is skipped and totals come
 * from stored preferences.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.AddressAdapter;
import app.selvavo.android.adapter.MyCartAdapter;
import app.selvavo.android.adapter.PreviousOrdersAdapter;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.NonScrollListView;
import app.selvavo.android.util.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are public static so that adapters and other screens can reach the views and values
 * of the most recent instance. Their values outlive any single instance, and a new onCreate
 * overwrites them.
 */
public class InCartActivity extends Activity {

    private ConnectionDetector cd;
    //Location
    private LocationManager locationManager;
    private Location location;
    NonScrollListView mCartList;
    private TextView mAddCoupon;
    /**
     * Result of distance() from the restaurant coordinates to the chosen address, in the units
     * that method yields. It is recomputed in onResume and on each continue tap.
     */
    double deliveryDistance = 0.0;
    Double distance;
    /**
     * Reset to false in every onStart. While it is false, the continue handler also writes the
     * cart count and discount into "CartPreference".
     */
    private boolean isCouponApplied = false;
    private ImageView mBack;
    private TextView mFooter;
    private TextView mCount;
    private TextView mItems;
    private TextView mTotal;
    private TextView mHeader;
    private TextView itemsLabel;
    /**
     * Icon for the chosen address tag: the home drawable for "home", the office drawable for
     * "office", the landmark drawable for any other tag.
     */
    public static ImageView ravi;
    public static TextView add_tagg;
    public static TextView disctxt;
    public static TextView delcharg;
    private DecimalFormat precision;
    /**
     * Cart rows rebuilt from the database on each onCreate. The same list is bound to
     * MyCartAdapter and passed to Utils.totalCalculation.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
    int position;
    /**
     * Saved addresses from the last fetch. Each fetched entry starts with isSelect "0"; an entry
     * whose isSelect is "1" is treated as the chosen address by the up-arrow handler, the onCreate
     * scan and firstService. Because the list is static, it keeps its contents between instances.
     */
    public static ArrayList<AddressBean> addlist = new ArrayList<AddressBean>();
    public static ListView cart_listview;
    public static AddressAdapter mAdapter;
    public static LinearLayout backl;
    public static TextView SUBTOT;
    public static TextView SUBTO;
    public static TextView payment;
    public static RelativeLayout progresslayout;


    public static String address;
    public static TextView addnew_addresss, ordersummary, subtot, grandtot, taxess, deliverychrg;
    public static TextView tax_cart, balance, charge, Packing, discnt;
    public static LinearLayout pack;
    View view, view_p;

    public static OhrisAppDatabase ohrisAppDatabase;
    private ImageView downarrows;
    private ImageView up_slide;
    public static RelativeLayout addressListLayout;
    EditText instructionsText;
    public static LinearLayout old;
    public static Animation animShow, animHide;
    public static TextView rname;
    private SharedPreferences preferences;
    public static LinearLayout clearall;

    public static TextView grandtotal;
    public static String calculated;
    Float tax;
    public static LinearLayout old_lay;
    RelativeLayout relativeLayout;

    /**
     * Set when a scan finds a selected address. The continue handler tests
     * AddressAdapter.isAddressSelected, not this field.
     */
    public static boolean isAddressSelected = false;
    public static String locdistance;
    /**
     * Rounded AppConstants.restaurant_distance. For example, 4.6 becomes 5 and 4.4 becomes 4. It
     * is the upper limit for deliveryDistance.
     */
    public static int maxDeliveryDistance;

    public static String discountval;
    int del;
    int dechrg;
    /**
     * Tax rounded to a whole number. For example, 12.5 becomes 13, because Math.round on a float
     * rounds halves up.
     */
    public static int roundedTax;
    /**
     * roundedTax plus the rounded item total. For example, 13 + 250 = 263.
     */
    public static int graandtot,taxedTotal;
    public static int gtot;
    public static String grant;
    public static String grandTotal;
    public static LinearLayout mLayout;
    String Total1;
    Float f;
    /**
     * Set only when AppConstants.value is "1" and the rounded grand total exceeds the rounded
     * wallet. Otherwise it stays 0, and the value "1" continue path then sends "0.00" to payment.
     */
    int payableTotal;
    public static EditText mCouponCode;
    private String grnd_tot;
    private String gst_value;
    private String discount,packaging_charges;
    public static TextView mApply;
    public static TextView dissount;
    /**
     * Restaurant and address coordinates, parsed on each continue tap. They stay at 0.0 until the
     * first successful parse, and onResume reuses whatever they hold.
     */
    double sourcelat,destLat,destLon;
    double sourcelon;
    /**
     * Reassigned in turn to "CartPreference", "dropadd" and "AddressPreference". firstService
     * edits whichever file this field points to when it runs, so the order of those assignments
     * decides where its "Address" and coordinate keys land.
     */
    public static SharedPreferences sharedPreferences;
    String lat;
    String lon;
    public static String wallet_amount;
    public static LinearLayout wallet;
    private SharedPreferences.Editor editor;

    /**
     * "0" when the server reports a wallet of exactly "0.00", otherwise "1". It is set only when
     * the wallet reply arrives.
     */
    public static String WALLET_STATUS;
    private String del_charg;
    private String mFrom;
    int count;
    public static ArrayList<ReOrderBean> reOrderList = new ArrayList<ReOrderBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_in_cart);

        cd = new ConnectionDetector(this);

        // old and old_lay refer to the same collapsed address row. The panel handlers hide and
        // show it through old.
        old = (LinearLayout) findViewById(R.id.old_lay);

        cart_listview = (ListView) findViewById(R.id.lisview_cart);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Intent mIntent = getIntent();
        mFrom = mIntent.getStringExtra("from");
        Log.e("KIH", "from " + mFrom);

        precision = new DecimalFormat("0.00");
        rname = (TextView) findViewById(R.id.restnam);
        ohrisAppDatabase = new OhrisAppDatabase(this);
        addressListLayout = (RelativeLayout) findViewById(R.id.add_new_lay);
        old_lay = (LinearLayout) findViewById(R.id.old_lay);
        wallet = (LinearLayout) findViewById(R.id.wallet);

        mBack = (ImageView) findViewById(R.id.back);
        backl = (LinearLayout) findViewById(R.id.backL);
        pack = (LinearLayout) findViewById(R.id.pack);
        itemsLabel = (TextView) findViewById(R.id.items);
        addnew_addresss = (TextView) findViewById(R.id.addnew_address);
        clearall = (LinearLayout) findViewById(R.id.clear_all);
        add_tagg = (TextView) findViewById(R.id.add_tag);
        disctxt = (TextView) findViewById(R.id.disc);
        mItems = (TextView) findViewById(R.id.items);
        delcharg = (TextView) findViewById(R.id.d_charge);
        downarrows = (ImageView) findViewById(R.id.downarrow);
        instructionsText = (EditText) findViewById(R.id.instructionet);
        grandtot = (TextView) findViewById(R.id.granttotal);
        payment = (TextView) findViewById(R.id.payment);
        SUBTOT = (TextView) findViewById(R.id.SUBTTOT);
        SUBTO = (TextView) findViewById(R.id.SUBTTO);
        balance = (TextView) findViewById(R.id.balance);
        Packing = (TextView) findViewById(R.id.Packing);
        charge = (TextView) findViewById(R.id.charge);
        discnt = (TextView) findViewById(R.id.discnt);
        view = findViewById(R.id.view);
        view_p = findViewById(R.id.view_p);
        ravi = (ImageView) findViewById(R.id.in_art);
        mTotal = (TextView) findViewById(R.id.total);
        mHeader = (TextView) findViewById(R.id.header);
        up_slide = (ImageView) findViewById(R.id.uparrowimg);
        mCount = (TextView) findViewById(R.id.count);
        tax_cart = (TextView) findViewById(R.id.cart_tax);
        grandtotal = (TextView) findViewById(R.id.grandtotals);
        tax_cart.setTypeface(SplashScreenActivity.Roboto_Regular);
        SUBTOT.setTypeface(SplashScreenActivity.Roboto_Regular);
        SUBTO.setTypeface(SplashScreenActivity.Roboto_Regular);
        grandtot.setTypeface(SplashScreenActivity.Roboto_Regular);

        discnt.setTypeface(SplashScreenActivity.Roboto_Regular);
        ordersummary = (TextView) findViewById(R.id.ordersummary);

        subtot = (TextView) findViewById(R.id.subttotal);
        taxess = (TextView) findViewById(R.id.taxes);
        deliverychrg = (TextView) findViewById(R.id.deliverycharge);

        grandtot = (TextView) findViewById(R.id.granttotal);
        payment = (TextView) findViewById(R.id.payment);




        itemsLabel.setTypeface(SplashScreenActivity.Roboto_Regular);
        addnew_addresss.setTypeface(SplashScreenActivity.Roboto_Regular);
        disctxt.setTypeface(SplashScreenActivity.Roboto_Regular);
        mItems.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCount.setTypeface(SplashScreenActivity.Roboto_Regular);
        tax_cart.setTypeface(SplashScreenActivity.Roboto_Regular);

        ordersummary.setTypeface(SplashScreenActivity.Roboto_Regular);
        subtot.setTypeface(SplashScreenActivity.Roboto_Regular);
        taxess.setTypeface(SplashScreenActivity.Roboto_Regular);
        deliverychrg.setTypeface(SplashScreenActivity.Roboto_Regular);
        grandtot.setTypeface(SplashScreenActivity.Roboto_Regular);
        payment.setTypeface(SplashScreenActivity.Roboto_Regular);
        rname.setTypeface(SplashScreenActivity.Roboto_Regular);
        add_tagg.setTypeface(SplashScreenActivity.Roboto_Regular);
        delcharg.setTypeface(SplashScreenActivity.Roboto_Regular);
        instructionsText.setTypeface(SplashScreenActivity.Roboto_Regular);
        Packing.setTypeface(SplashScreenActivity.Roboto_Regular);



        // "CartPreference" holds the restaurant coordinates under "latitude" and "longitude". The
        // continue handler parses them later.
        sharedPreferences = getSharedPreferences("CartPreference",
                Context.MODE_PRIVATE);
        Log.e("KIH", "lat from adap" + sharedPreferences.getString("latitude", ""));
        Log.e("KIH", "lon from adap" + sharedPreferences.getString("longitude", ""));

        Log.e("RAV", "AppConstants.packaging_charges" + AppConstants.packaging_charges);

        lat = sharedPreferences.getString("latitude", "");
        lon = sharedPreferences.getString("longitude", "");

        // Asynchronous. The balance text and wallet row visibility change only when the reply
        // arrives, after onCreate has returned.
        userwallet();

        // AppConstants.value "1" selects a path that uses stored address, charge and total values;
        // the address picker stays closed and the distance check is skipped. Any other value is
        // normalised to "0".
        if (AppConstants.value.equals("1")) {

            SharedPreferences sp = getSharedPreferences("CartPreference",
                    Context.MODE_PRIVATE);
            downarrows.setVisibility(View.GONE);
            Log.e("RAV", "RESTAURANTSNAME" + sp.getString("name", ""));
            // This takes 5 percent of the stored delivery charge and rounds it. For example, "40"
            // gives 5 * 40 / 100 = 2.0, so del is 2. With the empty default, parseFloat throws and
            // onCreate does not complete.
            del = Math.round(5*Float.parseFloat(sp.getString("delivercharge", ""))/100);
            Log.e("RAV", "grandtotal" + sp.getString("grandtotal", ""));
            // Marks the address as chosen on this path, so the continue handler's address check
            // passes without the user picking one.
            AddressAdapter.isAddressSelected = true;
        } else {
            AppConstants.value = "0";
            downarrows.setVisibility(View.VISIBLE);
        }

        // Expands the address picker by hiding the collapsed row and showing the list layout.
        downarrows.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                animShow = AnimationUtils.loadAnimation(InCartActivity.this,
                        R.anim.add_drop);
                old.setVisibility(View.GONE);
                addressListLayout.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the collapsed row opens the picker only when AppConstants.value is "0", so on
        // the value "1" path the address cannot be changed this way.
        old_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConstants.value.equals("0")) {
                    animShow = AnimationUtils.loadAnimation(InCartActivity.this,
                            R.anim.add_drop);
                    old.setVisibility(View.GONE);
                    addressListLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.e("rav", "null");
                }

            }
        });
        // Collapses the picker and saves the chosen address. Every entry with isSelect "1" is
        // written, so if more than one is selected the last one in list order is what the
        // preferences keep.
        up_slide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                animShow = AnimationUtils.loadAnimation(InCartActivity.this,
                        R.anim.popup_hide);
                animHide = AnimationUtils.loadAnimation(InCartActivity.this,
                        R.anim.popup_show);
                addressListLayout.setVisibility(View.GONE);
                old.setVisibility(View.VISIBLE);

                for (int i = 0; i < addlist.size(); i++) {
                    Log.e("KIH", "" + addlist.get(i).isSelect);
                }
                for (int i = 0; i < addlist.size(); i++) {
                    Log.e("KIH", "in loop");
                    if (addlist.get(i).isSelect.equals("1")) {

                        isAddressSelected = true;
                        sharedPreferences = getSharedPreferences(
                                "CartPreference", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        add_tagg.setText("" + addlist.get(i).delivery_address);
                        Log.e("KIHRAV", "adddselecxtd"
                                + addlist.get(i).delivery_address);

                        if (addlist.get(i).address_tag
                                .equalsIgnoreCase("home")) {
                            ravi.setImageResource(R.drawable.homeaddd);
                        } else if (addlist.get(i).address_tag
                                .equalsIgnoreCase("office")) {
                            ravi.setImageResource(R.drawable.suitt);
                        } else {
                            ravi.setImageResource(R.drawable.lmarkk);
                        }

                        // The continue handler reads these three keys back to get the destination
                        // coordinates and address text.
                        editor.putString("Address", addlist.get(i).delivery_address);
                        editor.putString("cust_cus_lat", addlist.get(i).to_lat);
                        editor.putString("cust_cus_lon", addlist.get(i).to_long);

                        editor.commit();

                        // A second copy of the address text and its tag, kept in the "dropadd"
                        // file.
                        sharedPreferences = getSharedPreferences(
                                "dropadd", Context.MODE_PRIVATE);

                        SharedPreferences.Editor drop = sharedPreferences
                                .edit();

                        drop.putString("add", addlist.get(i).delivery_address);
                        drop.putString("addtag", addlist.get(i).address_tag);
                        drop.commit();


                        // "AddressPreference" receives only the address text. After this
                        // assignment the static sharedPreferences field points here until
                        // something reassigns it.
                        sharedPreferences = getSharedPreferences("AddressPreference",
                                MODE_PRIVATE);
                        SharedPreferences.Editor addressEditor = sharedPreferences
                                .edit();
                        addressEditor.putString("address",addlist.get(i).delivery_address);
                        Log.e("KIH","in shared preferences");
                        addressEditor.commit();

                    }
                }

            }

        });

        // Restores the icon and preferences for an entry already marked as selected in the static
        // list. That list holds whatever the last fetch stored; the fresh fetch runs in onResume,
        // after this scan.
        for (int i = 0; i < addlist.size(); i++) {
            Log.e("KIH","in this area");
            if (addlist.get(i).isSelect.equals("1")) {

                isAddressSelected = true;
                Log.e("KIH","in this section on activty called");
                Log.e("KIHRAV", "address from listview on called activity "
                        + addlist.get(i).delivery_address);
                if (addlist.get(i).address_tag.equalsIgnoreCase("home")) {
                    ravi.setImageResource(R.drawable.homeaddd);
                } else if (addlist.get(i).address_tag
                        .equalsIgnoreCase("office")) {
                    ravi.setImageResource(R.drawable.suitt);
                } else {
                    ravi.setImageResource(R.drawable.lmarkk);

                }
                sharedPreferences = getSharedPreferences("CartPreference",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences
                        .edit();
                edit.putString("Address", addlist.get(i).delivery_address);
                edit.putString("cust_cus_lat", addlist.get(i).to_lat);
                edit.putString("cust_cus_lon", addlist.get(i).to_long);

                edit.commit();
                sharedPreferences = getSharedPreferences("AddressPreference",
                        MODE_PRIVATE);
                SharedPreferences.Editor addressEditor = sharedPreferences
                        .edit();
                addressEditor.putString("address",addlist.get(i).delivery_address);
                Log.e("KIH","in shared preferences");
                addressEditor.commit();
            }
        }

        mApply = (TextView) findViewById(R.id.apply);
        mCouponCode = (EditText) findViewById(R.id.edt_coupon);
        mLayout = (LinearLayout) findViewById(R.id.continue_layouts);
        mApply.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCouponCode.setTypeface(SplashScreenActivity.Roboto_Regular);

        // Opens LocationActivity to add an address. The new entry shows up when this activity
        // resumes, because onResume fetches the address list again.
        addnew_addresss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent mIntent = new Intent(InCartActivity.this,
                        LocationActivity.class);
                mIntent.putExtra("from", "FragmentAddressScreen");
                mIntent.putExtra("type", "ADD");
                startActivityForResult(mIntent, 0);

            }
        });


        // A missing "from" extra makes from.equals throw a NullPointerException, which the catch
        // absorbs, so the restaurant name and AppConstants.restaurant_distance are left as they
        // were.
        try {
            preferences = getSharedPreferences("CartPreference",
                    Context.MODE_PRIVATE);
            Intent intent = getIntent();
            String from = intent.getStringExtra("from");

            // Coming from previous orders, the name comes from PreviousOrdersAdapter. Otherwise it
            // comes from preferences, and the stored "distance" becomes the restaurant radius.
            if (from.equals("FragmentPreviousOrders")) {
                rname.setText(PreviousOrdersAdapter.nam);

                Log.e("KIH", "fromtothis" + from);
            } else {
                String restaruntname = preferences.getString("r_name", " ");

                locdistance = preferences.getString("distance", "");
                // With the empty default this throws a NumberFormatException. The catch then skips
                // the setText below, so the name is not shown.
                AppConstants.restaurant_distance = Float.parseFloat(locdistance);
                Log.e("KIH", "fromtothis" + from);
                rname.setText(restaruntname);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        tax_cart.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mItems.setTypeface(SplashScreenActivity.Roboto_Light);
        mCount.setTypeface(SplashScreenActivity.Roboto_Light);
        mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        grandtotal.setTypeface(SplashScreenActivity.Roboto_Regular);


        mApply.setTypeface(SplashScreenActivity.Roboto_Regular);

        mCartList = (NonScrollListView) findViewById(R.id.cart_list);

        // Clears the "DELIVERCARGE" file and resets del_value before going back. After that, the
        // continue bar refuses until del_value is set to "1" again.
        backl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getSharedPreferences("DELIVERCARGE",
                        MODE_PRIVATE).edit().clear().commit();

                AppConstants.del_value="0";
                onBackPressed();
            }
        });


        // Asks for confirmation before emptying the cart. No dialog appears when the grand total
        // text is exactly "0.0", which is what a cleared cart shows.
        clearall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final String s = grandtotal.getText().toString();
                Log.e("KIH", "value in gtotal" + s);
                if(!s.equals("0.0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(InCartActivity.this);
                    builder.setMessage("Are you sure you want to clear the cart?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Formats 0.0 through the "0.00" pattern, so the total reads "0.00".
                            mTotal.setText("" + precision.format(Float.parseFloat("0.0")));
                            mCount.setText("(" + "0 in total)");
                            // Empties the cart table. The screen values and every AppConstants
                            // amount below are then zeroed so the next cart starts from zero.
                            ohrisAppDatabase.deleteTable();
                            grandtotal.setText("0.0");
                            tax_cart.setText("0.0");


                            mCartList.setVisibility(View.GONE);
                            // Turns the continue bar red and makes it not clickable, so it no
                            // longer reacts to taps after clearing.
                            mLayout.setBackgroundResource(R.color.Red);
                            mLayout.setClickable(false);

                            getSharedPreferences("DELIVERCARGE",
                                    MODE_PRIVATE).edit().clear().commit();
                            AppConstants.del_value="0";
                            AppConstants.gst=0;
                            AppConstants.deliveygee = 0;
                            AppConstants.newdis=0;
                            AppConstants.newgrandtotal=0;
                            AppConstants.coupon_amount=0;
                            AppConstants.Itemcost=0;
                            AppConstants.Itemgst=0;
                            AppConstants.block="0";
                            AppConstants.gst_order=0;
                            AppConstants.delvi_reorder=0;
                            AppConstants.wwallet_amount=0;
                            AppConstants.grandy=0;
                            AppConstants.packaging_charges=0;
                            // How the screen closes depends on the "from" extra. Only the
                            // previous-orders branch checks FragmentHomee.carty for null before
                            // hiding it; the home branch and the fallback branch use it directly.
                            if(mFrom.equals("FragmentTabItem")){
                                finish();
                                overridePendingTransition(R.anim.ex,
                                        R.anim.exx);
                            }
                            else if(mFrom.equals("home")){
                                AppConstants.close_status ="1";
                                FragmentHomee.carty.setVisibility(View.GONE);
                                finish();
                                overridePendingTransition(R.anim.ex,
                                        R.anim.exx);
                            }
                            else if(mFrom.equals("FragmentPreviousOrders")){
                                getIntent().putExtra("cart","Cart");
                                Log.e("KIH"," from nul");
                                ohrisAppDatabase.deleteTable();
                                finish();
                                if (FragmentHomee.carty != null) FragmentHomee.carty.setVisibility(View.GONE);
                                overridePendingTransition(R.anim.ex,
                                        R.anim.exx);
                            }



                            else{
                                ohrisAppDatabase.deleteTable();
                                overridePendingTransition(R.anim.ex,
                                        R.anim.exx);
                                FragmentHomee.carty.setVisibility(View.GONE);
                                finish();


                            }

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                    // These Utils references are nulled as soon as the dialog is shown, whatever
                    // the user later answers, and also when the total is "0.0" and no dialog
                    // appears.
                    Utils.hashmap = null;
                    Utils.adp_adi = null;
                    Utils.totalclients = null;
                    Utils.child_data =null;
                    Utils.esssid_adi = null;
                    Utils.mRestaruntName_adi = null;
                    Utils.mRestaruntName_adp = null;
                    Utils.gst_value_rv=null;
                    Utils.discount_rv= null;
                    Utils.packaging_charges_rv = null;

                }

        });
        // Continues to payment only when an address is marked selected and AppConstants.del_value
        // is "1"; otherwise it shows a toast. firstService runs first so that the selected
        // address's coordinates are written before they are read back.
        mLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                if (AddressAdapter.isAddressSelected == true && AppConstants.del_value.equals("1")) {
                    firstService();
                    Log.i("InCartActivity", " mLayout.setOnClickListener ");
                    String s = Utils.totalCalculation(list);
                    SharedPreferences preferences1 = getSharedPreferences("CartPreference",
                            Context.MODE_PRIVATE);
                    Log.e("KIH", "lat from adap" + preferences1.getString("latitude", ""));
                    Log.e("KIH", "lon from adap" + preferences1.getString("longitude", ""));

                    sharedPreferences = getSharedPreferences("CartPreference",
                            Context.MODE_PRIVATE);

                    lat = sharedPreferences.getString("latitude", "");
                    lon = sharedPreferences.getString("longitude", "");
                    Log.e("RAV", "latlong" + lat);
                    Log.e("RAV", "latlong" + lon);
                    // If either restaurant coordinate fails to parse, sourcelat and sourcelon keep
                    // their previous values, which start at 0.0.
                    try {
                        sourcelat = Double.parseDouble(lat);
                        sourcelon = Double.parseDouble(lon);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Destination coordinates default to "0.00", which parses as 0.0, when no
                        // address has been saved.
                        destLat= Double.parseDouble(sharedPreferences.getString("cust_cus_lat","0.00"));
                        destLon=Double.parseDouble(sharedPreferences.getString("cust_cus_lon","0.00"));
                        address = sharedPreferences.getString("Address", " ");
                        Log.e("RAV", "latlong" + destLat);
                        Log.e("RAV", "latlong" + destLon);
                        Log.e("RAV", "latlong" + address);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    LatLng from = new LatLng(sourcelat, sourcelon);
                    LatLng to = new LatLng(destLat, destLon);
                    Log.e("RAV", "FROMMMMMM" + from);
                    Log.e("RAV", "to" + to);
                    // The restaurant and address coordinates go into distance() in latitude,
                    // longitude order.
                    deliveryDistance =distance(from.latitude,from.longitude,to.latitude,to.longitude);
                    Log.e("Distance","distances:::::"+deliveryDistance);
                    distance =null;
                    try {
                        maxDeliveryDistance = Math.round(AppConstants.restaurant_distance);

                        Log.e("RAV", "DISTANCE::" + maxDeliveryDistance);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The value "1" path skips the distance check. It rewrites "grandtotal"
                    // unchanged, saves the typed instructions, and passes the wallet-adjusted
                    // total. For example, payableTotal 229 is sent as "229.00".
                    if (AppConstants.value.equals("1")) {
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "CartPreference", Context.MODE_PRIVATE);

                        String total = sharedPreferences.getString("grandtotal",
                                "");
                        Log.e("RAV", "TOTAL::" + total);
                        Editor cartEditor = sharedPreferences.edit();
                        cartEditor.putString("grandtotal", total);
                        cartEditor.putString("Instruction", instructionsText.getText()
                                .toString());
                        cartEditor.commit();
                        startActivity(new Intent(InCartActivity.this,
                                PaymentActivity.class).putExtra("total",payableTotal+".00"));
                        overridePendingTransition(R.anim.lr, R.anim.rl);
                    } else {
                        try {
                            // Refuses delivery when the computed distance exceeds the rounded
                            // radius. For example, 5.4 against 5 is refused, while 4.9 goes on to
                            // payment with the grand total text.
                            if (deliveryDistance > maxDeliveryDistance) {
                                Toast.makeText(InCartActivity.this,
                                        "Cannot deliver to this address",
                                        Toast.LENGTH_SHORT).show();
                            } else {

                                SharedPreferences sharedPreferences = getSharedPreferences(
                                        "CartPreference", Context.MODE_PRIVATE);


                                String total = sharedPreferences.getString("grandtotal",
                                        "");
                                Log.e("RAV", "TOTAL::" + total);
                                Editor cartEditor = sharedPreferences.edit();
                                cartEditor.putString("grandtotal", total);
                                cartEditor.putString("Instruction", instructionsText.getText()
                                        .toString());
                                cartEditor.commit();
                                startActivity(new Intent(InCartActivity.this,
                                        PaymentActivity.class).putExtra("total", grandtotal.getText().toString()));
                                overridePendingTransition(R.anim.lr, R.anim.rl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs after the payment screen has been started, and also when the distance
                    // check refused. It saves the number of cart rows and the result of
                    // Utils.discountAmount on the item total.
                    if (!isCouponApplied) {
                        SharedPreferences sharedPreferences1 = getSharedPreferences(
                                "CartPreference", Context.MODE_PRIVATE);


                        String total1 = sharedPreferences1.getString("grandtotal",
                                "");
                        Log.e("RAV", "TOTAL::" + total1);
                        Editor cartEditor = sharedPreferences1.edit();
                        cartEditor.putString("grandtotal", total1);
                        cartEditor.putString("CartCount", String.valueOf(list.size()));
                        cartEditor.putString("Discount", Utils.discountAmount(s, s));
                        cartEditor.commit();
                    }


                }else{
                    Toast.makeText(InCartActivity.this, "Please select delivery address..!",Toast.LENGTH_SHORT).show();
                }
            } // end of onclick for mLayout
        });

        // Cart columns are read by position: 0 to 6 are ids, name, price, count and restaurant
        // name, and 7 to 9 are gst, discount and packaging. The last three fields keep the values
        // of the last row read. Any exception, including one from the cursor, leaves list cleared
        // or partly filled.
        OhrisAppDatabase database = new OhrisAppDatabase(InCartActivity.this);
        try {
            Cursor cursor = database.getItems();
            list.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    ItemsBean bean = new ItemsBean();
                    String establishment_id = cursor.getString(0);
                    String item_category_id = cursor.getString(1);
                    String items_id = cursor.getString(2);
                    String item_name = cursor.getString(3);
                    String price = cursor.getString(4);
                    String count = cursor.getString(5);
                    String restname = cursor.getString(6);
                    gst_value = cursor.getString(7);
                    discount = cursor.getString(8);
                    packaging_charges = cursor.getString(9);


                    Log.e("RAV","packaging_charges ::: "+packaging_charges);

                    bean.establishment_id = establishment_id;
                    bean.item_category_id = item_category_id;
                    bean.items_id = items_id;
                    bean.item_name = item_name;
                    bean.price = price;
                    bean.count = count;
                    // Each row's total comes from Utils.priceCalculation applied to its price and
                    // count strings.
                    bean.total_price = Utils.priceCalculation(price, count);
                    bean.restname = restname;
                    bean.gst_value = gst_value;
                    bean.discount = discount;
                    bean.packaging_charges = packaging_charges;

                    list.add(bean);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        // Packaging comes from the last cart row. With no rows, packaging_charges is null and
        // parseFloat throws a NullPointerException, which is caught, so the earlier AppConstants
        // value stays in place.
        try{
            AppConstants.packaging_charges = Float.parseFloat(packaging_charges);
        }catch (NumberFormatException | NullPointerException e ){
            e.printStackTrace();
        }



        // The packaging row and its divider are shown only for a positive charge; zero or negative
        // hides both.
        if(AppConstants.packaging_charges > 0){
            pack.setVisibility(View.VISIBLE);
            view_p.setVisibility(View.VISIBLE);
            charge.setText(""+AppConstants.packaging_charges);
        } else {
            pack.setVisibility(View.GONE);
            view_p.setVisibility(View.GONE);
        }

        Log.i("VRV","InCartActivity list.size() is :: "+list.size());
        Log.e("KIH", "losi data" + list.toString());
        // This local MyCartAdapter named mAdapter shadows the static AddressAdapter field of the
        // same name, so that field is not touched here.
        MyCartAdapter mAdapter = new MyCartAdapter(InCartActivity.this, list,
                mTotal, rname, wallet_amount, AppConstants.packaging_charges , gst_value,discount,packaging_charges);
        mCartList.setAdapter(mAdapter);

        // This local shadows the static sharedPreferences field. The reads of "adress",
        // "delivercharge" and "name" further down use this local "CartPreference" handle.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "CartPreference", Context.MODE_PRIVATE);
        final String tax1 = sharedPreferences.getString("tax_value","");
        Log.e("RAV","TAXXXXXXXXXXXXXXXXXXXXXXXXXXXX"+tax1);
        String total = Utils.totalCalculation(list);
        String offer = sharedPreferences.getString("discount","");
        Log.d("VRV5","offer ???????????????????????????   "+offer);

        try {
            tax = Float.parseFloat(tax1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }



        Log.d("VRV5","total    "+total);
        Log.e("VRV","tax"+tax1);
        Log.e("RAV","total"+total);

        // Utils.vatCalculation gets the item total and the tax rate strings. Its result is parsed
        // without a try, so a non-numeric result would end onCreate.
        calculated =Utils.vatCalculation(total,tax1);
        Log.e("RAV","calucated"+calculated);
        float vatAmount;
        vatAmount=Float.parseFloat(calculated);

        Log.e("RAV", "TAXXX::" + vatAmount);
     int roundedVat;
        roundedVat=Math.round(vatAmount);
        Log.e("RAV", "TAXint::" + roundedVat);


     float cartTotal;
        cartTotal=Float.parseFloat(total);

        Log.e("RAV", "tot::" + cartTotal);
        int roundedCartTotal;
        roundedCartTotal= Math.round(cartTotal);

       Float discountAmount;

        Log.d("VRV5","offer    "+offer);
        Log.d("VRV5","offerr!!!!!!!!!!!!!!!!!!!!"+offer);

        // The discount is a percentage of the item total. For example, offer "10" on 250.0 gives
        // 25.0. "0" gives 0, and an empty or non-numeric offer falls back to 0.
        if (offer != null && offer.equals("0")) {
            discountAmount = Float.parseFloat("0");
        } else {
            try {
                discountAmount = Float.parseFloat(offer) * cartTotal /100;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                discountAmount = Float.parseFloat("0");
            }
        }

        // Tax is recomputed as a percentage of the item total, replacing the value parsed above.
        // For example, tax_value "5" on 250.0 gives 12.5. "0" and non-numeric rates give 0.
        if (tax1.equals("0")) {
            tax = Float.parseFloat("0");
        } else {
            try {
                tax = cartTotal * Float.parseFloat(tax1) / 100;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tax = Float.parseFloat("0");
            }
        }

        // This local Float del shadows the int field del. Here it holds the item total as a
        // number.
        Float del = Float.parseFloat(total);
        roundedTax = Math.round(tax);
        int tot = Math.round(del);
        taxedTotal = roundedTax + tot;
        Log.e("RAV", "granttot:::" + taxedTotal);

        // gtot is taken from whatever the grand total view shows at this point. Non-numeric text
        // throws, and the catch leaves gtot unchanged.
        try {
            grandTotal = "" + grandtotal.getText().toString();
            gtot = Math.round(Float.parseFloat(grandTotal));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Log.e("RAV","taax.discountvalue_delc:::"+roundedTax);



        discountval = String.valueOf(discountAmount);

        Log.e("RAV", "discountval:::" + discountval);

        // reOrderList is static and is not cleared in this class, so each onCreate appends one
        // more entry carrying this discount and tax.
        ReOrderBean reOrderBean = new ReOrderBean();
        reOrderBean.discountval = discountval;
        reOrderBean.calculated =calculated;
        reOrderList.add(reOrderBean);




        // On the value "1" path, the address, delivery charge, name, grand total and wallet all
        // come from "CartPreference". An empty or missing wallet_amount makes Float.valueOf throw,
        // and the catch skips the rest of this block.
        try {
            if (AppConstants.value.equals("1")) {
               InCartActivity.sharedPreferences =getSharedPreferences(
                        "CartPreference", Context.MODE_PRIVATE);
               downarrows.setVisibility(View.GONE);
                add_tagg.setText(""+sharedPreferences.getString("adress",""));
                delcharg.setText(""+sharedPreferences.getString("delivercharge", "0.0"));
                rname.setText(""+sharedPreferences.getString("name",""));

                String wallet = sharedPreferences.getString("wallet_amount","");
                Log.e("RAV","wallet_amountwallet_amount"+wallet_amount);

                Float grandTotalValue;
                Float walletValue;

                walletValue= Float.valueOf(wallet).floatValue();
                grandTotalValue= Float.valueOf(""+sharedPreferences.getString("grandtotal","")).floatValue();



                int roundedWallet=Math.round(walletValue);
                int roundedGrandTotal=Math.round(grandTotalValue);
                // The wallet is subtracted after both sides are rounded. For example, grand total
                // 350.4 becomes 350, wallet 120.6 becomes 121, and 229.00 is shown. When the
                // wallet is larger, 0.00 is shown. When the two are equal, the text is left
                // unchanged and payableTotal stays 0.
                if(roundedGrandTotal>roundedWallet){
                    payableTotal = (roundedGrandTotal-roundedWallet);
                    grandtotal.setText(payableTotal+".00");
                    AppConstants.outstanding_amount=""+AppConstants.balance;
                    AppConstants.wwallet_amount= roundedWallet;
                    AppConstants.grandy = payableTotal;
                    AppConstants.newgrandtotal=graandtot;

                    Log.e("RAV","wallet_amount??????????"+AppConstants.wwallet_amount);

                }else if( roundedGrandTotal < roundedWallet){
                    grandtotal.setText("0" + ".00");
                }


                else{
                    Log.e("RAV","wallet_amount??????????"+AppConstants.wwallet_amount);
                }

                Log.e("RAV","delcharg:::::::::::"+sharedPreferences.getString("adress",""));
                Log.e("RAV","grandtotal:::::::::::"+sharedPreferences.getString("grandtotal",""));

                AddressAdapter.isAddressSelected = true;
            } else {
                AppConstants.value = "0";
                downarrows.setVisibility(View.VISIBLE);
                Log.e("RAV", "grantot:::" + Integer.toString(graandtot));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Total1 = getSharedPreferences(
                "CartPreference", Context.MODE_PRIVATE).getString("grandtotal",
                "");

        String mLatitude = null, mLongitude = null;
        try {
            mLatitude = preferences.getString("latitude", "");
            mLongitude = preferences.getString("longitude", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("KIH","latt"+mLatitude);
        Log.e("KIH","lonn"+mLongitude);

    }// end of oncreate


    /**
     * Copies every selected address's text and coordinates into the file the static
     * sharedPreferences field currently points to. It then looks up the best provider with an
     * empty Criteria, including disabled providers, and reads its last known fix into location.
     * When neither fine nor coarse location permission is granted, it returns before that read.
     */
    private void firstService() {
        for (int i = 0; i < addlist.size(); i++) {
            if (addlist.get(i).isSelect.equals("1")) {
                SharedPreferences.Editor edit = sharedPreferences
                        .edit();
                edit.putString("Address", addlist.get(i).delivery_address);
                edit.putString("cust_cus_lat", addlist.get(i).to_lat);
                edit.putString("cust_cus_lon", addlist.get(i).to_long);

                edit.commit();
                Log.e("KIH"," first user lat custom"+addlist.get(i).to_lat);
                Log.e("KIH","first user lon custom"+addlist.get(i).to_long);
            }
        }

        Criteria criteria = new Criteria();
        String locationProvider = locationManager.getBestProvider(criteria, false);

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = locationManager.getLastKnownLocation(locationProvider);
    }

    /**
     * Runs before every onResume, so each return to this screen starts with isCouponApplied false.
     */
    @Override
    protected void onStart() {
        super.onStart();

        isCouponApplied = false;

    }

    /**
     * Haversine distance with a 6371 radius, labelled kilometres. For two points one degree of
     * latitude apart on the same meridian, c is about 0.017453, giving about 111.19. The "####"
     * pattern rounds that to "111" for the log line, and valueResult % 1000 is also about 111.19.
     * The unrounded valueResult is what gets returned.
     */
    private double CalculationByDistance(LatLng StartP, LatLng EndP) {
        double Radius = 6371;//radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
         double valueResult = Radius * c;
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

        return valueResult;
    }

    /**
     * Spherical law of cosines: the central angle is converted to degrees, then multiplied by 60
     * and by 1.1515. For two points one degree of latitude apart on the same meridian, the cosine
     * sum is cos(1°), acos gives 1 degree, and the result is 60 * 1.1515 = 69.09. For identical
     * points, rounding can push the sum just past 1, and Math.acos then returns NaN.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        return (dist);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Fetches the user's saved addresses with a form POST via Volley, on a new request queue. The
     * user_id comes from "UserPrefereces" and defaults to "NONE". The reply is handled later on
     * the main thread, so code that runs right after this call still sees the old addlist.
     */
    public void user_delivery_address() {
        if (FragmentMainScreen.progresslayout != null) {
            FragmentMainScreen.progresslayout.setVisibility(View.VISIBLE);
        }

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.foodorders.example/api/services/user_delivery_address",
                new Response.Listener<String>() {
                    // Status "1" replaces addlist with fresh entries, each unselected, and binds a
                    // new AddressAdapter to cart_listview. Status "0" toasts the server's message;
                    // any other status toasts a generic error. A missing key throws a
                    // JSONException, which is caught and leaves addlist cleared or partly filled.
                    @Override
                    public void onResponse(String response) {

                        Log.d("RAV", "user_delivery_address service response :: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                String result = jsonObject.getString("result");
                                JSONArray array = jsonObject
                                        .getJSONArray("delivery_address_data");
                                addlist.clear();
                                Utils.dismissDialogue();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject childJson = array.getJSONObject(j);
                                    String address_tag = childJson.getString("address_tag");
                                    String delivery_address = childJson.getString("delivery_address");
                                    String to_lat = childJson.getString("to_lat");
                                    String to_long = childJson.getString("to_long");

                                    String area = childJson.getString("area");
                                    String city = childJson.getString("city");
                                    String flat_no = childJson.getString("flat_no");
                                    String land_mark = childJson.getString("land_mark");
                                    String street = childJson.getString("street");
                                    String addressID = childJson.getString("id");

                                    AddressBean bean = new AddressBean();
                                    bean.address_tag = address_tag;
                                    bean.delivery_address = delivery_address;
                                    bean.to_lat = to_lat;
                                    bean.to_long = to_long;
                                    bean.isSelect = "0";

                                    bean.area = area;
                                    bean.city = city;
                                    bean.flat_no = flat_no;
                                    bean.land_mark = land_mark;
                                    bean.street = street;
                                    bean.id=addressID;
                                    addlist.add(bean);

                                }
                                mAdapter = new AddressAdapter(InCartActivity.this, addlist);
                                cart_listview.setAdapter(mAdapter);

                            } else if (status.equals("0")) {
                                Utils.dismissDialogue();
                                String result = jsonObject.getString("result");
                                Toast.makeText(
                                        InCartActivity.this,
                                        result,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Utils.dismissDialogue();
                                Toast.makeText(
                                        InCartActivity.this,
                                        "Something went wrong...!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Only this error path hides the progress layout shown above. The success path calls
            // Utils.dismissDialogue instead.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley error", "" + error.toString());
                if (FragmentMainScreen.progresslayout != null) {
                    FragmentMainScreen.progresslayout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                SharedPreferences userPreferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                params.put("user_id", userPreferences.getString("user_id", "NONE"));

                Log.e("RAV", "user_delivery_address :::" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                Log.i("RAV", "getHeaders params :" + params);
                return params;
            }
        };
        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(InCartActivity.this);

        // Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Same address fetch through GlobalWebServiceCall. A progress dialogue is shown before the
     * connectivity check. When offline, no request is made and the alert that closes the screen is
     * shown.
     */
    private void Addressservicecall() {

        Utils.showProgressDialogue(InCartActivity.this);
        if (cd.isConnectingToInternet()) {

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


            SharedPreferences userPreferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            urlParameters.add(new BasicNameValuePair("user_id", userPreferences.getString("user_id", "NONE")));

            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            GlobalWebServiceCall webCaller = new GlobalWebServiceCall(InCartActivity.this,
                    "https://www.foodorders.example/api/services/user_delivery_address",
                    urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.d("SVS", " Order History response is  :: " + response);
                    try {
                        Utils.dismissDialogue();

                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            String result = jsonObject.getString("result");
                            JSONArray array = jsonObject
                                    .getJSONArray("delivery_address_data");
                            addlist.clear();
                            Utils.dismissDialogue();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject childJson = array.getJSONObject(j);
                                String address_tag = childJson.getString("address_tag");
                                String delivery_address = childJson.getString("delivery_address");
                                String to_lat = childJson.getString("to_lat");
                                String to_long = childJson.getString("to_long");

                                String area = childJson.getString("area");
                                String city = childJson.getString("city");
                                String flat_no = childJson.getString("flat_no");
                                String land_mark = childJson.getString("land_mark");
                                String street = childJson.getString("street");

                                String addressID = childJson.getString("id");

                                AddressBean bean = new AddressBean();
                                bean.address_tag = address_tag;
                                bean.delivery_address = delivery_address;
                                bean.to_lat = to_lat;
                                bean.to_long = to_long;
                                bean.isSelect = "0";

                                bean.area = area;
                                bean.city = city;
                                bean.flat_no = flat_no;
                                bean.land_mark = land_mark;
                                bean.street = street;
                                bean.id = addressID;
                                addlist.add(bean);

                            }
                            mAdapter = new AddressAdapter(InCartActivity.this, addlist);
                            cart_listview.setAdapter(mAdapter);

                        } else if (status.equals("0")) {
                            Utils.dismissDialogue();
                            String result = jsonObject.getString("result");
                            Toast.makeText(
                                    InCartActivity.this,
                                    result,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Utils.dismissDialogue();
                            Toast.makeText(
                                    InCartActivity.this,
                                    "Something went wrong...!",
                                    Toast.LENGTH_SHORT).show();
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
     * The dialog is not dismissed by tapping outside it. OK finishes the activity.
     */
    public void showAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(
                InCartActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returning from previous orders also empties the cart table. Every path finishes with the
     * enter and leave animations and clears the "DELIVERCARGE" file, without calling the
     * framework's back handling.
     */
    @Override
    public void onBackPressed() {
        Utils.dismissDialogue();
        if (FragmentMainScreen.progresslayout != null) {
            FragmentMainScreen.progresslayout.setVisibility(View.GONE);
        }

        if(mFrom.equals("FragmentPreviousOrders")){
            getIntent().putExtra("cart","Cart");
            Log.e("KIH"," from nul");
            ohrisAppDatabase.deleteTable();
            finish();
            overridePendingTransition(R.anim.animation_enter,
                    R.anim.animation_leave);
        }
        else {
            finish();
            overridePendingTransition(R.anim.animation_enter,
                    R.anim.animation_leave);
        }
        getSharedPreferences("DELIVERCARGE",
                MODE_PRIVATE).edit().clear().commit();

    }

    /**
     * Recomputes the distance from the last parsed coordinates, which are 0.0 to 0.0 before the
     * first continue tap. It then asks for the wallet again, so a fresh launch sends two wallet
     * requests, one from onCreate and one from here. The address fetch is only queued, so
     * firstService then works on the addlist from before the reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            LatLng from = new LatLng(sourcelat,sourcelon);
            LatLng to = new LatLng(destLat, destLon);
            Log.e("RAV", "FROMMMMMM" + from);
            Log.e("RAV", "to" + to);
            deliveryDistance =distance(from.latitude,from.longitude,to.latitude,to.longitude);
            Log.e("Distance","distances:::::"+deliveryDistance);
            userwallet();
        }catch (Exception e){
            e.printStackTrace();
        }
        user_delivery_address();
        firstService();


    }


    /**
     * Drops the static AddressAdapter reference so it does not keep this destroyed activity's
     * adapter.
     */
    @Override
    protected void onDestroy() {
        mAdapter = null;
        super.onDestroy();

    }


    /**
     * Posts the user id, defaulting to "", to the wallet endpoint and updates the balance and
     * wallet row when the reply arrives. The progress layout is hidden before the request, not
     * after it.
     */
    public void userwallet() {

        if (FragmentMainScreen.progresslayout != null) {
            FragmentMainScreen.progresslayout.setVisibility(View.GONE);
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.foodorders.example/api/services/userwallet",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("RAV", "userwallet service response :: " + response);
                        try {
                            Utils.dismissDialogue();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                // This local wallet_amount shadows the static field of the same
                                // name, so the static field is not set here. The balance goes into
                                // AppConstants.balance and the balance text.
                                String wallet_amount = jsonObject.getString("wallet_amount");
                                AppConstants.balance = Float.parseFloat(wallet_amount);
                                AppConstants.balance = Float.parseFloat(wallet_amount);
                                balance.setText(wallet_amount);
                                // Only the exact string "0.00" hides the wallet row. A reply such
                                // as "0" or "0.0" still shows it, with WALLET_STATUS "1".
                                if (wallet_amount.equals("0.00")) {
                                    WALLET_STATUS = "0";
                                    wallet.setVisibility(View.GONE);
                                    view.setVisibility(View.GONE);
                                } else {
                                    WALLET_STATUS = "1";
                                    wallet.setVisibility(View.VISIBLE);
                                    view.setVisibility(View.VISIBLE);
                                }
                                Log.e("RAV","wallet_amountwallet_amount>>"+wallet_amount);

                                Log.e("RAV","wallet_amountwallet_amount>>"+wallet_amount);
                            } else if (status.equals("2")) {
                                Toast.makeText(InCartActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley error", "" + error.toString());
                if (FragmentMainScreen.progresslayout != null) {
                    FragmentMainScreen.progresslayout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                SharedPreferences userPreferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                params.put("user_id",
                        userPreferences.getString("user_id", ""));


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                Log.i("RAV", "getHeaders params :" + params);
                return params;
            }
        };
        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(InCartActivity.this);

        // Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

}
