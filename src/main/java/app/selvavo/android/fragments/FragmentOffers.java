/*
 * Lists the current offers near the user's saved delivery location and opens a restaurant's menu
 * when an offer is tapped. After the view exists, restaurantmethod posts the stored latitude and
 * longitude to the offers service, turns each row into a RestaruntBean in the static
 * mRestaruntList and binds that list through OffersAdapter, with this fragment as the adapter's
 * ItemListener. costfilter is a second loader that posts cuisine, rating and delivery-time filters
 * and fills the same list with one row per named offer. A tap comes back through launchFragment,
 * which fetches the restaurant's category items, saves the response and cart location in
 * preferences and starts HomeActivity. Both loaders bump the global AppConstants.count, and only
 * the first load in the process copies its rows into AppConstants.searchList.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.HomeActivity;
import app.selvavo.android.R;
import app.selvavo.android.adapter.OffersAdapter;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.ItemListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOffers extends Fragment implements ItemListener {
    private ListView mList;
    /**
     * to_lat and to_laon are read from the "tax_spf" preferences before each request; status holds
     * the last status from the offers response, and rating holds the last rating parsed, so a row
     * without a rating keeps the value from an earlier row.
     */
    String to_lat, to_laon, status, rating,fil_minorder,fil_check;
    SharedPreferences preferences;

    /**
     * Cuisine filters copied from the "filter" preference, sent as one JSON array string in
     * costfilter.
     */
    private JSONArray mFilterArray;
    ConnectionDetector cd;
    /**
     * Passed to every OffersAdapter so row taps reach launchFragment on this fragment.
     */
    public ItemListener itemListener;
    /**
     * Static, so it is shared by every instance of this fragment; each response clears it before
     * parsing, and the adapter is given this same list object rather than a copy.
     */
    public static  ArrayList<RestaruntBean> mRestaruntList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onActivityCreated starts a load, so the adapters built in the response
        // callbacks always receive a non-null listener.
        itemListener = this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        View rootView = inflater.inflate(R.layout.fragment_offers, null);


        return rootView;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because restaurantmethod calls getView(), which
        // returns the inflated layout only after onCreateView has returned.
        restaurantmethod();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title view is a static field on BaseActivity, shared by every screen that sets it.
        BaseActivity.mTitle.setText("Offers");
        // Closes any progress dialog still showing when the fragment comes back into view.
        Utils.dismissDialogue();

    }



    @Override
    public void launchFragment(final String establishment_id, final String name, final String latitude, final String longitude, final String tax) {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            Utils.showProgressDialogue(getActivity());
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            Log.e("OFFERS_DEBUG", "establishment_id establishment_id22" + establishment_id);
            urlParameters.add(new BasicNameValuePair("establishment_id", establishment_id));
            SharedPreferences userPreferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // "NONE" is sent as the user id when no id has been stored for the user.
            String user_id = userPreferences.getString("user_id", "NONE");
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            Utils.dismissDialogue();
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            new GlobalWebServiceCall(getActivity(), "https://www.foodorder.example/api/services/restaurantCategoryItems",
                    urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Restaurunt items response is  :: " + response);
                    try {

                        Utils.dismissDialogue();
                        JSONObject json = new JSONObject(response);
                        String user_status = json.getString("status");
                        // Status "1" means the menu loaded: the whole response body is stored as
                        // "category" along with the restaurant name, and the restaurant's
                        // coordinates and tax go to CartPreference.
                        if(user_status.equals("1"))
                        {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("CategoryPrefereces", Context.MODE_PRIVATE).edit();
                            editor.putString("category", response);
                            editor.putString("RestaurantName", name);
                            // commit writes synchronously, so these values are on disk before
                            // HomeActivity is started below and reads them.
                            editor.commit();
                            SharedPreferences.Editor editors = getActivity().getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
                            editors.putString("latitude", latitude);
                            editors.putString("longitude", longitude);
                            editors.putString("tax_value", tax);
                            editors.commit();
                            Intent ib = new Intent(getActivity(), HomeActivity.class);
                            ib.putExtra("from", "USERC");
                            startActivity(ib);
                            BaseActivity.mTitle.setText("Restaurant Menu");
                        }
                        else
                        {
                            Utils.dismissDialogue();
                            // Any status other than "1" shows the generic error toast and does not
                            // navigate.
                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
        }

    }

    /**
     * Filtered load: reads the saved cuisine list and two stored integers, posts them with the
     * user id, fil_minorder and the saved coordinates to the merchant filter service, and rebuilds
     * the list from the result.
     */
    public void costfilter(){
        cd = new ConnectionDetector(getActivity());
        mList = (ListView) getView().findViewById(R.id.listoffers);
        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        final String filter = preferences.getString("filter", "NONE");
        Log.e("KIH", "main screen filter" + filter);
        // A fresh array on each call, so filters from an earlier call are never sent twice.
        mFilterArray = new JSONArray();
        // With no saved filter, "NONE" leaves the array empty and "[]" is sent; a string that
        // fails to parse is only logged and also leaves it empty.
        if (!filter.equals("NONE")) {
            try {
                JSONArray jArray = new JSONArray(filter);
                for (int er = 0; er < jArray.length(); er++) {
                    Object jsonObj = jArray.get(er);
                    mFilterArray.put(jsonObj);
                }
                Log.i("VRV", "  IN MaiFiltersnFragment is  :: " + mFilterArray.toString());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // The dialog is shown before the connectivity check; the offline branch at the end closes
        // it again.
        Utils.showProgressDialogue(getActivity());
        if (cd.isConnectingToInternet()) {
            try {
            // getInt falls back to 0, so a missing key sends "0"; a stored 4 becomes "4" through
            // string concatenation.
            String rating_s = ""+preferences.getInt("d", 0);
            String timings = ""+preferences.getInt("c", 0);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("restauant_value", fil_minorder));
            if (rating_s.equals("")) {
                urlParameters.add(new BasicNameValuePair("rating", ""));
            }
            else {
                urlParameters.add(new BasicNameValuePair("rating", rating_s));
            }
            if (timings.equals("")) {
                urlParameters.add(new BasicNameValuePair("delivery_time", ""));
            }
            else {
                urlParameters.add(new BasicNameValuePair("delivery_time", timings));
            }
                urlParameters.add(new BasicNameValuePair("cuisines", mFilterArray.toString()));
            // The preferences field is pointed at "UserPrefereces" from here on, so after this
            // method it no longer refers to the filter preferences.
            preferences = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            String user_id = preferences.getString("user_id", "");
                urlParameters.add(new BasicNameValuePair("user_id", user_id));
            SharedPreferences taxPreferences = getActivity().getSharedPreferences("tax_spf", Context.MODE_PRIVATE);
            to_lat = taxPreferences.getString("to_lat", "");
            to_laon = taxPreferences.getString("to_laon", "");
            urlParameters.add(new BasicNameValuePair("latitude", "" + to_lat));
            urlParameters.add(new BasicNameValuePair("longitude", "" + to_laon));
                Log.i("VRV", " merchantfilters urlParameters is  :: " + urlParameters);
            new GlobalWebServiceCall(getActivity(), "https://www.foodorder.example/api/services/merchantfilters",
                    urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " merchantfilters response is  :: " + response);
                    try {
                        Utils.dismissDialogue();
                        JSONObject json = new JSONObject(response);
                        String user_status = json.getString("status");
                        // Cleared before the status check, so a failed response also leaves the
                        // shared list empty.
                        mRestaruntList.clear();
                            if (user_status.equals("1")) {
                                Utils.dismissDialogue();
                                JSONArray jsonArray = json.getJSONArray("result");
                                // Each restaurant in "result" expands into one bean per named
                                // offer, with the restaurant's name, id and availability copied
                                // into every bean; two restaurants with three and one named offers
                                // give four rows.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String terminate_status = jsonObject.getString("terminate_status");
                                    String restauant_availability = jsonObject.getString("restauant_availability");
                                    JSONArray offersArray = jsonObject.getJSONArray("offer");
                                    String name= jsonObject.getString("name");

                                    for (int j = 0; j < offersArray.length(); j++) {
                                        JSONObject offerJson = offersArray.getJSONObject(j);
                                        // Skips offers whose name is JSON null, which getString
                                        // returns as the text "null"; a missing "name" key throws
                                        // and stops the whole parse.
                                        if (offerJson.getString("name") != null && !offerJson.getString("name").equalsIgnoreCase(null) && !offerJson.getString("name").equalsIgnoreCase("null")) {
                                            String offer_name = offerJson.getString("name");
                                            String image = offerJson.getString("image");
                                            String est_id = jsonObject.getString("establishment_id");
                                            String offer_id = offerJson.getString("offer_id");
                                            String offer_value = offerJson.getString("offer_value");
                                            String oferval = offerJson.getString("offer_value");


                                            RestaruntBean restaruntBean = new RestaruntBean();
                                            restaruntBean.offer_name = offer_name;
                                            restaruntBean.logo = image;
                                            restaruntBean.establishment_id = est_id;
                                            restaruntBean.restauant_availability = restauant_availability;
                                            restaruntBean.terminate_status = terminate_status;
                                            restaruntBean.name = name;
                                            restaruntBean.offer_id = offer_id;
                                            restaruntBean.offer_value = oferval;
                                        mRestaruntList.add(restaruntBean);
                                    }
                                }
                                }

                                // The count is global and never reset here, so the first
                                // successful load from either method sets it to 1 and fills
                                // searchList, and every later load only raises it and leaves
                                // searchList as it is.
                                AppConstants.count++;
                                // Only the first load seeds the search list
                                if (AppConstants.count <= 1) {
                                    Log.e("KIH", "in search loop");
                                    for (int jkl = 0; jkl < mRestaruntList.size(); jkl++) {
                                       AppConstants.searchList.add(mRestaruntList.get(jkl));
                                    }
                                }
                                // A new adapter is built on each response over the same shared
                                // list.
                                OffersAdapter adapter = new OffersAdapter(getActivity(), mRestaruntList, itemListener);
                                mList.setAdapter(adapter);
                            } else {
                                Utils.dismissDialogue();
                                // Any status other than "1" ends in this toast; the list was
                                // already cleared above.
                                Toast.makeText(getActivity(), "No Offers Found...!", Toast.LENGTH_SHORT).show();
                            }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Offline: only the dialog is closed and the list keeps whatever it showed before.
            Utils.dismissDialogue();
        }
    }

    /**
     * Unfiltered load: posts only the saved latitude and longitude, which are sent as empty
     * strings when none are stored.
     */
    public void restaurantmethod() {
        cd = new ConnectionDetector(getActivity());
        mList = (ListView) getView().findViewById(R.id.listoffers);
        Utils.showProgressDialogue(getActivity());

        if (cd.isConnectingToInternet()) {
            try {
            Log.i("AJYYY", " Banner adds response is  :: " );
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
            GPSTracker gps = new GPSTracker(getActivity());
            SharedPreferences taxPreferences = getActivity().getSharedPreferences("tax_spf", Context.MODE_PRIVATE);
            to_lat = taxPreferences.getString("to_lat", "");
            to_laon = taxPreferences.getString("to_laon", "");
            urlParameters.add(new BasicNameValuePair("latitude", "" + to_lat));
            urlParameters.add(new BasicNameValuePair("longitude", "" + to_laon));
            Utils.dismissDialogue();
            new GlobalWebServiceCall(getActivity(), "https://www.foodorder.example/api/services/offers", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " All Restarunts response is  :: " + response);
                    // Cleared before the response is parsed, so an unparsable body leaves the list
                    // empty.
                    mRestaruntList.clear();

                    Utils.dismissDialogue();
                    try {
                        JSONObject json = new JSONObject(response);
                        Utils.dismissDialogue();
                        // Status is read in its own try; "2" shows a toast and the code still
                        // falls through to the checks below, where only "1" builds rows.
                        try {
                            status = json.getString("status");
                            if (status.equals("2")) {
                                Utils.dismissDialogue();
                                Toast.makeText(getActivity(),"No offers found.",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The top-level terminate_status is read before the status check; if the
                        // key is absent the JSONException reaches the outer catch and no rows are
                        // built.
                        String terminate = json.getString("terminate_status");
                        if (status.equals("1")) {
                            Utils.dismissDialogue();
                            String result = json.getString("result");
                            JSONArray jsonArray = json.getJSONArray("data");
                            for(int i1 = 0;i1<jsonArray.length();i1++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i1);
                                // Same filter as in costfilter: rows with a JSON-null name are
                                // skipped.
                                if (jsonObject.getString("name") != null && !jsonObject.getString("name").equalsIgnoreCase(null) && !jsonObject.getString("name").equalsIgnoreCase("null")) {
                                    String offer_id = jsonObject.getString("offer_id");
                                    String offer_name = jsonObject.getString("offer_name");
                                    String image = jsonObject.getString("image");
                                    String terminate_status = jsonObject.getString("terminate_status");
                                    String restauant_availability = jsonObject.getString("restauant_availability");
                                    String name = jsonObject.getString("name");
                                    String offer_value = jsonObject.getString("offer_value");
                                    String establishment_id = jsonObject.getString("establishment_id");
                                    Log.e("OFFERS_DEBUG","establishment_id establishment_id11"+establishment_id);
                                    // Rating is optional per row; a missing key is caught here and
                                    // the field keeps its previous value.
                                    try {
                                        rating = jsonObject.getString("rating");
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    String delivery_time = jsonObject.getString("delivery_time");
                                    RestaruntBean restaruntBean = new RestaruntBean();
                                    restaruntBean.establishment_id =establishment_id;
                                    restaruntBean.offer_value =offer_value;
                                    restaruntBean.name =name;
                                    restaruntBean.restauant_availability =restauant_availability;
                                    restaruntBean.terminate_status =terminate_status;
                                    restaruntBean.logo =image;
                                    restaruntBean.offer_name =offer_name;
                                    restaruntBean.offer_id =offer_id;
                                    restaruntBean.rating = rating;
                                    restaruntBean.delivery_time = delivery_time;
                                    // The response-wide terminate flag is stored separately from
                                    // the row's own terminate_status.
                                    restaruntBean.terminate_statuss = terminate;
                                    mRestaruntList.add(restaruntBean);
                                }
                            }

                            // Same first-load rule as in costfilter, sharing the same global
                            // counter.
                            AppConstants.count++;
                            // Only the first load seeds the search list
                            if (AppConstants.count <= 1){
                                Log.e("KIH","in search loop");
                                for (int jkl = 0;jkl < mRestaruntList.size();jkl ++){
                                    AppConstants.searchList.add(mRestaruntList.get(jkl));
                                }
                            }
                                OffersAdapter adapter = new OffersAdapter(getActivity(),mRestaruntList,itemListener);
                                mList.setAdapter(adapter);
                        } else {
                            // Any status other than "1" only closes the dialog; no new adapter is
                            // set.
                            Utils.dismissDialogue();
                        }
                    }
                     catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
