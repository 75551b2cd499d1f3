/*
 * Starts the PayUmoney flow in onCreate with the amount, order id, phone, email and name taken
 * from the intent. The flow's answer comes back in onActivityResult, which always finishes this
 * screen. A successful payment also starts the order confirmation screen, deletes the local cart
 * table and zeroes the shared order totals in AppConstants so the next order starts clean.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.util.AppConstants;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

/**
 * Card payment of a placed order through PayUmoney. Paid goes on to OrderSuccessActivity and
 * empties the cart; not paid says so and goes back.
 */
public class Paymentgateway extends Activity {

    private TextView mHeader, mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paymentgateway);

        mHeader = (TextView) findViewById(R.id.header);
        mAmount = (TextView) findViewById(R.id.amount);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mAmount.setTypeface(SplashScreenActivity.Roboto_Regular);

        Intent intent = getIntent();
        String amount = intent.getStringExtra("AMOUNT");
        mAmount.setText("Rs." + amount);

        // The amount string is passed as received; the screen only adds the "Rs." prefix for
        // display.
        PayUmoneyFlowManager.startPayUMoneyFlow(this, amount, intent.getStringExtra("ORDERID"),
                intent.getStringExtra("PHONE"), intent.getStringExtra("EMAIL"), intent.getStringExtra("NAME"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Paymentgateway", "request code " + requestCode + " resultcode " + resultCode);

        boolean isSuccessful = false;
        // Success needs all of these to hold: the payment request code, RESULT_OK, non-null data,
        // a transaction response with a PayU response, and a status of SUCCESSFUL. Anything else,
        // including the user backing out, takes the failure branch.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                isSuccessful = transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL);
            }
        }

        if (isSuccessful) {
            // OrderSuccessActivity reads the total and order id kept in CartPreference by PaymentActivity.
            startActivity(new Intent(Paymentgateway.this, OrderSuccessActivity.class));
            new OhrisAppDatabase(Paymentgateway.this).deleteTable();

            // Resets every cart total and charge kept in AppConstants. coupon goes to the string
            // "null" and block to "0", not to Java null.
            AppConstants.gst = 0;
            AppConstants.deliveygee = 0;
            AppConstants.newdis = 0;
            AppConstants.newgrandtotal = 0;
            AppConstants.coupon_amount = 0;
            AppConstants.Itemcost = 0;
            AppConstants.Itemgst = 0;
            AppConstants.block = "0";
            AppConstants.gst_order = 0;
            AppConstants.delvi_reorder = 0;
            AppConstants.coupon = "null";
            AppConstants.wwallet_amount = 0;
            AppConstants.grandy = 0;
            AppConstants.packaging_charges = 0;
        } else {
            Toast.makeText(this, "Payment did not go through", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
