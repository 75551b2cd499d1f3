/*
 * Hosts a sliding side menu and a custom action-bar header, and changes that header to suit
 * whichever screen is shown. onCreate attaches the menu fragment, inflates the header, stores its
 * views in static fields and wires their clicks to the filter, search, address, cart and profile
 * screens. titleName, called directly or through titleListener, shows or hides header widgets by
 * screen name. The location button sends the device position to AddressTask, which looks up the
 * address off the main thread, shows and stores it, then reopens the home screen.
 */
package app.selvavo.android;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.SubCategoryListAdapter;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.fragments.FragmentMyProfile;
import app.selvavo.android.fragments.FragmentTabItem;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.TitleListener;
import app.selvavo.android.util.Utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must pass a title resource to the only constructor; a TitleListener call routed
 * through titleListener lands back on this class's titleName.
 */
public class BaseActivity extends SlidingFragmentActivity implements TitleListener {

    /**
     * Resource id handed to setTitle in onCreate; it is set once by the constructor.
     */
    private int mTitleRes;
    /**
     * Menu fragment placed in R.id.menu_frame, either newly created or taken back from the
     * fragment manager after a restore.
     */
    protected GlobalFragment mFrag;
    /**
     * Always this activity, assigned in onCreate, so the menu button's titleName("Home") call
     * reaches the header switch below.
     */
    private TitleListener titleListener;
    /**
     * Header views are static, so every instance and any other class share one set; each onCreate
     * overwrites them with the views of the newest activity's header.
     */
    public static ImageView mMenu, mFilter, mSearch, mImg,gpslcton;
    public static TextView mTitle,mCart, mTap,mmCart;
    ActionBar actionbar;
    public static LinearLayout mMenuL, mFilterL, mSearchL, mImgL, mLocation;
    public static RelativeLayout user_cart;
    public static LinearLayout editt;
    public static GoogleApiClient googleApiClient;
    public static int REQUEST_LOCATION = 199;
    public static final int REQUEST_FINE_LOCATION = 0;
    public static String m;
    public static Button update;
    public static RelativeLayout mCartLayout;
    public static ImageView mLike;
    /**
     * Opened on the "FilterPrefereces" file in onCreate; titleName writes "cartstatus" into it
     * through editor.
     */
    private SharedPreferences preferences;
    LatLng default_latlng;
    /**
     * Set by the location button and read again in AddressTask.onPostExecute, so the stored
     * coordinates come from this tracker and not from the request string.
     */
    private GPSTracker gpsTracker;
    /**
     * Last address taken from the geocode reply; it is written to the title and to the "tax_spf"
     * preferences.
     */
    private String formatted_address;
    public static LatLng centerOfMap;
    private SharedPreferences.Editor editor;

    /**
     * Saves the title only; it is applied in onCreate once the window exists.
     */
    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must run first, since getSlidingMenu and setBehindContentView depend on
        // the sliding layout it prepares.
        super.onCreate(savedInstanceState);
        titleListener = this;
        setTitle(mTitleRes);
        setBehindContentView(R.layout.menu_frame);
        // On a fresh start a new GlobalFragment is committed into the menu frame. After a restore
        // the fragment manager has already recreated it, so it is looked up by id instead, which
        // avoids stacking a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new GlobalFragment();
            t.replace(R.id.menu_frame, mFrag);
            t.commit();
        } else
            mFrag = (GlobalFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        final SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        // The behind offset is the strip of content left visible beside the open menu: on a 1080
        // px wide display it is 360 px, so the menu covers two thirds of the width.
        sm.setBehindOffset(width / 3);
        sm.setFadeDegree(0.9f);
        preferences = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        // The header is inflated from header_home and set as the action bar's custom view at full
        // width and height. The empty title and transparent icon leave the custom view as the only
        // visible part.
        actionbar = getActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.header_home, null);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME);
        actionbar.setDisplayUseLogoEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setTitle("");
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setCustomView(v, lp);
        // These lookups succeed only because setCustomView has already attached the header to the
        // window; moving them above that call would leave every field null.
        this.mmCart = (TextView) findViewById(R.id.mains_crtscfd);
        mMenu = (ImageView) findViewById(R.id.img_menuI);
        mLocation = (LinearLayout) findViewById(R.id.img_location);
        this.user_cart = (RelativeLayout) findViewById(R.id.main_usercart);
        this.user_cart.setVisibility(View.GONE);
        mFilter = (ImageView) findViewById(R.id.img_filterI);
        mSearch = (ImageView) findViewById(R.id.img_searchI);
        mImg = (ImageView) findViewById(R.id.locationI);
        mLike = (ImageView) findViewById(R.id.like);
        gpslcton=(ImageView)findViewById(R.id.gpslocation);
        mMenuL = (LinearLayout) findViewById(R.id.img_menu);
        mFilterL = (LinearLayout) findViewById(R.id.img_filter);
        mSearchL = (LinearLayout) findViewById(R.id.img_search);
        mImgL = (LinearLayout) findViewById(R.id.location);
        this.editt = (LinearLayout) findViewById(R.id.edittttt);
        this.update = (Button) findViewById(R.id.pro_update);

        mTitle = (TextView) findViewById(R.id.title);
        this.mTap = (TextView) findViewById(R.id.tap);
        this.mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        this.mCart = (TextView) findViewById(R.id.cart);
        mCart.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTap.setTypeface(SplashScreenActivity.Roboto_Regular);
        this.mmCart.setTypeface(SplashScreenActivity.Roboto_Regular);

        // Unlocks the My Profile name, email and number fields and shows the profile's subb view.
        // It works only on that screen, the one titleName branch that shows this button.
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                FragmentMyProfile.name.setEnabled(true);
                FragmentMyProfile.email.setEnabled(true);
                FragmentMyProfile.number.setEnabled(true);

                FragmentMyProfile.subb.setVisibility(View.VISIBLE);

            }
        });

        // Same unlock as the update button, but it leaves subb hidden.
        editt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FragmentMyProfile.name.setEnabled(true);
                FragmentMyProfile.email.setEnabled(true);
                FragmentMyProfile.number.setEnabled(true);

                Log.d("RAV","WORKING");

            }
        });


        // Reads the current location and, when online, reverse-geocodes it in AddressTask. With no
        // connection the progress dialog is closed and only a toast is shown.
        gpslcton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed either in the offline branch below or in
                // AddressTask.onPostExecute once the lookup returns.
                Utils.showProgressDialogue(BaseActivity.this);

                gpsTracker = new GPSTracker(BaseActivity.this);
                default_latlng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
                Log.e("KIH", "current latlon" + default_latlng);

                GPSTracker tracker = new GPSTracker(BaseActivity.this);
                Log.e("RAV", "latlong:::::::" + tracker.getLatitude());

                Log.e("RAV", "latlong:::::::" + tracker.getLongitude());

                ConnectionDetector cd = new ConnectionDetector(BaseActivity.this);
                if (cd.isConnectingToInternet()) {
                    // The request text is "latitude,longitude", for example 12.97 and 77.59 give
                    // "12.97,77.59", which is the form the geocode query's latlng parameter takes.
                    AddressTask task = new AddressTask(gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                    task.execute();
                } else {
                    Utils.dismissDialogue();
                    Toast.makeText(BaseActivity.this,"Check internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When AppConstants.inRest_menu is "1" (case ignored), the button returns to the main
        // screen: it puts FragmentMainScreen into the content frame and resets the header through
        // titleName("Home"). Any other value opens the side menu. The isMenuShowing check after it
        // only logs.
        mMenuL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.inRest_menu.equalsIgnoreCase("1")) {
                    Log.e("KIH", "From Resturant" + AppConstants.inRest_menu);
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentMainScreen()).commit();
                    titleListener.titleName("Home");

                } else {
                    sm.showMenu();
                    if (sm.isMenuShowing()) {
                        // menu is opend
                        Log.e("VRV", "Menu is opend");
                    } else {
                        // menu is closed
                        Log.e("VRV", "Menu is closed");
                    }
                }
            }
        });

        mLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // setOnClickListener makes the title clickable. The non-Home branches of titleName turn
        // that off again, so the title opens the address screen only from the home header.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(BaseActivity.this, AddressnewActivity.class);
                startActivity(i);
            }
        });

        mTap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(BaseActivity.this, AddressnewActivity.class);
                startActivity(i);
            }
        });
        // The filter icon and its surrounding layout both open FilterActivity. Because of that,
        // titleName hides or disables both when a screen has no filter.
        mFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, FilterActivity.class);
                startActivity(i);
            }

        });
        mFilterL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(BaseActivity.this, FilterActivity.class);
                startActivity(i);
            }
        });

        // The icon click opens Search with a custom enter and leave animation; the layout click
        // below opens it with the default transition.
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SEARCH", "CLICK ON SEARCHHHHH1111");
                Intent i = new Intent(BaseActivity.this, Search.class);
                startActivity(i);
                overridePendingTransition(R.anim.animation_enter,
                        R.anim.animation_leave);
            }
        });

        mSearchL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("SEARCH", "CLICK ON SEARCHHHHH");
                Intent i = new Intent(BaseActivity.this, Search.class);
                startActivity(i);
            }
        });

        this.mCartLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the cart only when the database returns at least one item row. It then
                // finishes this activity, so Back from the cart does not return here. With zero
                // rows it shows a toast and stays. Any exception from the database is printed and
                // the click does nothing further.
                OhrisAppDatabase db = new OhrisAppDatabase(BaseActivity.this);
                try {
                    Cursor c = db.getItems();
                    int cr = c.getCount();
                    if (cr > 0) {
                        Intent intentIncart = new Intent(BaseActivity.this, InCartActivity.class);
                        intentIncart.putExtra("from", "FragmentTabItem");
                        startActivity(intentIncart);
                        finish();
                        overridePendingTransition(R.anim.lr, R.anim.rl);
                    } else {
                        Toast.makeText(BaseActivity.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reverse-geocodes one "lat,lng" string against the Google Geocoding web service on a
     * background thread. It delivers the parsed reply to onPostExecute on the UI thread.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {
        String latlng;

        public AddressTask(String latlng) {
            this.latlng = latlng;
            Log.e("KIH", "LATlong" + this.latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The reply body is read byte by byte into a StringBuilder. If the request fails, the
            // builder stays empty and the exception is only printed.
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_GOOGLE_API_KEY";
            Log.e("VRV", "apiRequest ::" + apiRequest);
            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient httpClient = new DefaultHttpClient();
            StringBuilder stringBuilder = new StringBuilder();
            HttpResponse httpResponse = null;
            try {
                httpResponse = httpClient.execute(httpGet);
                InputStream inputStream = null;
                inputStream = httpResponse.getEntity().getContent();

                int b;
                while ((b = inputStream.read()) != -1) {
                    stringBuilder.append((char) b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Starts from an empty object so the method never returns null. An empty or non-JSON
            // body makes the constructor below throw, and the empty object is returned instead.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            Utils.dismissDialogue();
            Log.e("VRV", "result ::" + jsonObject);
            // Only a reply with a non-empty "results" array changes anything. Otherwise, as after
            // a network failure, the dialog is closed and the screen is left as it was.
            if (jsonObject.has("results")) {
                try {
                    JSONArray array = jsonObject.getJSONArray("results");
                    if (array.length() > 0) {
                        JSONObject jsonResult = array.getJSONObject(0);
                        // getJSONArray throws if the first result has no "address_components".
                        // Control then jumps to the catch, and the title, preferences and screen
                        // stay unchanged.
                        jsonResult.getJSONArray("address_components");
                        formatted_address = jsonResult.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);
                        mTitle.setText(formatted_address);

                        // The address and the tracker's coordinates are saved to "tax_spf" as
                        // strings under "formatted_address", "to_lat" and "to_laon". HomeActivity
                        // is then started with from="Homechange", and this activity finishes so
                        // that only the new home screen remains.
                        SharedPreferences spf = getSharedPreferences("tax_spf", MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putString("formatted_address", formatted_address);
                        editor.putString("to_lat",String.valueOf(gpsTracker.getLatitude()));
                        editor.putString("to_laon",String.valueOf(gpsTracker.getLongitude()));
                        editor.commit();

                        Intent i = new Intent(BaseActivity.this, HomeActivity.class);
                        i.putExtra("from", "Homechange");
                        startActivity(i);
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item toggles the sliding menu. Every other item falls through to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main, then lets the superclass decide whether the menu is shown.
        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keys the header layout on exact, case-sensitive screen names. Any name not matched, "home"
     * included, takes the final else branch. Screens other than Home, Favourites, Restaurants and
     * that fallback leave the title text as it was.
     */
    @Override
    public void titleName(String name) {
        // The update button is for "My Profile" alone, whose branch shows it again.
        this.update.setVisibility(View.GONE);
        if (name.equals("Home")) {
            // Home uses the list icon, a 14sp vertically centred title, and the search, filter,
            // location and tap views. The cart layout and edit views are hidden.
            mMenu.setImageResource(R.drawable.list);
            this.mTitle.setTextSize(14);
            this.mTitle.setGravity(Gravity.CENTER_VERTICAL);
            this.mTitle.setText(name);
            Log.e("KIH", "cart items before" + SubCategoryListAdapter.cartstats);
            int m = 0;
            // The cart badge text sets m. An empty badge gives 0, and a badge of "3" gives 3,
            // which hides user_cart. Text that is not an integer makes parseInt throw, and nothing
            // here catches it.
            if (this.mCart.getText().toString().equals("")) {
                Log.e("KIH", "m values =null " + m);
            } else {
                m = Integer.parseInt(this.mCart.getText().toString());
                Log.e("KIH", "m value from mcart >0" + m);
            }

            if (m > 0) {
                Log.e("KIH", "m values >0" + m);
                this.user_cart.setVisibility(View.GONE);
                Log.e("KIH", "receiving count" + FragmentTabItem.count_user);
                Log.e("KIH", "present" + m);
            } else {
                // With no items counted on the badge, "cartstatus" is reset to "0" in the filter
                // preferences.
                editor = preferences.edit();
                editor.putString("cartstatus", "0"); // cartstatus data is 0
                editor.commit();
            }

            this.mLike.setVisibility(View.GONE);
            this.mImgL.setVisibility(View.GONE);
            this.mImg.setVisibility(View.VISIBLE);
            this.mSearch.setVisibility(View.VISIBLE);
            this.mFilter.setVisibility(View.VISIBLE);
            this.mFilterL.setVisibility(View.VISIBLE);
            this.gpslcton.setVisibility(View.VISIBLE);
            this.mTap.setVisibility(View.VISIBLE);
            this.mCartLayout.setVisibility(View.GONE);
            this.editt.setVisibility(View.GONE);

        } else if (name.equals("Contact Us")) {
            // The menu-list screens below share one pattern: toggle icon, 20sp non-clickable
            // title, and search, filter, location, like, tap and cart views hidden.
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mImgL.setVisibility(View.GONE);
            this.mTitle.setClickable(false);
            user_cart.setVisibility(View.GONE);

            mSearch.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.update.setVisibility(View.GONE);
        } else if (name.equals("My Profile")) {
            // My Profile is the only branch that shows both the edit layout and the update button,
            // which unlock the profile fields through the listeners set in onCreate.
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mImgL.setVisibility(View.GONE);
            this.mImg.setVisibility(View.GONE);
            this.mTitle.setClickable(false);
            user_cart.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.mFilterL.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);

            this.editt.setVisibility(View.VISIBLE);
            editt.setClickable(true);
            this.update.setVisibility(View.VISIBLE);

        } else if (name.equals("Offers")) {
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mImgL.setVisibility(View.GONE);
            this.mTitle.setClickable(false);
            user_cart.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            // For these screens the search and filter layouts stay in place but stop taking
            // clicks, so their FilterActivity and Search listeners cannot fire.
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
            this.mCartLayout.setVisibility(View.GONE);
            this.editt.setVisibility(View.GONE);


        } else if (name.equals("About Us")) {
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mImgL.setVisibility(View.GONE);
            this.mTitle.setClickable(false);
            user_cart.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
            this.editt.setVisibility(View.GONE);


        } else if (name.equals("Your Addresses")) {
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mTitle.setClickable(false);
            this.mImgL.setVisibility(View.GONE);
            this.mSearch.setVisibility(View.GONE);
            user_cart.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
            this.editt.setVisibility(View.GONE);


        } else if (name.equals("Favourites")) {
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mTitle.setText("Favourites");
            this.mTitle.setClickable(false);
            this.mImgL.setVisibility(View.GONE);
            this.mSearch.setVisibility(View.GONE);
            user_cart.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
            this.editt.setVisibility(View.GONE);

        } else if (name.equals("Previous Orders")) {
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mImgL.setVisibility(View.GONE);
            this.mTitle.setClickable(false);
            this.mSearch.setVisibility(View.GONE);
            user_cart.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
            this.update.setVisibility(View.GONE);
            this.editt.setVisibility(View.GONE);


        } else if (name.equals("Restaurants")) {


            // Restaurants shows "Restaurant Menu" and keeps the filter and location button visible
            // and clickable, while the location image and tap text are hidden.
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setTextSize(20);
            this.mTitle.setText("Restaurant Menu");

            this.mTitle.setClickable(false);
            this.mImgL.setVisibility(View.GONE);
            user_cart.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.VISIBLE);
            this.gpslcton.setVisibility(View.VISIBLE);
            this.mFilterL.setClickable(true);
            mImg.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.editt.setVisibility(View.GONE);

        }  else 
	
        {
            // Any other name also shows "Restaurant Menu" but hides the filter and location
            // button, and it disables the search and filter layouts.
            this.mTitle.setTextSize(20);
            this.mTitle.setTextSize(20);
            this.mTitle.setTextSize(20);
            mMenu.setImageResource(R.drawable.toggleicon);
            this.mTitle.setText("Restaurant Menu");
            this.mTitle.setClickable(false);
            this.mImgL.setVisibility(View.VISIBLE);
            this.mSearch.setVisibility(View.GONE);
            this.mFilter.setVisibility(View.GONE);
            this.gpslcton.setVisibility(View.GONE);
            user_cart.setVisibility(View.GONE);
            this.mLike.setVisibility(View.GONE);
            this.mImgL.setVisibility(View.GONE);
            this.mCartLayout.setVisibility(View.GONE);
            this.mTap.setVisibility(View.GONE);
            mImg.setVisibility(View.GONE);
            this.editt.setVisibility(View.GONE);
            this.mSearchL.setClickable(false);
            this.mFilterL.setClickable(false);
        }
    }

    /**
     * These lifecycle overrides only call the superclass, so the static header views stay bound to
     * this activity until another BaseActivity's onCreate replaces them.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
