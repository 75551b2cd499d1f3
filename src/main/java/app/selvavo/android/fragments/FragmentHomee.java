/*
 * Shows one restaurant's menu as an expandable list of categories and items. onCreate fills the
 * header from the CartPreference file in onactivity, takes the establishment id from the intent
 * and calls serviceCall. serviceCall stores the answer in the CategoryPrefereces file, and
 * showMenu rebuilds mList, hamlist, AppConstants.hamList and the list groups from that stored
 * JSON. The veg switch asks for the menu again with sort_type "1" or "" and keeps its state in the
 * shared AppConstants.isCheck, so a later visit starts with the same filter. The heart posts to
 * the favourites service, and the cart bar opens InCartActivity only when the local cart table has
 * rows.
 */
package app.selvavo.android.fragments;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.InCartActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.adapter.AddressAdapter;
import app.selvavo.android.adapter.CusAdapter;
import app.selvavo.android.adapter.PersonAdapternew;
import app.selvavo.android.adapter.RestaruntAdapter;
import app.selvavo.android.adapter.TabPagerAdapter;
import app.selvavo.android.bean.Expand;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.TitleListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentHomee extends Activity implements ActionBar.TabListener {

    ViewPager mViewPager;
    TabPagerAdapter mDemoCollectionPagerAdapter;
    /**
     * State of the category drawer, shared by every instance: "0" hidden, "1" shown. The ham
     * button flips it, and choosing a category sets it back to "0".
     */
    public static String hamb="0";
    /**
     * Static, so these always point at the views of the most recently built menu screen.
     */
    public static TextView mCartt;
    public static RelativeLayout carty;
    LinearLayout hamberg;
    public  static String mRestaruntName;
    Cursor cursor;
    TextView rname, rrat, rdel, vg;
    ImageView r1, r2, r3, r4, rlogoo, swit,ham;
    LinearLayout list_lay, cartlayout,whole_layoout;
    CollapsingToolbarLayout collapsingToolbar;
    String restName,taxValue,esid,essid;

    private ConnectionDetector cd;
    String isCheck="0";
    ActionBar bar;
    String veg,itemcategory,favourite="0",itemstatus; // favourite: "0", as the empty heart shows, until the menu says
    String vname,vprice;
    ImageView fav;
    String favourites="1";


    private TitleListener titleListener;

    /**
     * Static menu lists. mList holds one Expand per group header, with "Most Popular" first and
     * then each category that has items. hamlist holds the same categories without "Most Popular".
     * showMenu clears both before every rebuild.
     */
    public static ArrayList<Expand> mList = new ArrayList<Expand>();
    public static ArrayList<Expand> hamlist = new ArrayList<Expand>();
    public static ArrayList<ItemsBean> itemList = new ArrayList<ItemsBean>();

    ArrayList<Expand> mList1 = new ArrayList<Expand>();
    ArrayList<Expand> Listt = new ArrayList<Expand>();

    JSONArray Rest_items, Rest_itemspopular;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_homebackup);

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getIntent().getStringExtra("name"));
        collapsingToolbar.setCollapsedTitleTextColor(this.getResources().getColor(R.color.White));
        collapsingToolbar.setCollapsedTitleTextAppearance(android.R.style.TextAppearance_DeviceDefault_Medium);
        // Only written when the caller passes a distance; otherwise an earlier value stays in
        // CartPreference.
        if (getIntent().hasExtra("distance"))
            getSharedPreferences("CartPreference", MODE_PRIVATE).edit().putString("distance", getIntent().getStringExtra("distance")).commit();
        onactivity();
        esid = getIntent().getStringExtra("id");
        // This runs after onactivity, so the intent's "id" replaces the r_eshid value onactivity
        // read. The first request already applies a veg filter that was left on from an earlier
        // visit.
        serviceCall(AppConstants.isCheck.equals("1") ? "1" : "");


    }

    ListView listcus;
    ArrayList<RestaruntBean> list;
    ExpandableListView mrestlist;
    SharedPreferences preferencess;






    /**
     * Binds the views, sets up the drawer, veg switch, heart and cart bar, and fills the
     * restaurant header from the r_ values in CartPreference. It must run before serviceCall's
     * answer arrives, because showMenu uses the views and the restName stored here.
     */
    public void onactivity() {

        cd = new ConnectionDetector(this);
        BaseActivity. mTitle.setText("Restaurant Menu");
        mCartt = findViewById(R.id.fragcart);

        rname = findViewById(R.id.restarunt_name_sub);
        rrat = findViewById(R.id.restarunt_rat_sub);
        r1 = findViewById(R.id.r_one);
        fav = findViewById(R.id.fav_fill);
        r2 = findViewById(R.id.r_two);
        mrestlist = findViewById(R.id.restaurant_list);

        mrestlist.setGroupIndicator(null);

        mrestlist.setChildIndicator(null);


        r3 = findViewById(R.id.r_three);
        r4 = findViewById(R.id.r_four);
        rdel = findViewById(R.id.restarunt_time_sub);
        carty = findViewById(R.id.cart_only);
        rlogoo = findViewById(R.id.restarunt_image_sub);
        vg = findViewById(R.id.veggie);
        ham = findViewById(R.id.hamberg);
        hamberg = findViewById(R.id.hamberglayout);
        listcus = findViewById(R.id.list_cus);

        hamberg.setVisibility(View.GONE);

        mCartt.setTypeface(SplashScreenActivity.Roboto_Regular);
        rname.setTypeface(SplashScreenActivity.Roboto_Regular);
        rrat.setTypeface(SplashScreenActivity.Roboto_Regular);
        rdel.setTypeface(SplashScreenActivity.Roboto_Regular);
        vg.setTypeface(SplashScreenActivity.Roboto_Regular);
        // Emptied here so the drawer shows no stale categories until showMenu fills it again.
        AppConstants.hamList.clear();
        ham.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isClickable()) {

                    if(hamb.equalsIgnoreCase("0")){
                        hamberg.setVisibility(View.VISIBLE);
                        hamb="1";
                    }else {
                        hamberg.setVisibility(View.GONE);
                        hamb="0";
                    }
                }
                Log.e("RAV", "HAMLIST:::"+AppConstants.hamList);

            }
        });

        // Expands groups from an earlier menu cache. If the list is missing or a group is out of
        // range, the error is only printed and setup goes on.
        try {
            for (int i = 0; i < Utils.totalclients.size(); i++) {
                mrestlist.expandGroup(i);
            }
        } catch (Exception a) {
            a.printStackTrace();
        }

        listcus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                hamberg.setVisibility(View.GONE);
                hamb="0";


                // position is the mList index that mlist stored. It is also the group index,
                // because showMenu builds the headers from mList in the same order. For example,
                // with Most Popular, Starters and Mains, tapping Mains selects group 2.
                mrestlist.setSelectedGroup(Integer.parseInt(AppConstants.hamList.get(position).position));
            }
        });

        swit = findViewById(R.id.on);

        vg.setTextColor(Color.BLACK);

        // The switch icon follows the shared flag, so it matches the sort_type sent from onCreate.
        if (AppConstants.isCheck.equals("0")) {
            swit.setImageResource(R.drawable.switchofff);
        } else {
            swit.setImageResource(R.drawable.switchon);
        }
        swit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" means the filter is off, so the tap requests sort_type "1" and stores "1".
                // Any other value requests "" and stores "0".
                if (AppConstants.isCheck.equalsIgnoreCase("0")) {
                    veg = "1";

                    swit.setImageResource(R.drawable.switchon);
                    Log.e("KIH", "service call V-NV ::" + AppConstants.isCheck + "and" + veg);
                    serviceCall(veg);
                    AppConstants.isCheck = "1";
                } else {
                    veg = "";
                    swit.setImageResource(R.drawable.switchofff);
                    Log.e("KIH", "service call V-NV ::" + AppConstants.isCheck + "and" + veg);
                    serviceCall(veg);
                    AppConstants.isCheck = "0";
                }
            }
        });
        AppConstants.inRest_menu = "1";

        //*******************favorites*********************


        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleFavourite(esid, favourite);

            }
        });


        Log.e("KIH", "check value" + AppConstants.isCheck);


        try {
            // Shows the count kept by FragmentMainScreen, or hides the badge when it is "0". A
            // null count throws inside the try and is only printed.
            if (!FragmentMainScreen.cartCount.equals("0")) {
                mCartt.setText(FragmentMainScreen.cartCount);
            } else {
                mCartt.setVisibility(View.GONE);

            }
        } catch (Exception l) {
            l.printStackTrace();
        }

        cartlayout = findViewById(R.id.cartlayout);
        SharedPreferences sharedPrefereces = getSharedPreferences("CartPreference", MODE_PRIVATE);
        restName = sharedPrefereces.getString("r_name", "");
        String r_rat = sharedPrefereces.getString("r_rat", "");
        String r_del = sharedPrefereces.getString("r_dtime", "");
       String r_logo = sharedPrefereces.getString("r_logo", "");
       String r_min = sharedPrefereces.getString("r_min", "");
       // This esid is overwritten in onCreate by the intent's "id" as soon as onactivity returns.
       esid = sharedPrefereces.getString("r_eshid", "");
        taxValue = sharedPrefereces.getString("r_tax", "");


        // r_min sets how many rupee icons are white. A value that does not parse stays 0 (all
        // grey). For example, "3" gives three white and one grey. Values above 4 or below 0 match
        // no branch, so the icons keep their layout images.
        int priceLevel = 0;
        try {
            priceLevel = Integer.parseInt(r_min);
        } catch (NumberFormatException l) {
            l.printStackTrace();
        } finally {
            restName = sharedPrefereces.getString("r_name", "");
        }


        String s = String.valueOf(priceLevel);
        Log.e("RAV","ORDER:::::::::::::::::"+s);
        if(s.equalsIgnoreCase("0") ||
                s.equalsIgnoreCase("null")){
            r1.setImageResource(R.drawable.rupeeegrey);
            r2.setImageResource(R.drawable.rupeeegrey);
            r3.setImageResource(R.drawable.rupeeegrey);
            r4.setImageResource(R.drawable.rupeeegrey);
        }
        if(s.equalsIgnoreCase("1") ){
            r1.setImageResource(R.drawable.rupeewhite);
            r2.setImageResource(R.drawable.rupeeegrey);
            r3.setImageResource(R.drawable.rupeeegrey);
            r4.setImageResource(R.drawable.rupeeegrey);
        }
        if(s.equalsIgnoreCase("2") ){
            r1.setImageResource(R.drawable.rupeewhite);
            r2.setImageResource(R.drawable.rupeewhite);
            r3.setImageResource(R.drawable.rupeeegrey);
            r4.setImageResource(R.drawable.rupeeegrey);
        }
        if(s.equalsIgnoreCase("3") ){
            r1.setImageResource(R.drawable.rupeewhite);
            r2.setImageResource(R.drawable.rupeewhite);
            r3.setImageResource(R.drawable.rupeewhite);
            r4.setImageResource(R.drawable.rupeeegrey);
        }
        if(s.equalsIgnoreCase("4") ){
            r1.setImageResource(R.drawable.rupeewhite);
            r2.setImageResource(R.drawable.rupeewhite);
            r3.setImageResource(R.drawable.rupeewhite);
            r4.setImageResource(R.drawable.rupeewhite);
        }
        rname.setText(restName);
        Log.e("RAV","r_name"+rname.getText().toString());
        rrat.setText(r_rat);
        rdel.setText(r_del);

        ImageLoader imageLoader = new ImageLoader(this);

        // The logo is loaded only when a file name is stored; otherwise rlogoo keeps the
        // visibility set in the layout.
        if (!r_logo.equals("")) {
            Log.e("KIH", "PHOTO PRESENT :::");
            rlogoo.setVisibility(View.VISIBLE);
            imageLoader.DisplayImage("http://www.foodorder.example//uploads/establishment/" + r_logo, "RECT", rlogoo);
            Log.e("KIH", "image" + r_logo);
        }


        cartlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(FragmentHomee.this);
                try {

                    // The count comes from the local cart table, and any database error is only
                    // printed. An empty table shows a Toast.
                    if (ohrisAppDatabase.getItems().getCount() > 0) {
                        // Before the cart opens, stored delivery-charge data is cleared and the
                        // shared delivery values and address choice are reset.
                        getSharedPreferences("DELIVERCARGE", MODE_PRIVATE).edit().clear().commit();
                        AppConstants.del_value="0";
                        AppConstants.value="0";
                        AddressAdapter.isAddressSelected=false;
                        Intent in = new Intent(FragmentHomee.this, InCartActivity.class);
                        in.putExtra("from","home");
                        startActivity(in);
                    } else {
                        Toast.makeText(FragmentHomee.this, "Cart is empty...!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A favState of "0" sends type 1 and shows the filled heart; any other value sends type 2 and
     * shows the empty heart. The icon and the favourite field flip before the request returns, so
     * the next tap sends the opposite type. With no connection, nothing happens.
     */
    private void toggleFavourite(final String est_id, final String favState) {
        if (new ConnectionDetector(this).isConnectingToInternet()) {

            Log.e("RAV", "rest_id::" + est_id);
            List<NameValuePair> parammss = new ArrayList<NameValuePair>();
            // If no user is stored, "NONE" is sent as the user_id.
            parammss.add(new BasicNameValuePair("user_id", getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE")));
            parammss.add(new BasicNameValuePair("restaurant_id", est_id));


            if (favState.equalsIgnoreCase("0")) {
                parammss.add(new BasicNameValuePair("type", "1"));
                fav.setImageResource(R.drawable.wishlistwhite);
                favourite = "1";
            } else {
                parammss.add(new BasicNameValuePair("type", "2"));
                fav.setImageResource(R.drawable.wishlwhite);
                favourite = "0";

            }

            Log.i("KIH", " favorities is  :: " + parammss);

            new GlobalWebServiceCall(FragmentHomee.this, "https://www.foodorder.example/api/services/addfavourates", parammss, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String json) {
                    Log.i("KIH", "favorities  :: " + json);

                    try {
                        Utils.dismissDialogue();
                        JSONObject mJSONObject = new JSONObject(json);
                        String status = mJSONObject.getString("status");

                        String data = mJSONObject.getString("data");



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
        }
    }


    /**
     * Posts establishment_id, sort_type and user_id to get the menu. On status "1" it stores the
     * whole answer, writes the restaurant's tax and coordinates to CartPreference, clears the menu
     * caches in Utils and calls showMenu. Any other status shows a Toast. A parse error is only
     * printed, and the old menu stays on screen.
     */
    private void serviceCall(final String sort_type) {
        List<NameValuePair> parammss = new ArrayList<NameValuePair>();
        Log.e("MENUTAG", "establishment_id establishment_id" + esid);
        parammss.add(new BasicNameValuePair("establishment_id", esid));
        parammss.add(new BasicNameValuePair("sort_type", sort_type));
        parammss.add(new BasicNameValuePair("user_id", getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE")));
        Utils.showProgressDialogue(FragmentHomee.this);


        Log.e("KIH", "params for veg non veg" + parammss);


        new GlobalWebServiceCall(FragmentHomee.this, "https://www.foodorder.example/api/services/restaurantCategoryItems", parammss, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String json) {
                Log.i("VRV", " Restarunt items response is launch :: " + json);

                try {
                    Utils.dismissDialogue();
                    JSONObject mJsonOBjects = new JSONObject(json);
                    String status = mJsonOBjects.getString("status");
                    Utils.dismissDialogue();

                    if (status.equals("1")) {

                        SharedPreferences.Editor categoryEditor = getSharedPreferences("CategoryPrefereces", MODE_PRIVATE).edit();
                        // The raw JSON is kept because hamblist and showMenu read the menu again
                        // from this preference rather than from the response.
                        categoryEditor.putString("category", json);
                        Log.e("KIH", "restname when" + restName);
                        categoryEditor.putString("RestaurantName", restName);
                        categoryEditor.commit();
                        OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(FragmentHomee.this);

                        try {

                            if (ohrisAppDatabase.getItems().getCount() == 0) {
                                Log.e("KIH", "count==0");
                                getSharedPreferences("CartPreference", MODE_PRIVATE).edit().commit();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        Log.e("KIH", "TAX AT LAUNCH" + RestaruntAdapter.tax);

                        SharedPreferences.Editor cartEditor = getSharedPreferences("CartPreference", MODE_PRIVATE).edit();
                        // tax_value first comes from r_tax, then showMenu replaces it with the
                        // menu's servicetax_value.
                        cartEditor.putString("tax_value",taxValue);
                        cartEditor.putString("latitude", mJsonOBjects.getJSONObject("restaurant_categories_items").getString("latitude"));
                        cartEditor.putString("longitude", mJsonOBjects.getJSONObject("restaurant_categories_items").getString("longitude"));
                        cartEditor.commit();
                        // These menu caches are cleared so nothing built from an earlier menu is
                        // reused with this one.
                        Utils.hashmap = null;
                        Utils.adp_adi = null;
                        Utils.totalclients=null;
                        Utils.child_data=null;
                        Utils.esssid_adi=null;
                        Utils.mRestaruntName_adi=null;
                        Utils.mRestaruntName_adp=null;
                        BaseActivity.mTitle.setText("Restaurant Menu");
                        showMenu();
                    } else {
                        Toast.makeText(FragmentHomee.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "post").execute();

    }



    //*******hamburger categories list***********//
    public void hamblist() {
        // Reads the stored menu. The "NONE" default is not JSON, so the constructor throws, the
        // error is printed and both lists stay as showMenu cleared them.
        SharedPreferences sharedPreferencess = getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE);
        String category = sharedPreferencess.getString("category", "NONE");
        JSONObject mJsonObjectt, mObject;
        try {

            mJsonObjectt = new JSONObject(category);
            String status = mJsonObjectt.getString("status");
            String result = mJsonObjectt.getString("result");

            // "Most Popular" is always the first header, and it is added only to mList.
            final Expand childas1 = new Expand();
            childas1.item_category_name = "Most Popular";
            mList.add(childas1);

            mObject = mJsonObjectt.getJSONObject("restaurant_categories_items");
            JSONArray array = mObject.getJSONArray("categories");
            try {

                // The cart count comes from InCartActivity's static database. If that fails, the
                // error is only printed so the menu still builds.
                cursor = InCartActivity.ohrisAppDatabase.getItems();

                if (cursor.getCount() > 0) {
                    mCartt.setText(String.valueOf(cursor.getCount()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            carty.setVisibility(View.VISIBLE);


            for (int i = 0; i < array.length(); i++) {

                JSONObject mObject1 = array.getJSONObject(i);
                // A category without an "items" key gets no header in either list.
                if (mObject1.has("items")) {

                    String temp_item_category_name = array.getJSONObject(i).getString("item_category_name");
                    Log.e("RAV", "mcartt>>>>>>>>>>>>" + temp_item_category_name);
                    final Expand childas11 = new Expand();

                    childas11.item_category_name = temp_item_category_name;


                    mList.add(childas11);
                    hamlist.add(childas11);

                }


            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    //*******menu: categories and items from the stored category json***********//
    public void showMenu() {
        // The order matters: the lists are cleared, hamblist fills mList, mlist turns mList into
        // AppConstants.hamList for the drawer, and then the groups below are keyed by mList's
        // names.
        mList.clear();
        hamlist.clear();
        hamblist();
        mlist();
        listcus.setAdapter(new CusAdapter(this, AppConstants.hamList));
        ArrayList<String> header = new ArrayList<String>();
        // Children are keyed by category name, so two categories with the same name would share
        // one child list.
        HashMap<String, List<Expand>> child = new HashMap<String, List<Expand>>();
        for (int i = 0; i < mList.size(); i++) {
            header.add(mList.get(i).item_category_name);
            child.put(mList.get(i).item_category_name, new ArrayList<Expand>());
        }
        try {
            JSONObject mObject = new JSONObject(getSharedPreferences("CategoryPrefereces", MODE_PRIVATE).getString("category", "NONE")).getJSONObject("restaurant_categories_items");
            // The heart follows the menu's "favourite" value, which defaults to "0", and that
            // value also decides the next toggle.
            favourite = mObject.optString("favourite", "0");
            fav.setImageResource(favourite.equals("1") ? R.drawable.wishlistwhite : R.drawable.wishlwhite);
            JSONArray array = mObject.getJSONArray("categories");
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                if (!category.has("items")) continue;
                // Reading "items" as a string and parsing it again accepts both a JSON array and
                // an array sent as a string.
                Rest_items = new JSONArray(category.getString("items"));
                for (int j = 0; j < Rest_items.length(); j++) {
                    JSONObject item = Rest_items.getJSONObject(j);
                    Expand e = new Expand();
                    e.establishment_id = category.getString("establishment_id");
                    e.item_category_id = category.getString("item_category_id");
                    e.item_category_name = category.getString("item_category_name");
                    e.items_id = item.getString("items_id");
                    e.item_name = item.getString("item_name");
                    e.price = item.getString("price");
                    e.description = item.optString("description");
                    e.photo = item.optString("photo");
                    // One discount percentage from CartPreference is applied to every item,
                    // defaulting to "0".
                    e.discount = getSharedPreferences("CartPreference", MODE_PRIVATE).getString("discount", "0"); // offer %
                    e.gst_value = item.optString("gst_value");
                    e.packaging_charges = item.optString("packaging_charges");
                    // itemcategoryy is "1" when the item has a photo and "2" when the photo is
                    // empty or missing.
                    e.itemcategoryy = e.photo.equals("") ? "2" : "1";
                    // An item with no status counts as "1".
                    e.unavailable = item.optString("status", "1");
                    e.restname = mObject.getString("name");
                    e.count = "0";
                    // The key always exists, because hamblist added a header for every category
                    // that has items.
                    child.get(e.item_category_name).add(e);
                }
            }
            // The tax is stored as a double's text, so a servicetax_value of 5 is stored as "5.0".
            // If the key is missing, getDouble throws after the loop, so the items are kept but
            // tax_value keeps its earlier value.
            getSharedPreferences("CartPreference", MODE_PRIVATE).edit().putString("tax_value", "" + mObject.getDouble("servicetax_value")).commit();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // rid is the first column of the first cart row, or "" when the cart is empty. It is
        // passed to the adapter together with this restaurant's name.
        String rid = "";
        Cursor c = new OhrisAppDatabase(this).getItems();
        if (c.getCount() > 0) {
            c.moveToFirst();
            rid = c.getString(0);
        }
        mrestlist.setAdapter(new PersonAdapternew(this, header, child, mCartt, rid, restName));
        for (int i = 0; i < header.size(); i++) {
            mrestlist.expandGroup(i);
        }
    }

    /**
     * Fills AppConstants.hamList with one ReOrderBean per mList entry. Each bean holds the
     * category name and, as a string, its mList index, which the drawer tap later uses as the
     * group index.
     */
    public void mlist() {

        AppConstants.hamList.clear();
        ArrayList<String> listt = new ArrayList<>();
        listt.clear();



        for (int i = 0; i < mList.size(); i++) {

            Log.e("RAV", "datalist:::" + listt);
            if (!listt.contains(mList.get(i).item_category_name)) {

                // Create the tab
                TextView tv = new TextView(this);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setGravity(Gravity.CENTER);
                tv.setText(mList.get(i).item_category_name);
                ReOrderBean red = new ReOrderBean();
                red.name = mList.get(i).item_category_name;

               red.position=i+"";
                Log.e("RAV", "red.name"+red.name);
                AppConstants.hamList.add(red);

                Log.e("RAV", "HAMLIST:::"+AppConstants.hamList);
                tv.setTypeface(SplashScreenActivity.Roboto_Regular);
                //setting custom tab


                // Set the  TabListener
            }
        }

        Log.e("HAMTAG", "ham list"+AppConstants.hamList.toString());

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {


    }

    /**
     * Same connection dialog as the other screens: it cannot be closed from outside and OK only
     * dismisses it.
     */
    public void showAlertDialog() {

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

    /**
     * Posts the stored user_id, or "" if none is stored, and on status "1" parses wallet_amount
     * into the shared AppConstants.balance. Status "2" shows a Toast. A value that does not parse
     * as a float is only printed and leaves balance unchanged.
     */
    public void userwallet() {

        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            String user_id = getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "");
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", user_id));

            new GlobalWebServiceCall(this, "https://www.foodorder.example/api/services/userwallet", params, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String json) {
                    Log.i("VRV", " contactusInfo response is  :: " + json);

                    try {
                        Utils.dismissDialogue();

                        JSONObject mJSONObject = new JSONObject(json);

                        String status = mJSONObject.getString("status");
                        if (status.equals("1")) {
                            String balance = mJSONObject.getString("wallet_amount");
                            AppConstants.balance = Float.parseFloat(balance);
                            Log.e("RAV", "wallet_amountwallet_amount>>" + balance);

                        } else if (status.equals("2")) {
                            Toast.makeText(FragmentHomee.this, "No data found", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
        } else{
            showAlertDialog();
        }



    }


}
