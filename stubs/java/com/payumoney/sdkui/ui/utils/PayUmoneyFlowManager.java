// Stand-in for the PayUmoney SDK flow manager (billing): answers unpaid unless a test sets paid; posts the result to onActivityResult.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.entity.TransactionResponse.TransactionStatus;

import java.lang.reflect.Method;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static boolean paid;

    public static void startPayUMoneyFlow(final Activity activity, String amount, String txnId, String phone, String email, String name) {
        String state = paid ? "success" : "failure";
        TransactionResponse response = new TransactionResponse(paid ? TransactionStatus.SUCCESSFUL : TransactionStatus.FAILED,
                "{\"status\":\"" + state + "\",\"txnid\":\"" + txnId + "\",\"amount\":\"" + amount + "\"}", state);
        final Intent data = new Intent().putExtra(INTENT_EXTRA_TRANSACTION_RESPONSE, response)
                .putExtra("result", new ResultModel(paid ? null : new ResultModel.PaymentError(response)));
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
