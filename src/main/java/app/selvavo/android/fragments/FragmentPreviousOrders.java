/*
 * Shows the signed-in user's past orders and passes the restaurant of the current local cart to
 * the list adapter. onActivityCreated first reads the first row of the local cart database and
 * saves its establishment id in CartPreference, then posts the user id to the order history
 * service. Each entry in "order_info" becomes a ReOrderBean carrying a list of ReOrderItemBean for
 * its items, and the collected list is bound through PreviousOrdersAdapter together with that cart
 * establishment id. A shimmer placeholder runs from onResume until a response is parsed, and with
 * no connection a dialog offers only to close the host activity.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import app.selvavo.android.R;
import app.selvavo.android.adapter.PreviousOrdersAdapter;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.ReOrderItemBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPreviousOrders extends Fragment {

    private ListView mList;
    /**
     * Reused across responses and cleared each time one is parsed.
     */
    private ArrayList<ReOrderBean> mArrayList = new ArrayList<>();
    private String total,orderid;
    private String  gran_tot,totall;
    String wallet_amount;
    private ConnectionDetector cd;
    /**
     * Null when the local cart is empty or reading it fails; the adapter receives it either way.
     */
    private String establshmentId;
    private OhrisAppDatabase ohrisAppDatabase;
    private SharedPreferences preferences;
    private ShimmerFrameLayout mShimmerViewContainer;
    JSONArray cart_items;
    String id,name,quantitys,price,item_id,total_price,establishment_id,gst,user_id,item_type,
            item_name,item_status,statuss;
    private String order_id;
    private SharedPreferences.Editor editor;
    int count;
    Float floatValue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        View view = inflater.inflate(R.layout.fragment_previous_orders , null);

        return  view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        cd = new ConnectionDetector(getActivity());
        // Views are looked up here because getView() returns the layout only after onCreateView
        // has returned.
        mList = (ListView) getView().findViewById(R.id.listview);
        mShimmerViewContainer = (ShimmerFrameLayout) getView().findViewById(R.id.shimmer_view_container);
        preferences = getActivity().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);

        ohrisAppDatabase = new OhrisAppDatabase(getActivity());

        try {
            // Column 0 of the first cart row is taken as the restaurant id; any exception is
            // printed and leaves the id null.
            Cursor items = ohrisAppDatabase.getItems();
            if (items.getCount() > 0) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("CartPreference",
                        Context.MODE_PRIVATE).edit();
                items.moveToFirst();
                establshmentId = items.getString(0);
                Log.i("VRV", "Previous Restaruant Id is :: " + establshmentId);
                editor.putString("RestaruantId", establshmentId);
                editor.commit();

            }
            items.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            // From here on preferences refers to "UserPrefereces", so the "r_name" writes in the
            // callback go to that file.
            preferences = getActivity().getSharedPreferences("UserPrefereces",
                    Context.MODE_PRIVATE);
            String userId = preferences.getString("user_id", "");
            urlParameters.add(new BasicNameValuePair("user_id", userId));
            Log.i("VRV", " Order History urlParameters is  :: " + urlParameters);



            new GlobalWebServiceCall(getActivity(), "https://www.foodorder.example/api/services/user_order_history",
                    urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order History response is  :: " + response);
                    try {
                        JSONObject json = new JSONObject(response);
                        String user_status = json.getString("status");
                        mArrayList.clear();
                        // The placeholder is stopped and hidden before the status check, so it
                        // disappears on any response that parses as JSON.
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        if (user_status.equals("1")) {
                            String result = json.getString("result");
                            JSONArray jsonArray = json.getJSONArray("order_info");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String created_on = jsonObject.getString("created_on");
                                String establishment_id = jsonObject.getString("establishment_id");
                                String name = jsonObject.getString("name");
                                String status = jsonObject.getString("status");
                                Log.d("RAV","ordst::"+status);
                                // gran_tot, orderid, totall and wallet_amount are fields
                                // overwritten for each order; their values are copied into that
                                // order's bean, so each bean keeps its own.
                                gran_tot = jsonObject.getString("grand_total");
                                orderid = jsonObject.getString("order_id");
                                 totall = jsonObject.getString("total");

                                String user_id = jsonObject.getString("user_id");
                                String drv_status = jsonObject.getString("drv_status");
                                wallet_amount = jsonObject.getString("wallet_amount");
                                String terminate_status = jsonObject.getString("terminate_status");
                                String res_availability = jsonObject.getString("restauant_availability");
                                // "items" is read twice: the raw JSON text is kept on the bean,
                                // and the same array is parsed below into item beans.
                                String items = jsonObject.getString("items");
                                String lattitude= jsonObject.getString("to_lat");
                                String longitude= jsonObject.getString("to_long");
                                // optString yields "" when gst_value is missing, while every
                                // getString here throws, ending the parse with no adapter set.
                                String taxes=jsonObject.optString("gst_value");
                                String restnames = jsonObject.getString("name");
                                // Each order overwrites "r_name", so after the loop it holds the
                                // last order's restaurant name.
                                editor = preferences.edit();
                                editor.putString("r_name", restnames);
                                editor.commit();
                                JSONArray itemsArray = jsonObject.getJSONArray("items");
                                ArrayList<ReOrderItemBean> reOrderItemList = new ArrayList<>();
                                // One item bean per element, with name, price and quantity kept as
                                // the server's strings.
                                for(int j=0;j<itemsArray.length();j++){
                                    JSONObject itemJson = itemsArray.getJSONObject(j);
                                    String item_names = itemJson.getString("item_name");
                                    String itemprice = itemJson.getString("price");
                                    String itemcount = itemJson.getString("quantity");
                                    ReOrderItemBean reOrderItemBean = new ReOrderItemBean();
                                    reOrderItemBean.itemname = item_names;
                                    reOrderItemBean.itemprice = itemprice;
                                    reOrderItemBean.itemcount = itemcount;
                                    reOrderItemList.add(reOrderItemBean);
                                }

                                ReOrderBean reOrderBean = new ReOrderBean();
                                reOrderBean.created_on = created_on;
                                reOrderBean.establishment_id = establishment_id;
                                reOrderBean.items = items;
                                reOrderBean.name = name;
                                reOrderBean.grntot = gran_tot;
                                reOrderBean.drv_status = drv_status;
                                reOrderBean.order_id = orderid;
                                reOrderBean.total = totall;
                                reOrderBean.user_id = user_id;
                                reOrderBean.list = reOrderItemList;
                                reOrderBean.restnames = restnames;
                                reOrderBean.lattitude = lattitude;
                                reOrderBean.longitude = longitude;
                                reOrderBean.taxes = taxes;
                                reOrderBean.terminate_status = terminate_status;
                                reOrderBean.restauant_availability = res_availability;
                                reOrderBean.wallet_amount = wallet_amount;
                            mArrayList.add(reOrderBean);
                            }

                            // The cart's establishment id lets the adapter compare each order's
                            // restaurant with the one already in the cart.
                            PreviousOrdersAdapter adapter = new PreviousOrdersAdapter(getActivity(),mArrayList,establshmentId);
                            mList.setAdapter(adapter);


                        }
                        else if(user_status.equals("2"))
                        {
                            // Status "2" shows the server's own "result" text.
                            Utils.dismissDialogue();
                            String result = json.getString("result");
                            Toast.makeText(getActivity(),result,Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Utils.dismissDialogue();
                            Toast.makeText(getActivity(),"Something went wrong...!",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();

        } else {
            // No connection: no request is made and the blocking dialog is shown instead.
            showAlertDialog();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopped on pause and started again in onResume; once the view is hidden after a
        // response, restarting it shows nothing.
        mShimmerViewContainer.stopShimmer();

    }

    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog cannot be closed by tapping outside it, so OK is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Finishing the host activity closes this screen together with everything else in
                // that activity.
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmer();
        BaseActivity.mTitle.setText("Previous Orders");
        // The shared location header is made unclickable while this list is shown.
        BaseActivity.mLocation.setClickable(false);

    }

}
