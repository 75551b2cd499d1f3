/*
 * Static helpers: one shared progress dialog, decimal money arithmetic on numeric strings, a date
 * reformatter, and static fields that screens use to share menu data. Showing a dialog first
 * dismisses any earlier one, so at most one dialog is tracked at a time. The money helpers use
 * BigDecimal and return plain text with no exponent; an unparsable string throws
 * NumberFormatException.
 */
package app.selvavo.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.selvavo.android.bean.Expand;
import app.selvavo.android.bean.ItemsBean;

/** Progress dialog, cart money sums (exact plain decimal text) and the restaurant-menu caches. */
public class Utils {
	/**
	 * Shared state for the menu screens; it stays null until some screen sets it.
	 */
	public static HashMap<String, List<Expand>> hashmap, child_data;
	public static BaseExpandableListAdapter adp_adi;
	public static List<String> totalclients;
	public static String esssid_adi, mRestaruntName_adi, mRestaruntName_adp, gst_value_rv, discount_rv,
			packaging_charges_rv;

	private static ProgressDialog mProgressDialog;

	public static void showProgressDialogue(Context context) {
		// Dismissing first keeps an earlier dialog from staying on screen untracked.
		dismissDialogue();
		try {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
			mProgressDialog = null;
		}
	}

	public static void dismissDialogue() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mProgressDialog = null;
	}

	// price of one item times the count
	public static String priceCalculation(String price, String count) {
		// For example, "12.50" times "3" gives "37.50"; the result's scale is the sum of the
		// inputs' scales.
		return new BigDecimal(price).multiply(new BigDecimal(count)).toPlainString();
	}

	// sum of the line totals (total_price) of the cart
	public static String totalCalculation(ArrayList<ItemsBean> list) {
		BigDecimal total = BigDecimal.ZERO;
		for (ItemsBean bean : list)
			total = total.add(new BigDecimal(bean.total_price));
		return total.toPlainString();
	}

	// tax amount: percent of the total
	public static String vatCalculation(String total, String percent) {
		// movePointLeft(2) divides by 100 exactly, so "200" at "5" percent gives "10.00".
		return new BigDecimal(total).multiply(new BigDecimal(percent)).movePointLeft(2).toPlainString();
	}

	public static String finalCalculation(String total, String tax, String delivery) {
		return new BigDecimal(total).add(new BigDecimal(tax)).add(new BigDecimal(delivery)).toPlainString();
	}

	// total before minus total after the discount
	public static String discountAmount(String total, String after) {
		// The result is negative when the after value is larger.
		return new BigDecimal(total).subtract(new BigDecimal(after)).toPlainString();
	}

	/**
	 * Reads yyyy-MM-dd HH:mm:ss and writes dd-MM-yyyy; text that doesn't parse returns null.
	 */
	public static String parseDateToddMMyyyy(String time) {
		String str = null;
		try {
			str = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
}
