/*
 * Shows the home list of restaurants with a banner pager above it. A tap on a restaurant row or a
 * banner comes back through launchFragment, which opens that restaurant's screen.
 * onActivityCreated wires the views and reads the filter choices from the "FilterPrefereces" file.
 * It then loads either the plain list through Restaurant_serviceCall or, when the stored check
 * flag is "1", the filtered list through costFilter; both replies rebuild mRestaruntList, the
 * banner adapter and the list adapter, with a shimmer shown while waiting. prevOrdercheck shows or
 * hides an order tracking bar, and onResume repeats it while refreshing the title, coordinates and
 * cart badge from the local cart database. Much state is shared through static fields here, in
 * AppConstants and BaseActivity, and in several SharedPreferences files, so the order in which
 * these methods run decides which values the requests send.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.FilterActivity;
import app.selvavo.android.GlobalFragment;
import app.selvavo.android.InCartActivity;
import app.selvavo.android.LoginActivity;
import app.selvavo.android.R;
import app.selvavo.android.Track_opage;
import app.selvavo.android.adapter.FullScreenImageAdapter1;
import app.selvavo.android.adapter.RestaruntAdapter;
import app.selvavo.android.bean.Expand;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.CirclePageIndicator;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.CustomSwipeToRefresh;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.ItemListener;
import app.selvavo.android.util.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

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
 * Implements ItemListener so the fragment itself can be handed to row adapters and banner items as
 * their click callback; onCreate stores it in mListener for that purpose.
 */
public class FragmentMainScreen extends Fragment implements ItemListener {

    /**
     * Replaced with a new tracker on every plain load, but the requests send to_lat and to_laon
     * rather than anything read from it.
     */
    GPSTracker gps;
    // Per screen: a later home's reply must not change the rows under an earlier home's adapter.
    public ArrayList<RestaruntBean> mRestaruntList = new ArrayList<RestaruntBean>(), RestaruntList_unavailable = new ArrayList<RestaruntBean>(), RestaruntList_available = new ArrayList<RestaruntBean>();

    /**
     * The restaurant list, whose header row is the banner pager; it is hidden while a load is in
     * flight and shown again when a reply arrives.
     */
    private ListView lv;
    ViewPager mViewPager;
    /**
     * Placeholder animation shown in place of the list during a load; onPause stops and hides it
     * along with the runnable loop.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Points at whichever preferences file was fetched last, filter choices in some methods and
     * user data in others, so each reader fetches the file again before reading filter keys.
     */
    private SharedPreferences preferences;
    /**
     * Used to write "NULL" into "setter" once a pending restaurant has been opened.
     */
    private SharedPreferences.Editor editor;

    // Reschedules itself every five seconds while the fragment is started
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posting itself again keeps the loop alive until onPause removes it; the body does no
            // other work.
            handler.postDelayed(runnable, 5000);
        }
    };

    /**
     * Cuisine filter ids copied from the stored "filter" JSON; when non-empty it is sent as cat_id
     * to the restaurants request and always as cuisines to the filter request.
     */
    private JSONArray mFilterArray;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the runnable above runs
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Static, so it holds the indicator of the most recently created screen; both load replies
     * bind it to mViewPager after setting a new banner adapter.
     */
    public static CirclePageIndicator titleIndicator;
    /**
     * Checked before every load and on refresh; created in onActivityCreated before any swipe can
     * trigger the refresh listener.
     */
    private ConnectionDetector cd;
    /**
     * mconly is the cart bar, shown only while the cart database has rows; progresslayout is a
     * loading overlay that every path in this class only hides, after a null check.
     */
    public static RelativeLayout mconly, progresslayout;
    /**
     * Badge with the number of cart rows; hidden when that number is zero.
     */
    public static TextView cartCountView;
    CustomSwipeToRefresh mSwipeRefreshLayout;
    RelativeLayout rel;
    /**
     * to_lat and to_laon come from the "tax_spf" file and are the coordinates both list requests
     * send; profileimage is the image name from the last restaurants reply, which onResume saves
     * again.
     */
    public static String profileimage, favourite, to_lat, to_laon;
    private ViewGroup header;
    public ItemListener mListener;
    /**
     * Name of the restaurant last opened through launchFragment; reused as the name when a pending
     * "setter" restaurant is reopened.
     */
    public static String resstname;
    /**
     * Several of these are overwritten once per restaurant while parsing, so after a reply they
     * hold the values of the last restaurant in it.
     */
    String offer_value, distance, delivery_time, fil_check, fil_minorder, fil_maxorder,
            user_status, name, longitude, latitude, cod_limit, gst_value, terminate_statuss,restaurant_distance;

    public static ArrayList<String> checkedList;
    private int position;
    int coint = 0;
    LinearLayout cartlayouthome, view_layout;

    /**
     * Banner image names from the last load; cleared at the start of Restaurant_serviceCall and
     * read only for a log line.
     */
    private ArrayList<String> Slider_List = new ArrayList<String>();
    /**
     * Holds the stored "delivery" choice after onActivityCreated, or "empty" before that; it is
     * only logged.
     */
    String methodsss = "empty";

    private ArrayList<ReOrderBean> mArrayList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any request is sent, so every adapter and banner item built later gets this
        // fragment as its click callback.
        mListener = this;

        // Location data sits in two files: "tax_spf" holds the delivery coordinates, and the
        // "formatted_address" file holds the address text shown as the title.
        SharedPreferences pref_tax = getActivity().getSharedPreferences("tax_spf", Context.MODE_PRIVATE);
        SharedPreferences addressPrefs = getActivity().getSharedPreferences("formatted_address", Context.MODE_PRIVATE);
        String formated_address = addressPrefs.getString("formatted_address", "");
        Log.e("RAV","formated_address::"+formated_address);
        // Empty strings when nothing was saved yet; the requests then send empty latitude and
        // longitude values.
        to_lat = pref_tax.getString("to_lat", "");
        to_laon = pref_tax.getString("to_laon", "");

        // mTitle is a static view on the host activity; any failure setting it is printed and
        // creation goes on.
        try
        {
            BaseActivity.mTitle.setText("" + formated_address);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Puts the platform action bar in plain mode, with no tab or list navigation, while this
        // screen is shown.
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_main_screen, null);

        lv = (ListView) rootView.findViewById(R.id.home_list);
        mconly = (RelativeLayout) rootView.findViewById(R.id.main_cartonly);
        // Inflated against the list so it gets list layout params, but not attached;
        // onActivityCreated adds it as the list header.
        header = (ViewGroup) inflater.inflate(R.layout.banner_ads_layout, lv, false);
        mViewPager = (ViewPager) header.findViewById(R.id.pager);
        rel = (RelativeLayout) header.findViewById(R.id.rel);
        progresslayout = (RelativeLayout) rootView.findViewById(R.id.progresslayout);

        // The stored address is read only for logging here.
        SharedPreferences pref_address = getActivity().getSharedPreferences("AddressPreference", getActivity().MODE_PRIVATE);
        String address = pref_address.getString("address","NONE");
        Log.i("VRV", "In MainSreen Address is ::: " + pref_address.getString("address","NONE"));

        // onResume sets the title again, so this text shows only until the screen resumes.
        BaseActivity.mTitle.setText("Restaurant Menu");

        mShimmerViewContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);

        // Marks the current screen in shared state that other classes can read.
        AppConstants.screen = "main";

        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three views belong to the host activity's layout, not this fragment's, so they are
        // found through getActivity.
        cartlayouthome = (LinearLayout) getActivity().findViewById(R.id.cartlayouthome);
        view_layout = (LinearLayout) getActivity().findViewById(R.id.snackbar);
        mSwipeRefreshLayout = (CustomSwipeToRefresh) getActivity().findViewById(R.id.swipeToRefresh);

        // The spinner colour only matters briefly: the refresh handler turns the spinner off right
        // after starting the load, and the shimmer shows progress instead.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary);

        mSwipeRefreshLayout.setOnRefreshListener(
                new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // cd is created further down in this method, which always runs before a
                        // user can swipe.
                        if (cd.isConnectingToInternet()) {
                            // When the filter flag is "1" this sends nothing and only hides the
                            // list, so the line below does the actual fetch.
                            Restaurant_serviceCall();
                            // Under a filter the list comes from merchantfilters, as on create.
                            if (fil_check.equals("1")) costFilter();
                        } else {
                            // Offline, the dialog's OK button closes the host activity.
                            showAlertDialog();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

        // Opens the cart screen only when the local cart database has rows; an empty cart shows a
        // toast instead.
        cartlayouthome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
                SharedPreferences pref_tax = getActivity().getSharedPreferences("tax_spf", getActivity().MODE_PRIVATE);

                // Reads formatted_address from "tax_spf", unlike onCreate, which reads it from the
                // "formatted_address" file.
                String formated_address = pref_tax.getString("formatted_address", "");
                to_lat = pref_tax.getString("to_lat", "");
                to_laon = pref_tax.getString("to_laon", "");
                BaseActivity.mTitle.setText("" + formated_address);
                try {
                    if (db.getItems().getCount() > 0) {
                        Intent intent = new Intent(getActivity(), InCartActivity.class);
                        // Closes any shared dialog and hides the overlay before leaving, so
                        // neither is showing on return.
                        Utils.dismissDialogue();
                        if (progresslayout != null) {
                            progresslayout.setVisibility(View.GONE);
                        }
                        // Tells the cart screen which screen opened it.
                        intent.putExtra("from", "FragmentTabItem");
                        startActivity(intent);
                        // Slide animations for the switch; the platform applies them only when
                        // called right after startActivity.
                        getActivity().overridePendingTransition(R.anim.lr, R.anim.rl);

                    } else {
                        Toast.makeText(getActivity(), "Cart is empty...!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Created here because both need the host activity as their Context.
        gps = new GPSTracker(getActivity());
        cd = new ConnectionDetector(getActivity());

        // Added before any adapter exists, since adapters are set only in load replies;
        // isSelectable false keeps taps on the banner row from counting as list item clicks.
        lv.addHeaderView(header,null,false);

        // Filter choices: "check" is "1" while a filter is active, "min" is sent as
        // restaurant_value to the filter service, and "max" is only logged.
        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        fil_check = preferences.getString("check", "");
        fil_minorder = preferences.getString("min", "");
        fil_maxorder = preferences.getString("max", "");

        Log.e("KIHRAV", "chekced" + fil_check);
        Log.e("KIHRAV", "min " + fil_minorder);
        Log.e("KIHRAV", "max" + fil_maxorder);

        checkedList = new ArrayList<String>();

        // "NONE" means no cuisine filter was saved; any other text is parsed as a JSON array.
        String mfiltered = preferences.getString("filter", "NONE");
        Log.e("KIH", "main screen filter" + mfiltered);
        mFilterArray = new JSONArray();

        if (!mfiltered.equals("NONE")) {
            try {
                // Copied element by element into the fresh array; if the text does not parse,
                // mFilterArray stays empty and the plain load sends user_id instead of cat_id.
                // Example: a stored ["3","7"] yields two entries and cat_id ["3","7"].
                JSONArray mFiltersArray = new JSONArray(mfiltered);

                for (int i = 0; i < mFiltersArray.length(); i++) {
                    mFilterArray.put(mFiltersArray.get(i));
                }

                Log.i("VRV", "  IN MaiFiltersnFragment is  :: " + mFilterArray.toString());


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Looked up again from this fragment's root view; it is the same list found in
        // onCreateView.
        lv = (ListView) getView().findViewById(R.id.home_list);
        // The badge sits in this fragment's own layout.
        cartCountView = (TextView) getView().findViewById(R.id.fragiecart);

        Log.e("KIHRAV", "items coiunt main" + BaseActivity.m);

        // Counts cart rows once to set the static cartCount; if the query throws, cartCount keeps
        // the value left by an earlier screen.
        OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
        Cursor mCursor = null;
        try {
            mCursor = db.getItems();


            // A null or empty cursor both give "0"; three rows give "3".
            if (mCursor != null && mCursor.getCount() > 0) {
                cartCount = String.valueOf(mCursor.getCount());
                Log.e("KIHRAV", "items coiunt" + mCursor.getCount());
            } else {
                cartCount = "0";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e("KIH", "cxart" + AppConstants.isCh);
        Log.e("RAV", "onActivtycreated");
        // isCh carries the last known cart state between screens; the block below replaces this
        // choice with the live count.
        if (AppConstants.isCh.equalsIgnoreCase("1")) {
            mconly.setVisibility(View.VISIBLE);
        } else {
            mconly.setVisibility(View.GONE);
        }

        Log.e("RAV", "cart nimber ? " + cartCount );
        // The badge keeps its text only for a non-zero count.
        if (!cartCount.equals("0")) {
            cartCountView.setText(cartCount);
        } else {
            cartCountView.setVisibility(View.GONE);
        }

        // Clears shared flags that mark being inside a restaurant menu; onResume clears
        // inRest_menu again.
        AppConstants.isCheck = "0";
        AppConstants.inRest_menu = "0";
        try {




            // A null cursor throws here and is caught, leaving the earlier visibility in place;
            // with rows, isCh becomes "1" and both the bar and the badge show the count.
            if (mCursor.getCount() > 0) {
                Log.e("KIH", "in cart visible");
                AppConstants.isCh = "1";

                mconly.setVisibility(View.VISIBLE);
                cartCountView.setVisibility(View.VISIBLE);

                cartCountView.setText(String.valueOf(mCursor.getCount()));

                Log.e("KIHRAV", "items coiunt in Sub" + mCursor.getCount());
            } else {
                Log.e("KIH", "in cart not visible");
                AppConstants.isCh = "0";
                cartCountView.setVisibility(View.GONE);
                mconly.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        methodsss = "empty";

        // Repeats the lookups and the badge rule above with the same result.
        lv = (ListView) getView().findViewById(R.id.home_list);
        cartCountView = (TextView) getView().findViewById(R.id.fragiecart);

        Log.e("KIHRAV", "items coiunt main" + BaseActivity.m);

        if (!cartCount.equals("0")) {
            cartCountView.setText(cartCount);
        } else {
            cartCountView.setVisibility(View.GONE);
        }

        SharedPreferences pref = getActivity().getSharedPreferences("LoginPreference", getActivity().MODE_PRIVATE);
        final boolean login_status = pref.getBoolean("login_status", false);

        // The page indicator sits in this fragment's layout, while the pager it follows sits in
        // the list header.
        titleIndicator = (CirclePageIndicator) getView().findViewById(R.id.titles);

        Log.i("AJYYY", " Banner adds response is  :: " );

       // First load of the plain list; under a filter it only hides the list and starts the
       // shimmer, and costFilter below does the fetch.
       if (cd.isConnectingToInternet()) {
            Restaurant_serviceCall();
        } else {
            showAlertDialog();
        }

        // The stored values read from here to the next block are only logged; none of them changes
        // a request.
        methodsss = preferences.getString("delivery", "NONE");

        Log.e("KIH", "methods from shared" + methodsss);

        Log.e("KIH", "d value" + FilterActivity.d);
        Log.e("KIH", "c value" + FilterActivity.c);

        int rat = preferences.getInt("d", 3);
        int del = preferences.getInt("c", 3);
        int costsort = preferences.getInt("m11", 4);
        Log.e("KIH", "shared filter d" + costsort);
        Log.e("KIH", "shared filter d" + rat);
        Log.e("KIH", "shared filter c" + del);


        Log.e("KIH", "in loop");
        // FilterActivity's static d and c are zeroed on every creation of this screen; the stored
        // "d" and "c" preferences stay untouched, and costFilter sends those.
        FilterActivity.d = 0;
        FilterActivity.c = 0;

        // "setter" holds a restaurant id waiting to be opened; "NONE" means it was never set and
        // "NULL" that it was already handled.
        String restaurantToOpen = preferences.getString("setter", "NONE");
        Log.e("KIH", "settler" + restaurantToOpen);

        String savedLatitude = preferences.getString("latitude", "NONE");
        String RestaurantName_new = preferences.getString("RestaurantName", "NONE");
        Log.e("KIH", "namelat" + savedLatitude);
        Log.e("KIH", "restname" + resstname);
        String savedLongitude = preferences.getString("longitude", "NONE");
        Log.e("KIH", "namelon" + savedLongitude);
        String savedTax = preferences.getString("tax_value", "NONE");

        if (restaurantToOpen.equals("NULL") || restaurantToOpen.equals("NONE")) {
        } else {
            Log.e("KIH", "calling");
            // resstname is the static name from the last launch, not the "RestaurantName" value
            // read above.
            launchFragment(restaurantToOpen, resstname, savedLatitude, savedLongitude, savedTax);
            // Writing "NULL" makes the reopen happen once, so the next creation of this screen
            // skips the launch.
            editor = preferences.edit();
            editor.putString("setter", "NULL");
            editor.commit();
        }

        // Fetched again because the preferences field may point at another file by now; the keys
        // read match the reads at the top of this method.
        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        fil_check = preferences.getString("check", "");
        fil_minorder = preferences.getString("min", "");
        fil_maxorder = preferences.getString("max", "");

        Log.i("KIHRAV", "chekced" + fil_check);
        Log.i("KIHRAV", "min " + fil_minorder);
        Log.i("KIHRAV", "max" + fil_maxorder);

        Log.d("VRV5", "fil_check     " + fil_check);

        // Filtered load, sent only when online; offline, the dialog from the earlier check is
        // already showing.
        if (fil_check.equalsIgnoreCase("1")) {
            if (cd.isConnectingToInternet()) {
                costFilter();
                Log.e("VRV5", "cost filter   method called");
            }
        }


        if (cd.isConnectingToInternet()) {
            // An AppConstants order_status of "1" asks for the tracking check at creation;
            // onResume runs prevOrdercheck again on every resume regardless.
            if(AppConstants.order_status.equalsIgnoreCase("1")){
                prevOrdercheck();
            }


        }


    }

    /**
     * Loads the filtered restaurant list and banners from the filter service and puts a new
     * adapter on the list. It sends the stored min value, the stored rating "d" and delivery time
     * "c" as numbers, the cuisine array, the user id and the "tax_spf" coordinates.
     */
    private void costFilter() {
        // The list stays hidden until a reply arrives; without a connection nothing is sent and
        // the shimmer keeps running, so callers check connectivity first.
        lv.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        if (cd.isConnectingToInternet()) {
            try {
                Log.d("VRV5", "in cost filter");
                // Stored integers turned into text: a stored 4 sends "4", and a missing key sends
                // "0".
                String ratingFilter = (preferences.getInt("d", 0)) + "";
                String deliveryTimeFilter = (preferences.getInt("c", 0)) + "";
                List<NameValuePair> urlParametarss = new ArrayList();


                // Marks the toolbar filter icon as active.
                BaseActivity.mFilter.setImageResource(R.drawable.filterssyes);

                urlParametarss.add(new BasicNameValuePair("restaurant_value", fil_minorder));

                if (ratingFilter.equals("")) {
                    urlParametarss.add(new BasicNameValuePair("rating", ""));
                } else {
                    urlParametarss.add(new BasicNameValuePair("rating", ratingFilter));
                }
                if (deliveryTimeFilter.equals("")) {
                    urlParametarss.add(new BasicNameValuePair("delivery_time", ""));
                } else {
                    urlParametarss.add(new BasicNameValuePair("delivery_time", deliveryTimeFilter));
                }
                urlParametarss.add(new BasicNameValuePair("cuisines", mFilterArray.toString()));

                // This repoints the preferences field at user data; code that later needs filter
                // keys fetches "FilterPrefereces" again.
                preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
                final String u_id = preferences.getString("user_id", "");

                urlParametarss.add(new BasicNameValuePair("user_id", u_id));

                GPSTracker gps = new GPSTracker(getActivity());

                SharedPreferences pref_tax = getActivity().getSharedPreferences("tax_spf", getActivity().MODE_PRIVATE);

                // Read again so the request carries the most recently saved delivery coordinates.
                to_lat = pref_tax.getString("to_lat", "");
                to_laon = pref_tax.getString("to_laon", "");

                urlParametarss.add(new BasicNameValuePair("latitude", "" + to_lat));
                urlParametarss.add(new BasicNameValuePair("longitude", "" + to_laon));

                Log.d("VRV5", "urlpar2       " + urlParametarss.toString());
                // The listener below receives the reply body as text.
                new GlobalWebServiceCall(getActivity(), "https://www.food-order.example/api/services/merchantfilters", urlParametarss, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        Log.i("VRV5", " Filter cost response is  :: " + response);
                        // Cleared first, so a reply that fails to parse leaves this list with no
                        // rows.
                        mRestaruntList.clear();

                        // The shimmer is hidden and the list shown for every reply, whatever its
                        // status.
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsObject = new JSONObject(response);
                            String st = jsObject.getString("status");

                            // Status "2" means no restaurants in the area.
                            if (st.equals("2")) {
                                if (progresslayout != null) {
                                    progresslayout.setVisibility(View.GONE);
                                }
                                Toast.makeText(getActivity(), "No restaurants around you.", Toast.LENGTH_SHORT).show();
                            }

                            // Read with getString, so a reply without terminate_status jumps to
                            // the catch below, after the shimmer is already hidden.
                            String overall_terminate_status = jsObject.getString("terminate_status");

                            if (st.equals("1")) {
                                if (progresslayout != null) {
                                    progresslayout.setVisibility(View.GONE);
                                }
                                float taxfloat = 0.0f;

                                // Throws when "result" is missing, which skips the whole list and
                                // banner update.
                                jsObject.getString("result");

                                JSONArray mResultArray = jsObject.getJSONArray("result");

                                for (int i = 0; i < mResultArray.length(); i++) {
                                    JSONObject mResultObject = mResultArray.getJSONObject(i);

                                    String establishment_id = mResultObject.getString("establishment_id");
                                    String address = mResultObject.getString("address");
                                    String category_id = mResultObject.getString("category_id");
                                    String close_time = mResultObject.getString("close_time");
                                    String contact_number = mResultObject.getString("contact_number");
                                    String delivery_time = mResultObject.getString("delivery_time");
                                    // optString returns an empty string for a missing key, while
                                    // getString throws.
                                    String gst_type = mResultObject.optString("gst_type");

                                    String gst_value;
                                    // A JSON null comes back from optString as the text "null" and
                                    // is replaced by "0". Example: "gst_value": null gives "0" and
                                    // total_tax "0.0", while "5" gives "5.0".
                                    if (mResultObject.optString("gst_value") != null &&
                                            !mResultObject.optString("gst_value").equalsIgnoreCase(null) &&
                                            !mResultObject.optString("gst_value").equalsIgnoreCase("null")) {
                                        gst_value = mResultObject.optString("gst_value");
                                    } else {
                                        gst_value = "0";
                                    }

                                    String cuss = mResultObject.getString("cuisines");
                                    String terminate_status = mResultObject.getString("terminate_status");
                                    String restauant_availability = mResultObject.getString("restauant_availability");
                                    String min_order_value = mResultObject.getString("min_order_value");
                                    String latitude = mResultObject.getString("latitude");
                                    String location = mResultObject.getString("location");
                                    String loc_id = mResultObject.getString("loc_id");
                                    String logo = mResultObject.getString("logo");
                                    String longitude = mResultObject.getString("longitude");

                                    String name = mResultObject.getString("name");

                                    String open_time = mResultObject.getString("open_time");
                                    String order_type = mResultObject.getString("order_type");
                                    String rating = mResultObject.getString("rating");
                                    String website = mResultObject.getString("website");
                                    String favourite = mResultObject.getString("favourite");
                                    String restaurant_value = mResultObject.getString("restaurant_value");

                                    Log.e("RAV", "favouritess:" + favourite);

                                    // Only offer_value is kept, and it is a field: the last
                                    // offer's value reaches the bean, and a restaurant with no
                                    // offers gets whatever the field held before.
                                    final JSONArray jsonArray2 = mResultObject.getJSONArray("offer");
                                    for (int j = 0; j < jsonArray2.length(); j++) {

                                        //Offers Object ListView
                                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                        try {
                                            String offer_id = jsonObject2.getString("offer_id");
                                            String offer_name = jsonObject2.getString("name");
                                            String offer_image = jsonObject2.getString("image");
                                            offer_value = jsonObject2.getString("offer_value");
                                            String eshid = jsonObject2.getString("establishment_id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    RestaruntBean rBean = new RestaruntBean();

                                    rBean.establishment_id = establishment_id;
                                    rBean.address = address;
                                    rBean.category_id = category_id;
                                    // The bean's min_order_value is filled from restaurant_value,
                                    // not from the min_order_value key.
                                    rBean.min_order_value = restaurant_value;
                                    rBean.close_time = close_time;
                                    rBean.contact_number = contact_number;
                                    rBean.delivery_time = delivery_time;
                                    rBean.gst_type = gst_type;
                                    rBean.gst_value = gst_value;
                                    rBean.latitude = latitude;
                                    rBean.location = location;
                                    rBean.cuss = cuss;
                                    rBean.loc_id = loc_id;
                                    rBean.logo = logo;
                                    rBean.longitude = longitude;
                                    rBean.name = name;
                                    rBean.open_time = open_time;
                                    rBean.order_type = order_type;
                                    rBean.rating = rating;
                                    rBean.isfav = favourite;
                                    rBean.website = website;
                                    rBean.restauant_availability = restauant_availability;
                                    rBean.terminate_status = terminate_status;
                                    rBean.offer = offer_value;
                                    // terminate_statuss carries the reply-wide status, beside the
                                    // restaurant's own terminate_status.
                                    rBean.terminate_statuss = overall_terminate_status;
                                    // Text that is not a number throws here, for example an empty
                                    // gst_value from a missing key, and the outer catch ends the
                                    // parse.
                                    taxfloat = Float.parseFloat(gst_value);
                                    String taxstring = String.valueOf(taxfloat);
                                    rBean.total_tax = taxstring;

                                    // Rows keep the reply's order, unlike the plain load, which
                                    // puts available restaurants first.
                                    mRestaruntList.add(rBean);
                                }

                                // Each banner carries a restaurant id and name for launchFragment,
                                // plus the tax of the last restaurant parsed, or 0.0 when the
                                // result list was empty.
                                ArrayList<Expand> listoffers = new ArrayList<>();
                                if (jsObject.has("banners")) {

                                    JSONArray jsonArray = jsObject.optJSONArray("banners");
                                    if (jsonArray != null) {
                                        listoffers.clear();
                                        // The shared banner list is cleared only when the reply
                                        // has a banners array; otherwise the pager keeps showing
                                        // the banners from the previous load.
                                        AppConstants.bannerslist.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String image = jsonObject.getString("image");
                                            Expand expand = new Expand();
                                            expand.establishment_id = jsonObject.getString("restaurant_id");
                                            expand.listner = mListener;
                                            expand.taxes = String.valueOf(taxfloat);
                                            expand.items = image;
                                            expand.restname = jsonObject.getString("name");
                                            listoffers.add(expand);
                                            Slider_List.add(image);
                                            AppConstants.bannerslist.add(expand);
                                        }
                                    }
                                }

                                Log.e("VRV", "Slider_List.size() is :: " + Slider_List.size());

                                // The pager here reads the shared AppConstants.bannerslist, while
                                // the plain load gives it its local list.
                                FullScreenImageAdapter1 bannersAdapter = new FullScreenImageAdapter1(getActivity(), AppConstants.bannerslist);
                                mViewPager.setAdapter(bannersAdapter);
                                titleIndicator.setViewPager(mViewPager);
                                // The shared search list is filled only while the incremented
                                // count is at most 1, for example on the first load when the count
                                // was 0; later loads leave it unchanged.
                                AppConstants.count++;

                                if(AppConstants.count <= 1) {
                                    Log.e("KIH", "in search loop");
                                    for (int i = 0; i < mRestaruntList.size(); i++) {
                                        AppConstants.searchList.add(mRestaruntList.get(i));
                                    }
                                }

                                // A new adapter over the same list object on each load.
                                RestaruntAdapter mHomeListAdapter = new RestaruntAdapter(getActivity(), mRestaruntList, mListener);
                                lv.setAdapter(mHomeListAdapter);
                            } else if (st.equals("2")) {
                                if (progresslayout != null) {
                                    progresslayout.setVisibility(View.GONE);
                                }
                                mShimmerViewContainer.stopShimmer();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "No restaurants around you.", Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "post").execute();

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Asks the order history service about the user's orders and shows the tracking bar while a
     * driver status is 1, 2 or 3, hiding it for 4; any other status leaves the bar as it was.
     */
    private void prevOrdercheck() {

        List<NameValuePair> urlParameters = new ArrayList<>();
        preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
        final String u_id = preferences.getString("user_id", "");


        urlParameters.add(new BasicNameValuePair("user_id", u_id));
        Log.i("VRV", "Main Order History urlParameters is  :: " + urlParameters);

        new GlobalWebServiceCall(getActivity(), "https://www.food-order.example/api/services/user_order_history", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", "Main Order History response is  :: " + response);

                try {
                    JSONObject jsObject = new JSONObject(response);

                    String st = jsObject.getString("status");


                    SharedPreferences my_pref = getActivity().getSharedPreferences("prefs", getActivity().MODE_PRIVATE);

                    if (st.equals("1")) {

                        jsObject.getString("result");
                        // Throws, skipping the update, when the reply has no "result" field or no
                        // "order_info" array.
                        JSONArray mResultArray = jsObject.getJSONArray("order_info");

                        for (int i = 0; i < mResultArray.length(); i++) {

                            JSONObject mResultObject = mResultArray.getJSONObject(0);


                            String establishment_id = mResultObject.getString("establishment_id");
                            final String order_id = mResultObject.getString("order_id");
                            String user_id = mResultObject.getString("user_id");
                            String to_lat = mResultObject.getString("to_lat");
                            String to_long = mResultObject.getString("to_long");
                            final String order_status = mResultObject.getString("drv_status");
                            String name = mResultObject.getString("name");
                            final String grandtotal = mResultObject.getString("grand_total");
                            String rating_status = mResultObject.getString("rating_status");


                            // Status 1, 2 or 3 shows the bar; its click opens tracking with that
                            // order's status, grand total and id.
                            if(order_status.equalsIgnoreCase("1") ||
                                    order_status.equalsIgnoreCase("2")||
                                    order_status.equalsIgnoreCase("3")){
                                view_layout.setVisibility(View.VISIBLE);

                                view_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), Track_opage.class);
                                        intent.putExtra("ordst", order_status);
                                        intent.putExtra("grand", grandtotal);
                                        intent.putExtra("OrderId",order_id);
                                        // The order id is saved to "CartPreference" before
                                        // tracking starts; the coordinates passed come from the
                                        // same file, "0.0" each when never saved, and
                                        // restaurantCategoryItems_serviceCall is what stores them.
                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                                        SharedPreferences.Editor mSharedPreferenceEditor = sharedPreferences.edit();
                                        mSharedPreferenceEditor.putString("OrderId", order_id);
                                        mSharedPreferenceEditor.commit();
                                        intent.putExtra("lat", sharedPreferences.getString("latitude", "0.0"));
                                        intent.putExtra("lon", sharedPreferences.getString("longitude", "0.0"));
                                        intent.putExtra("OrderId", order_id);
                                        startActivity(intent);
                                    }
                                });

                            } else if(order_status.equalsIgnoreCase("4")){
                                // Status 4 hides the bar.
                                view_layout.setVisibility(View.GONE);
                            }

                            }

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, "post").execute();

    }

    /**
     * Touches outside are ignored and the only button is OK, which finishes the host activity.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setMessage("Please check your internet connection and try again.");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                getActivity().finish();
            }

        });
        alertDialog.show();
    }

    /**
     * Dismisses leftover dialogs, hides the overlay and starts the five-second runnable loop,
     * which onPause stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.dismissDialogue();
        if (progresslayout != null) {
            progresslayout.setVisibility(View.GONE);
        }
        Log.e("RAV", "onStart");

        handler.postDelayed(runnable, 5000);
    }

    /**
     * Static, so the last computed count is shared by every instance of this screen; it is null
     * until first set.
     */
    public static String cartCount;

    /**
     * Repeats the tracking check on every resume, then refreshes the title, the delivery
     * coordinates and the cart bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        prevOrdercheck();
        AppConstants.inRest_menu = "0";
        if (progresslayout != null) {
            progresslayout.setVisibility(View.GONE);
        }
        // Hides the soft keyboard using the header's window token, which belongs to the same
        // window as the list.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(header.getWindowToken(), 0);
        Utils.dismissDialogue();

        // The title is written three times in this method; the last write, the saved address, is
        // what shows, and an empty saved address leaves it blank.
        BaseActivity.mTitle.setClickable(true);
        BaseActivity.mTitle.setText("Home");
        BaseActivity.mLocation.setClickable(false);

        Log.i("VRV","In MainSreen Address is :: "+getActivity().getSharedPreferences("AddressPreference",Context.MODE_PRIVATE).getString("address","NONE"));
        Log.i("VRV","In MainSreen Class name is :: "+this.getClass().getSimpleName());
        if(this.getClass().getSimpleName().equals("FragmentMainScreen")){
            BaseActivity.mTitle.setText("Restaurant Menu");
        }

        SharedPreferences pref_tax = getActivity().getSharedPreferences("tax_spf", getActivity().MODE_PRIVATE);
        SharedPreferences addressPrefs = getActivity().getSharedPreferences("formatted_address", getActivity().MODE_PRIVATE);

        String formated_address = "";
        // On the first run after login the address comes from the "formatted_address" file,
        // otherwise from "tax_spf".
        if(LoginActivity.firstTime==1)
        {
        formated_address = addressPrefs.getString("formatted_address", "");
        }
        else{
            formated_address = pref_tax.getString("formatted_address", "");
        }

        // Refreshes the coordinates the next list request will send.
        to_lat = pref_tax.getString("to_lat", "");
        to_laon = pref_tax.getString("to_laon", "");
        BaseActivity.mTitle.setText("" + formated_address);

        OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
        Cursor mCursor = null;

        try {

            mCursor = db.getItems();
            Log.d("SVS", "cursor count......." + mCursor.getCount());
            // With cart rows the bar and badge show the count; without rows only the bar is hidden
            // and the badge keeps its state.
            if (mCursor.getCount() > 0) {
                mconly.setVisibility(View.VISIBLE);
                cartCountView.setVisibility(View.VISIBLE);
                cartCount = String.valueOf(mCursor.getCount());
                cartCountView.setText(cartCount);

                //SharedPreferences cod_limit
                SharedPreferences pref1 = getActivity().getSharedPreferences("FilterPrefereces", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                // Saves values from the last restaurants reply; putString with null removes the
                // key, which is what happens before any reply has arrived.
                editor1.putString("cod_limit", cod_limit);
                editor1.putString("profile_image", profileimage);
                editor1.commit();

                SharedPreferences pref_06 = getActivity().getSharedPreferences("DELIVERCARGE", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor_s6 = pref_06.edit();
                // Removes every key in "DELIVERCARGE".
                editor_s6.clear().commit();

            } else {
                mconly.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Row and banner callback: records the name, then opens FragmentHomee as an activity with the
     * id, name, tax and the distance from the last restaurants reply.
     */
    @Override
    public void launchFragment(String id, String restname, String latitude, String longitude, String tax) {
        resstname = restname;
        Intent intent = new Intent(getActivity(), FragmentHomee.class);
        Log.e("RAV", "IDIDID : " + restname);
        intent.putExtra("id", id);
        intent.putExtra("name", restname);
        intent.putExtra("tax", tax);
        // restaurant_distance is the reply-wide value, still null if no reply carried it.
        intent.putExtra("distance", restaurant_distance);
        startActivity(intent);

    }

    /**
     * Fetches one restaurant's categories and items by establishment id and user id. On status "1"
     * it stores the raw reply in "CategoryPrefereces" and the restaurant's details in
     * "CartPreference" for the menu screen to read.
     */
    public void restaurantCategoryItems_serviceCall(final String id, final String name, final String latitude, final String longitude, final String tax) {
        if (progresslayout != null) {
            progresslayout.setVisibility(View.GONE);
        }
        resstname = name;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.food-order.example/api/services/restaurantCategoryItems",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("RAV", "restaurantCategoryItems_serviceCall service response :: " + response);
                        if (getActivity() == null) return; // the screen was left before the reply

                        if (progresslayout != null) {
                            progresslayout.setVisibility(View.GONE);
                        }

                        try {
                            JSONObject jObject = new JSONObject(response);
                            String status = jObject.getString("status");

                            if (status.equals("1")) {

                                //Shared Preference
                                try {

                                    // The whole reply text is stored as "category", with the
                                    // restaurant name beside it.
                                    SharedPreferences pref = getActivity().getSharedPreferences("CategoryPrefereces", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("category", response);
                                    Log.e("KIH", "res||||||||||   " + response);
                                    Log.e("KIH", "restname when" + name);
                                    editor.putString("RestaurantName", name);
                                    editor.commit();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The cart cursor here is only used for a log line.
                                OhrisAppDatabase db = new OhrisAppDatabase(getActivity());
                                Cursor mCursor = null;
                                try {
                                    mCursor = db.getItems();
                                    if (mCursor.getCount() == 0) {
                                        Log.e("KIH", "count==0");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                Log.e("KIH", "TAX AT LAUNCH" + RestaruntAdapter.tax);
                                SharedPreferences my_pref = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                                SharedPreferences.Editor my_edit = my_pref.edit();
                                // None of these edits is saved unless the commit below runs; if
                                // "restaurant_categories_items" or any key read from it is
                                // missing, the JSONException skips the commit and the file keeps
                                // its old values.
                                my_edit.putString("tax_value", tax);
                                my_edit.putString("latitude", jObject.getJSONObject("restaurant_categories_items").getString("latitude"));
                                my_edit.putString("longitude", jObject.getJSONObject("restaurant_categories_items").getString("longitude"));

                                Log.e("RAV","latitude::"+jObject.getJSONObject("restaurant_categories_items").getString("latitude"));
                                Log.e("RAV","longitude::"+jObject.getJSONObject("restaurant_categories_items").getString("longitude"));

                                my_edit.putString("tax_value", tax);
                                my_edit.putString("r_name",name);
                                my_edit.putString("distance",restaurant_distance);
                                my_edit.putString("r_rat",jObject.getJSONObject("restaurant_categories_items").getString("rating"));
                                my_edit.putString("r_dtime",jObject.getJSONObject("restaurant_categories_items").getString("delivery_time"));
                                my_edit.putString("r_logo",jObject.getJSONObject("restaurant_categories_items").getString("logo"));
                                my_edit.putString("r_min",jObject.getJSONObject("restaurant_categories_items").getString("restaurant_value"));
                                my_edit.putString("r_eshid",jObject.getJSONObject("restaurant_categories_items").getString("establishment_id"));

                                // r_tax is always stored as "0.0"; the tax passed in goes into
                                // tax_value.
                                my_edit.putString("r_tax",""+0.0f);
                                my_edit.commit();

                                BaseActivity.mTitle.setText("Restaurant Menu");

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return; // the screen was left before the reply
                        // Shows the Volley error text to the user.
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        Log.e("volley error", "" + error.toString());
                        if (progresslayout != null) {
                            progresslayout.setVisibility(View.GONE);
                        }

                    }
                }) {
            // Volley calls this when it builds the request body; it also repoints the preferences
            // field at user data.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
                final String u_id = preferences.getString("user_id", "");
                params.put("establishment_id", id);
                params.put("user_id", u_id);

                Log.e("RAV","restaurantCategoryItems_serviceCall :::"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Declares a form body, the encoding Volley uses for getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                Log.i("RAV", "getHeaders params :" + params);

                return params;

            }

        };

        // Each call builds a new queue for this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the plain restaurant list and banners; under an active filter it sends nothing and
     * leaves the list to costFilter.
     */
    public void Restaurant_serviceCall() {
        lv.setVisibility(View.GONE);
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        gps = new GPSTracker(getActivity());
        Slider_List.clear();

        ArrayList<Expand> listoffers = new ArrayList<>();

        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        // Defaults differ from onActivityCreated: "0", "0" and "1000" when unset, instead of empty
        // text.
        fil_check = preferences.getString("check", "0");
        fil_minorder = preferences.getString("min", "0");
        fil_maxorder = preferences.getString("max", "1000");
        Log.i("KIHRAV", "chekced" + fil_check);
        Log.i("KIHRAV", "min " + fil_minorder);
        Log.i("KIHRAV", "max" + fil_maxorder);

        // Filter active: the list stays hidden and the shimmer keeps running until costFilter's
        // reply arrives.
        if (fil_check.equals("1")) {
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.food-order.example/api/services/restaurants",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("RAV", "restaurants service response :: " + response);
                            if (getActivity() == null) return; // the screen was left before the reply

                            mRestaruntList.clear();

                            mShimmerViewContainer.stopShimmer();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);


                            try {
                                JSONObject jObject = new JSONObject(response);
                                String status = jObject.getString("status");
                                try {
                                    // Status "0" means no restaurants nearby; parsing still goes
                                    // on to read the top-level fields.
                                    if (status.equals("0")) {
                                        Toast.makeText(getActivity(), "No restaurants around you.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Each top-level field is optional; when it is absent, the
                                // matching field keeps its earlier value.
                                if (jObject.has("profileImage")) {
                                    profileimage = jObject.getString("profileImage");
                                }

                                if (jObject.has("restaurant_distance")) {
                                    restaurant_distance = jObject.getString("restaurant_distance");
                                    // Also kept as a float in AppConstants, so "2.5" becomes 2.5f.
                                    AppConstants.restaurant_distance = Float.parseFloat(restaurant_distance);
                                }

                                if (jObject.has("terminate_status")) {
                                    terminate_statuss = jObject.getString("terminate_status");
                                }

                                if (jObject.has("user_status")) {
                                    user_status = jObject.getString("user_status");
                                }

                                if (jObject.has("cod_amount")) {
                                    cod_limit = jObject.getString("cod_amount");
                                    // Kept as a float in AppConstants too, and saved to the filter
                                    // preferences on status "1" and in onResume.
                                    AppConstants.cod_limit = Float.parseFloat(cod_limit);
                                }
                                Log.e("RAV", "cod_limit::" + cod_limit);


                                if (status.equals("1")) {

                                    //SharedPreferences cod_limit
                                    SharedPreferences pref1 = getActivity().getSharedPreferences("FilterPrefereces", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = pref1.edit();
                                    editor1.putString("cod_limit", cod_limit);
                                    editor1.putString("profile_image", profileimage);
                                    editor1.commit();

                                    // Loads the user's photo into a view owned by GlobalFragment.
                                    Picasso.with(getActivity()).load("http://www.food-order.example//uploads/profile/" + profileimage).into(GlobalFragment.profile_image);
                                    jObject.getString("result");
                                    JSONArray mResultArray = jObject.getJSONArray("restaurants");

                                    float taxfloat = 0.0f;
                                    // All three lists are cleared before the loop, so the sorted
                                    // result fully replaces the previous one.
                                    RestaruntList_available.clear();
                                    RestaruntList_unavailable.clear();
                                    mRestaruntList.clear();
                                    for (int i = 0; i < mResultArray.length(); i++) {
                                        JSONObject mResultObject = mResultArray.getJSONObject(i);

                                        String establishment_id = mResultObject.getString("establishment_id");
                                        String address = mResultObject.getString("address");
                                        String category_id = mResultObject.getString("category_id");
                                        String close_time = mResultObject.getString("close_time");
                                        String contact_number = mResultObject.getString("contact_number");
                                        String terminate_status = mResultObject.getString("terminate_status");
                                        String restauant_availability = mResultObject.getString("restauant_availability");
                                        Log.e("RAV", "restauant_availability:" + restauant_availability);
                                        // latitude, longitude, name, favourite, distance and
                                        // delivery_time are fields, so after the loop they hold
                                        // the last restaurant's values; favourite is static and
                                        // visible to other classes.
                                        latitude = mResultObject.getString("latitude");
                                        Log.e("RAV", "latitude:" + latitude);
                                        String location = mResultObject.getString("location");
                                        String loc_id = mResultObject.getString("loc_id");
                                        String logo = mResultObject.getString("logo");

                                        String cuss = mResultObject.getString("cuisines");
                                        longitude = mResultObject.getString("longitude");
                                        name = mResultObject.getString("name");

                                        String open_time = mResultObject.getString("open_time");
                                        String order_type = mResultObject.getString("order_type");
                                        String rating = mResultObject.getString("rating");
                                        String min_order_value = mResultObject.optString("min_order_value");

                                        favourite = mResultObject.getString("favourite");
                                        String restaurant_value = mResultObject.getString("restaurant_value");

                                        Log.e("RAV", "favourite::" + favourite);

                                        distance = mResultObject.getString("distance");
                                        delivery_time = mResultObject.getString("delivery_time");

                                        final JSONArray jsonArray2 = mResultObject.getJSONArray("offer");
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            //Offers Object ListView
                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                            try {
                                                String offer_id = jsonObject2.getString("offer_id");
                                                String offer_name = jsonObject2.getString("name");
                                                String offer_image = jsonObject2.getString("image");
                                                offer_value = jsonObject2.getString("offer_value");
                                                String eshid = jsonObject2.getString("establishment_id");


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // getString throws for a missing key, so every restaurant
                                        // must carry gst_value; a JSON null, read as "null",
                                        // becomes "0".
                                        if (mResultObject.getString("gst_value") != null &&
                                                !mResultObject.getString("gst_value").equalsIgnoreCase(null) &&
                                                !mResultObject.getString("gst_value").equalsIgnoreCase("null")) {
                                            gst_value = mResultObject.getString("gst_value");
                                        } else {
                                            gst_value = "0";
                                        }
                                        String website = mResultObject.getString("website");
                                        RestaruntBean rBean = new RestaruntBean();
                                        rBean.establishment_id = establishment_id;
                                        rBean.address = address;
                                        rBean.category_id = category_id;
                                        rBean.min_order_value = restaurant_value;
                                        rBean.close_time = close_time;
                                        rBean.contact_number = contact_number;
                                        rBean.delivery_time = delivery_time;
                                        rBean.gst_value = gst_value;
                                        rBean.latitude = latitude;
                                        rBean.location = location;
                                        rBean.loc_id = loc_id;
                                        rBean.logo = logo;
                                        rBean.cuss = cuss;
                                        rBean.longitude = longitude;
                                        rBean.name = name;
                                        rBean.open_time = open_time;
                                        rBean.order_type = order_type;
                                        rBean.rating = rating;
                                        rBean.restauant_availability = restauant_availability;
                                        rBean.terminate_status = terminate_status;
                                        rBean.isfav = favourite;
                                        rBean.website = website;
                                        rBean.terminate_statuss = terminate_statuss;
                                        rBean.cod_limit = cod_limit;
                                        rBean.offer = offer_value;

                                        // Example: "12" gives taxfloat 12.0 and total_tax "12.0".
                                        taxfloat = Float.parseFloat(gst_value);

                                        String taxstring = String.valueOf(taxfloat);
                                        SharedPreferences pref00 = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref00.edit();
                                        editor.commit();
                                        rBean.total_tax = taxstring;

                                        // When the reply-wide terminate_statuss is "0", a
                                        // restaurant is available only if both its availability
                                        // and terminate_status are "1", and unavailable if either
                                        // is "0"; other values such as "2" put it in neither list.
                                        // When terminate_statuss is "1", every restaurant is
                                        // unavailable.
                                        if (terminate_statuss.equals("0")) {
                                            if (restauant_availability.equals("1") && terminate_status.equals("1")) {
                                                RestaruntList_available.add(rBean);
                                            } else if (restauant_availability.equals("0") || terminate_status.equals("0")) {
                                                RestaruntList_unavailable.add(rBean);
                                            }
                                        } else if (terminate_statuss.equals("1")) {
                                            RestaruntList_unavailable.add(rBean);
                                        }
                                    }

                                    // Available rows first, then unavailable; for example A
                                    // available, B unavailable and C available give A, C, B.
                                    mRestaruntList.addAll(RestaruntList_available);
                                    mRestaruntList.addAll(RestaruntList_unavailable);

                                    if (jObject.has("banners")) {

                                        JSONArray jsonArray = jObject.optJSONArray("banners");
                                        if (jsonArray != null) {
                                            // Unlike costFilter, the pager gets the local
                                            // listoffers, so a reply without banners shows an
                                            // empty pager while the shared list keeps the old
                                            // banners.
                                            listoffers.clear();
                                            AppConstants.bannerslist.clear();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String image = jsonObject.getString("image");
                                                Expand expand = new Expand();
                                                expand.establishment_id = jsonObject.getString("restaurant_id");
                                                expand.listner = mListener;
                                                expand.taxes = String.valueOf(taxfloat);
                                                expand.items = image;
                                                expand.restname = jsonObject.getString("name");
                                                listoffers.add(expand);

                                                AppConstants.bannerslist.add(expand);
                                                Slider_List.add(image);
                                            }
                                        }
                                    }

                                    Log.e("VRV", "Slider_List.size() is :: " + Slider_List.size());

                                    FullScreenImageAdapter1 bannersAdapter = new FullScreenImageAdapter1(getActivity(), listoffers);
                                    mViewPager.setAdapter(bannersAdapter);
                                    titleIndicator.setViewPager(mViewPager);
                                    // Same first-load rule for the shared search list as in
                                    // costFilter.
                                    AppConstants.count++;

                                    if(AppConstants.count <= 1) {
                                        Log.e("KIH", "in search loop");
                                        for (int i = 0; i < mRestaruntList.size(); i++) {
                                            AppConstants.searchList.add(mRestaruntList.get(i));
                                        }
                                    }

                                    RestaruntAdapter mHomeListAdapter = new RestaruntAdapter(getActivity(), mRestaruntList, mListener);
                                    lv.setAdapter(mHomeListAdapter);
                                } else if (status.equals("2")) {

                                    // Status "2" here means drivers are busy, not an empty area as
                                    // in costFilter.
                                    Toast.makeText(getActivity(), "Drivers are busy.", Toast.LENGTH_SHORT).show();
                                    if (progresslayout != null) {
                                        progresslayout.setVisibility(View.GONE);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // If the toast throws, the error is still logged and the overlay
                                // hidden.
                                Toast.makeText(getActivity(), "Internet connection error.", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Log.e("volley error", "" + error.toString());
                            if (progresslayout != null) {
                                progresslayout.setVisibility(View.GONE);
                            }

                        }
                    }) {

                // Runs when Volley builds the body, after this method has returned, so it sends
                // to_lat and to_laon as they are at that moment.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    SharedPreferences prefs = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);
                    // default_latlng is read only for the log line.
                    String smLatlng = prefs.getString("default_latlng", "");
                    Log.e("RAV", "latlong:::::::" + smLatlng);

                    GPSTracker gps = new GPSTracker(getActivity());

                    params.put("latitude", "" + to_lat);
                    params.put("longitude", "" + to_laon);

                    Log.i("VRV", " In MainFragment mFilterArray.length() is  :: " + mFilterArray.length());
                    preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
                    final String u_id = preferences.getString("user_id", "");
                    Log.e("RAV", "u_id:::" + u_id);

                    // With a cuisine filter, cat_id is sent and user_id is left out; without one,
                    // user_id goes with the coordinates. Example: mFilterArray ["3"] sends cat_id
                    // ["3"].
                    if (mFilterArray.length() > 0) {
                        params.put("cat_id", mFilterArray.toString());
                        BaseActivity.mFilter.setImageResource(R.drawable.filterssyes);
                    } else {
                        params.put("user_id", u_id);
                        Log.e("RAV", "u_id:::" + u_id);
                    }

                    Log.e("RAV", "RESTAURANTS_params :::" + params);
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

            // A new queue per call, as in restaurantCategoryItems_serviceCall.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }
    }

}
