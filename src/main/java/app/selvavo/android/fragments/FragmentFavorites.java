/*
 * Lists the user's favourite restaurants and opens the menu of a chosen restaurant. After the
 * activity is created, it posts the stored user id and delivery coordinates to the user_favourates
 * service. A shimmer placeholder replaces the main layout until the reply arrives, then the reply
 * fills the static mFavList and a FavoritiesAdapter is set. The adapter gets this fragment as its
 * ItemListener, so a tap returns through launchFragment, which fetches the restaurant's category
 * items, saves the raw reply and cart values in SharedPreferences, and starts FragmentHomee. When
 * offline, both requests show an alert that finishes the activity instead.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.HomeActivity;
import app.selvavo.android.R;
import app.selvavo.android.adapter.FavoritiesAdapter;
import app.selvavo.android.bean.FavBean;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.ItemListener;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFavorites extends Fragment implements ItemListener {

    /**
     * A static list shared beyond this instance. It is cleared at the start of every favourites
     * reply, before the status is checked.
     */
    public static ArrayList<FavBean> mFavList = new ArrayList<>();

    ListView favlst;
    public ItemListener itemListener;
    /**
     * Delivery coordinates read from the "tax_spf" preferences on each favourites request. They
     * are empty strings when nothing is stored.
     */
    String to_lat, to_laon;
    LinearLayout main_layout;
    /**
     * A placeholder animation shown in place of main_layout while a request is pending.
     */
    private ShimmerFrameLayout mShimmerViewContainer;


    @Override
    public void onResume() {

        super.onResume();
        // The flag and the title are static fields shared across screens, so they are set again on
        // every resume rather than once at creation.
        AppConstants.inRest_menu = "0";
        BaseActivity.mTitle.setText("Favourites");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as a field so the favourites callback can pass this fragment to the adapter; taps
        // in the list then arrive in launchFragment.
        itemListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getActivity().getActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_STANDARD);
        View rootView = inflater.inflate(R.layout.fragment_favorites, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views come from this fragment's own root, which exists once onCreateView has
        // returned. serviceCall runs only after these fields are set, because both it and its
        // callback use them.
        favlst = (ListView) getView().findViewById(R.id.list_fav);
        main_layout = (LinearLayout) getView().findViewById(R.id.main_layout);
        mShimmerViewContainer = (ShimmerFrameLayout) getView().findViewById(R.id.shimmer_view_container);
        serviceCall();
    }

    private void serviceCall() {
        final ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The shimmer hides the content until the callback reverses these three steps.
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.GONE);

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            SharedPreferences pref = getActivity().getSharedPreferences(
                    "tax_spf", getActivity().MODE_PRIVATE);
            to_lat = pref.getString("to_lat", "");
            to_laon = pref.getString("to_laon", "");
            SharedPreferences sPref = getActivity().getSharedPreferences(
                    "UserPrefereces", getActivity().MODE_PRIVATE);
            // A user with no stored id is sent as the literal "NONE". The "" + prefixes turn each
            // value into a String before it is added as a parameter.
            String userID = sPref.getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", "" + userID));
            urlParameters
                    .add(new BasicNameValuePair("latitude", "" + to_lat));
            urlParameters
                    .add(new BasicNameValuePair("longitude", "" + to_laon));
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " user_favourates response is  :: "
                            + response);
                    // The list is cleared before the reply is parsed, so a failed or non-"1" reply
                    // still leaves mFavList empty.
                    mFavList.clear();
                    mShimmerViewContainer.stopShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    main_layout.setVisibility(View.VISIBLE);


                    try {
                        JSONObject jobj = new JSONObject(response);
                        // The top-level terminate_status is required: if it is absent, getString
                        // throws to the outer catch and nothing is shown. It is copied onto every
                        // bean as terminate_statuss, which is separate from each entry's own
                        // terminate_status.
                        String terminate_status = jobj.getString("terminate_status");
                        String status = jobj.getString("status");
                        Log.e("RAV", "status::" + status);
                        try {
                            // Status "2" shows the no-favourites toast here. The later branch
                            // chain skips "2", so this toast appears only once.
                            if (status.equals("2")) {
                                Toast.makeText(getActivity(), "No favourites added.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any status other than "1" and "2" ends in the toast of the else branch.
                        if (status.equals("1")) {
                            String result = jobj.getString("result");
                            JSONArray jarray = jobj.getJSONArray("favourates");
                            // Every key read here is required. One missing key in any entry throws
                            // before the adapter is set, leaving the entries added so far in
                            // mFavList but not displayed.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobjarray = jarray.getJSONObject(i);
                                String restaurant_id = jobjarray
                                        .getString("restaurant_id");
                                String favourate_id = jobjarray
                                        .getString("favourate_id");
                                String user_idd = jobjarray.getString("user_id");
                                String name = jobjarray.getString("name");
                                String rating = jobjarray.getString("rating");
                                String address = jobjarray.getString("address");
                                String latitude = jobjarray.getString("latitude"); // restaurant lat
                                String longitunde = jobjarray.getString("longitude"); // restaurant lon
                                String cuisinelist = jobjarray.getString("cuisines");
                                String restaurant_value = jobjarray.getString("restaurant_value");
                                String terminat_status = jobjarray
                                        .getString("terminate_status");
                                String restauant_avila = jobjarray
                                        .getString("restauant_availability");
                                String deliverytime = jobjarray
                                        .getString("delivery_time");
                                String establishment_id = jobjarray.getString("establishment_id");
                                String logo = jobjarray.getString("logo"); // restaurant logo
                                FavBean mFavBean = new FavBean();
                                mFavBean.restaurant_id = restaurant_id;
                                mFavBean.address = address;
                                mFavBean.favourate_id = favourate_id;
                                mFavBean.name = name;
                                mFavBean.user_id = user_idd;
                                mFavBean.logo = logo;
                                mFavBean.lat = latitude;
                                mFavBean.lon = longitunde;
                                mFavBean.rating = rating;
                                mFavBean.restauant_availability = restauant_avila;
                                mFavBean.terminate_status = terminat_status;
                                mFavBean.terminate_statuss = terminate_status;
                                mFavBean.delivery_time = deliverytime;
                                mFavBean.cuisines = cuisinelist;
                                mFavBean.restaurant_value = restaurant_value;
                                mFavList.add(mFavBean);
                            }
                            // A new adapter is set on each successful reply and given
                            // itemListener, so a row tap reaches launchFragment with that
                            // restaurant's values.
                            FavoritiesAdapter adapter = new FavoritiesAdapter(mFavList,
                                    getActivity(), itemListener);
                            favlst.setAdapter(adapter);

                        } else if (!status.equals("2")) {
                            Toast.makeText(getActivity(),
                                    "No favourites added.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            new GlobalWebServiceCall(getActivity(),
                    "https://www.foodorder.example/api/services/user_favourates",
                    urlParameters, listener, "post").execute();
        } else {

            showAlertDialog();
        }
    }

    /**
     * Shows an alert asking the user to check the internet connection
     * and closes the activity when confirmed.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity()).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Setting Dialog Message
        alertDialog
                .setMessage("Please check your internet connection and try again.");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Called through ItemListener with a restaurant's id, name, coordinates and tax. On status "1"
     * it saves the raw response and the cart values, then opens that restaurant's menu.
     */
    @Override
    public void launchFragment(final String restaurantId, final String restName, final String finallat, final String finallon, final String tax) {
        // Starting Menu Screen
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The same placeholder as the favourites request, hidden again at the start of the
            // reply.
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.GONE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // Only the restaurant id and the user id are sent. The name, coordinates and tax are
            // kept to be saved after a successful reply.
            urlParameters.add(new BasicNameValuePair("establishment_id",
                    restaurantId));
            SharedPreferences sPref = getActivity().getSharedPreferences(
                    "UserPrefereces", getActivity().MODE_PRIVATE);
            String userID = sPref.getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", "" + userID));
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            GlobalWebServiceListener listener = new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restaurunt items response is  :: "
                            + response);
                    try {
                        // The placeholder is hidden before parsing, so it disappears even when the
                        // reply is malformed; such errors are only printed.
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main_layout.setVisibility(View.VISIBLE);

                        JSONObject jobj = new JSONObject(response);
                        String status = jobj.getString("status");
                        if (status.equals("1")) {

                            // Starting the activity
                            SharedPreferences sPref = getActivity().getSharedPreferences("CategoryPrefereces", getActivity().MODE_PRIVATE);
                            // The whole reply string is stored under "category" without parsing it
                            // here, together with the restaurant name.
                            SharedPreferences.Editor edConf = sPref.edit();
                            edConf.putString("category", response);
                            edConf.putString("RestaurantName", restName);
                            // commit writes synchronously, so these values are saved before the
                            // next screen starts below.
                            edConf.commit();

                            // The coordinates and tax passed in by the adapter go into the cart
                            // preferences and replace any values saved for an earlier restaurant.
                            // They are also committed before startActivity.
                            SharedPreferences spref = getActivity().getSharedPreferences("CartPreference", getActivity().MODE_PRIVATE);
                            SharedPreferences.Editor edconfig = spref.edit();
                            edconfig.putString("latitude", finallat);
                            edconfig.putString("longitude", finallon);
                            edconfig.putString("tax_value", tax);
                            edconfig.commit();


                            // FragmentHomee is started as an activity, and the restaurant id and
                            // name are also passed to it as extras.
                            Intent i1 = new Intent(getActivity(),
                                    FragmentHomee.class);
                            i1.putExtra("id", restaurantId);
                            i1.putExtra("name", restName);
                            startActivity(i1);

                        } else {
                            // Any status other than "1" keeps the user on the favourites list and
                            // shows a generic toast.
                            Toast.makeText(getActivity(),
                                    "Something went wrong...!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            new GlobalWebServiceCall(
                    getActivity(),
                    "https://www.foodorder.example/api/services/restaurantCategoryItems",
                    urlParameters, listener, "post").execute();
        } else {
            // Offline, no request is sent; the alert's OK button finishes the hosting activity.
            showAlertDialog();
        }
    }

}
