/*
 * Binds a list of RestaruntBean rows into a list view. Each row is inflated from adapter_restarunt
 * and holds two alternative layouts: a coloured available one and a greyed unavailable one, chosen
 * per row from the bean's terminate and availability flags. Tapping the heart calls
 * toggleFavourite, which flips the bean's isfav at once and posts the change to the favourites
 * service, after which notifyDataSetChanged redraws the icon. Tapping a row clears the Utils
 * statics and records the row as newrestaurant. For an available restaurant it then calls
 * ItemListener.launchFragment and stores the restaurant's tax, location, offer and cod limit in
 * SharedPreferences and in this class's static fields.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.ItemListener;
import app.selvavo.android.util.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RestaruntAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Rows are read straight from this list on every call, so the adapter works on the caller's
     * ArrayList and shows its edits once notifyDataSetChanged is called.
     */
    ArrayList<RestaruntBean> list;
    ItemListener mListener;
    public ImageView imgfavo;
    String isCheck = "0";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Set on each click of an available row to that restaurant's latitude, longitude, total_tax
     * and name, so other classes can read the last opened restaurant without a reference to this
     * adapter. They stay null until the first such click.
     */
    public static String lat;
    public static String lon;
    public static String tax;
    public static String restName;
    private ConnectionDetector connectionDetector;
    public static RelativeLayout progresslayout;
    DisplayMetrics displaymetrics = new DisplayMetrics();
    String checkit;
    String[] check;
    String[] spCeck;
    Handler handler;

    public RestaruntAdapter(Context context, ArrayList<RestaruntBean> list, ItemListener mListener) {
        this.context = context;
        this.list = list;
        this.mListener = mListener;
        // The inflater is looked up once here and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Reuses convertView through its Holder when one is given, so every child must be set on each
     * call; anything left unset keeps what the recycled row last showed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view = convertView;


        // Looks up and styles every child view once per inflated row, then stores the Holder as
        // the tag that the else branch reads back.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_restarunt, null);

            holder = new Holder();
            holder.mRestaruntName = (TextView) view.findViewById(R.id.restarunt_name);
            holder.rel = (RelativeLayout) view.findViewById(R.id.rel);
            holder.mRestaruntAddress = (TextView) view.findViewById(R.id.restarunt_address);
            holder.mRestarunDistance = (TextView) view.findViewById(R.id.restarunt_distance);
            holder.mRestaruntImage = (ImageView) view.findViewById(R.id.restarunt_image);
            holder.mone = (ImageView) view.findViewById(R.id.costone);
            holder.mtwo = (ImageView) view.findViewById(R.id.costtwo);
            holder.mtree = (ImageView) view.findViewById(R.id.costthree);
            holder.mfour = (ImageView) view.findViewById(R.id.costfour);
            holder.rate = (TextView) view.findViewById(R.id.rating);
            holder.textView = (TextView) view.findViewById(R.id.textView);
            //unavailave layout
            holder.mRestaruntAdds = (TextView) view.findViewById(R.id.restarunt_addresss);
            holder.mRestarunDs = (TextView) view.findViewById(R.id.restarunt_distances);
            holder.mRestaruntImg = (ImageView) view.findViewById(R.id.restarunt_imags);
            holder.rates = (TextView) view.findViewById(R.id.ratings);
            holder.mRestaruntNames = (TextView) view.findViewById(R.id.restarunt_names);

            holder.restaurantavailable = (LinearLayout) view.findViewById(R.id.restaurantavailable);
            holder.restaurantunavailable = (LinearLayout) view.findViewById(R.id.restaurantunavailable);
            holder.imgfavo = (ImageView) view.findViewById(R.id.favv);

            holder.mRestaruntName.setTypeface(SplashScreenActivity.Roboto_Regular);

            holder.mRestaruntAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mRestarunDistance.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.rate.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.textView.setTypeface(SplashScreenActivity.Roboto_Regular);
            //inflater Unavial layout
            holder.mRestaruntAdds.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mRestarunDs.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.rates.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mRestaruntNames.setTypeface(SplashScreenActivity.Roboto_Regular);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();


        }

        Log.e("Build Name", android.os.Build.MANUFACTURER + Build.MODEL);
        // Chooses the layout in this order. terminate_statuss "0" with restauant_availability "1"
        // and terminate_status "1" shows the available layout. terminate_statuss "0" with either
        // of the other flags "0" shows the unavailable one. terminate_statuss "1" shows the
        // unavailable one whatever the other two hold. Any other combination, such as availability
        // "2", changes neither layout's visibility. A null flag throws a NullPointerException that
        // the catch only prints. In both of those cases the recycled row keeps its previous
        // layout.
        try {

            if (list.get(position).terminate_statuss.equalsIgnoreCase("0")) {

                if (list.get(position).restauant_availability.equalsIgnoreCase("1") && list.get(position).terminate_status.equalsIgnoreCase("1")) {


                    // Only the logo load is inside the logo check. A null logo loads nothing, which
                    // clears the image a recycled view still shows, and the layouts are set either way.
                    if (list.get(position).logo != null)

                    {
                        Picasso.with(context).load("http://www.foodorder.example//uploads/establishment/" + list.get(position).logo)
                                .into(holder.mRestaruntImage);
                    } else Picasso.with(context).load((String) null).into(holder.mRestaruntImage);
                    holder.restaurantavailable.setVisibility(View.VISIBLE);
                    holder.restaurantunavailable.setVisibility(View.GONE);

                    Log.e("RAV", "RESTARUNT_IMAGE_URLRESTARUNT_IMAGE_URL" + list.get(position).logo);
                } else if (list.get(position).restauant_availability.equalsIgnoreCase("0") || list.get(position).terminate_status.equalsIgnoreCase("0")) {
                    if (list.get(position).logo != null) {
                        Picasso.with(context).load("http://www.foodorder.example//uploads/establishment/" + list.get(position).logo)
                                .into(holder.mRestaruntImg);
                    } else Picasso.with(context).load((String) null).into(holder.mRestaruntImg);
                    holder.restaurantavailable.setVisibility(View.GONE);
                    holder.restaurantunavailable.setVisibility(View.VISIBLE);

                    // Saturation 0 turns the logo grey. The filter is set only on mRestaruntImg,
                    // the image inside the unavailable layout, so the available layout's image
                    // never needs it cleared.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(matrix);
                    holder.mRestaruntImg.setColorFilter(colorMatrixFilter);
                }


            } else
            if (list.get(position).terminate_statuss.equalsIgnoreCase("1")) {


                if (list.get(position).logo != null)
                {
                    Picasso.with(context).load("http://www.foodorder.example//uploads/establishment/" + list.get(position).logo)
                            .into(holder.mRestaruntImg);
                } else Picasso.with(context).load((String) null).into(holder.mRestaruntImg);

                holder.restaurantavailable.setVisibility(View.GONE);
                holder.restaurantunavailable.setVisibility(View.VISIBLE);

                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(matrix);
                holder.mRestaruntImg.setColorFilter(colorMatrixFilter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the value "0" (case ignored) shows the empty heart; "1" or any other string shows
        // the filled one. isfav must be non-null, because this check sits outside the try above.
        if (list.get(position).isfav.equalsIgnoreCase("0")) {
            holder.imgfavo.setImageResource(R.drawable.heartyy);
        } else {
            holder.imgfavo.setImageResource(R.drawable.heartyfill);
        }

        // val stays 0 when min_order_value is null or not an integer, because Integer.parseInt
        // throws NumberFormatException in both cases and the catch keeps the initial value.
        int val = 0;

        try {
            val = Integer.parseInt(list.get(position).min_order_value);
            Log.d("RAV","MINORDER:::"+val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.e("KIHRAV", "order value int" + val);
        String Values = String.valueOf(val);

        // Fills the four rupee icons from val. 0 greys all four, and 1 to 4 turns that many red
        // from the left; for example "3" gives three red and one grey. Any other value, such as
        // 150 or -1, matches no branch, so the icons keep whatever a recycled row last set.
        try {
            if (Values.equalsIgnoreCase("0") || Values.equalsIgnoreCase("null")) {
                holder.mone.setImageResource(R.drawable.rupgrey);
                holder.mtwo.setImageResource(R.drawable.rupgrey);
                holder.mtree.setImageResource(R.drawable.rupgrey);
                holder.mfour.setImageResource(R.drawable.rupgrey);
            }
            if (Values.equalsIgnoreCase("1")) {
                holder.mone.setImageResource(R.drawable.rupeered);
                holder.mtwo.setImageResource(R.drawable.rupgrey);
                holder.mtree.setImageResource(R.drawable.rupgrey);
                holder.mfour.setImageResource(R.drawable.rupgrey);
            }
            if (Values.equalsIgnoreCase("2")) {
                holder.mone.setImageResource(R.drawable.rupeered);
                holder.mtwo.setImageResource(R.drawable.rupeered);
                holder.mtree.setImageResource(R.drawable.rupgrey);
                holder.mfour.setImageResource(R.drawable.rupgrey);
            }
            if (Values.equalsIgnoreCase("3")) {
                holder.mone.setImageResource(R.drawable.rupeered);
                holder.mtwo.setImageResource(R.drawable.rupeered);
                holder.mtree.setImageResource(R.drawable.rupeered);
                holder.mfour.setImageResource(R.drawable.rupgrey);
            }
            if (Values.equalsIgnoreCase("4")) {
                holder.mone.setImageResource(R.drawable.rupeered);
                holder.mtwo.setImageResource(R.drawable.rupeered);
                holder.mtree.setImageResource(R.drawable.rupeered);
                holder.mfour.setImageResource(R.drawable.rupeered);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener captures position, so it acts on the row this view was bound to at the last
        // getView call; each rebind replaces it.
        holder.imgfavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                checkit = list.get(position).IsCheck;

                Log.e("KIH", "check it value ::" + checkit);

                AppConstants.checkedList.add(list.get(position).establishment_id);
                // toggleFavourite already calls notifyDataSetChanged when online. This call also
                // redraws when offline, where isfav is left unchanged.
                toggleFavourite(list.get(position).establishment_id, list.get(position).isfav, position);
                notifyDataSetChanged();
            }
        });

        final float density = context.getResources().getDisplayMetrics().density;
        int height = this.context.getResources().getDisplayMetrics().heightPixels;

        holder.mRestaruntName.setText(list.get(position).name);
        // Concatenating with "" turns a null delivery_time into the text "null" instead of passing
        // null to setText.
        holder.mRestarunDistance.setText(list.get(position).delivery_time + "");


        Log.e("KIH", "the rating " + list.get(position).rating);
        // A null rating leaves the text as it was, so a recycled row can show the previous
        // restaurant's rating.
        if (list.get(position).rating != null) {
            holder.rate.setText(list.get(position).rating);
        }


        holder.mRestaruntAddress.setText(list.get(position).cuss);


        //unavilable layout

        holder.mRestaruntNames.setText(list.get(position).name);

        // Both layouts get the name, time and address on every bind, whichever one is visible, so
        // a row that switches layout on recycling still shows current text.
        holder.mRestarunDs.setText(list.get(position).delivery_time + "");


        Log.e("KIH", "the rating " + list.get(position).rating);
        if (list.get(position).rating != null) {
            holder.rates.setText(list.get(position).rating);
        }


        holder.mRestaruntAdds.setText(list.get(position).cuss);





        // The Utils reset and the newrestaurant write run for every tapped row, available or not,
        // before the availability check.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                try {



                    // Nulls the Utils statics, including the GST, discount and packaging-charge
                    // values, so nothing set for a previously opened restaurant carries over. The
                    // "cartitems" preferences then record this row's establishment_id as
                    // newrestaurant.
                    Utils.hashmap=null;
                    Utils.adp_adi=null;
                    Utils.totalclients=null;
                    Utils.child_data=null;
                    Utils.esssid_adi=null;
                    Utils.mRestaruntName_adi=null;
                    Utils.mRestaruntName_adp=null;
                    Utils.gst_value_rv=null;
                    Utils.discount_rv=null;
                    Utils.packaging_charges_rv=null;




                    SharedPreferences sharedPreferences = context.getSharedPreferences("cartitems", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editore = sharedPreferences.edit();
                    editore.putString("newrestaurant", "" + list.get(position).establishment_id);
                    editore.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler = new Handler();

                // progresslayout is a static on FragmentMainScreen and may be null here, hence the
                // check before hiding it.
                if (FragmentMainScreen.progresslayout != null) {
                    FragmentMainScreen.progresslayout.setVisibility(View.GONE);
                }

                // Uses the same flag order as getView, so a row opens only when it was drawn with
                // the available layout. The two unavailable cases show a toast instead, and any
                // other flag combination does nothing.
                if (list.get(position).terminate_statuss.equalsIgnoreCase("0")) {


                    if (list.get(position).restauant_availability.equalsIgnoreCase("1") && list.get(position).terminate_status.equalsIgnoreCase("1")) {
                        // The listener is called before the preferences and static fields below
                        // are written, so those values are only in place after launchFragment
                        // returns.
                        mListener.launchFragment(list.get(position).establishment_id, list.get(position).name, list.get(position).latitude, list.get(position).longitude,
                                list.get(position).total_tax);
                        Log.e("RAV", "restauant_availability::::" + list.get(position).restauant_availability);
                        // tax_value is first written here as gst_value and committed. The second
                        // editor below then overwrites it with total_tax, so after the click
                        // tax_value holds total_tax, while discount keeps the offer.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_offers = sharedPreferences.edit();

                        try {
                            editor_offers.putString("discount", list.get(position).offer);
                            Log.e("RAV", "OFFERSSS>>" + list.get(position).offer);
                            editor_offers.putString("tax_value", list.get(position).gst_value);

                            editor_offers.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tax = list.get(position).total_tax;
                        Log.e("RAV","tAXXX:::"+tax);
                        lat = list.get(position).latitude;
                        lon = list.get(position).longitude;

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("latitude", lat);
                        editor.putString("longitude", lon);
                        editor.putString("tax_value", tax);
                        // restaurant details for the home delivery order summary
                        editor.putString("r_name",list.get(position).name);
                        editor.putString("r_rat",list.get(position).rating);
                        editor.putString("r_dtime",list.get(position).delivery_time);
                        editor.putString("r_logo",list.get(position).logo);
                        editor.putString("r_min",list.get(position).min_order_value);
                        editor.putString("r_eshid",list.get(position).establishment_id);
                        editor.putString("r_tax",list.get(position).total_tax); // tax value for the mandatory taxes
                        editor.commit();

                        tax = list.get(position).total_tax;
                        lat = list.get(position).latitude;
                        lon = list.get(position).longitude;
                        Log.i("VRV","In Adapter click latitude :: "+list.get(position).latitude);
                        Log.i("VRV","In Adapter click longitude :: "+list.get(position).longitude);
                        Log.i("VRV","In Adapter click tax :: "+list.get(position).total_tax);

                        restName = list.get(position).name;
                        Log.e("KIH", "restarent name" + restName);


                        // cod_limit goes to a third preferences file, FilterPrefereces, not to
                        // CartPreference. A null cod_limit passed to putString removes the key.
                        String mCod_limit_in_rv = list.get(position).cod_limit;
                        SharedPreferences sharedPreferences_cod = context.getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor_cod = sharedPreferences_cod.edit();
                        editor_cod.putString("cod_limit", mCod_limit_in_rv);

                        editor_cod.commit();


                    } else if (list.get(position).restauant_availability.equalsIgnoreCase("0") || list.get(position).terminate_status.equalsIgnoreCase("0")) {

                        if (FragmentMainScreen.progresslayout != null) {
                            FragmentMainScreen.progresslayout.setVisibility(View.GONE);
                        }

                        Toast.makeText(context, "Restaurant Not Available", Toast.LENGTH_SHORT).show()
                        ;
                    }
                } else
                {
                    if (list.get(position).terminate_statuss.equalsIgnoreCase("1"))

                    {
                        Toast.makeText(context, "Restaurant Not Available", Toast.LENGTH_SHORT).show()
                        ;
                        if (FragmentMainScreen.progresslayout != null) {
                            FragmentMainScreen.progresslayout.setVisibility(View.GONE);
                        }

                    }
                }


            }
        });


        return view;
    }

    /**
     * Does nothing when there is no connection: isfav is not flipped and no request is sent. When
     * online, it flips isfav on the bean before the request, so the heart changes at once, and the
     * server reply never changes it back. For example, isfav "0" sends type "1" and sets isfav to
     * "1", while any other value sends type "2" and sets it to "0".
     */
    private void toggleFavourite(String restId, String isfav, final int position) {

        connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnectingToInternet()) {
            // getting values from selected ListItems

            Log.e("RAV", "rest_id::" + restId);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // user_id falls back to the string "NONE" when the user preferences hold no id, and
            // that string is then posted as the user id.
            String userid = context.getSharedPreferences(
                    "UserPrefereces", Context.MODE_PRIVATE).getString(
                    "user_id", "NONE");

            nameValuePairs.add(new BasicNameValuePair("user_id", userid));
            nameValuePairs.add(new BasicNameValuePair("restaurant_id",
                    restId));
            if (list.get(position).isfav.equalsIgnoreCase("0")) {
                nameValuePairs.add(new BasicNameValuePair("type", "1"));
                list.get(position).isfav = "1";
                RestaruntAdapter.this.notifyDataSetChanged();
            } else {
                nameValuePairs.add(new BasicNameValuePair("type", "2"));
                list.get(position).isfav = "0";
                RestaruntAdapter.this.notifyDataSetChanged();
            }
            Log.i("KIH", " favorities is  :: " + nameValuePairs);


            // The callback dismisses the Utils dialogue and parses status and data, but acts on
            // neither. A reply that is not JSON or lacks those keys is caught and printed.
            GlobalWebServiceListener mListener = new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.i("KIH", "favorities  :: " + response);

                    String data = null;
                    try {
                        Utils.dismissDialogue();
                        JSONObject object = new JSONObject(response);
                        String db_status = object.getString("status");
                        data = object.getString("data");
                        if (db_status.equals("1")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            String urladdfav = "https://www.foodorder.example/api/services/addfavourates";
            // The request is built with the form pairs and "post" and started by execute(), so the
            // reply arrives later through getResponse.
            GlobalWebServiceCall mWebServiceCall = new GlobalWebServiceCall(
                    context, urladdfav, nameValuePairs, mListener,
                    "post");
            mWebServiceCall.execute();
        }
    }


    /**
     * Caches one inflated row's child views so recycled rows skip findViewById. It holds both the
     * available set (mRestaruntName, rate, mRestaruntImage) and the unavailable set
     * (mRestaruntNames, rates, mRestaruntImg).
     */
    public class Holder {
        public TextView mRestaruntName;
        public TextView mRestaruntAddress;
        public TextView mRestarunDistance;
        public ImageView mRestaruntImage;
        public ImageView mone;
        public ImageView mtwo;
        public ImageView mtree;
        public ImageView mfour;
        public TextView rate;
        public RelativeLayout rel;
        public TextView c1;
        public TextView c2;
        public TextView c3;
        public TextView c4;
        public TextView textView;
        public TextView mRestaruntAdds;
        public TextView mRestarunDs;
        public TextView mRestaruntNames;
        public TextView rates;
        public ImageView mRestaruntImg;
        public ImageView imgfavo;
        public RelativeLayout relun;
        LinearLayout restaurantavailable;
        LinearLayout restaurantunavailable;

    }

    /**
     * Returns a greyscale copy. The bitmap is copied as mutable ARGB_8888 and drawn back onto
     * itself through a saturation-0 filter, so orginalBitmap itself is left unchanged.
     */
    private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {
        // color information
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        Bitmap blackAndWhiteBitmap = orginalBitmap.copy(
                Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }


}
