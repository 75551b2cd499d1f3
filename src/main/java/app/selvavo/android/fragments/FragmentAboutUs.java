/*
 * Shows an about text fetched from the server. Once the activity exists, it finds the three text
 * views and applies the shared Roboto typeface. It then either sends a GET request with no
 * parameters or, with no connection, shows a dialog that closes the host activity. The response
 * listener turns the returned HTML into plain text for the description view.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONObject;

public class FragmentAboutUs extends Fragment {

	private TextView mTitle, mdescription, mReadMore;
	private ConnectionDetector cd;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		View v = inflater.inflate(R.layout.fragment_about_us, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here, not in onCreateView, because getView returns the inflated
		// layout only after onCreateView has returned it.
		mTitle = (TextView) getView().findViewById(R.id.title);
		mdescription = (TextView) getView().findViewById(R.id.description);
		mReadMore = (TextView) getView().findViewById(R.id.readmore);

		mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
		mdescription.setTypeface(SplashScreenActivity.Roboto_Regular);
		mReadMore.setTypeface(SplashScreenActivity.Roboto_Regular);

		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {

			Utils.showProgressDialogue(getActivity());
			String mUrl = "https://www.orderhub.example/api/services/about";

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			GlobalWebServiceCall mGWSC = new GlobalWebServiceCall(
					getActivity(), mUrl, urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String httpResponse) {
							Log.i("VRV", " AboutUs response is  :: "
									+ httpResponse);
							try {
								// Dismissed before parsing, so a malformed response still removes
								// the progress dialog even though it throws into the catch below.
								Utils.dismissDialogue();
								JSONObject jobj = new JSONObject(httpResponse);
								String status = jobj.getString("status");
								// Only the string "1" counts as success; any other status shows a
								// generic toast, and a missing status key throws and is only
								// printed.
								if (status.equals("1")) {
									String data = jobj.getString("data");
									// fromHtml followed by toString drops all markup and keeps
									// only text; for example <b>Hi</b> shows as Hi.
									mdescription.setText(Html.fromHtml(data)
											.toString());
								} else {
									Toast.makeText(
											getActivity(),
											"Something went wrong...!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "get");
			mGWSC.execute();

		} else {
			showAlertDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the shared title text and stops BaseActivity's location view from responding to
		// taps while this screen is shown.
		BaseActivity.mTitle.setText("About Us");
		BaseActivity.mLocation.setClickable(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// Touches outside the dialog do not close it; pressing OK finishes the whole host
		// activity, not just this fragment.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog
				.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				getActivity().finish();
			}
		});
		alertDialog.show();
	}

}
