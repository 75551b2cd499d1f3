/*
 * Backs the cart screen's list: each row shows one cart item with plus and minus controls, and
 * every quantity change is saved to the local item database and followed by a full recalculation
 * of the order totals. calculation works out the subtotal, tax, percentage discount, delivery and
 * packaging amounts, splits the grand total against the wallet balance, writes the results into
 * static views of InCartActivity and static fields of AppConstants, and stores discount and tax in
 * the ORDER DETAILS preferences. apply_coupon posts the coupon code and the current payable amount
 * to a web service. On success it shows the server's grand total and sets AppConstants.block to
 * "1", after which both quantity buttons only show a toast. InCartActivity's static views must
 * exist before the adapter is built, because the constructor already calls calculation, which sets
 * text on them.
 */
package app.selvavo.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.InCartActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The list reference is stored and mutated in place, so count changes and removals made here are
 * seen by any other holder of the same list.
 */
public class MyCartAdapter extends BaseAdapter {
    private ArrayList<ItemsBean> list;
    private Context context;
    private TextView mTotal;
    private TextView rname;
    /**
     * Static, so the value from the most recent constructor is shared by every instance; the
     * constructor assigns it through this.
     */
    public static String wallet_amount;
    /**
     * Formats with exactly two decimals, e.g. 12.3 becomes "12.30"; several totals are formatted
     * and parsed back to round them to cents.
     */
    private DecimalFormat precision;
    public static int discount_value;
    private ConnectionDetector cd;
    /**
     * taxxx holds the gst_value of the last row bound in getView; calci holds the raw tax string
     * from the latest calculation call.
     */
    public static String taxxx,calci;
    public static int taxx;
    public static int gst;

    String gst_value,discount,packagingCharges;
    /**
     * grandy keeps the grand total after discount but before the wallet split and packaging.
     */
    int grandy,delc=0;
    OhrisAppDatabase ohrisAppDatabase;
    float TAX;
    /**
     * A single field shared by all minus listeners of this adapter and overwritten on each minus
     * click.
     */
    int val;
    public static int graandtot = 0;
    /**
     * Reorder delivery amount added to the grand total on the delivery-address path of
     * calculation; zero when AppConstants.delvi_reorder is not positive.
     */
    int re_order;
    private boolean isCouponApplied = false;
    int tott;
    public static  String wwallet_amount;
    float packaging_charges;
    int tota;

    /**
     * Percentage discount from the latest calculation before rounding; static, so it is shared
     * across instances.
     */
    public static Float discountvalue;
    private TextView mCount;
    /**
     * Stores the pricing inputs that calculation reuses on every quantity change, then computes
     * the totals once so the summary views are filled before any row is drawn. packaging_charges
     * is only rounded into a local value; the packaging added to payable totals comes from
     * AppConstants.packaging_charges.
     */
    public MyCartAdapter(Context context, ArrayList<ItemsBean> list,
                         TextView mTotal, TextView rname ,String wallet_amount,float packaging_charges,String gst_value,String discount,String packagingCharges)
    {
        this.context = context;
        this.list = list;
        this.mTotal=mTotal;
        this.rname = rname;
        this.gst_value=gst_value;
        this.discount=discount;
        this.packagingCharges=packagingCharges;
        ohrisAppDatabase=new OhrisAppDatabase(context);
        precision = new DecimalFormat( "0.00" );
        this.wallet_amount=wallet_amount;
        this.packaging_charges=packaging_charges;

        calculation(gst_value,discount);



    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when an item is removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final Holder hold;
        // Views are inflated and looked up only for a fresh row; a recycled row brings its Holder
        // in the tag, so findViewById runs once per inflated view.
        if(view==null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_mycart, null);
            hold = new Holder();
            hold.mName = (TextView) view.findViewById(R.id.item_name);
            hold.mTotal=(TextView)view.findViewById(R.id.item_total);
            hold.mCount = (TextView) view.findViewById(R.id.quantity);
            hold.mAdd = (LinearLayout) view.findViewById(R.id.plus);
            hold.mMinus = (LinearLayout) view.findViewById(R.id.minus);

            hold.mName.setTypeface(SplashScreenActivity.Roboto_Regular);
            hold.mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
            hold.mCount.setTypeface(SplashScreenActivity.Roboto_Regular);

            view.setTag(hold);
        }

        else
        {
            hold = (Holder) view.getTag();
        }
        hold.mName.setText(list.get(position).item_name);
        // Integer.parseInt throws NumberFormatException if count is not an integer string, before
        // anything below runs.
        Log.e("VRV", "count is ::" + Integer.parseInt(list.get(position).count));
        hold.mCount.setText(list.get(position).count + "");
        hold.mTotal.setText(list.get(position).price + "");



        // Each bind overwrites the restaurant name header and taxxx with this row's values, so
        // they end up holding the last row drawn; any exception here is only printed.
        try {
            Log.e("ADITYA", "REST NAMEEEE ::" + list.get(position).restname);
            InCartActivity.rname.setText(list.get(position).restname);
            taxxx=list.get(position).gst_value;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // A row whose total formats to 0.00 disables the checkout layout; nothing in this adapter
        // makes it clickable again.
        if (precision.format(Float.parseFloat(list.get(position).total_price)).equals("0.00")) {
            InCartActivity.mLayout.setClickable(false);
        }
        Log.e("KIH", "total price" + precision.format(Float.parseFloat(list.get(position).total_price)));

        // The connection detector and the apply button listener are recreated on every bind; each
        // new listener replaces the previous one, and all of them call apply_coupon on this
        // adapter.
        cd = new ConnectionDetector(context);
        InCartActivity.mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                apply_coupon();
            }
        });


        // The header total is refreshed from the whole list on every bind, so it follows count
        // changes once notifyDataSetChanged redraws the rows.
        mTotal.setText(precision.format(Float.parseFloat(Utils.totalCalculation(list))) + "");


        // Counts stay fixed while a coupon is applied (block is "1"), so the server grand total
        // shown is not replaced by a local recalculation. Otherwise the count rises by one, e.g.
        // "2" to "3", total_price is recomputed from the unit price and the new count, the row is
        // saved, and the totals are recalculated.
        hold.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppConstants.block.equals("1")) {
                    Toast.makeText(context,"Coupon applied",Toast.LENGTH_SHORT).show();
                }
                else {
                    int val = Integer.parseInt(list.get(position).count);
                    Log.e("VRV", "In Plus val :: " + val);
                    // Holds for any parsed non-negative count; a negative count leaves the row
                    // unchanged.
                    if (val >= 0) {
                        val = val + 1;
                        list.get(position).count = String.valueOf(val);
                        hold.mCount.setText(String.valueOf(val));
                        list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(val));
                        ohrisAppDatabase.updateItem(list.get(position));
                        notifyDataSetChanged();
                        calculation(gst_value, discount);
                    }
                }
            }
        });

        // Uses the same coupon lock as plus, and a count of 0 is ignored. Removing the last unit
        // of the only item asks for confirmation first. Any other decrement is applied at once,
        // and a count that reaches 0 in a cart with several items removes that item.
        hold.mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppConstants.block.equals("1")) {
                    Toast.makeText(context,"Coupon applied",Toast.LENGTH_SHORT).show();
                }
                else {
                    val = Integer.parseInt(list.get(position).count);

                    Log.e("VRV", "In Minus val " + val);
                    if (val >= 1) {
                        val = val - 1;
                        // For the only item, the list and the database stay untouched until the
                        // user confirms, so pressing No leaves the count at 1.
                        if (list.size() == 1) {
                            if (val == 0) {
                                Log.e("list 0", "done");
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Are you sure you want to clear the cart?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes empties the cart: it zeroes the header total,
                                        // deletes the item and then the whole cart table, hides
                                        // the home screen cart view, and disables the checkout
                                        // layout.
                                        mTotal.setText(precision.format(Float.parseFloat("0.0")) + "");


                                        ohrisAppDatabase.deleteItem(list.get(position));
                                        InCartActivity.ohrisAppDatabase.deleteTable();
                                        if (FragmentHomee.carty != null) FragmentHomee.carty.setVisibility(View.GONE);
                                        InCartActivity.mLayout.setBackgroundResource(R.color.Red);
                                        InCartActivity.mLayout.setClickable(false);
                                        // getItem(position) returns the same object passed to
                                        // deleteItem above, so the list and the database lose the
                                        // same entry.
                                        list.remove(getItem(position));
                                        // Clearing DELIVERCARGE makes the next calculation read an
                                        // empty delivery charge, which parses to 0. The resets
                                        // below zero every total, lift the coupon lock and clear
                                        // the wallet share.
                                        context.getSharedPreferences("DELIVERCARGE", Context.MODE_PRIVATE).edit().clear().commit();
                                        AppConstants.del_value="0";
                                        AppConstants.gst = 0;
                                        AppConstants.deliveygee = 0;
                                        AppConstants.newdis = 0;
                                        AppConstants.newgrandtotal = 0;
                                        AppConstants.coupon_amount = 0;
                                        AppConstants.Itemcost = 0;
                                        AppConstants.Itemgst = 0;
                                        AppConstants.block = "0";
                                        AppConstants.wwallet_amount = 0;
                                        AppConstants.grandy = 0;
                                        AppConstants.packaging_charges=0;
                                        notifyDataSetChanged();
                                        // context must be an Activity for the cast on the
                                        // following line; close_status is set to "1" before the
                                        // activity finishes.
                                        AppConstants.close_status="1";
                                        ((Activity) context).finish();
                                    }
                                });
                                // No only dismisses the dialog; the count and totals stay as they
                                // were.
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.create().show();


                            } else {
                                // The only item still has units left, so the row is updated,
                                // stored and the totals recalculated.
                                hold.mCount.setText(String.valueOf(val));
                                list.get(position).count = String.valueOf(val);
                                list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(val));
                                ohrisAppDatabase.updateItem(list.get(position));
                                calculation(gst_value, discount);
                                notifyDataSetChanged();
                            }
                        } else {
                            // In a cart with several items the new count, even 0, is written to
                            // the item and saved first. The Utils caches are then cleared and the
                            // totals recalculated before a zero-count item is deleted.
                            list.get(position).count = String.valueOf(val);
                            hold.mCount.setText(String.valueOf(val));

                            list.get(position).total_price = Utils.priceCalculation(list.get(position).price, String.valueOf(val));
                            ohrisAppDatabase.updateItem(list.get(position));
                            notifyDataSetChanged();
                            calculation(gst_value, discount);
                            // The shared Utils caches are nulled after every decrement in a cart
                            // with several items.
                            Utils.hashmap = null;
                            Utils.adp_adi = null;
                            Utils.totalclients = null;
                            Utils.child_data = null;
                            Utils.esssid_adi = null;
                            Utils.mRestaruntName_adi = null;
                            Utils.mRestaruntName_adp = null;
                            Utils.gst_value_rv = null;
                            Utils.discount_rv = null;
                            Utils.packaging_charges_rv = null;
                            calculation(gst_value, discount);
                            notifyDataSetChanged();

                            // calculation already ran with this item still in the list at count 0,
                            // and it is not run again after the removal.
                            if (val == 0)
                            {
                                ohrisAppDatabase.deleteItem(list.get(position));
                                list.remove(getItem(position));
                                notifyDataSetChanged();
                                Log.e("val 0", "done");
                            }
                        }


                    }
                }

            }
        });

        return view;
    }

    /**
     * Recomputes every cart total from the current list. Subtotal and tax are each rounded to
     * whole units, the discount is a percentage of the subtotal, and the grand total is split
     * between the wallet balance and the payable amount. AppConstants.del_value selects which
     * delivery and tax path applies. Results go to InCartActivity views, AppConstants fields and
     * the ORDER DETAILS preferences.
     */
    public void calculation(String tax_value, String discount)
    {
        // Itemcost is the subtotal rounded to cents by formatting and parsing it back.
        AppConstants.Itemcost=Float.parseFloat(precision.format(Float.parseFloat(Utils.totalCalculation(list))));
        SharedPreferences apply_coupon_preferences = context.getSharedPreferences("CartPreference", 0);
        Log.e("RAV","tax_value?????"+tax_value);
        Log.e("RAV","discount?????"+discount);

        String subtotalText = Float.toString(Float.parseFloat(precision.format(Float.parseFloat(Utils.totalCalculation(list)))));
        float subtotal = Float.parseFloat(subtotalText);
        SharedPreferences apply_coupon_preferencess = context.getSharedPreferences("DELIVERCARGE", 0);
        // A missing delivercharge key yields an empty string, which fails to parse and is treated
        // as 0 below.
        String  de_chrgs = apply_coupon_preferencess.getString("delivercharge","");
        Float Deliverycharge_value;
        // Tax comes from Utils.vatCalculation on the subtotal text and the rate, then is rounded
        // to a whole number, e.g. 17.5 becomes 18.
        calci = Utils.vatCalculation(subtotalText, tax_value);
        int roundedTax = Math.round(Float.parseFloat(calci));

        String b=precision.format(Float.parseFloat(Utils.totalCalculation(list)));
        int roundedSubtotal= Math.round(Float.parseFloat(b));
        // The two ints are added before ".00" is appended, so tax 18 and subtotal 200 show
        // "218.00".
        InCartActivity.SUBTOT.setText(roundedTax+roundedSubtotal+".00");

            // Delivery charge text that cannot be parsed counts as 0.
            try { Deliverycharge_value = Float.parseFloat(de_chrgs); }
            catch (NumberFormatException e) {
                e.printStackTrace();
                Deliverycharge_value = Float.parseFloat("0"); }
            int del_chrg = 0;
            try
            {
                del_chrg = Math.round(Deliverycharge_value);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // A discount of "10" on a subtotal of 250.00 gives 25.0, rounded to 25 below; "0" or
            // text that cannot be parsed gives 0.
            if(discount.equals("0")) {
                discountvalue=Float.parseFloat("0");

            }
            else {
                try {
                    discountvalue = (subtotal * (Float.parseFloat(discount))) / 100;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    discountvalue = Float.parseFloat("0");
                }
            }
            int discountvalue_ada=Math.round(discountvalue);
            AppConstants.newdis=discountvalue_ada;
            InCartActivity.disctxt.setText(AppConstants.newdis + "0");
        AppConstants.Itemgst=roundedTax;

            // tot_gst is the rounded tax plus the rounded delivery charge, and it is used only
            // when del_value is not "1".
            int tot_gst = del_chrg + roundedTax;

        // del_value "1" selects the delivery-address path, where the delivery and tax extras come
        // from AddressAdapter and the reorder values instead of the stored delivery charge.
        if(AppConstants.del_value.equalsIgnoreCase("1"))
        {
            int gst_order;
            // A positive reorder delivery value takes its tax from AppConstants.gst_order;
            // otherwise tax is the cart tax plus AddressAdapter.discountvalue_delc.
            if(AppConstants.delvi_reorder>0.0f)
            {
                re_order=Math.round(AppConstants.delvi_reorder);
                gst_order=Math.round(AppConstants.gst_order);
            }else {
                re_order=0;
                gst_order=roundedTax+AddressAdapter.discountvalue_delc;
            }
            AppConstants.gst=gst_order;
            int newdiss=Math.round(AppConstants.newdis);

            InCartActivity.tax_cart.setText(gst_order+ ".00");
            Log.e("RAV","AppConstants.packaging_charges ||||||| "+AppConstants.packaging_charges);
            InCartActivity.charge.setText(AppConstants.packaging_charges+"");

            int packaging_chargess=Math.round(packaging_charges);

            int at = roundedSubtotal + gst_order;
            // Example: subtotal 200, gst_order 18, discount 20, delc 30 and re_order 0 give at 218
            // and grandy 228, while apply_grand is 248, the amount before the discount.
            grandy = at - newdiss + AddressAdapter.delc + re_order;
            AppConstants.apply_grand=at+AddressAdapter.delc;
            AppConstants.newgrandtotal = grandy;
            Log.e("RAV","AppConstants.packaging_charges??????????"+AppConstants.packaging_charges);


            // The wallet covers up to its balance; the remainder plus packaging is payable.
            if (AppConstants.newgrandtotal > AppConstants.balance) {
                // Example: grand total 300, balance 120 and packaging 20 give 200 payable, with
                // the full 120 drawn from the wallet.
                int wwall=Math.round(Float.valueOf((AppConstants.newgrandtotal - AppConstants.balance))+AppConstants.packaging_charges);
                InCartActivity.grandtotal.setText(wwall + ".00");
                AppConstants.grandy = wwall;

                AppConstants.outstanding_amount = "" + AppConstants.balance;
                AppConstants.wwallet_amount = AppConstants.balance;
                Log.e("RAV", "wallet_amount??????????" + AppConstants.wwallet_amount);

            } else {
                // The balance covers the whole grand total, so only packaging is payable and the
                // wallet share equals the grand total; wwallet_amount_status is reset only in this
                // case.
                InCartActivity.grandtotal.setText(Math.round(AppConstants.packaging_charges) + ".00");
                AppConstants.grandy = Math.round(AppConstants.packaging_charges);
                AppConstants.outstanding_amount = "0.00";
                AppConstants.wwallet_amount = AppConstants.newgrandtotal;
                AppConstants.wwallet_amount_status="0.00";
                Log.e("RAV", "wallet_amount??????????" + AppConstants.wwallet_amount);
            }
            // Discount and tax are saved for the order; on this path that is the rounded discount
            // and gst_order.
            SharedPreferences prefs = context.getSharedPreferences("ORDER DETAILS", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString("discounts", String.valueOf(newdiss));
            prefEditor.putString("taxes", String.valueOf(gst_order));
            prefEditor.commit();
            AppConstants.gst=gst_order;

        }else {
            // Outside delivery-address mode, the tax shown includes the stored delivery charge,
            // and no delivery or reorder extras are added to the grand total.
            AppConstants.gst = tot_gst;
            int newdiss=Math.round(AppConstants.newdis);

            InCartActivity.tax_cart.setText(tot_gst + ".00");
            Log.e("RAV","gst_valu??????????"+tot_gst);

            int at = roundedSubtotal + tot_gst;
            grandy = at - newdiss;
            AppConstants.apply_grand=at;

            int packaging_chargess2=Math.round(packaging_charges);
            AppConstants.newgrandtotal = grandy;

            if (AppConstants.newgrandtotal > AppConstants.balance) {

                // Same wallet split as above, but AppConstants.grandy keeps the unrounded amount
                // while the view shows it rounded.
                float wwall=(Float.valueOf((AppConstants.newgrandtotal - AppConstants.balance))+AppConstants.packaging_charges);
                int dd=Math.round(wwall);

                InCartActivity.grandtotal.setText(dd + ".00");
                AppConstants.outstanding_amount = "" + AppConstants.balance;
                AppConstants.wwallet_amount = AppConstants.balance;
                AppConstants.grandy = wwall;
                Log.e("RAV", "wallet_amount??????????" + AppConstants.wwallet_amount);

            } else {
                InCartActivity.grandtotal.setText(Math.round(AppConstants.packaging_charges) + ".00");
                AppConstants.grandy = Math.round(AppConstants.packaging_charges);
                AppConstants.outstanding_amount = "0.00";
                AppConstants.wwallet_amount = AppConstants.newgrandtotal;
                AppConstants.wwallet_amount_status="0.00";
                Log.e("RAV", "wallet_amount??????????" + AppConstants.wwallet_amount);
            }
            SharedPreferences prefs = context.getSharedPreferences("ORDER DETAILS", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();
            // Here the discount is written from AppConstants.newdis as stored, not from the
            // rounded local copy.
            prefEditor.putString("discounts", String.valueOf(AppConstants.newdis));
            prefEditor.putString("taxes", String.valueOf(tot_gst));
            prefEditor.commit();

        }
        Log.d("VRV5","AppConstants.newgrandtotal!!!!!!!!!!!!!!!!!!!!"+AppConstants.newgrandtotal);

    }




    /**
     * Reads the code from InCartActivity. When online it sends the code with the user id and the
     * current payable amount; when offline it shows the connection dialog instead. The response is
     * handled later in the listener.
     */
    public void apply_coupon()
    {

        final String mCoupon = InCartActivity.mCouponCode.getText().toString();

        if (cd.isConnectingToInternet())
        {
            // Sends AppConstants.grandy, the amount after the wallet split and packaging set by
            // calculation, rounded to a whole number.
            String grand_total = String.valueOf(Math.round(AppConstants.grandy));

            final String total = Utils.totalCalculation(list);
            Utils.showProgressDialogue(context);
            final List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>();
            urlParameters.add(new BasicNameValuePair("coupon_code", mCoupon));
            // user_id falls back to "NONE" when the UserPrefereces store has no id.
            urlParameters.add(new BasicNameValuePair("user_id", context.getSharedPreferences("UserPrefereces", 0).getString("user_id", "NONE")));
            urlParameters.add(new BasicNameValuePair("total_price", grand_total));
            Log.i("VRV", " Coupon code urlParameters is  :: " + urlParameters);
            new GlobalWebServiceCall(context, "https://www.shop.example/api/services/apply_coupon", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String s)
                {


                    Log.i("VRV", "Coupon code response is  :: " + s);

                    try {
                        // The progress dialog is dismissed before parsing, so a malformed response
                        // still clears it; parse errors land in the catch and are only printed.
                        InCartActivity.mCouponCode.setText(""+mCoupon);
                        Utils.dismissDialogue();

                        JSONObject object = new JSONObject(s);
                        String status = object.getString("status");
                        // status "1" means accepted; "3", "4" and "5" have their own messages, and
                        // any other value is reported as already added.
                        if (status.equals("1"))
                        {
                            // A second accepted coupon while block is "1" is refused locally.
                            if(AppConstants.block.equals("1")) {
                                Toast.makeText(context,"Coupon already added",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                JSONObject resluts = object.getJSONObject("result");
                                String s_tot = resluts.getString("grand_total");

                                String coupon_value = resluts.getString("coupon_amount");
                                Toast.makeText(context,"Coupon applied successfully",Toast.LENGTH_SHORT).show();
                                AppConstants.coupon_amount = Float.parseFloat(coupon_value);
                                // The rounded coupon amount is added to the rounded percentage
                                // discount, e.g. coupon 50 and discount 25 give newdis 75; the
                                // grand total shown then comes from the server, not from local
                                // arithmetic.
                                if (AppConstants.coupon_amount > 0)
                                {
                                    int cpnn=Math.round(AppConstants.coupon_amount);
                                    int nwdc_cou = Math.round(AppConstants.newdis);
                                    AppConstants.newdis = cpnn+nwdc_cou;
                                    InCartActivity.disctxt.setText(AppConstants.newdis+"0");

                                    float applygrandtotal=AppConstants.apply_grand-AppConstants.newdis+AddressAdapter.delc+AddressAdapter.discountvalue_delc+Math.round(packaging_charges);
                                    // grand_total must be an integer string; text such as "120.50"
                                    // makes Integer.parseInt throw, and the catch then skips the
                                    // total, the lock and the preferences below.
                                    int coup_am=Integer.parseInt(s_tot);
                                    InCartActivity.grandtotal.setText(s_tot + ".00");


                                    AppConstants.newgrandtotal = Float.parseFloat(s_tot);
                                    // Setting block to "1" locks the plus and minus buttons until
                                    // something resets it to "0", as clearing the cart does.
                                    AppConstants.block = "1";
                                    AppConstants.coupon= mCoupon;

                                }

                                // Runs for any accepted coupon, even one with a zero amount, so
                                // CartPreference is written whether or not the lock was set.
                                isCouponApplied = true;
                                SharedPreferences apply_coupon_preferences = context.getSharedPreferences("CartPreference", 0);
                                SharedPreferences.Editor ed = apply_coupon_preferences.edit();
                                // CartTotal stores the whole result object as JSON text, and
                                // Discount is derived by Utils.discountAmount from the subtotal
                                // taken before the request and that result.
                                ed.putString("CartTotal", object.getString("result"));
                                ed.putString("CartCount", String.valueOf(list.size()));
                                ed.putString("Discount", Utils.discountAmount(total, object.getString("result")));
                                ed.putString("Coupon", mCoupon);
                                ed.commit();

                            }

                        } else if (status.equals("3"))
                        {
                            Toast.makeText(context, "Date Expired", Toast.LENGTH_SHORT).show();
                        }
                        else if (status.equals("4")){
                            Toast.makeText(context, "Cost is less than Coupon value ", Toast.LENGTH_SHORT).show();
                        }
                        else if (status.equals("5")){
                            Toast.makeText(context, "This is not a valid promo code", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, "Coupon already added.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "post").execute();

        }
        else
        {
            showAlertDialog();
        }

    }
    /**
     * Modal notice for a missing connection; touching outside does not close it, only OK does.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();

        alertDialog.setCanceledOnTouchOutside(false);

        // Setting Dialog Message
        alertDialog.setMessage("Please check your internet connection and try again.");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Caches the views getView looks up once per inflated row; it is kept in the row's tag.
     */
    class Holder {
        public TextView mName;
        public TextView mCategory;
        public TextView rname;
        public TextView mCount;
        public TextView mTotal;
        public TextView mCost;
        public ImageView mImg;
        public ImageView mDelete;
        LinearLayout mAdd;
        LinearLayout mMinus;
    }
}
