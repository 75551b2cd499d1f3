/*
 * Backs a list of menu items with cart controls, keeping an in-memory item list, an on-device cart
 * database and several cart badges in step. The constructor copies saved cart counts onto the
 * incoming items through updateData, so rows open with the quantities already stored. Each getView
 * binds one row and sets plus and minus listeners that change the item's count string, write the
 * matching insert, update or delete to the database, then call calculateCartCount.
 * calculateCartCount recounts the database rows and shows or hides the badges in this adapter's
 * TextView and in static views held by two fragments. Adding an item from an establishment other
 * than RID first offers to clear the whole cart.
 */
package app.selvavo.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.HomeActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.fragments.FragmentTabItem;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SubCategoryListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Toggle state of the shared like button, "0" or "1"; a single field for the whole adapter, so
     * the like listener set by any row flips the same value.
     */
    String isCheck = "0";

    private ArrayList<ItemsBean> list;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Static, so the values are shared by every instance: cartstats holds 1 after an item's first
     * add and 0 after its last removal, and name_rest holds the restaurant name of the item most
     * recently added from zero.
     */
    public static int cartstats ;
    public static String name_rest;
    private TextView mCart;
    public OhrisAppDatabase ohrisAppDatabase ;

    /**
     * mCart is assigned before updateData runs because updateData writes the stored cart size into
     * it; RID is kept in both RID and restaurantId.
     */
    public SubCategoryListAdapter(Context context, ArrayList<ItemsBean> list, TextView mCart,String RID) {
        this.context = context;
        this.mCart = mCart;
        this.ohrisAppDatabase = new OhrisAppDatabase(context);
        this.list = updateData(list);
        this.RID = RID;
        this.restaurantId =RID;
    }
    /**
     * When null, the plus button never checks establishments and never offers to clear the cart.
     */
    public String RID;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }
    String restaurantId;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A holder is built only for a newly inflated row; a recycled row gets its holder back
        // from the tag, so every visible field below is set again on each bind to overwrite the
        // previous item's values.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_subcategory_list, null);
            holder = new Holder();
            holder.mName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mDescription = (TextView) convertView.findViewById(R.id.desc);
            holder.mCount = (TextView) convertView.findViewById(R.id.quantity);
            holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
            holder.mCartStatus = (TextView) convertView.findViewById(R.id.cart);
            holder.mImg = (ImageView) convertView.findViewById(R.id.item_img);
            holder.mAdd = convertView.findViewById(R.id.plus);
            holder.mMinus = convertView.findViewById(R.id.minus);
            // desc and mDescription both refer to the R.id.desc view, so the Regular typeface set
            // on mDescription two lines later replaces the Bold one set through desc.
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.desc.setTypeface(SplashScreenActivity.Roboto_Bold);
            holder.mCartStatus.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
            holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
            holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Recounts the cart from the database each time a row is bound, running one query per
        // bind.
        calculateCartCount();

        Log.e("KIH","IN SUB LIST ITEMS ARRAY"+list);

        // The click listeners below read this field, so it must be loaded here before any listener
        // can fire.
        preferences = this.context.getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);


        ImageLoader loader = new ImageLoader(context);
        // An empty photo name switches the row to text mode, with the image hidden and the food
        // text shown in its place; photo must not be null or equals throws.
        if(!list.get(position).photo.equals("")){
            Log.e("KIH","PHOTO PRESENT :::");
            holder.mImg.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);

            loader.DisplayImage("http://www.menuhost.example//uploads/items/"+list.get(position).photo, "RECT", holder.mImg);

            Log.e("KIH","image text"+list.get(position).food);
            Log.e("KIH","image"+list.get(position).photo.toString());



        }else {

            Log.e("KIH","PHOTO NOT PRESENT SO TEXT :::");
            holder.mImg.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            Log.e("KIH","image text"+list.get(position).food);
            holder.desc.setText(list.get(position).food);

        }

        holder.mName.setText(list.get(position).item_name);

        holder.mCost.setText(list.get(position).price);

        // count must hold a decimal integer string, otherwise parseInt throws
        // NumberFormatException and the bind fails.
        int countr = Integer.parseInt(list.get(position).count);
        Log.e("VRV","count is ::"+countr);
        if (countr == 0) {


            holder.mMinus.setVisibility(View.VISIBLE);

            holder.mCount.setVisibility(View.VISIBLE);
        } else {
            holder.mMinus.setVisibility(View.VISIBLE);

            holder.mCount.setVisibility(View.VISIBLE);
        }


        holder.mCount.setText(list.get(position).count);

        Log.e("KIH","count"+list.get(position).count);

        // A final copy lets the anonymous listeners capture the holder; the listeners are replaced
        // on every bind, so a recycled row's buttons act on the position it was last bound to.
        final Holder holder1 = holder;
        holder.mAdd.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // When RID is set and differs from this item's establishment_id, the tap only
                // opens a dialog and changes no count.
                if(RID!=null && !RID.equals(list.get(position).establishment_id)) {
                    // create a dailog box saying delete existing items or not
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Items are already in the cart. Do you want to remove the already added items?");
                    // Yes clears the whole cart table, saves this item's establishment_id under
                    // "setter" and its total_price under "name", then restarts at HomeActivity;
                    // the tapped item itself is not added.
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(context, "You clicked yes button", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            Intent nextScreen = new Intent(context, HomeActivity.class);
                            nextScreen.putExtra("from", "LoginVerificationActivity");
                            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so
                            // going back cannot return to a list still showing the old counts.
                            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SharedPreferences.Editor editor = preferences.edit();
                            Log.e("KIH","id"+list.get(position).establishment_id);
                            editor.putString("setter",list.get(position).establishment_id);
                            editor.putString("name",list.get(position).total_price);
                            // commit writes synchronously, so the values are stored before the new
                            // activity starts.
                            editor.commit();
                            ohrisAppDatabase.deleteTable();
                            context.startActivity(nextScreen);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else {
                    Log.e("VRV", "In Plus" + list.get(position).count);

                    // A count of exactly "0" means the item has no database row yet, so it is
                    // inserted; any other count updates the existing row, for example "2" becomes
                    // "3" and updateItem stores it.
                    if (list.get(position).count.equals("0")) {
                        holder1.mMinus.setVisibility(View.VISIBLE);

                        holder1.mCount.setVisibility(View.VISIBLE);

                        int count = 1;

                        holder1.mCount.setText("1");
                        list.get(position).count = String.valueOf(count);

                        cartstats = Integer.parseInt(list.get(position).count);
                        name_rest = list.get(position).restname;
                        editor = preferences.edit();
                        editor.putString("r_name",name_rest);
                        editor.commit();
                        Log.e("KIH", "sublist restname" + list.get(position).restname);
                        ohrisAppDatabase.insertItem(list.get(position));

                    } else {

                        int count = Integer.parseInt(list.get(position).count) + 1;
                        list.get(position).count = String.valueOf(count);
                        holder1.mCount.setText(String.valueOf(count));
                        ohrisAppDatabase.updateItem(list.get(position));

                    }
                }

                calculateCartCount();
            }
        });



        holder1.mMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + list.get(position).count);
                // At "1" the item drops to zero and its row is deleted, so calculateCartCount then
                // sees one fewer row.
                if (list.get(position).count.equals("1")) {
                    holder1.mCount.setVisibility(View.VISIBLE);

                    holder1.mCount.setText("0");
                    list.get(position).count = String.valueOf(0);




                    cartstats = Integer.parseInt(list.get(position).count);
                    Log.e("KIH","sublist"+cartstats);
                    ohrisAppDatabase.deleteItem(list.get(position));
                } else {

                    // From "0" the result would be -1, which fails the check, so the count stays
                    // "0" and only the label is reset; from "3" it becomes "2" and updateItem
                    // stores it.
                    int count = Integer.parseInt(list.get(position).count) - 1;
                    if (count > 0 && count!=0) {
                        list.get(position).count = String.valueOf(count);
                        holder1.mCount.setText(String.valueOf(count));
                        ohrisAppDatabase.updateItem(list.get(position));
                    } else {
                        holder1.mCount.setText("0");
                    }
                }
                calculateCartCount();
            }
        });


        // mLike is one static view, so each bind replaces its listener and the one left belongs to
        // the last row bound; only the step from "0" to "1" changes its background.
        BaseActivity.mLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(isCheck.equalsIgnoreCase("0")){

                    BaseActivity.mLike.setBackgroundResource(R.drawable.like);


                    Log.e("KIH","name"+list.get(position).establishment_id);
                    isCheck = "1";

                }
                else if(isCheck.equalsIgnoreCase("1")){

                    Log.e("KIH","name"+list.get(position).establishment_id);
                    isCheck = "0";}
            }

        });


        Log.e("KIH","added"+FragmentTabItem.count_user);

        return convertView;
    }
    /**
     * The badge shows the number of database rows, not the sum of quantities, so two of one item
     * and one of another shows 2. A non-empty cart shows that number and sets AppConstants.isCh to
     * "1"; an empty one clears mCart, hides the fragment views and sets "0". An exception is
     * printed and the remaining badge updates are skipped.
     */
    private void calculateCartCount() {
        try {
            Cursor cursor = ohrisAppDatabase.getItems();

            if (cursor.getCount() > 0) {
                mCart.setText(String.valueOf(cursor.getCount()));
                FragmentHomee.mCartt.setVisibility(View.VISIBLE);
                Log.e("KIH","in cart visible");
                AppConstants.isCh = "1";
                FragmentMainScreen.mconly.setVisibility(View.VISIBLE);
                FragmentHomee.carty.setVisibility(View.VISIBLE);
                FragmentHomee.mCartt.setText(String.valueOf(cursor.getCount()));
                Log.e("KIHRAV", "items coiunt in Sub" + cursor.getCount());
            } else {
                mCart.setText("");
                FragmentHomee.mCartt.setVisibility(View.GONE);
                Log.e("KIH","in cart not visible");
                AppConstants.isCh = "0";
                FragmentHomee.carty.setVisibility(View.GONE);
                FragmentMainScreen.mconly.setVisibility(View.GONE);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the cart counts stored in the database onto the matching items.
     *
     * @param aAllItems items to update
     * @return the same list, updated
     */
    private ArrayList<ItemsBean> updateData(ArrayList<ItemsBean> aAllItems) {
        // Reads every cart row into beans, then copies the stored count onto each matching
        // incoming item.
        ArrayList<ItemsBean> mAddedToCartItemsList = new ArrayList<ItemsBean>();
        // Replaces the database object created in the constructor before the query runs.
        ohrisAppDatabase = new OhrisAppDatabase(context);
        try {

            Cursor cursor = ohrisAppDatabase.getItems();

            if (cursor.getCount() > 0) {
                mCart.setText(String.valueOf(cursor.getCount()));
                mAddedToCartItemsList.clear();
                cursor.moveToFirst();
                do {
                    ItemsBean itemsBean = new ItemsBean();
                    // Columns are read by index in the order establishment id, category id, item
                    // id, name, price, count.
                    String mEtabId = cursor.getString(0);
                    String mCid = cursor.getString(1);
                    String mItemId = cursor.getString(2);
                    String mName = cursor.getString(3);
                    String mPrice = cursor.getString(4);
                    String mCartValue = cursor.getString(5);
                    itemsBean.establishment_id = mEtabId;
                    itemsBean.item_category_id = mCid;
                    itemsBean.items_id = mItemId;
                    itemsBean.item_name = mName;
                    itemsBean.price = mPrice;
                    itemsBean.count = mCartValue;
                    // The total is derived by Utils.priceCalculation from the stored price and
                    // count strings.
                    itemsBean.total_price = Utils.priceCalculation(mPrice,
                            mCartValue);
                    mAddedToCartItemsList.add(itemsBean);
                } while (cursor.moveToNext());

                // Each incoming item is compared with every cart row on establishment, category
                // and item id, ignoring case, so the work grows as items times rows; a match takes
                // the stored count and puts the stored unit price into total_price.
                int cartSize = mAddedToCartItemsList.size();
                for (int i = 0; i < aAllItems.size(); i++) {
                    for (int j = 0; j < cartSize; j++) {

                        if ((aAllItems.get(i).establishment_id
                                .equalsIgnoreCase(mAddedToCartItemsList.get(j).establishment_id))
                                && (aAllItems.get(i).item_category_id
                                .equalsIgnoreCase(mAddedToCartItemsList.get(j).item_category_id))
                                && (aAllItems.get(i).items_id
                                .equalsIgnoreCase(mAddedToCartItemsList.get(j).items_id))) {

                            Log.i("VRV", "In Adapter Saved item is :: "
                                    + mAddedToCartItemsList.get(j).item_name);
                            aAllItems.get(i).count = mAddedToCartItemsList.get(j).count;
                            aAllItems.get(i).total_price = mAddedToCartItemsList.get(j).price;
                        }
                    }
                }

            } else {
                mCart.setText("");

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list passed in is updated in place and returned; if an exception occurs mid-way,
        // counts already copied stay.
        return aAllItems;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        public TextView mName;
        public TextView mDescription;
        public TextView mCategory;
        public TextView mCount;
        public TextView mCost;
        public TextView mCartStatus;
        public ImageView mImg;
        public ImageView mImg_desc;
        public TextView desc;
        public View mAdd;
        public View mMinus;

    }
}
