// Stand-in for the PayUmoney SDK's ResultModel: carries the error of a payment that did not succeed.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;

public class ResultModel implements Parcelable {
    public static class PaymentError {
        private final TransactionResponse response;

        PaymentError(TransactionResponse response) { this.response = response; }

        public TransactionResponse getTransactionResponse() { return response; }
    }

    private final PaymentError error;

    ResultModel(PaymentError error) { this.error = error; }

    public PaymentError getError() { return error; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(error == null ? null : error.response, flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        public ResultModel createFromParcel(Parcel in) {
            TransactionResponse r = in.readParcelable(TransactionResponse.class.getClassLoader());
            return new ResultModel(r == null ? null : new PaymentError(r));
        }

        public ResultModel[] newArray(int size) { return new ResultModel[size]; }
    };
}
