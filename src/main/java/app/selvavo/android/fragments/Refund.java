/*
 * Shows the signed-in user's wallet balance. Once the activity exists, onActivityCreated checks
 * the network. If connected, it shows the shared progress dialog and posts the stored user_id to
 * the userwallet service through GlobalWebServiceCall. That call's listener runs on the UI thread,
 * dismisses the dialog and writes either the balance or a no-data line into the text view. Without
 * a network it shows a one-button alert instead, and onResume resets the shared activity title and
 * makes the location control unclickable.
 */
package app.selvavo.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Wallet screen (drawer code 25): shows the userwallet balance. */
public class Refund extends Fragment {

	private TextView mBalance;
	private ConnectionDetector cd;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_refund, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is non-null here because onCreateView has already returned the inflated layout
		// by the time onActivityCreated runs.
		mBalance = (TextView) getView().findViewById(R.id.wallet_balance);
		mBalance.setTypeface(SplashScreenActivity.Roboto_Regular);

		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(getActivity());
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			// A missing user_id is sent as an empty string rather than left out of the form.
			urlParameters.add(new BasicNameValuePair("user_id", getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getString("user_id", "")));

			new GlobalWebServiceCall(getActivity(), "https://www.foodorders.example/api/services/userwallet", urlParameters, new GlobalWebServiceListener() {
				@Override
				public void getResponse(String response) {
					Log.d("RAV", "userwallet service response :: " + response);
					try {
						// Dismissed before parsing, so a null or malformed reply that throws below
						// still doesn't leave the dialog showing.
						Utils.dismissDialogue();
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("status");
						// Only statuses "1" and "2" change the text; any other status, or a parse
						// error, leaves the view unchanged. For example,
						// {"status":"1","wallet_amount":"150"} shows "Wallet balance: Rs. 150".
						if (status.equals("1")) {
							String wallet_amount = jsonObject.getString("wallet_amount");
							mBalance.setText("Wallet balance: Rs. " + wallet_amount);
						} else if (status.equals("2")) {
							mBalance.setText("No data found");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, "post").execute();
		} else {
			showAlertDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the shared title is set again even after another
		// screen changed it.
		BaseActivity.mTitle.setText("Refund");
		BaseActivity.mLocation.setClickable(false);
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// A tap outside doesn't close the dialog; the OK button does.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog
				.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
