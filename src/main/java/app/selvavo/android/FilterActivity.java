/*
 * Lets the user pick a sort side (rating or delivery time), one of four price tiers and any number
 * of categories, then returns to HomeActivity. Every choice is kept in the private
 * "FilterPrefereces" preferences file. onCreate first repaints the last saved sort ("clr") and
 * tier ("selected"), then reads the applied category names from "filter". It then fetches the
 * category list from a web service, marks the saved names as selected and hands the list to
 * FilterAdapter. The static flags d and c carry the chosen sort between the click handlers, the
 * back handlers and buttonApply, which writes the final choice; reset, buttonClear and buttonReset
 * wipe the file and the in-memory marks.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.FilterAdapter;
import app.selvavo.android.bean.FilterBean;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Comparator so FilterBean items can be ordered by filter_name; the fetch code in
 * onCreate uses its own anonymous comparator with the same rule.
 */
public class FilterActivity extends Activity implements Comparator<FilterBean> {
    /**
     * Chosen price tier as a string from "1" to "4", written under "min" by the tier clicks and by
     * the restore blocks in onCreate.
     */
    String min;
    /**
     * No statement in this class assigns max, so each putString("max", max) passes null, and
     * SharedPreferences treats a null string value as removing the "max" key.
     */
    String max;
    /**
     * Set to "1" whenever a tier is clicked or restored and to "0" by reset and buttonReset;
     * buttonApply reads it to accept a tier-only filter, and it stays null until one of those
     * runs.
     */
    String checked;
    /**
     * 1 while the rating side is chosen, otherwise 0. Every assignment in this class sets at most
     * one of d and c to 1, and because the field is static the value carries into the next
     * instance until a reset clears it.
     */
    public static int d;
    public static LinearLayout m1;
    public static LinearLayout m2;
    public static LinearLayout m3;
    public static LinearLayout m4;
    public static ImageView o1;
    public static ImageView str;
    public static ImageView dell;
    public static ImageView t1;
    public static ImageView th1;
    public static ImageView th2;
    public static ImageView f1;
    public static ImageView f2;
    public static ImageView f3;
    public static ImageView f4;
    public static ImageView th3;
    public static ImageView t2;
    public static ImageView back;
    /**
     * Static, so the list survives between instances and FilterAdapter works on this same list
     * object. onCreate clears it before each fetch, and the reset methods flip every isselect back
     * to "0".
     */
    public static ArrayList<FilterBean> mList = new ArrayList<FilterBean>();
    /**
     * Category names from the last apply, parsed from the JSON array stored under "filter" and
     * matched against the fetched names.
     */
    private ArrayList<String> mSavedList = new ArrayList<String>();
    public static LinearLayout delivery;
    public static LinearLayout costs;
    /**
     * 1 while the delivery-time side is chosen, otherwise 0; the mirror of d.
     */
    public static int c = 0;
    private ConnectionDetector connectionDetector;
    private ListView mListView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public static TextView h;
    public static TextView dt;
    public static TextView l;
    String ratdelive;
    public static TextView r;
    public static ImageView lback;
    /**
     * Selected price tier, "0" for none or "1" to "4", kept in step with the "selected" preference
     * so onCreate can repaint the tier that was last picked.
     */
    public static String selected;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_filter);
        // All filter state lives in this one private file under the keys clr, d, c, min, max,
        // check, selected, filter and delivery; the reset methods clear the whole file at once.
        preferences = getSharedPreferences("FilterPrefereces", MODE_PRIVATE);
        editor = preferences.edit();
        connectionDetector = new ConnectionDetector(this);
        // delivery and costs are the two sort rows; their listeners below swap which side is
        // highlighted.
        delivery = (LinearLayout) findViewById(R.id.deliverytime_filter);
        costs = (LinearLayout) findViewById(R.id.cost_filter);
        str = (ImageView) findViewById(R.id.star);
        r = (TextView) findViewById(R.id.ratingfill);
        // m1 to m4 are the four tier rows and the ten ImageViews after them are their rupee icons:
        // one for m1 (o1), two for m2 (t1, t2), three for m3 (th1 to th3) and four for m4 (f1 to
        // f4).
        m1 = (LinearLayout) findViewById(R.id.minones);
        m2 = (LinearLayout) findViewById(R.id.mintwos);
        o1 = (ImageView) findViewById(R.id.fone);
        t1 = (ImageView) findViewById(R.id.ftone);
        t2 = (ImageView) findViewById(R.id.fttwo);
        th1 = (ImageView) findViewById(R.id.fthone);
        th2 = (ImageView) findViewById(R.id.fthtwo);
        th3 = (ImageView) findViewById(R.id.fththre);
        f1 = (ImageView) findViewById(R.id.ffone);
        f2 = (ImageView) findViewById(R.id.fftwo);
        f3 = (ImageView) findViewById(R.id.ffthre);
        f4 = (ImageView) findViewById(R.id.fffour);
        m3 = (LinearLayout) findViewById(R.id.minthrees);
        m4 = (LinearLayout) findViewById(R.id.minfours);
        h = (TextView) findViewById(R.id.hl);
        dt = (TextView) findViewById(R.id.dt);
        l = (TextView) findViewById(R.id.lh);
        dell = (ImageView) findViewById(R.id.delv);
        r.setTypeface(SplashScreenActivity.Roboto_Regular);
        h.setTypeface(SplashScreenActivity.Roboto_Regular);
        dt.setTypeface(SplashScreenActivity.Roboto_Regular);
        l.setTypeface(SplashScreenActivity.Roboto_Regular);
        // 2 = sorted by rating, 21 = sorted by delivery time
        int clrss = preferences.getInt("clr", 3);
        // The default 3 matches neither 2 nor 21, so on a fresh or cleared file no sort highlight
        // is restored.
        Log.e("KIH", "name clrss" + clrss);
        // With the default "0" none of the four tier restore blocks below runs, and all rupee
        // icons keep their look from the layout.
        selected = preferences.getString("selected", "0");

        // Tapping the delivery row picks the rating side: the star, r and h turn red, the bike
        // icon reverts, d becomes 1 and c 0. Nothing is written to preferences here. The choice is
        // stored only when buttonApply takes its no-category branch, so any other way out keeps it
        // only in the static fields.
        delivery.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                costs.setBackgroundResource(R.color.White);
                str.setImageResource(R.drawable.starred);
                r.setTextColor(Color.RED);
                h.setTextColor(Color.RED);
                dt.setTextColor(Color.BLACK);
                l.setTextColor(Color.GRAY);
                dell.setImageResource(R.drawable.ftbikeicon);
                ratdelive = "rating";
                d = 1;
                c = 0;
                // Sets the static FilterAdapter.clr to 2, the same number buttonApply stores under
                // "clr" for the rating side.
                FilterAdapter.clr = 2;

                Log.e("KIH", "delivery" + d);
                Log.e("KIH", "r" + c);
            }
        });
        // Tapping the cost row picks the delivery-time side: dt, l and the bike icon turn red, the
        // star greys, c becomes 1 and d 0. Like the rating click, it writes no preferences.
        costs.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                delivery.setBackgroundResource(R.color.White);
                str.setImageResource(R.drawable.stargray);
                r.setTextColor(Color.BLACK);
                h.setTextColor(Color.GRAY);
                dt.setTextColor(Color.RED);
                l.setTextColor(Color.RED);
                dell.setImageResource(R.drawable.bikered);
                ratdelive = "delivery";
                c = 1;
                d = 0;
                Log.e("KIH", "delivery" + d);
                Log.e("KIH", "r" + c);
            }
        });
        // Restores the rating highlight when the last apply stored clr 2, and commits d=1 and c=0
        // so the file matches the static flags; commit writes synchronously before the next block
        // runs.
        if (clrss == 2) {
            str.setImageResource(R.drawable.starred);
            r.setTextColor(Color.RED);
            h.setTextColor(Color.RED);
            d = 1;
            c = 0;
            editor.putInt("d", 1);
            editor.putInt("c", 0);
            editor.commit();
        }
        // Same restore for clr 21, the delivery-time side, with d=0 and c=1.
        if (clrss == 21) {
            dt.setTextColor(Color.RED);
            l.setTextColor(Color.RED);
            dell.setImageResource(R.drawable.bikered);
            d = 0;
            c = 1;
            editor.putInt("d", 0);
            editor.putInt("c", 1);
            editor.commit();
        }
        // Every tier click follows one pattern: all four tier rows go white and all ten rupee
        // icons grey, then the chosen tier's icons turn red, so exactly one tier looks selected.
        // Tier 1 lights only o1. Unlike the sort clicks, a tier click commits min, check and
        // selected at once, here as "1", "1", "1".
        m1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupeered);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                min = "1";
                checked = "1";
                selected = "1";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
                Log.e("KIH", "MIN::" + checked);
                Log.e("KIH", "MIN::" + selected);
            }
        });
        // Repaints tier 1 when it was the saved selection and commits the same tier values again.
        // With selected "0" or any value other than "1" to "4", none of the tier restore blocks
        // runs.
        if (selected.equalsIgnoreCase("1")) {

            m1.setBackgroundResource(R.color.White);
            m3.setBackgroundResource(R.color.White);
            m4.setBackgroundResource(R.color.White);
            o1.setImageResource(R.drawable.rupeered);
            th1.setImageResource(R.drawable.rupgrey);
            th2.setImageResource(R.drawable.rupgrey);
            th3.setImageResource(R.drawable.rupgrey);
            f1.setImageResource(R.drawable.rupgrey);
            f2.setImageResource(R.drawable.rupgrey);
            f3.setImageResource(R.drawable.rupgrey);
            f4.setImageResource(R.drawable.rupgrey);

            min = "1";
            checked = "1";
            selected = "1";
            editor.putString("min", min);
            editor.putString("max", max);
            editor.putString("check", checked);
            editor.putString("selected", selected);
            editor.commit();
        }
        // Combined restore for the rating side plus tier 1. Its tier part repeats the block above,
        // so together they leave the same state as the separate sort and tier restores; the same
        // pairing follows for every tier and for clr 21.
        if (clrss == 2) {
            if (selected.equalsIgnoreCase("1")) {
                m1.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupeered);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                str.setImageResource(R.drawable.starred);
                r.setTextColor(Color.RED);
                h.setTextColor(Color.RED);
                d = 1;
                c = 0;
                editor.putInt("d", 1);
                editor.putInt("c", 0);
                editor.commit();

                min = "1";
                checked = "1";
                selected = "1";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Combined restore for the delivery-time side plus tier 1.
        if (clrss == 21) {
            if (selected.equalsIgnoreCase("1")) {
                m1.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupeered);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                dt.setTextColor(Color.RED);
                l.setTextColor(Color.RED);
                dell.setImageResource(R.drawable.bikered);
                d = 0;
                c = 1;
                editor.putInt("d", 0);
                editor.putInt("c", 1);
                editor.commit();

                min = "1";
                checked = "1";
                selected = "1";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Tier 2 click: lights t1 and t2 and commits min, check and selected as "2", "1", "2".
        m2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupeered);
                t2.setImageResource(R.drawable.rupeered);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                min = "2";
                checked = "1";
                selected = "2";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        });
        // Repaints tier 2 and commits its values again when it was the saved selection.
        if (selected.equalsIgnoreCase("2")) {
            m1.setBackgroundResource(R.color.White);
            m3.setBackgroundResource(R.color.White);
            m4.setBackgroundResource(R.color.White);
            o1.setImageResource(R.drawable.rupgrey);
            t1.setImageResource(R.drawable.rupeered);
            t2.setImageResource(R.drawable.rupeered);
            th1.setImageResource(R.drawable.rupgrey);
            th2.setImageResource(R.drawable.rupgrey);
            th3.setImageResource(R.drawable.rupgrey);
            f1.setImageResource(R.drawable.rupgrey);
            f2.setImageResource(R.drawable.rupgrey);
            f3.setImageResource(R.drawable.rupgrey);
            f4.setImageResource(R.drawable.rupgrey);

            min = "2";
            checked = "1";
            selected = "2";
            editor.putString("min", min);
            editor.putString("max", max);
            editor.putString("check", checked);
            editor.putString("selected", selected);
            editor.commit();
        }
        // Rating side plus tier 2 restore. d and c are committed before the tier strings, but they
        // are separate keys in separate commits, so the order does not change what ends up stored.
        if (clrss == 2) {
            if (selected.equalsIgnoreCase("2")) {
                m1.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupeered);
                t2.setImageResource(R.drawable.rupeered);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                str.setImageResource(R.drawable.starred);
                r.setTextColor(Color.RED);
                h.setTextColor(Color.RED);
                d = 1;
                c = 0;
                editor.putInt("d", 1);
                editor.putInt("c", 0);
                editor.commit();

                min = "2";
                checked = "1";
                selected = "2";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Delivery-time side plus tier 2 restore.
        if (clrss == 21) {
            if (selected.equalsIgnoreCase("2")) {
                m1.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupeered);
                t2.setImageResource(R.drawable.rupeered);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                dt.setTextColor(Color.RED);
                l.setTextColor(Color.RED);
                dell.setImageResource(R.drawable.bikered);
                d = 0;
                c = 1;
                editor.putInt("d", 0);
                editor.putInt("c", 1);
                editor.commit();

                min = "2";
                checked = "1";
                selected = "2";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Tier 3 click: lights th1, th2 and th3 and commits "3" as both min and selected.
        m3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupeered);
                th2.setImageResource(R.drawable.rupeered);
                th3.setImageResource(R.drawable.rupeered);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                min = "3";
                checked = "1";
                selected = "3";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        });
        // Repaints tier 3 from the saved selection.
        if (selected.equalsIgnoreCase("3")) {
            m1.setBackgroundResource(R.color.White);
            m2.setBackgroundResource(R.color.White);
            m4.setBackgroundResource(R.color.White);
            o1.setImageResource(R.drawable.rupgrey);
            t1.setImageResource(R.drawable.rupgrey);
            t2.setImageResource(R.drawable.rupgrey);
            th1.setImageResource(R.drawable.rupeered);
            th2.setImageResource(R.drawable.rupeered);
            th3.setImageResource(R.drawable.rupeered);
            f1.setImageResource(R.drawable.rupgrey);
            f2.setImageResource(R.drawable.rupgrey);
            f3.setImageResource(R.drawable.rupgrey);
            f4.setImageResource(R.drawable.rupgrey);

            min = "3";
            checked = "1";
            selected = "3";
            editor.putString("min", min);
            editor.putString("max", max);
            editor.putString("check", checked);
            editor.putString("selected", selected);
            editor.commit();
        }
        // Rating side plus tier 3 restore.
        if (clrss == 2) {
            if (selected.equalsIgnoreCase("3")) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupeered);
                th2.setImageResource(R.drawable.rupeered);
                th3.setImageResource(R.drawable.rupeered);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                str.setImageResource(R.drawable.starred);
                r.setTextColor(Color.RED);
                h.setTextColor(Color.RED);
                d = 1;
                c = 0;
                editor.putInt("d", 1);
                editor.putInt("c", 0);
                editor.commit();

                min = "3";
                checked = "1";
                selected = "3";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Delivery-time side plus tier 3 restore.
        if (clrss == 21) {
            if (selected.equalsIgnoreCase("3")) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupeered);
                th2.setImageResource(R.drawable.rupeered);
                th3.setImageResource(R.drawable.rupeered);
                f1.setImageResource(R.drawable.rupgrey);
                f2.setImageResource(R.drawable.rupgrey);
                f3.setImageResource(R.drawable.rupgrey);
                f4.setImageResource(R.drawable.rupgrey);
                dt.setTextColor(Color.RED);
                l.setTextColor(Color.RED);
                dell.setImageResource(R.drawable.bikered);
                d = 0;
                c = 1;
                editor.putInt("d", 0);
                editor.putInt("c", 1);
                editor.commit();

                min = "3";
                checked = "1";
                selected = "3";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        }
        // Tier 4 click: lights all four f icons and commits "4" as both min and selected.
        m4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupeered);
                f2.setImageResource(R.drawable.rupeered);
                f3.setImageResource(R.drawable.rupeered);
                f4.setImageResource(R.drawable.rupeered);

                min = "4";
                checked = "1";
                selected = "4";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();
            }
        });
        // Repaints tier 4 from the saved selection.
        if (selected.equalsIgnoreCase("4")) {
            m1.setBackgroundResource(R.color.White);
            m2.setBackgroundResource(R.color.White);
            m3.setBackgroundResource(R.color.White);
            o1.setImageResource(R.drawable.rupgrey);
            t1.setImageResource(R.drawable.rupgrey);
            t2.setImageResource(R.drawable.rupgrey);
            th1.setImageResource(R.drawable.rupgrey);
            th2.setImageResource(R.drawable.rupgrey);
            th3.setImageResource(R.drawable.rupgrey);
            f1.setImageResource(R.drawable.rupeered);
            f2.setImageResource(R.drawable.rupeered);
            f3.setImageResource(R.drawable.rupeered);
            f4.setImageResource(R.drawable.rupeered);

            min = "4";
            checked = "1";
            selected = "4";
            editor.putString("min", min);
            editor.putString("max", max);
            editor.putString("check", checked);
            editor.putString("selected", selected);
            editor.commit();
        }
        // Rating side plus tier 4 restore; in this block the tier strings are committed before d
        // and c.
        if (clrss == 2) {
            if (selected.equalsIgnoreCase("4")) {
                m1.setBackgroundResource(R.color.White);
                m2.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupeered);
                f2.setImageResource(R.drawable.rupeered);
                f3.setImageResource(R.drawable.rupeered);
                f4.setImageResource(R.drawable.rupeered);
                str.setImageResource(R.drawable.starred);
                r.setTextColor(Color.RED);
                h.setTextColor(Color.RED);

                min = "4";
                checked = "1";
                selected = "4";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();

                d = 1;
                c = 0;
                editor.putInt("d", 1);
                editor.putInt("c", 0);
                editor.commit();
            }
        }
        // Delivery-time side plus tier 4 restore, again with the tier strings first and d and c
        // after.
        if (clrss == 21) {
            if (selected.equalsIgnoreCase("4")) {
                m1.setBackgroundResource(R.color.White);
                m3.setBackgroundResource(R.color.White);
                m4.setBackgroundResource(R.color.White);
                o1.setImageResource(R.drawable.rupgrey);
                t1.setImageResource(R.drawable.rupgrey);
                t2.setImageResource(R.drawable.rupgrey);
                th1.setImageResource(R.drawable.rupgrey);
                th2.setImageResource(R.drawable.rupgrey);
                th3.setImageResource(R.drawable.rupgrey);
                f1.setImageResource(R.drawable.rupeered);
                f2.setImageResource(R.drawable.rupeered);
                f3.setImageResource(R.drawable.rupeered);
                f4.setImageResource(R.drawable.rupeered);
                dt.setTextColor(Color.RED);
                l.setTextColor(Color.RED);
                dell.setImageResource(R.drawable.bikered);

                min = "4";
                checked = "1";
                selected = "4";
                editor.putString("min", min);
                editor.putString("max", max);
                editor.putString("check", checked);
                editor.putString("selected", selected);
                editor.commit();

                d = 0;
                c = 1;
                editor.putInt("d", 0);
                editor.putInt("c", 1);
                editor.commit();
            }
        }

        // back and lback are both looked up from R.id.back, so they refer to the same view; only
        // lback gets a listener.
        back = (ImageView) findViewById(R.id.back);
        lback = (ImageView) findViewById(R.id.back);
        // The category list; its adapter is set only after a successful fetch and again by each
        // reset method.
        mListView = (ListView) findViewById(R.id.list);

        // With a sort chosen, the tap goes through onBackPressed, which asks the same question but
        // whose Yes does not finish this activity. Without a sort, the dialog is built here, and
        // its Yes also calls finish.
        lback.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (d == 1 || c == 1) {
                    FilterActivity.this.onBackPressed();
                    FilterActivity.this.overridePendingTransition(R.anim.ex, R.anim.exx);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
                    builder.setMessage("Are you sure you want to leave , without adding filters?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int id) {
                            // Every path in this class that opens HomeActivity puts "from" =
                            // "FilterActivity" in the intent.
                            Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                            intent.putExtra("from", "FilterActivity");
                            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                            startActivity(intent);
                            // Swaps the image on the static BaseActivity.mFilter view before
                            // leaving.
                            BaseActivity.mFilter.setImageResource(R.drawable.filterssyes);
                            FilterActivity.this.finish();
                            // finish only schedules the close, so reset still runs on the live
                            // views and empties the preference file after startActivity has been
                            // called.
                            reset();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        // "NONE" stands for a missing key. buttonApply stores a JSON array of names here; for
        // example, ["Burger","Sushi"] becomes two entries of mSavedList in the loop below.
        String savedRes = preferences.getString("filter", "NONE");
        Log.e("KIH", "list saved:" + savedRes);
        if (!savedRes.equals("NONE")) {
            try {
                JSONArray j = new JSONArray(savedRes);
                for (int i = 0; i < j.length(); i++) {
                    mSavedList.add(j.get(i).toString());
                }
            } catch (Exception ex) {
                // A malformed string fails in the JSONArray constructor before any name is added,
                // so mSavedList stays empty and every category shows as unselected.
                ex.printStackTrace();
            }
        }
        // Without a connection nothing is fetched, and showAlertDialog closes the screen once its
        // OK is pressed.
        if (connectionDetector.isConnectingToInternet()) {
            try {
                // mList is static, so without this clear a second visit would append the fetched
                // categories after those from the previous visit.
                mList.clear();
                // The progress dialog opened here is dismissed first thing in the response
                // callback, before any parsing that could throw.
                Utils.showProgressDialogue(FilterActivity.this);
                // The request carries no parameters; the list stays empty and is only logged.
                ArrayList urlParameters = new ArrayList<>();
                Log.i("VRV", " Filter urlParameters is  :: " + urlParameters);
                // The call object is built with this listener and the final argument "get", then
                // executed. All parsing below happens in getResponse, which receives the response
                // body as text.
                new GlobalWebServiceCall(this, "https://www.foodapp.example/api/services/filters", urlParameters, new GlobalWebServiceListener() {
                    @Override public void getResponse(String urlResponse) {
                        Log.i("VRV", "Filter Response is  :: " + urlResponse);
                        try {
                            Utils.dismissDialogue();
                            // The response must be an object whose "status" is a string; "1" means
                            // success and comes with a "categories" array. Each entry must hold
                            // category_id, category_name, created_on and status, since getString
                            // throws on a missing key and jumps to the catch with no adapter set.
                            // category_logo is optional, and optString gives "" when it is absent.
                            JSONObject json = new JSONObject(urlResponse);
                            String status = json.getString("status");
                            if (status.equals("1")) {
                                json.getString("result");
                                JSONArray mFilterArray = json.getJSONArray("categories");
                                for (int i = 0; i < mFilterArray.length(); i++) {
                                    JSONObject mDetailsObj = mFilterArray.getJSONObject(i);

                                    String category_id = mDetailsObj.getString("category_id");
                                    String category_logo = mDetailsObj.optString("category_logo");
                                    String category_name = mDetailsObj.getString("category_name");
                                    String created_on = mDetailsObj.getString("created_on");
                                    String status1 = mDetailsObj.getString("status");

                                    FilterBean mFilterBean = new FilterBean();
                                    mFilterBean.filter_id = category_id;
                                    mFilterBean.filter_logo = category_logo;
                                    mFilterBean.filter_name = category_name;
                                    mFilterBean.created_on = created_on;
                                    mFilterBean.status = status1;
                                    // Every fetched category starts unselected; only the
                                    // saved-name match below marks some as "1".
                                    mFilterBean.isselect = "0";
                                    mList.add(mFilterBean);
                                    // The list is sorted again after each add, so once the loop
                                    // ends mList is in ascending filter_name order.
                                    // String.compareTo is case-sensitive by character code, so
                                    // "Zebra" sorts before "apple" because uppercase letters come
                                    // first.
                                    Collections.sort(mList, new Comparator<FilterBean>() {
                                        @Override public int compare(FilterBean LHS, FilterBean RHS) {
                                            return LHS.filter_name.compareTo(RHS.filter_name);

                                        }
                                    });
                                }
                                // Marks each fetched category whose name equals a saved name,
                                // ignoring case, so a saved "pizza" selects "Pizza". Duplicate
                                // names in either list just set the same "1" again.
                                if (mSavedList.size() > 0) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        for (int j = 0; j < mSavedList.size(); j++) {
                                            if (mList.get(i).filter_name.equalsIgnoreCase(mSavedList.get(j))) {
                                                mList.get(i).isselect = "1";
                                            }
                                        }
                                    }
                                    // The adapter receives the same mList object, so the later
                                    // isselect changes in the reset methods act on the list the
                                    // adapter holds.
                                    FilterAdapter adapter = new FilterAdapter(FilterActivity.this, mList);
                                    mListView.setAdapter(adapter);
                                } else {
                                    FilterAdapter adapter = new FilterAdapter(FilterActivity.this, mList);
                                    mListView.setAdapter(adapter);
                                }
                            } else {
                                // Any status other than "1" leaves mList empty and the list
                                // without an adapter.
                                Toast.makeText(FilterActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // JSON errors, including a missing key, land here after the dialog is
                            // already dismissed; items added before the failure stay in mList but
                            // are not shown.
                            e.printStackTrace();
                        }
                    }
                }, "get").execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlertDialog();
        }
    }

    /**
     * Shown when offline. Outside taps cannot dismiss it, and OK both dismisses the dialog and
     * finishes this activity.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                FilterActivity.this.finish();

            }
        });
        alertDialog.show();
    }

    /**
     * Replaces the default back behaviour without calling super, so the back key only opens this
     * question. Yes starts HomeActivity and runs reset, and this handler itself does not call
     * finish.
     */
    @Override public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to leave , without adding filters?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                intent.putExtra("from", "FilterActivity");
                overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                startActivity(intent);
                BaseActivity.mFilter.setImageResource(R.drawable.filterssyes);
                reset();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns everything to the unfiltered state: all categories unmarked, tier and sort flags
     * back to "0" and 0, every highlight grey or white, and the preference file emptied.
     */
    public void reset() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isselect = "0";
        }
        checked = "0";
        selected = "0";
        // FilterAdapter.clr goes back to 0, the value all three reset methods use for the
        // unfiltered state.
        FilterAdapter.clr = 0;
        // A new adapter is set rather than reusing the old one, so the ListView redraws every row
        // from the now unmarked items.
        FilterAdapter adapter = new FilterAdapter(FilterActivity.this, mList);
        mListView.setAdapter(adapter);
        // clear removes every key, including "filter", "clr" and "min", so the next onCreate reads
        // the defaults: clr 3, selected "0" and filter "NONE".
        editor.clear();
        editor.commit();
        costs.setBackgroundResource(R.color.White);
        delivery.setBackgroundResource(R.color.White);
        m1.setBackgroundResource(R.color.White);
        m2.setBackgroundResource(R.color.White);
        m3.setBackgroundResource(R.color.White);
        m4.setBackgroundResource(R.color.White);
        // After the clear has been committed, a second editor writes selected "0", so the file
        // ends up holding only that key.
        SharedPreferences.Editor editor1 = preferences.edit();
        editor1.putString("selected", "0");
        editor1.commit();
        o1.setImageResource(R.drawable.rupgrey);
        t1.setImageResource(R.drawable.rupgrey);
        t2.setImageResource(R.drawable.rupgrey);
        th1.setImageResource(R.drawable.rupgrey);
        th2.setImageResource(R.drawable.rupgrey);
        th3.setImageResource(R.drawable.rupgrey);
        f1.setImageResource(R.drawable.rupgrey);
        f2.setImageResource(R.drawable.rupgrey);
        f3.setImageResource(R.drawable.rupgrey);
        f4.setImageResource(R.drawable.rupgrey);
        str.setImageResource(R.drawable.stargray);
        dell.setImageResource(R.drawable.ftbikeicon);
        r.setTextColor(Color.GRAY);
        h.setTextColor(Color.GRAY);
        dt.setTextColor(Color.GRAY);
        l.setTextColor(Color.GRAY);
        d = 0;
        c = 0;
    }

    /**
     * Clears categories and the sort only: it unmarks all items, empties the preference file, then
     * writes d, c and clr as 0. Unlike buttonReset, it leaves the tier icons, the sort colours and
     * the in-memory min, checked and selected as they are.
     */
    public void buttonClear(View v) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isselect = "0";
        }
        FilterAdapter.clr = 0;
        FilterAdapter adapter = new FilterAdapter(FilterActivity.this, mList);
        mListView.setAdapter(adapter);
        editor.clear();
        editor.commit();
        costs.setBackgroundResource(R.color.White);
        delivery.setBackgroundResource(R.color.White);
        editor.putInt("d", 0);
        editor.putInt("c", 0);
        // clr 0 matches neither 2 nor 21, so reopening the screen restores no sort highlight.
        editor.putInt("clr", 0);
        editor.commit();
        d = 0;
        c = 0;
    }

    /**
     * Same steps as reset, plus the BaseActivity.mFilter image is set to filterss, whereas the
     * back handlers set filterssyes.
     */
    public void buttonReset(View v) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isselect = "0";
        }
        checked = "0";
        selected = "0";
        FilterAdapter.clr = 0;
        FilterAdapter adapter = new FilterAdapter(FilterActivity.this, mList);
        mListView.setAdapter(adapter);
        editor.clear();
        editor.commit();
        costs.setBackgroundResource(R.color.White);
        delivery.setBackgroundResource(R.color.White);
        m1.setBackgroundResource(R.color.White);
        m2.setBackgroundResource(R.color.White);
        m3.setBackgroundResource(R.color.White);
        m4.setBackgroundResource(R.color.White);
        SharedPreferences.Editor editor1 = preferences.edit();
        editor1.putString("selected", "0");
        editor1.commit();
        o1.setImageResource(R.drawable.rupgrey);
        t1.setImageResource(R.drawable.rupgrey);
        t2.setImageResource(R.drawable.rupgrey);
        th1.setImageResource(R.drawable.rupgrey);
        th2.setImageResource(R.drawable.rupgrey);
        th3.setImageResource(R.drawable.rupgrey);
        f1.setImageResource(R.drawable.rupgrey);
        f2.setImageResource(R.drawable.rupgrey);
        f3.setImageResource(R.drawable.rupgrey);
        f4.setImageResource(R.drawable.rupgrey);
        str.setImageResource(R.drawable.stargray);
        dell.setImageResource(R.drawable.ftbikeicon);
        r.setTextColor(Color.GRAY);
        h.setTextColor(Color.GRAY);
        dt.setTextColor(Color.GRAY);
        l.setTextColor(Color.GRAY);
        d = 0;
        c = 0;
        BaseActivity.mFilter.setImageResource(R.drawable.filterss);
    }

    /**
     * Saves the current choice and decides whether to leave. Marked names are collected in list
     * order, so with Burger and Sushi marked and Pizza not, "filter" becomes ["Burger","Sushi"].
     * Any marked category is enough to go to HomeActivity. Otherwise the rating side, then the
     * delivery-time side, then a chosen tier are tried in turn, and with none of them a toast asks
     * for options.
     */
    public void buttonApply(View v) {

        try {
            // Written before any check, so "check" is "1" in the file even when the toast path is
            // taken.
            editor.putString("check", "1");
            editor.commit();
            JSONArray sel = new JSONArray();
            for (int u = 0; u < mList.size(); u++) {
                if (mList.get(u).isselect.equals("1")) {
                    sel.put(mList.get(u).filter_name);

                }
            }

            // Written before the size test, so applying with nothing marked replaces an earlier
            // list with "[]", which onCreate later parses to an empty mSavedList.
            editor.putString("filter", sel.toString());
            editor.commit();
            for (int j = 0; j < sel.length(); j++) {
                Log.i("VRV", "Id is " + sel.get(j));
            }
            // With any category marked, the activity leaves without looking at the sort or tier,
            // so d, c and clr are not written here and only what the clicks and restores committed
            // earlier stays in the file.
            if (sel.length() > 0) {
                editor.putString("filter", sel.toString());
                editor.commit();
                Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                intent.putExtra("from", "FilterActivity");
                startActivity(intent);
                FilterActivity.this.finish();
            } else {
                // d is tested first. The assignments in this class never set d and c both to 1, so
                // the order matters only if another class sets these public flags.
                if (d == 1) {
                    // Stores "ratings" under "delivery" and clr 2, the value onCreate checks to
                    // restore the rating highlight.
                    editor.putString("delivery", "ratings");
                    editor.putInt("d", 1);
                    editor.putInt("c", 0);
                    editor.putInt("clr", 2);
                    editor.commit();
                    Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                    intent.putExtra("from", "FilterActivity");
                    startActivity(intent);
                    FilterActivity.this.finish();
                } else if (c == 1) {
                    // Stores "deliverytime" under "delivery" and clr 21, the value onCreate checks
                    // to restore the delivery-time highlight.
                    editor.putString("delivery", "deliverytime");
                    editor.putInt("d", 0);
                    editor.putInt("c", 1);
                    editor.putInt("clr", 21);
                    editor.commit();
                    Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                    intent.putExtra("from", "FilterActivity");
                    startActivity(intent);
                    FilterActivity.this.finish();
                } else {
                    // The tier was already committed when it was clicked, so this path only
                    // navigates. If no tier was clicked or restored since the activity was
                    // created, checked is still null, equals throws, and the catch shows the same
                    // toast.
                    if (checked.equals("1")) {
                        Log.e("KIHRAV", "val min" + min);
                        Log.e("KIHRAV", "val max" + max);
                        Log.e("KIHRAV", "val filter" + checked);
                        Intent intent = new Intent(FilterActivity.this, HomeActivity.class);
                        intent.putExtra("from", "FilterActivity");
                        startActivity(intent);
                        FilterActivity.this.finish();
                    } else {
                        Toast.makeText(FilterActivity.this, "Please check Options", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        } catch (Exception ex) {
            // Catches JSONException from the array calls as well as the null case above; the user
            // sees the same message as for an empty choice.
            ex.printStackTrace();
            Toast.makeText(FilterActivity.this, "Please check Options", Toast.LENGTH_SHORT).show();
        }
    }

    private void costFilter() {
        if (connectionDetector.isConnectingToInternet()) {
            Log.e("KIH", "in min_max loop");
            new ArrayList<>();
            BaseActivity.mFilter.setImageResource(R.drawable.filterssyes);
        }
    }

    /**
     * Same ascending, case-sensitive order as the anonymous comparator in onCreate; a null
     * filter_name on the left side would throw.
     */
    @Override public int compare(FilterBean o1, FilterBean o2) {
        return o1.filter_name.compareTo(o2.filter_name);
    }
}
