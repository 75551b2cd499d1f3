/*
 * Feeds a list view of past orders, one row per ReOrderBean, showing the restaurant name, a
 * formatted date, the total after the wallet amount is taken off, the ordered items in a nested
 * list, and a reorder button. Building the adapter starts a wallet-balance request whose result
 * goes into AppConstants.balance and the "CartPreference" preferences. Tapping a row's item list
 * or its detail area posts the order id to the order-details service, copies parts of the reply
 * into the "order" and "prefs" preferences, and opens OrderDetailActivity with those values as
 * extras. The reorder button can clear the local cart database once the user agrees; serviceCall
 * then fetches the order's items, inserts them into OhrisAppDatabase, stores cart values and opens
 * InCartActivity. Results arrive through GlobalWebServiceListener callbacks, which write into
 * adapter fields shared by all the requests.
 */
package app.selvavo.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.InCartActivity;
import app.selvavo.android.OrderDetailActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.bean.OrderdetailBean;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.ReOrderItemBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.NonScrollListView;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousOrdersAdapter extends BaseAdapter {

    /**
     * Static, so building another adapter replaces the rows seen by every instance. getCount,
     * getItem and each click handler read rows from here by position when they run, not when the
     * row was drawn.
     */
    public static ArrayList<ReOrderBean> list;
    private Context context;
    /**
     * Holds the amount last computed in getView. Each row drawn overwrites it, so after a pass it
     * belongs to the last row whose wallet_amount was set.
     */
    int grand;
    public String item_name;
    String price, quantity;
    public String RID,grand_total;
    /**
     * Written by each order-details reply and passed on as an extra; a reply that lacks the key
     * keeps the value from the previous reply.
     */
    public String discount_amount;
    /**
     * wallet_amount is written both by the userwallet reply and by each order-details reply,
     * whichever arrives last. item_gst comes only from order details.
     */
    public String wallet_amount,item_gst;
    private ConnectionDetector cd;
    private OhrisAppDatabase ohrisAppDatabase;
    /**
     * These fields are filled by the reply callbacks. In serviceCall they are overwritten once per
     * item, so they end up holding the last item's values.
     */
    String name, deladd, taxes, namerest, delivercharge, taxe, packaging_charges;
    /**
     * Static and rebuilt from the items array of each order-details reply, then sent to
     * OrderDetailActivity under the "listdata" extra.
     */
    public static ArrayList<OrderdetailBean> orderlist;
    /**
     * Static, set by serviceCall to the restaurant name of the row being reordered.
     */
    public static String nam;
    /**
     * Grand total of the last item in a reorder reply, later stored under "grandtotal" in
     * CartPreference.
     */
    String grandtotal;


    /**
     * Stores the rows in the static list, creates the connection checker and the database helper,
     * and stores RID. It then calls userwallet right away, so the wallet request starts as soon as
     * the adapter exists. With no connection, the internet dialog is shown instead.
     */
    public PreviousOrdersAdapter(Context context, ArrayList<ReOrderBean> objects, String RID) {
        this.context = context;
        this.list = objects;
        this.cd = new ConnectionDetector(context);
        this.ohrisAppDatabase = new OhrisAppDatabase(context);
        this.RID = RID;
        userwallet();
    }

    @Override
    public int getCount() {
        // Row count is the size of the shared static list.
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow position and change if the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A view is inflated and its children looked up only when no recycled view is passed in.
        // Recycled views already carry their Holder and typefaces.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.adapter_previous_order, null);
            holder = new Holder();
            holder.mRestarunt = convertView.findViewById(R.id.restarunt_name);
            holder.mOrderLayout = convertView.findViewById(R.id.order_layout);
            holder.mDate = convertView.findViewById(R.id.date);
            holder.grand_total = convertView.findViewById(R.id.gran_tot);
            holder.mReOrder = convertView.findViewById(R.id.reorder);
            holder.listitem = convertView.findViewById(R.id.list_item);
            holder.order_detail = convertView.findViewById(R.id.order_individual);

            // Typefaces are set once per inflated view because a recycled view keeps them.
            holder.mRestarunt.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mDate.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mReOrder.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.grand_total.setTypeface(SplashScreenActivity.Roboto_Regular);


            // The tag carries the Holder so later binds skip findViewById.
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        holder.mRestarunt.setText(list.get(position).name);
        // The total text is changed only when wallet_amount is present. With a null wallet_amount,
        // whatever text the view already has stays.
        if (list.get(position).wallet_amount != null) {


            try{
                // Both amounts are rounded to whole numbers before subtracting. For example,
                // grntot "250.6" and wallet "40.4" become 251 and 40 and show "211.00". A wallet
                // of "300" against the same total falls into the second branch and shows "0.00".
                int wallet = Math.round(Float.parseFloat(list.get(position).wallet_amount));
                int grandtotal = Math.round(Float.parseFloat(list.get(position).grntot));
                if(grandtotal>=wallet) {
                     grand = grandtotal - wallet;
                    holder.grand_total.setText(grand+".00");
                }
                else if(grandtotal<wallet) {
                     grand = 0;
                    holder.grand_total.setText(grand+".00");
                }
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        Log.e("RAV","GRANDTOT:::"+list.get(position).grntot);
        // The reorder button shows only when drv_status is "4", ignoring case; any other status
        // hides it. Inside, both flags "1" show it and set AppConstants.del_value to "1", while
        // either flag "0" shows it with a grey background. Other flag values leave the button's
        // visibility and background as they were.
        if (list.get(position).drv_status.equalsIgnoreCase("4")) {

            if (list.get(position).terminate_status.equalsIgnoreCase("1") && list.get(position).restauant_availability.equalsIgnoreCase("1")) {
                holder.mReOrder.setVisibility(View.VISIBLE);
                AppConstants.del_value="1";
            } else if (list.get(position).terminate_status.equalsIgnoreCase("0") || list.get(position).restauant_availability.equalsIgnoreCase("0")) {
                holder.mReOrder.setVisibility(View.VISIBLE);
                // The greyed button still receives clicks; its handler answers those rows with a
                // "Restaurant not available" toast.
                holder.mReOrder.setBackgroundColor(Color.parseColor("#a3a3a3"));
            }


        } else {
            holder.mReOrder.setVisibility(View.GONE);
        }


        // The row's own item list is bound to the nested list through a new Order adapter on every
        // bind.
        ArrayList<ReOrderItemBean> itemlist = list.get(position).list;


        holder.listitem.setAdapter(new Order(context, itemlist));
        // Tapping any item in the nested list opens the details of the whole order. The outer row
        // position is used; position1 is not read.
        holder.listitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

                // The order id is taken from the static list when the tap happens.
                final String orderid = list.get(position).order_id;
                Log.e("KIH", "taxes from fragment orders" + list.get(position).taxes);
                // The progress dialog shown here is dismissed first thing in the reply callback,
                // before any parsing.
                Utils.showProgressDialogue(context);
                List<NameValuePair> urlParameters1 = new ArrayList<NameValuePair>();
                urlParameters1.add(new BasicNameValuePair("order_id", orderid));
                Log.e("RAV", "urlParameters::" + urlParameters1);
                // Posts the single order_id parameter. getResponse receives the raw reply text.
                new GlobalWebServiceCall(context, "https://www.foodapp.example/api/services/orderdetails", urlParameters1, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(final String response) {
                        Log.e("KIH", " response " + response);
                        Utils.dismissDialogue();

                        try {

                            // Any exception outside the inner try, such as bad JSON or a missing
                            // key, goes to the outer catch. It only prints, so no activity opens
                            // and no toast appears.
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            Log.i("VRV", " Order detail Response status is  :: " + status);
                            // Only status "1" continues; any other status shows the toast.
                            if (status.equals("1")) {
                                JSONObject object1 = object.getJSONObject("orderdetails");
                                // Values read before a parse failure are kept, the rest stay null
                                String driverco_status = null, driverco_lat = null, driverco_long = null, restaurant_lat = null, restaurant_long = null, restaurant_name = null, driver_name = null, addtional_instructions = null;
                                // deladd is a field, so it is cleared here to stop the previous
                                // reply's address from being stored if this reply lacks one.
                                deladd = null;
                                JSONObject object12 = null;
                                // A missing key ends this block early. The fields taxes, item_gst,
                                // wallet_amount, packaging_charges and discount_amount then keep
                                // values from earlier replies. If "orders" itself is missing,
                                // object12 stays null and the items lookup below throws into the
                                // outer catch.
                                try {
                                    object12 = object1.getJSONObject("orders");
                                    discount_amount = object12.getString("discount_amount");
                                    Log.d("SVS", "discount_amount status" + discount_amount);
                                    driverco_status = object12.getString("drv_status");
                                    Log.d("SVS", "order status" + driverco_status);
                                    driverco_lat = object12.getString("drv_latitude");
                                    driverco_long = object12.getString("drv_longitude");
                                    restaurant_lat = object12.getString("to_lat");
                                    restaurant_long = object12.getString("to_long");
                                    restaurant_name = object12.getString("name");
                                    driver_name = object12.getString("username");
                                    deladd = object12.getString("delivery_address");
                                    taxes = object12.getString("taxes");
                                    item_gst = object12.getString("item_gst");
                                    wallet_amount = object12.getString("wallet_amount");
                                    packaging_charges=object12.getString("packaging_charges");

                                    Log.e("RAV", "taxesssss::" + taxes);
                                    addtional_instructions=object12.getString("addtional_instructions");
                                    Log.e("RAV", "addtional_instructions::" + addtional_instructions);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // contactdetails and both contact keys are required. A missing one
                                // throws before anything is written to preferences.
                                JSONObject contacts = object.getJSONObject("contactdetails");
                                String driver_contact=contacts.getString("driver_contact");
                                String merchant_contact=contacts.getString("merchant_contact");

                                Log.e("RAV", "driverco_contact::" + driver_contact);
                                Log.e("RAV", "merchant_contact::" + merchant_contact);

                                // All order values go through one editor and are saved by a single
                                // commit. Per Android's SharedPreferences, putting a null string
                                // removes that key, so values left null above clear any earlier
                                // entries.
                                SharedPreferences orderPreferences = context.getSharedPreferences("order", context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = orderPreferences.edit();
                                ed.putString("driver_contact", driver_contact);
                                ed.putString("merchant_contact", merchant_contact);
                                ed.putString("restname", restaurant_name);
                                ed.putString("deladd", deladd);
                                ed.putString("username", driver_name);
                                ed.putString("dlat", driverco_lat);
                                ed.putString("dlon", driverco_long);
                                ed.putString("tolat", restaurant_lat);
                                ed.putString("tolon", restaurant_long);
                                ed.putString("driver_contact", driver_contact);
                                ed.putString("merchant_contact", merchant_contact);
                                ed.putString("addtional_instructions",addtional_instructions);

                                ed.commit();

                                // The items array is read only after the preferences are
                                // committed, so a reply without items still updates the "order"
                                // preferences before the outer catch stops navigation.
                                JSONArray array = object12.getJSONArray("items");
                                orderlist = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {

                                        JSONObject object2 = array.getJSONObject(i);
                                        item_name = object2.getString("item_name");
                                        price = object2.getString("price");
                                        quantity = object2.getString("quantity");


                                        // Every item writes the same three keys in "prefs" and
                                        // commits, so only the last item remains. With three items
                                        // there are three commits, and the third item's name,
                                        // price and quantity survive.
                                        SharedPreferences itemPreferences = context.getSharedPreferences("prefs", context.MODE_PRIVATE);
                                        SharedPreferences.Editor ed1 = itemPreferences.edit();
                                        ed1.putString("item_name", item_name);
                                        ed1.putString("price", price);
                                        ed1.putString("quantity", quantity);

                                        Log.e("RAVI", "item_name" + item_name);
                                        ed1.commit();

                                        // Each item becomes an OrderdetailBean in the static
                                        // orderlist, in reply order.
                                        OrderdetailBean ref = new OrderdetailBean();
                                        ref.item_name = item_name;
                                        ref.price = price;
                                        ref.quantity = quantity;
                                        orderlist.add(ref);

                                }
                                Log.e("KIH", "array of items" + array);
                                String orderid = object12.getString("order_id");
                                Log.e("KIH", "order detailm responce orderid" + orderid);
                                String payment_mode = object12.getString("payment_mode");
                                Log.e("KIH", "order detailm responce paymode" + payment_mode);
                                // Stored in the grand_total field, overwriting the previous
                                // reply's value.
                                grand_total = object12.getString("grand_total");
                                String total = object12.getString("total");
                                String name = object12.getString("name");
                                String id = object12.getString("establishment_id");
                                object12.optString("gst_value");
                                String lat = object12.getString("to_lat");
                                String lon = object12.getString("to_long");
                                String created_on=object12.getString("created_on");

                                String Paymentmode = object12.getString("payment_mode");
                                Log.e("KIH", "mode" + Paymentmode);
                                String delchar = object12.getString("delivery_charge");

                                // The ArrayList goes through the Serializable overload of
                                // putExtra, so its elements must be serializable when the intent
                                // is sent. "total" is sent under both "total" and "total_without".
                                // "price" and "quantity" carry only the last item's values from
                                // the loop.
                                Intent i = new Intent(context, OrderDetailActivity.class);
                                i.putExtra("total", total);
                                i.putExtra("grand_total", grand_total);
                                i.putExtra("listdata", orderlist);
                                i.putExtra("discount_amount", discount_amount);
                                i.putExtra("delivery_address",deladd);
                                i.putExtra("lat",lat);
                                i.putExtra("lon",lon);
                                i.putExtra("name",name);
                                i.putExtra("eid",id);
                                i.putExtra("ordstatus", driverco_status);
                                Log.e("KIHRAV","changed status of driver"+driverco_status);

                                i.putExtra("total_without", total);
                                i.putExtra("paym", payment_mode);
                                i.putExtra("ord_id", orderid);
                                Log.e("KIH", "mode" + payment_mode);
                                i.putExtra("delchar", delchar);
                                i.putExtra("tax", taxes);
                                i.putExtra("createdon",created_on);
                                i.putExtra("price",price);
                                i.putExtra("quantity",quantity);
                                i.putExtra("item_gst",item_gst);
                                i.putExtra("wallet_amount",wallet_amount);
                                i.putExtra("packaging_charges",packaging_charges);


                                // Opened only after every required key above was read without an
                                // exception.
                                context.startActivity(i);
                            } else {
                                Toast.makeText(context, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "post").execute();
            }
        });

        holder.mDate.setText(Utils.parseDateToddMMyyyy(list.get(position).created_on));

        // Tapping the detail area runs the same request and reply handling as tapping the item
        // list, so a change to one handler needs the same change in the other.
        holder.order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order id is read from the static list when the tap happens.
                final String orderid = list.get(position).order_id;
                Log.e("KIH", "taxes from fragment orders" + list.get(position).taxes);
                Utils.showProgressDialogue(context);
                List<NameValuePair> urlParameters1 = new ArrayList<NameValuePair>();
                urlParameters1.add(new BasicNameValuePair("order_id", orderid));
                Log.e("RAV", "urlParameters::" + urlParameters1);
                new GlobalWebServiceCall(context, "https://www.foodapp.example/api/services/orderdetails", urlParameters1, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(final String response) {
                        Log.e("KIH", " response " + response);
                        Utils.dismissDialogue();

                        try {

                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            Log.i("VRV", " Order detail Response status is  :: " + status);
                            if (status.equals("1")) {

                                // Same parsing order as the item-list handler: a failure in the
                                // inner try keeps the earlier values, and a failure after it
                                // aborts through the outer catch.
                                JSONObject object1 = object.getJSONObject("orderdetails");
                                // Values read before a parse failure are kept, the rest stay null
                                String driverco_status = null, driverco_lat = null, driverco_long = null, restaurant_lat = null, restaurant_long = null, restaurant_name = null, driver_name = null, addtional_instructions = null;
                                deladd = null;
                                JSONObject object12 = null;
                                try {
                                    object12 = object1.getJSONObject("orders");
                                    discount_amount = object12.getString("discount_amount");
                                    Log.d("SVS", "discount_amount status" + discount_amount);
                                    driverco_status = object12.getString("drv_status");
                                    Log.d("SVS", "order status" + driverco_status);
                                    driverco_lat = object12.getString("drv_latitude");
                                    driverco_long = object12.getString("drv_longitude");
                                    restaurant_lat = object12.getString("to_lat");
                                    restaurant_long = object12.getString("to_long");
                                    restaurant_name = object12.getString("name");
                                    driver_name = object12.getString("username");
                                    deladd = object12.getString("delivery_address");
                                    taxes = object12.getString("taxes");
                                    item_gst = object12.getString("item_gst");
                                    wallet_amount = object12.getString("wallet_amount");
                                    packaging_charges=object12.getString("packaging_charges");
                                    addtional_instructions=object12.getString("addtional_instructions");
                                    Log.e("RAV", "addtional_instructions::" + addtional_instructions);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Contact details are required here too. A missing key throws into
                                // the outer catch before preferences are written.
                                JSONObject contacts = object.getJSONObject("contactdetails");
                                String driver_contact=contacts.getString("driver_contact");
                                String merchant_contact=contacts.getString("merchant_contact");



                                Log.e("RAV", "driverco_contact::" + driver_contact);
                                Log.e("RAV", "merchant_contact::" + merchant_contact);
                                SharedPreferences orderPreferences = context.getSharedPreferences("order", context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = orderPreferences.edit();
                                ed.putString("driver_contact", driver_contact);
                                ed.putString("merchant_contact", merchant_contact);
                                ed.putString("restname", restaurant_name);
                                ed.putString("deladd", deladd);
                                ed.putString("username", driver_name);
                                ed.putString("dlat", driverco_lat);
                                ed.putString("dlon", driverco_long);
                                ed.putString("tolat", restaurant_lat);
                                ed.putString("tolon", restaurant_long);
                                ed.putString("driver_contact", driver_contact);
                                ed.putString("merchant_contact",merchant_contact);
                                ed.putString("addtional_instructions",addtional_instructions);

                                ed.commit();

                                // Rebuilds the static orderlist, replacing any list built by an
                                // earlier tap.
                                JSONArray array = object12.getJSONArray("items");
                                orderlist = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object2 = array.getJSONObject(i);
                                    item_name = object2.getString("item_name");
                                    price = object2.getString("price");
                                    quantity = object2.getString("quantity");


                                    // As in the other handler, each item overwrites the same three
                                    // "prefs" keys, so the last item wins.
                                    SharedPreferences itemPreferences = context.getSharedPreferences("prefs", context.MODE_PRIVATE);
                                    SharedPreferences.Editor ed1 = itemPreferences.edit();
                                    ed1.putString("item_name", item_name);
                                    ed1.putString("price", price);
                                    ed1.putString("quantity", quantity);

                                    Log.e("RAVI", "item_name" + item_name);
                                    ed1.commit();

                                    OrderdetailBean ref = new OrderdetailBean();
                                    ref.item_name = item_name;
                                    ref.price = price;
                                    ref.quantity = quantity;
                                    orderlist.add(ref);

                                }
                                Log.e("KIH", "array of items" + array);
                                String orderid = object12.getString("order_id");
                                Log.e("KIH", "order detailm responce orderid" + orderid);
                                String payment_mode = object12.getString("payment_mode");
                                Log.e("KIH", "order detailm responce paymode" + payment_mode);
                                grand_total = object12.getString("grand_total");
                                String total = object12.getString("total");
                                String name = object12.getString("name");
                                String id = object12.getString("establishment_id");
                                object12.optString("gst_value");
                                String lat = object12.getString("to_lat");
                                String lon = object12.getString("to_long");
                                String created_on=object12.getString("created_on");
                                String Paymentmode = object12.getString("payment_mode");
                                Log.e("KIH", "mode" + Paymentmode);
                                String delchar = object12.getString("delivery_charge");

                                // The extras match the other handler key for key, and
                                // OrderDetailActivity reads both paths alike.
                                Intent i = new Intent(context, OrderDetailActivity.class);
                                i.putExtra("total", total);
                                i.putExtra("grand_total", grand_total);
                                i.putExtra("listdata", orderlist);
                                i.putExtra("discount_amount", discount_amount);
                                i.putExtra("delivery_address",deladd);
                                i.putExtra("lat",lat);
                                i.putExtra("lon",lon);
                                i.putExtra("name",name);
                                i.putExtra("eid",id);
                                i.putExtra("ordstatus", driverco_status);
                                Log.e("KIHRAV","changed status of driver"+driverco_status);
                                i.putExtra("total_without", total);
                                i.putExtra("paym", payment_mode);
                                i.putExtra("ord_id", orderid);
                                Log.e("KIH", "mode" + payment_mode);
                                i.putExtra("delchar", delchar);
                                i.putExtra("tax", taxes);
                                i.putExtra("createdon",created_on);
                                i.putExtra("price",price);
                                i.putExtra("quantity",quantity);
                                i.putExtra("item_gst",item_gst);
                                i.putExtra("wallet_amount",wallet_amount);
                                i.putExtra("packaging_charges",packaging_charges);

                                context.startActivity(i);
                            } else {
                                Toast.makeText(context, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "post").execute();
            }
        });

        // Reorder flow: check the connection, check the row's status again, then reorder either
        // straight away or after the user agrees to clear the existing cart.
        holder.mReOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time. Without it, only the internet dialog is
                // shown.
                final boolean isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // The same status checks as in getView are repeated, because the greyed button
                    // still receives clicks.
                    if (list.get(position).drv_status.equalsIgnoreCase("4")) {
                        if (list.get(position).terminate_status.equals("1") && list.get(position).restauant_availability.equals("1")) {

                            // A new database helper replaces the field. serviceCall inserts
                            // through this same field, so the insertions go through this instance.
                            ohrisAppDatabase = new OhrisAppDatabase(context);

                            try {
                                // Any rows already in the local cart bring up a confirmation.
                                // "yes" empties the table and reorders; "No" leaves the cart and
                                // does nothing. An empty cart reorders directly.
                                if (ohrisAppDatabase.getItems().getCount() > 0) {
                                   AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("Previous items are different Restaurant,You wanted to delete previous items?");
                                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ohrisAppDatabase.deleteTable();

                                            // Sends the row's order id and user id. The
                                            // coordinates, taxes and restaurant name are kept for
                                            // the cart preferences that serviceCall writes.
                                            serviceCall(list.get(position).order_id,
                                                    list.get(position).user_id,
                                                    list.get(position).lattitude,
                                                    list.get(position).longitude,
                                                    list.get(position).taxes,
                                                    list.get(position).restnames);

                                            dialog.dismiss();

                                            // Both cart surcharges are reset here. A successful
                                            // serviceCall reply sets them again from the reply's
                                            // values.
                                            AppConstants.gst_order = 0.0f;
                                            AppConstants.delvi_reorder = 0.0f;
                                        }
                                    });
                                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {

                                    serviceCall(list.get(position).order_id,
                                            list.get(position).user_id,
                                            list.get(position).lattitude,
                                            list.get(position).longitude,
                                            list.get(position).taxes,
                                            list.get(position).restnames);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (list.get(position).terminate_status.equalsIgnoreCase("0") || list.get(position).restauant_availability.equalsIgnoreCase("0")) {
                            Toast.makeText(context, "Restaurant not available", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A status other than "4" is only logged.
                        Log.e("RAV","DRIVER STATUS");
                    }
                } else {
                    showAlertDialog();
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a modal message about the connection. Touching outside does not close it; only OK
     * dismisses it.
     */
    public void showAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("Please check your internet connection and try again.");
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) { dialog.dismiss(); }
        });
        dialog.show();
    }
    /**
     * Caches the row's child views so recycled rows skip repeated lookups. Only the fields
     * assigned in getView are used.
     */
    class Holder {
        public TextView mRestarunt;
        public LinearLayout mOrderLayout;
        public TextView mDate;
        public TextView mOrder;
        public TextView mReOrder;
        public TextView grand_total;
        public TextView itempric;
        public NonScrollListView listitem;
        public TextView itemcount;
        public TextView itemnam;

        public LinearLayout order_detail;

    }
    /**
     * Fetches the user's wallet balance. It is called from the constructor and runs its reply
     * handling in the listener.
     */
    public void userwallet() {
        // Replaces the detector built in the constructor before checking the connection.
        cd = new ConnectionDetector(context);
        if (cd.isConnectingToInternet()) {

            // The user id comes from the "UserPrefereces" preferences and is posted as the only
            // parameter.
            String selvaVoUserId = context.getSharedPreferences("UserPrefereces", context.MODE_PRIVATE).getString("user_id", "");

            List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
            loginParams.add(new BasicNameValuePair("user_id", selvaVoUserId));
            new GlobalWebServiceCall(context, "https://www.foodapp.example/api/services/userwallet", loginParams, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String responseString) {
                    Log.i("VRV", " contactus response is  :: " + responseString);
                    try {

                        Utils.dismissDialogue();
                        JSONObject object = new JSONObject(responseString);
                        String status = object.getString("status");

                        if (status.equals("1")) {
                            // On status "1", the balance is parsed as a float; for example,
                            // "120.50" becomes 120.5f in AppConstants.balance. A non-numeric value
                            // throws after the field is set but before CartPreference is written.
                            wallet_amount = object.getString("wallet_amount");
                            AppConstants.balance=Float.parseFloat(wallet_amount);

                            SharedPreferences preferencess = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferencess.edit();
                            editor.putString("wallet_amount", wallet_amount);
                            editor.commit();


                            Log.e("RAV", "wallet_amountwallet_amountuserwallet()>>" + wallet_amount);

                        } else if (status.equals("2")) {
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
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
    /**
     * Fetches the items of an old order and rebuilds the local cart from them. Each item is
     * inserted into OhrisAppDatabase, cart values are stored in CartPreference, the AppConstants
     * reorder flags and surcharges are set, and InCartActivity is opened with "from" set to
     * "FragmentPreviousOrders".
     */
    private void serviceCall(final String order_id, final String user_id, final String latitude, final String longitude,final String taxes,final String name) {

        try {
            Utils.showProgressDialogue(context);
            // The restaurant name is kept in the static nam before the request is sent.
            nam = name;
            List<NameValuePair> urlParameters1 = new ArrayList<>();
            urlParameters1.add(new BasicNameValuePair("order_id", order_id));
            urlParameters1.add(new BasicNameValuePair("user_id", user_id));

            Log.i("VRV", " Reorder urlParameters is  :: " + urlParameters1);


            new GlobalWebServiceCall(context, "https://www.foodapp.example/api/services/reorder_items", urlParameters1, new GlobalWebServiceListener() {
                @Override
                public void getResponse(final String response) {
                    Log.i("VRV", "Reorder Response is  :: " + response);


                    try {

                        Utils.dismissDialogue();
                        JSONObject objects = new JSONObject(response);
                        String status = objects.getString("status");
                        if (status.equals("1")) {

                            String deliveryAddress;
                            // The value is not kept, but getString still requires "result"; a
                            // reply without it throws before any item is inserted.
                            objects.getString("result");
                            JSONArray itemsList = objects.getJSONArray("items_list");
                            // deliveryAddress keeps this starting value when items_list has no
                            // entries.
                            deliveryAddress="";
                            // Keys read with getString are required, and a missing one throws,
                            // leaving earlier items already inserted. Keys read with optString may
                            // be absent.
                            for (int j = 0; j < itemsList.length(); j++) {


                                JSONObject objext = itemsList.getJSONObject(j);
                                String created_on = objext.getString("created_on");
                                PreviousOrdersAdapter.this.name = objext.getString("name");
                                String description = objext.getString("description");
                                String establishment_id = objext.getString("establishment_id");
                                String items_id = objext.getString("items_id");
                                String item_category_id = objext.getString("item_category_id");
                                String item_name = objext.getString("item_name");
                                String photo = objext.getString("photo");
                                String price = objext.getString("price");
                                String quantity = objext.getString("quantity");
                                String vstatus = objext.getString("status");
                                String gst_value = objext.getString("gst_value");
                                String discount_amount = objext.getString("discount_amount");
                                // taxe, delivercharge and grandtotal are fields, so after the loop
                                // they hold the last item's values.
                                taxe = objext.getString("taxes");
                                deliveryAddress = objext.optString("delivery_address");
                                delivercharge = objext.optString("delivery_charge");
                                grandtotal = objext.optString("grand_total");
                                String packaging_charges = objext.optString("packaging_charges");

                                // The quantity goes into bean.count, and the restaurant name from
                                // the reply goes into bean.restname.
                                ItemsBean bean = new ItemsBean();
                                bean.created_on = created_on;
                                bean.description = description;
                                bean.establishment_id = establishment_id;
                                bean.items_id = items_id;
                                bean.item_category_id = item_category_id;
                                bean.item_name = item_name;
                                bean.photo = photo;
                                bean.price = price;
                                bean.count = quantity;
                                bean.status = vstatus;
                                bean.grantot = grandtotal;
                                bean.taxe = taxe;
                                bean.restname = PreviousOrdersAdapter.this.name;

                                bean.packaging_charges=packaging_charges;
                                bean.gst_value=gst_value;
                                bean.discount=discount_amount;

                                // Each item is inserted as it is parsed, so a failure partway
                                // through leaves the earlier items in the cart.
                                ohrisAppDatabase.insertItem(bean);

                            }

                            // The same address is stored under both "adress" and "Address".
                            // tax_value comes from the taxes argument, the clicked row's value,
                            // not from the reply.
                            SharedPreferences preferencess = context.getSharedPreferences("CartPreference", context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferencess.edit();
                            editor.putString("latitude", latitude);
                            editor.putString("longitude", longitude);
                            editor.putString("adress", deliveryAddress);
                            editor.putString("Address", deliveryAddress);
                            editor.putString("delivercharge", delivercharge);
                            editor.putString("grandtotal",grandtotal );
                            editor.putString("tax_value",taxes);
                            editor.putString("name", PreviousOrdersAdapter.this.name);
                            editor.commit();
                            AppConstants.del_value = "1";
                            AppConstants.value = "1";
                            // Both values come from the last item. For example, taxes "18" and
                            // delivery_charge "30" become 18.0f and 30.0f. A non-numeric value
                            // throws after the preferences are committed, so InCartActivity does
                            // not open.
                            AppConstants.gst_order = Float.parseFloat(taxe);
                            AppConstants.delvi_reorder = Float.parseFloat(delivercharge);
                            Log.i("VRV", "Reorder tax_value is  :: " +  taxes);
                            // The "from" extra tells InCartActivity the cart was filled from
                            // previous orders.
                            Intent intent = new Intent(context, InCartActivity.class);
                            intent.putExtra("from", "FragmentPreviousOrders");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
