/*
 * Mutable static fields that screens read and write instead of passing values to each other. They
 * hold string flags starting at "0", a coupon that starts as the text "null", money and tax sums
 * as floats, counters, and lists of beans. Nothing here resets them, so values last for the life
 * of the process until some screen overwrites them.
 */
package app.selvavo.android.util;

import java.util.ArrayList;

import app.selvavo.android.bean.Expand;
import app.selvavo.android.bean.ReOrderBean;
import app.selvavo.android.bean.ReOrderItemBean;
import app.selvavo.android.bean.RestaruntBean;

/** App-wide state shared between screens: flags ("0"/"1"), cart and wallet sums, cached lists. */
public class AppConstants {
	public static String inRest_menu = "0", screen = "main", value = "0", isCh = "0", isCheck = "0",
			order_status = "0", del_value = "0", block = "0", coupon = "null";
	/**
	 * These start as null, unlike the strings above.
	 */
	public static String close_status, status, paymoney, outstanding_amount, wwallet_amount_status;

	public static float balance, newgrandtotal, grandy, wwallet_amount, newdis, gst, Itemcost, Itemgst,
			coupon_amount, deliveygee, delvi_reorder, gst_order, packaging_charges, apply_grand,
			restaurant_distance, cod_limit;
	public static int discount_val, count;

	/**
	 * The lists start empty and are shared by every screen that touches them.
	 */
	public static ArrayList<Expand> bannerslist = new ArrayList<Expand>();
	public static ArrayList<RestaruntBean> searchList = new ArrayList<RestaruntBean>();
	public static ArrayList<ReOrderBean> hamList = new ArrayList<ReOrderBean>();
	public static ArrayList<ReOrderItemBean> listdata = new ArrayList<ReOrderItemBean>();
	public static ArrayList<String> checkedList = new ArrayList<String>();
}
