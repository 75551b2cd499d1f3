/*
 * Shows a restaurant menu as an expandable list, with one group per category title and one row per
 * menu item, and lets the user change each item's cart quantity. The item lists are cached in the
 * static Utils.child_data. When that cache is rebuilt, updateData first copies the counts already
 * stored in the cart table onto the menu items. Each plus or minus tap changes the item's two
 * counters, inserts, updates or deletes its cart row, and then calls calculateCartCount. That
 * method rereads the cart table, updates the cart badge and icons in FragmentHomee and
 * FragmentMainScreen, and keeps the cursor whose count the next row bind reads. Tapping plus on an
 * item from a different establishment than RIDTXT opens a dialog that can empty the cart.
 */
package app.selvavo.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.Expand;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose group views show category titles and whose child views show a menu item with
 * price, quantity and plus or minus controls in one of several layout variants.
 */
public class PersonAdapternew extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<String> header; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<Expand>> child;
    /**
     * Reassigned on each child bind and again on each first add, so it holds whichever preferences
     * file was opened last.
     */
    SharedPreferences preferences;
    int childpos;
    /**
     * Created in updateData and again each time getChildView inflates a new row; every cart read
     * and write goes through it.
     */
    OhrisAppDatabase ohrisAppDatabase;
    /**
     * Cursor over all cart rows, replaced by each calculateCartCount call; getChildView uses its
     * row count to decide whether to show saved quantities or "0".
     */
    Cursor cursor;
    private SharedPreferences.Editor editor;
    /**
     * Establishment id of the current cart, shared by all instances; an empty or null value lets
     * plus add any item, and confirming the clear dialog sets it to "".
     */
    public static String RIDTXT;
    /**
     * Last count written by a plus or minus tap: 1 after a first add, 0 after an item is removed,
     * and not changed by other steps.
     */
    public static int cartstats;
    /**
     * Compared by the constructor against Utils.mRestaruntName_adp to decide whether the cached
     * item map can be reused.
     */
    String restaurantname;
    /**
     * Holder of the row bound most recently; the click listeners read this field when they run,
     * not when they are created.
     */
    Holder holder;
    int group;

    /**
     * The quant parameter is accepted but not stored or read.
     */
    public PersonAdapternew(Context context, ArrayList<String> listDataHeader,
                            HashMap<String, List<Expand>> listChildData, TextView quant, String ridTxt, String restaurantname) {
        this._context = context;
        RIDTXT = ridTxt;
        this.header = listDataHeader;
        Log.d("Child size", RIDTXT + "");
        // The item map is rebuilt, with saved cart quantities merged in, only when nothing is
        // cached or when the restaurant name differs from Utils.mRestaruntName_adp; otherwise the
        // cached lists, with the counts earlier taps left in them, are used and listChildData is
        // ignored.
        if (Utils.child_data == null || !restaurantname.equalsIgnoreCase(Utils.mRestaruntName_adp))
            Utils.child_data = updateData(listChildData);
        // The adapter works on the shared cache itself, so count changes made here are seen by any
        // later adapter that reuses the cache.
        this.child = Utils.child_data;
        this.restaurantname = restaurantname;
        // Sets the cart cursor and the badge before the first row is bound, because getChildView
        // reads cursor.getCount().
        calculateCartCount();
    }

    @Override
    public int getGroupCount() {
        return header.size(); //Header count
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        Log.d("Child count", "" + this.header.get(groupPosition));
        // Every header must have a list in the child map, or this lookup has nothing to take the
        // size of.
        return this.child.get(this.header.get(groupPosition)).size(); //child count
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the Expand object from the map itself, so changes made through it also change
        // the cache.
        return this.child.get(this.header.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids start again at 0 in each group, so they repeat between groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Reports ids as unstable, since positions are used as ids and change when the data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        Log.e("RAV", "headerTitle :::: ?" + headerTitle);
        // Inflates row_header only when there is no recycled view to reuse; a recycled view just
        // gets its text and typeface replaced.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_header, parent, false);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.headerTitle);
        lblListHeader.setText(headerTitle);
        // Bold marks an expanded group; the typeface is set in both branches because a recycled
        // header may come from a group in the other state.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);

        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View v, ViewGroup parent) {

        Log.i("ADITYA", "getChildView     " + header + "  " + child + "    " + restaurantname);
        group = groupPosition;
        // The holder pattern: findViewById runs once per inflated row, and recycled rows get their
        // views back from the tag.
        if (v == null) {

            holder = new PersonAdapternew.Holder();
            LayoutInflater mInflater1 = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater1.inflate(R.layout.adapter_subcategory_list,
                    parent, false);
            // A new database helper per inflated row replaces the shared field, so the listeners
            // and calculateCartCount always use the latest one.
            ohrisAppDatabase = new OhrisAppDatabase(_context);

            holder.Iplus = (LinearLayout) v.findViewById(R.id.plus);
            holder.itemname = (TextView) v.findViewById(R.id.item_name);
            holder.iminus = (LinearLayout) v.findViewById(R.id.minus);
            holder.iquantity = (TextView) v.findViewById(R.id.quantity);
            holder.noitem_txt = (TextView) v.findViewById(R.id.noitem_txt);
            holder.itemcost = (TextView) v.findViewById(R.id.item_cost);
            holder.without_img = (LinearLayout) v.findViewById(R.id.without_images);
            holder.withimg = (ImageView) v.findViewById(R.id.item_imgs);
            holder.with_imgs = (LinearLayout) v.findViewById(R.id.with_images);
            holder.pic = (ImageView) v.findViewById(R.id.item_img);
            holder.lin_item_layout = (LinearLayout) v.findViewById(R.id.lin_item_layout);
            holder.with_unavlbimg = (LinearLayout) v.findViewById(R.id.with_imagesunavailable);
            holder.without_unvlbimg = (RelativeLayout) v.findViewById(R.id.without_imageunavailable);

            // views of the layout variant without images
            holder.whoutplus = (LinearLayout) v.findViewById(R.id.pluss);
            holder.whoutname = (TextView) v.findViewById(R.id.item_names);
            holder.whoutminus = (LinearLayout) v.findViewById(R.id.minuss);
            holder.whoutquantity = (TextView) v.findViewById(R.id.quantitys);
            holder.whoutcost = (TextView) v.findViewById(R.id.item_costs);
            holder.whoutcosts = (TextView) v.findViewById(R.id.item_costsss);
            holder.whoutnames = (TextView) v.findViewById(R.id.item_namesss);
            holder.whoutcostss = (TextView) v.findViewById(R.id.item_costss);
            holder.whoutnamess = (TextView) v.findViewById(R.id.item_namess);

            v.setTag(holder);
        } else {
            holder = (PersonAdapternew.Holder) v.getTag();
        }
        v.setNestedScrollingEnabled(true);

        holder.itemname.setTypeface(SplashScreenActivity.Roboto_Regular);
        holder.iquantity.setTypeface(SplashScreenActivity.Roboto_Regular);
        holder.itemcost.setTypeface(SplashScreenActivity.Roboto_Regular);
        holder.whoutname.setTypeface(SplashScreenActivity.Roboto_Regular);
        holder.whoutcost.setTypeface(SplashScreenActivity.Roboto_Regular);
        holder.whoutquantity.setTypeface(SplashScreenActivity.Roboto_Regular);


        // header is the group list, so an empty one means no rows are bound; when rows are bound
        // the "no item" text is hidden.
        if (header.size() == 0) {
            holder.noitem_txt.setVisibility(View.VISIBLE);
        } else {
            holder.noitem_txt.setVisibility(View.GONE);
        }
        // Both name and price are written into every variant's text views before the layout is
        // chosen, so whichever container turns visible already shows the item.
        holder.whoutcostss.setText(child.get(header.get(groupPosition)).get(childPosition).price);
        holder.whoutnamess.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
        Log.e("RAV", "headerTitle item_name :::: ?" + child.get(header.get(groupPosition)).get(childPosition).item_name);
        if (child.size() == 0) {
            Log.e("RAV", "headerTitle item_name :::: ?" + "empty");
        }
        holder.itemname.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
        holder.itemcost.setText(child.get(header.get(groupPosition)).get(childPosition).price);

        holder.whoutname.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
        holder.whoutcost.setText(child.get(header.get(groupPosition)).get(childPosition).price);
        holder.whoutcosts.setText(child.get(header.get(groupPosition)).get(childPosition).price);
        holder.whoutnames.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
        preferences = _context.getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);
        // Refreshes the cart cursor on every bind, so the quantity checks below reflect the
        // current cart table.
        calculateCartCount();
        // category "2" shows items without image, category "1" with image
        if (child.get(header.get(groupPosition)).get(childPosition).itemcategoryy.equalsIgnoreCase("2")) {

            // Only the values "0" and "1" of unavailable are handled; any other value leaves the
            // visibilities as the recycled view had them.
            if (child.get(header.get(groupPosition)).get(childPosition).unavailable.equalsIgnoreCase("0")) {
                holder.pic.setVisibility(View.GONE);
                holder.with_imgs.setVisibility(View.GONE);
                holder.without_img.setVisibility(View.GONE);
                holder.without_unvlbimg.setVisibility(View.VISIBLE);
                holder.withimg.setVisibility(View.GONE);
                holder.with_unavlbimg.setVisibility(View.GONE);
            } else if
                    (child.get(header.get(groupPosition)).get(childPosition).unavailable.equalsIgnoreCase("1")) {
                holder.pic.setVisibility(View.GONE);
                holder.with_imgs.setVisibility(View.GONE);
                holder.without_img.setVisibility(View.VISIBLE);
                holder.without_unvlbimg.setVisibility(View.GONE);
                holder.withimg.setVisibility(View.GONE);
                holder.with_unavlbimg.setVisibility(View.GONE);
                holder.whoutname.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
                holder.whoutcost.setText(child.get(header.get(groupPosition)).get(childPosition).price);
                Log.e("KIH", "PHOTO NOT PRESENT SO TEXT :::");
                Log.e("KIH", "image text" + child.get(header.get(groupPosition)).get(childPosition).food);
            }
        } else if (child.get(header.get(groupPosition)).get(childPosition).itemcategoryy.equalsIgnoreCase("1")) {
            // For unavailable "0" the image goes into withimg and the with_unavlbimg container is
            // shown.
            if (child.get(header.get(groupPosition)).get(childPosition).unavailable.equalsIgnoreCase("0")) {
                if (!child.get(header.get(groupPosition)).get(childPosition).photo.equals("")) {
                    // Picasso loads the image asynchronously into the recycled ImageView, which is
                    // why the visibilities are set right after the call and not in a callback.
                    Picasso.with(_context).load("http://www.menuapp.example//uploads/items/" + child.get(header.get(groupPosition)).get(childPosition).photo).into(holder.withimg);
                    holder.pic.setVisibility(View.GONE);
                    holder.with_imgs.setVisibility(View.GONE);
                    holder.without_img.setVisibility(View.GONE);
                    holder.without_unvlbimg.setVisibility(View.GONE);
                    holder.withimg.setVisibility(View.VISIBLE);
                    holder.with_unavlbimg.setVisibility(View.VISIBLE);
                }
            } else if
                    (child.get(header.get(groupPosition)).get(childPosition).unavailable.equalsIgnoreCase("1")) {
                // For unavailable "1" the image goes into pic inside the with_imgs container, and
                // the other variants are hidden.
                if (!child.get(header.get(groupPosition)).get(childPosition).photo.equals("")) {
                    Picasso.with(_context).load("http://www.menuapp.example//uploads/items/" + child.get(header.get(groupPosition)).get(childPosition).photo).into(holder.pic);
                    holder.pic.setVisibility(View.VISIBLE);
                    holder.with_imgs.setVisibility(View.VISIBLE);
                    Log.e("KIH", "PHOTO PRESENT :::");
                    holder.withimg.setVisibility(View.GONE);
                    holder.without_img.setVisibility(View.GONE);
                    holder.with_unavlbimg.setVisibility(View.GONE);
                    holder.without_unvlbimg.setVisibility(View.GONE);
                    Log.e("KIH", "image text" + child.get(header.get(groupPosition)).get(childPosition).food);
                    Log.e("KIH", "image" + child.get(header.get(groupPosition)).get(childPosition).photo.toString());
                }
            }

        } else {

            // Category values other than "1" and "2" change no visibility.
            Log.e("RAV", "WORKINGGGG");
        }
        holder.itemname.setText(child.get(header.get(groupPosition)).get(childPosition).item_name);
        holder.itemcost.setText(child.get(header.get(groupPosition)).get(childPosition).price);
        Log.d("ADITYA CHILDDDD1", child.get(header.get(groupPosition)).get(childPosition).quant_aditya + "");
        Log.d("ADITYA", "groupPosition " + groupPosition + "   childPosition    " + childPosition);


        // An empty cart table shows "0" whatever quant_aditya holds, so stale counters in the
        // cache are not shown once the table is empty.
        if (cursor.getCount() > 0) {
            holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);
        } else {
            holder.iquantity.setText("0");

        }
        Log.e("KIH", " holder.iquantity holder.iquantity" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);
        // count must be a decimal string; a non-numeric value throws NumberFormatException while
        // the row is bound.
        int  val= Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count);
        Log.e("VRV","count is ::"+val);
        // Minus and quantity are made visible in both branches, so they show whether count is 0 or
        // not.
        if (val==0)
        {
            holder.iminus.setVisibility(View.VISIBLE);
            holder.iquantity.setVisibility(View.VISIBLE);
        }else {
            holder.iminus.setVisibility(View.VISIBLE);
            holder.iquantity.setVisibility(View.VISIBLE);
        }
        Log.e("VRV","count is ::"+val);

        if (val==0)
        {
            holder.whoutminus.setVisibility(View.VISIBLE);
            holder.whoutquantity.setVisibility(View.VISIBLE);
        }else {
            holder.whoutminus.setVisibility(View.VISIBLE);
            holder.whoutquantity.setVisibility(View.VISIBLE);
        }

        // This variant shows count, while the image variant above shows quant_aditya.
        if (cursor.getCount() > 0) {
            holder.whoutquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).count);
        } else {
            holder.whoutquantity.setText("0");

        }
        Log.e("KIH", "holder.whoutquantity" + child.get(header.get(groupPosition)).get(childPosition).count);
        // Plus for the image layout; groupPosition and childPosition are captured as finals, so
        // the listener always acts on the item this row was bound to.
        holder.Iplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // an item from another restaurant asks to clear the cart first
                if (RIDTXT != null && RIDTXT.length() != 0 && !RIDTXT.equals(child.get(header.get(groupPosition)).get(childPosition).establishment_id)) {
                    // A plain dialog built from addingdialog; no item is added on this path.
                    final Dialog dialog = new Dialog(_context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.addingdialog);
                    dialog.setCancelable(true);
                    // The view with id no is held in yes and only dismisses the dialog; the view
                    // with id yes is held in no and clears the cart.
                    final TextView yes = (TextView) dialog.findViewById(R.id.no);
                    final TextView no = (TextView) dialog.findViewById(R.id.yes);
                    final TextView textView4 = (TextView) dialog.findViewById(R.id.textView4);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    no.setTypeface(SplashScreenActivity.Roboto_Regular);
                    yes.setTypeface(SplashScreenActivity.Roboto_Regular);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    // Confirming wipes the whole cart table, zeroes the menu's counts and clears
                    // RIDTXT so the next tap passes the check. The tapped item itself is not
                    // added; the user has to tap again.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Deleting the table before clearCounts makes the cart table and the
                            // cached counters both empty when calculateCartCount reads the table.
                            ohrisAppDatabase.deleteTable();
                            clearCounts();
                            calculateCartCount();
                            RIDTXT = "";
                        }
                    });
                    dialog.show();
                } else {
                    // Same establishment, or no cart yet: quant_aditya always goes up by one,
                    // while count decides between insert and update.
                    Log.e("VRV", "In Plus" + child.get(header.get(groupPosition)).get(childPosition).count);

                    // Example: quant_aditya 0 and count "0" become 1 and "1", and the item is
                    // inserted as a new cart row.
                    int val = child.get(header.get(groupPosition)).get(childPosition).quant_aditya + 1;
                    child.get(header.get(groupPosition)).get(childPosition).quant_aditya = val;
                    Log.d("ADITYA CHILDDDD2", child.get(header.get(groupPosition)).get(childPosition).quant_aditya + "");
                    if (child.get(header.get(groupPosition)).get(childPosition).count.equals("0")) {
                        // Shows the cart icon at once, before calculateCartCount confirms it from
                        // the table.
                        FragmentHomee.carty.setVisibility(View.VISIBLE);
                        holder.Iplus.setVisibility(View.VISIBLE);
                        holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);
                        // count is set before insertsItem, so the inserted row stores a count of
                        // 1.
                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(1);
                        cartstats = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count);
                        Log.e("RAV", "cartstats::" + cartstats);

                        String name_rest = child.get(header.get(groupPosition)).get(childPosition).restname;
                        Log.e("RAV", "name_rest::" + name_rest);
                        // The item's restaurant name is saved in CartPreference under r_name when
                        // the item enters the cart; commit writes it synchronously.
                        preferences = _context.getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString("r_name", name_rest);
                        editor.commit();
                        Log.e("KIH", "sublist restname" + name_rest);

                        ohrisAppDatabase.insertsItem(child.get(header.get(groupPosition)).get(childPosition));
                        Log.e("what+", "" + child.get(header.get(groupPosition)).get(childPosition));
                        // notifyDataSetChanged rebinds all rows, and each bind rereads the cart
                        // cursor through calculateCartCount.
                        notifyDataSetChanged();
                    } else {
                        // Example: count "3" becomes "4", and updatesItem writes the new count to
                        // the item's cart row.
                        int i = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count) + 1;
                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(i);
                        Log.e("RAV", "String.valueOf(val::" + String.valueOf(i));
                        holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);

                        ohrisAppDatabase.updatesItem(child.get(header.get(groupPosition)).get(childPosition));
                        Log.e("what++", "" + child.get(header.get(groupPosition)).get(childPosition));
                        notifyDataSetChanged();


                    }
                }

                // Runs after both the dialog path and the add path; on the dialog path it runs
                // before the user answers, so it reflects the cart as it was before.
                calculateCartCount();
            }
        });

        // Minus for the image layout; it never asks about the establishment, because it can only
        // lower counts.
        holder.iminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("VRV", "In Minus" + child.get(header.get(groupPosition)).get(childPosition).count);
                // At zero nothing changes, so quant_aditya never drops below 0.
                if (child.get(header.get(groupPosition)).get(childPosition).quant_aditya == 0) {
                    return;
                }

                // Example: quant_aditya 2 and count "2" become 1 and "1", and the cart row is
                // updated to 1.
                int val = child.get(header.get(groupPosition)).get(childPosition).quant_aditya - 1;
                child.get(header.get(groupPosition)).get(childPosition).quant_aditya = val;
                Log.d("ADITYA CHILDDDD3", child.get(header.get(groupPosition)).get(childPosition).quant_aditya + "");
                // At count "1" the item leaves the cart: count goes to "0" and its row is deleted.
                if (child.get(header.get(groupPosition)).get(childPosition).count.equals("1")) {
                    holder.iquantity.setVisibility(View.VISIBLE);
                    holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);
                    child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(0);
                    cartstats = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count);
                    Log.e("KIH", "sublist" + cartstats);

                    ohrisAppDatabase.deletesItem(child.get(header.get(groupPosition)).get(childPosition));

                    notifyDataSetChanged();
                } else {
                    // Example: count "0" with quant_aditya 1 gives i = -1, so only the label is
                    // redrawn and neither count nor the table changes.
                    int i = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count) - 1;
                    if (i <= 0 || i == 0) {
                        Log.e("RAV", "VALUE<0" + i);
                        holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);

                        notifyDataSetChanged();
                    } else {

                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(i);
                        Log.e("RAV", "VALUE<0" + i);
                        holder.iquantity.setText("" + child.get(header.get(groupPosition)).get(childPosition).quant_aditya);
                        ohrisAppDatabase.updatesItem(child.get(header.get(groupPosition)).get(childPosition));

                        notifyDataSetChanged();
                    }

                }
                calculateCartCount();
            }

        });
        // Plus for the layout without images; same flow as Iplus, but the label is filled from
        // count rather than quant_aditya.
        holder.whoutplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // an item from another restaurant asks to clear the cart first
                if (RIDTXT != null && RIDTXT.length() != 0 && !RIDTXT.equals(child.get(header.get(groupPosition)).get(childPosition).establishment_id)) {
                    final Dialog dialog = new Dialog(_context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.addingdialog);
                    dialog.setCancelable(true);
                    // Here too the view with id yes, held in no, is the one that empties the cart.
                    final TextView yes = (TextView) dialog.findViewById(R.id.no);
                    final TextView no = (TextView) dialog.findViewById(R.id.yes);
                    final TextView textView4 = (TextView) dialog.findViewById(R.id.textView4);

                    no.setTypeface(SplashScreenActivity.Roboto_Regular);
                    yes.setTypeface(SplashScreenActivity.Roboto_Regular);
                    textView4.setTypeface(SplashScreenActivity.Roboto_Regular);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Confirming empties the cart table, zeroes the cached counters and clears
                    // RIDTXT; the tapped item is not added.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ohrisAppDatabase.deleteTable();
                            clearCounts();
                            calculateCartCount();
                            RIDTXT = "";
                        }
                    });
                    dialog.show();
                } else {
                    Log.e("VRV", "In Plus" + child.get(header.get(groupPosition)).get(childPosition).count);
                    // quant_aditya is raised here even though this variant's label shows count,
                    // which keeps the two counters in step for the other layout.
                    int val = child.get(header.get(groupPosition)).get(childPosition).quant_aditya + 1;
                    child.get(header.get(groupPosition)).get(childPosition).quant_aditya = val;
                    Log.d("ADITYA CHILDDDD4", child.get(header.get(groupPosition)).get(childPosition).quant_aditya + "");
                    if (child.get(header.get(groupPosition)).get(childPosition).count.equals("0")) {
                        FragmentHomee.carty.setVisibility(View.VISIBLE);
                        holder.whoutquantity.setVisibility(View.VISIBLE);
                        // A first add always shows "1", matching the count written on the next
                        // line and stored by insertsItem.
                        holder.whoutquantity.setText("1");
                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(1);
                        cartstats = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count);

                        String name_rest = child.get(header.get(groupPosition)).get(childPosition).restname;
                        preferences = _context.getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString("r_name", name_rest);
                        editor.commit();

                        Log.e("KIH", "sublist restname" + child.get(header.get(groupPosition)).get(childPosition).restname);
                        ohrisAppDatabase.insertsItem(child.get(header.get(groupPosition)).get(childPosition));
                        notifyDataSetChanged();
                    } else {
                        // Example: count "1" becomes "2", and the label and the cart row both show
                        // 2.
                        int i = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count) + 1;
                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(i);
                        holder.whoutquantity.setText(String.valueOf(i));

                        ohrisAppDatabase.updatesItem(child.get(header.get(groupPosition)).get(childPosition));
                        notifyDataSetChanged();
                    }
                }

                calculateCartCount();
            }
        });

        // Minus for the layout without images; it mirrors iminus, but writes count into this
        // variant's label.
        holder.whoutminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VRV", "In Minus" + child.get(header.get(groupPosition)).get(childPosition).count);
                // As in iminus, a zero quantity ends here.
                if (child.get(header.get(groupPosition)).get(childPosition).quant_aditya == 0) {
                    return;
                }
                int val = child.get(header.get(groupPosition)).get(childPosition).quant_aditya - 1;
                child.get(header.get(groupPosition)).get(childPosition).quant_aditya = val;
                Log.d("ADITYA CHILDDDD5", child.get(header.get(groupPosition)).get(childPosition).quant_aditya + "");
                // Dropping from count "1" deletes the row and sets the label to "0".
                if (child.get(header.get(groupPosition)).get(childPosition).count.equals("1")) {
                    holder.whoutquantity.setVisibility(View.VISIBLE);
                    holder.whoutquantity.setText("0");

                    child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(0);
                    cartstats = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count);
                    Log.e("KIH", "sublist" + cartstats);

                    ohrisAppDatabase.deletesItem(child.get(header.get(groupPosition)).get(childPosition));
                    notifyDataSetChanged();
                } else {
                    // Example: count "4" gives 3, which is written to the label, the item and its
                    // cart row.
                    int i = Integer.parseInt(child.get(header.get(groupPosition)).get(childPosition).count) - 1;
                    // When count was "0" or lower only the labels are redrawn; count and the table
                    // stay unchanged.
                    if (i <= 0 || i == 0) {
                        holder.whoutquantity.setText("0");
                        notifyDataSetChanged();
                    } else {

                        child.get(header.get(groupPosition)).get(childPosition).count = String.valueOf(i);
                        holder.whoutquantity.setText(String.valueOf(i));

                        ohrisAppDatabase.updatesItem(child.get(header.get(groupPosition)).get(childPosition));
                        notifyDataSetChanged();
                    }

                }
                // The row count in the cart table, not the sum of quantities, drives the badge, so
                // lowering an item from 3 to 2 leaves the badge unchanged.
                calculateCartCount();
            }

        });


        return v;
    }

    /**
     * Reads the cart table and sets the cart badge, cart icon, the mconly view and
     * AppConstants.isCh from its row count.
     */
    private void calculateCartCount() {
        try {

            // Kept in a field because getChildView reads its count after this call; the one it
            // replaces is closed first.
            if (cursor != null) cursor.close();
            cursor = ohrisAppDatabase.getItems();
            // The badge shows distinct cart rows: three different items with any quantities show
            // "3".
            if (cursor.getCount() > 0) {
                FragmentHomee.mCartt.setText(String.valueOf(cursor.getCount()));
                FragmentHomee.mCartt.setVisibility(View.VISIBLE);
                Log.e("KIH", "in cart visible");
                // "1" marks a non-empty cart and "0" an empty one, for other screens that read
                // AppConstants.isCh.
                AppConstants.isCh = "1";
                FragmentMainScreen.mconly.setVisibility(View.VISIBLE);
                FragmentHomee.carty.setVisibility(View.VISIBLE);
                FragmentHomee.mCartt.setText(String.valueOf(cursor.getCount()));
                Log.e("KIHRAV", "items coiunt in Sub" + cursor.getCount());

            } else {
                // An empty table clears the badge text and hides the badge, cart icon and mconly
                // view.
                FragmentHomee.mCartt.setText("");
                FragmentHomee.mCartt.setVisibility(View.GONE);
                Log.e("KIH", "in cart not visible");
                AppConstants.isCh = "0";
                FragmentHomee.carty.setVisibility(View.GONE);
                FragmentMainScreen.mconly.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the cart table was emptied: no menu item is in the cart any more
    private void clearCounts() {
        // Walks every category list in the shared cache, so items of categories that are not
        // expanded are reset too.
        for (List<Expand> items : child.values()) {
            for (Expand item : items) {
                item.count = "0";
                item.quant_aditya = 0;
            }
        }
        // Redraws every visible row so the labels fall back to 0.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of a child row; it is stored as the view's tag and read back when the row
     * is recycled.
     */
    class Holder {
        TextView title;
        ImageView pic, withimg;
        LinearLayout Iplus, iminus, img_l, lin_item_layout, with_unavlbimg, with_imgs, without_img, without_images_linr, without_imageunavailable_linr;
        RelativeLayout without_unvlbimg;
        TextView itemname, itemcost, iquantity, noitem_txt;
        LinearLayout whoutplus, whoutminus;
        TextView whoutname, whoutquantity, whoutcost, whoutcosts, whoutnames, whoutcostss, whoutnamess;
    }

    // copies the quantities stored in the cart database onto the matching menu items
    private HashMap<String, List<Expand>> updateData(HashMap<String, List<Expand>> listChildData) {

        // Returns the same map it was given, with counts written into it, not a copy.
        Log.i("ADIYTA", "updateData updateData");

        ArrayList<Expand> saved_list = new ArrayList<>();
        // The helper is created here because this runs from the constructor, before any row view
        // exists.
        ohrisAppDatabase = new OhrisAppDatabase(_context);
        try {
            // A local cursor separate from the field, closed at the end of this method.
            Cursor cursor = ohrisAppDatabase.getItems();
            Log.d("VRV5", "cursor length   " + cursor.getCount());
            // An empty cart table skips all matching and clears the badge text.
            if (cursor.getCount() > 0) {
                FragmentHomee.mCartt.setText(String.valueOf(cursor.getCount()));
                saved_list.clear();
                // The do-while loop relies on the count check above, which guarantees at least one
                // row.
                cursor.moveToFirst();

                do {

                    Expand bean = new Expand();
                    // Column order read from the cart table: establishment id, category id, item
                    // id, name, price, count.
                    String establishment_id = cursor.getString(0);
                    String item_category_id = cursor.getString(1);
                    String items_id = cursor.getString(2);
                    String name = cursor.getString(3);
                    String price = cursor.getString(4);
                    String count = cursor.getString(5);
                    bean.establishment_id = establishment_id;
                    bean.item_category_id = item_category_id;
                    bean.items_id = items_id;
                    bean.item_name = name;
                    bean.price = price;
                    bean.count = count;
                    // count must be a decimal string; a value that does not parse ends the method
                    // through the NumberFormatException catch before any item is updated, and that
                    // cursor is left open.
                    bean.quant_aditya = Integer.parseInt(count);
                    // Computed for the saved copy only; the matching below copies price, not this
                    // value.
                    bean.total_price = Utils.priceCalculation(price, count);

                    Log.i("ADITYA", "bean.establishment_id :: " + bean.establishment_id);
                    Log.i("ADITYA", "bean.item_category_id :: " + bean.item_category_id);
                    Log.i("ADITYA", "bean.items_id :: " + bean.items_id);
                    Log.i("ADITYA", "bean.item_name :: " + bean.item_name);
                    Log.i("ADITYA", "bean.price :: " + bean.price);
                    Log.i("ADITYA", "bean.count :: " + bean.count);
                    Log.i("ADITYA", "bean.quant_aditya :: " + bean.quant_aditya);
                    Log.i("ADITYA", "bean.total_price :: " + bean.total_price);


                    saved_list.add(bean);

                } while (cursor.moveToNext());
                // Every menu item is compared with every saved row: with 40 items and 5 cart rows,
                // that is 200 comparisons.
                int savedCount = saved_list.size();

                Log.i("ADITYA", "saved_list :: " + saved_list.size());
                Log.i("ADITYA", "listChildData:: " + listChildData.size());
                Log.i("ADITYA", "header:: " + header.size());
                try {
                    // Only categories listed in header are visited; lists in the map under other
                    // keys are not updated.
                    for (int x = 0; x < header.size(); x++) {
                        for (int i = 0; i < listChildData.get(header.get(x)).size(); i++) {
                            for (int j = 0; j < savedCount; j++) {

                                Log.i("ADITYA", "i:: " + i);
                                Log.i("ADITYA", "j:: " + j);
                                Log.i("ADITYA", "---------------------------------------------------------------------------------------------");
                                Log.i("ADITYA", "listChildData.establishment_id :: " + listChildData.get(header.get(x)).get(i).establishment_id);
                                Log.i("ADITYA", "saved_list.establishment_id :: " + saved_list.get(j).establishment_id.trim());

                                Log.i("ADITYA", "listChildData.item_category_id :: " + listChildData.get(header.get(x)).get(i).item_category_id);
                                Log.i("ADITYA", "saved_list.item_category_id :: " + saved_list.get(j).item_category_id);

                                Log.i("ADITYA", "listChildData.items_id :: " + listChildData.get(header.get(x)).get(i).items_id);
                                Log.i("ADITYA", "saved_list.items_id :: " + saved_list.get(j).items_id);

                                Log.i("ADITYA", "listChildData.name :: " + listChildData.get(header.get(x)).get(i).item_name);
                                Log.i("ADITYA", "saved_list.name :: " + saved_list.get(j).item_name);

                                Log.i("ADITYA", listChildData.get(header.get(x)).get(i).establishment_id.trim().equalsIgnoreCase(saved_list.get(j).establishment_id.trim()) + "");
                                Log.i("ADITYA", listChildData.get(header.get(x)).get(i).item_category_id.trim().equalsIgnoreCase(saved_list.get(j).item_category_id.trim()) + "");
                                Log.i("ADITYA", listChildData.get(header.get(x)).get(i).items_id.trim().equalsIgnoreCase(saved_list.get(j).items_id.trim()) + "");
                                Log.i("ADITYA", "---------------------------------------------------------------------------------------------");
                                // An item matches a saved row when establishment id, category id
                                // and item id are all equal after trimming and ignoring case; the
                                // name is not compared.
                                if (listChildData.get(header.get(x)).get(i).establishment_id.trim().equalsIgnoreCase(saved_list.get(j).establishment_id.trim()) &&
                                        listChildData.get(header.get(x)).get(i).item_category_id.trim().equalsIgnoreCase(saved_list.get(j).item_category_id.trim()) &&
                                        listChildData.get(header.get(x)).get(i).items_id.trim().equalsIgnoreCase(saved_list.get(j).items_id.trim())) {
                                    Log.i("VVS", "In establishment_id  Saved item is :: " + saved_list.get(j).establishment_id);
                                    Log.i("VVS", "In item_category_id Saved item is :: " + saved_list.get(j).item_category_id);
                                    Log.i("VVS", "In items_id Saved item is :: " + saved_list.get(j).items_id);
                                    Log.i("VVS", "In items_id  item is :: " + saved_list.get(j).items_id);
                                    Log.i("VVS", "In item_category_id  item is :: " + saved_list.get(j).item_category_id);
                                    Log.i("VVS", "In establishment_id  item is :: " + saved_list.get(j).establishment_id);


                                    // Both counters take the stored count, so count and
                                    // quant_aditya agree after the merge; for example a stored "2"
                                    // gives "2" and 2.
                                    listChildData.get(header.get(x)).get(i).count = saved_list.get(j).count;
                                    listChildData.get(header.get(x)).get(i).quant_aditya = saved_list.get(j).quant_aditya;
                                    // total_price takes the saved row's unit price; for example a
                                    // stored price "120" with count "2" gives total_price "120".
                                    listChildData.get(header.get(x)).get(i).total_price = saved_list.get(j).price;
                                    Log.i("VVS", "In establishment_id  item is :: " + listChildData.get(header.get(x)).get(i).count);
                                    Log.i("VVS", "In establishment_id  item is :: " + listChildData.get(header.get(x)).get(i).total_price);
                                    Log.i("VVS", "In establishment_id  item is :: " + saved_list.get(j).count);
                                    Log.i("VVS", "In establishment_id  item is :: " + saved_list.get(j).price);
                                } else {
                                    Log.i("ADITYA", "updateData updateData FALSEEE");
                                }
                            }

                        }
                    }

                } catch (Exception e) {
                    // If any step of the matching throws, the counts copied so far are kept and
                    // the partly updated map is written to the cache here; the constructor then
                    // writes it again.
                    e.printStackTrace();
                    Utils.child_data = listChildData;
                }
            } else {
                // With no saved rows the menu keeps whatever counts it already had.
                FragmentHomee.mCartt.setText("");
            }
            // Closed only on the normal path; the NumberFormatException path skips this call.
            cursor.close();
        } catch (NumberFormatException e) {
            // Only a NumberFormatException is caught here; other exceptions from the cart read
            // propagate to the constructor.
            e.printStackTrace();
        }

        // The constructor stores this result in Utils.child_data, so later adapters for the same
        // restaurant skip this merge.
        return listChildData;
    }


}
