/*
 * Builds the checkout summary screen. It loads the cart rows from the local database into the
 * shared static list and shows them through a summary adapter. Tax and grand total are worked out
 * from values kept in the "CartPreference" preferences. The grand total and tax amount it computes
 * are written back to those preferences, where the order success screen later reads "GrandTotal".
 * The continue area moves on to the payment screen.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.selvavo.android.adapter.CartSummaryAdapter;
import app.selvavo.android.adapter.RestaruntAdapter;
import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderDetailsActivity extends Activity {

    private TextView mFooter, mHeader, mTotal, mCount, mItems, mDate;
    private TextView mSubTotalAmount, mDiscouAmount, mTax, mGrandTotal, mDelCharges;

    private String mVAT;
    private String mCartCount;
    private String mCartTotal;
    private String mDiscount, mDelveryCharges;
    private String mFinalAmount;

    private LinearLayout mContinueLayout;
    private ListView mListView;
    private ImageView mBack;
    private CartSummaryAdapter mAdapter;
    /**
     * Public and static, so other classes can read it and it outlives this activity instance;
     * onCreate empties it before refilling.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<>();
    LinearLayout backl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_order_details);

        mContinueLayout = (LinearLayout) findViewById(R.id.continue_layout);
        mListView = (ListView) findViewById(R.id.cart_list);
        mBack = (ImageView) findViewById(R.id.back);
        mHeader = (TextView) findViewById(R.id.header);
        mTotal = (TextView) findViewById(R.id.total);
        mCount = (TextView) findViewById(R.id.count);
        mItems = (TextView) findViewById(R.id.items);
        mFooter = (TextView) findViewById(R.id.footer);
        mDate = (TextView) findViewById(R.id.date);
        backl= (LinearLayout) findViewById(R.id.backL);

        mSubTotalAmount = (TextView) findViewById(R.id.sub_total);
        mDiscouAmount = (TextView) findViewById(R.id.discount);
        mTax = (TextView) findViewById(R.id.tax);
        mGrandTotal = (TextView) findViewById(R.id.grand_total);
        mDelCharges = (TextView) findViewById(R.id.delevery_charges);


        // Typefaces are static fields held by SplashScreenActivity rather than loaded here.
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mItems.setTypeface(SplashScreenActivity.Roboto_Light);
        mCount.setTypeface(SplashScreenActivity.Roboto_Light);
        mDate.setTypeface(SplashScreenActivity.Roboto_Light);
        mTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mSubTotalAmount.setTypeface(SplashScreenActivity.Roboto_Regular);
        mDiscouAmount.setTypeface(SplashScreenActivity.Roboto_Regular);
        mTax.setTypeface(SplashScreenActivity.Roboto_Regular);
        mGrandTotal.setTypeface(SplashScreenActivity.Roboto_Regular);
        mDelCharges.setTypeface(SplashScreenActivity.Roboto_Regular);

        // Uses the device's current time when the screen is created, with an abbreviated month,
        // day, year and 12-hour time with an AM/PM marker in the default locale.
        SimpleDateFormat ft = new SimpleDateFormat("MMM dd yyyy hh:mm a");
        String data=ft.format(new Date());
        Log.e("KIH","data and converty"+data);
        mDate.setText(data);

        backl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
                // The exit animation pair is applied after onBackPressed so that it replaces the
                // default transition for the closing activity.
                overridePendingTransition(R.anim.ex, R.anim.exx);
            }
        });

        mContinueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(OrderDetailsActivity.this, PaymentActivity.class));
                overridePendingTransition(R.anim.rl, R.anim.lr);
            }
        });

        // The list is static, so without this clear, rows from an earlier visit would be shown
        // again alongside the fresh query.
        list.clear();

        OhrisAppDatabase db = new OhrisAppDatabase(OrderDetailsActivity.this);

        // Any exception here is only printed, and the screen goes on with whatever rows were added
        // before it.
        try {

            Cursor resultSet = db.getItems();

            // An empty cursor skips the loop and leaves the list empty. moveToFirst must run
            // before the first getString.
            if (resultSet.getCount() > 0) {
                resultSet.moveToFirst();

                do {
                    ItemsBean itemsBean = new ItemsBean();

                    // Columns are read by position: 0 establishment, 1 category, 2 item id, 3
                    // name, 4 price, 5 count. The query's column order has to match this.
                    String establishmentId = resultSet.getString(0);
                    String itemCategoryId = resultSet.getString(1);
                    String itemId = resultSet.getString(2);
                    String itemName = resultSet.getString(3);
                    String price = resultSet.getString(4);
                    String count = resultSet.getString(5);

                    itemsBean.establishment_id = establishmentId;
                    itemsBean.item_category_id = itemCategoryId;
                    itemsBean.items_id = itemId;
                    itemsBean.item_name = itemName;
                    itemsBean.price = price;
                    itemsBean.count = count;
                    // The line total is derived from the price and count strings by
                    // Utils.priceCalculation.
                    itemsBean.total_price = Utils.priceCalculation(price, count);
                    list.add(itemsBean);
                } while (resultSet.moveToNext());

            }
            resultSet.close();
            db.closeDatabase();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("VRV", "InCartActivity list.size() is :: " + list.size());


        mAdapter = new CartSummaryAdapter(OrderDetailsActivity.this, list);
        mListView.setAdapter(mAdapter);

        // The "0.00" pattern always gives two decimals, for example 12.5 becomes "12.50".
        DecimalFormat df = new DecimalFormat("0.00");

        SharedPreferences sp = getSharedPreferences("CartPreference", MODE_PRIVATE);
        // The total computed from the list is used only when no "CartTotal" key is stored. The
        // subtotal shown below always comes from the list.
        mCartTotal = sp.getString("CartTotal", Utils.totalCalculation(list));
        mCartCount = sp.getString("CartCount", "0");
        mDiscount = sp.getString("Discount", "0.00");
        mDelveryCharges = sp.getString("DelCharges", "0.00");
        Log.i("VRV", "OrderDetails tax_value is  :: " + sp.getString("tax_value", "0.00"));
        Log.d("RAV", "mDelveryCharges:::" + mDelveryCharges);
        String taxValue = sp.getString("tax_value", "0.00");
        // A stored tax value of "NONE" is replaced by the static tax held on RestaruntAdapter
        // before VAT is computed.
        if(taxValue.equals("NONE")||taxValue.equals(null)){
            Log.e("KIH","in none or null"+taxValue);
            taxValue=RestaruntAdapter.tax;
        }
        Log.e("KIH","taxes"+taxValue);
        mVAT = Utils.vatCalculation(mCartTotal,taxValue);

        // The final amount combines cart total, VAT and delivery charges. mDiscount is displayed
        // but is not an input here.
        mFinalAmount = Utils.finalCalculation(mCartTotal, mVAT, mDelveryCharges);

        // Every stored value must be a numeric string. Float.parseFloat throws on anything else,
        // and nothing around these lines catches it.
        mTotal.setText("" + df.format(Float.parseFloat(mFinalAmount)));
        mCount.setText("(" + list.size() + " in total)");

        mSubTotalAmount.setText(df.format(Float.parseFloat(Utils.totalCalculation(list))));
        String cost=df.format(Float.parseFloat(Utils.totalCalculation(list)));
        Log.e("KIH","cost"+cost);
        // An empty cart gives a subtotal of "0.00" and disables continue. This has to come after
        // setOnClickListener, which makes the view clickable again.
        if(cost.equals("0.00")){
            mContinueLayout.setClickable(false);
        }
        mDiscouAmount.setText(df.format(Float.parseFloat(mDiscount)));
        mDelCharges.setText(df.format(Float.parseFloat(mDelveryCharges)));
        mTax.setText(df.format(Float.parseFloat(mVAT)));
        mGrandTotal.setText(df.format(Float.parseFloat(mFinalAmount)));

        // commit writes synchronously, so "GrandTotal" and "tax_amount" are stored before the user
        // can reach the payment and success screens.
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("GrandTotal", mFinalAmount);
        editor.putString("tax_amount", mVAT);
        editor.commit();
    }

}
