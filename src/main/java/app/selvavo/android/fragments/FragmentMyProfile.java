/*
 * Shows the signed-in user's saved profile read-only and, once editing is enabled, sends the
 * edited fields to the server. Name, e-mail and mobile are loaded from the "UserPrefereces"
 * preferences, and the same file supplies user_id for the request and receives the new name and
 * e-mail on success. Submitting checks connectivity first, then posts the four fields. A
 * successful reply either sends the user to OTP verification of a changed mobile number or
 * restarts the home screen. onResume sets the shared screen marker and both title views each time
 * the fragment becomes visible.
 */
package app.selvavo.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.ChangePassword;
import app.selvavo.android.HomeActivity;
import app.selvavo.android.ProfileLoginVerificationActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.TitleListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The signed-in user's name, e-mail and mobile. The header's edit/update enable the fields and
 * show subb, which posts them to update_profile.
 */
public class FragmentMyProfile extends Fragment {

	/**
	 * Static, so these point at the views of whichever instance ran onActivityCreated last; they
	 * are reassigned there on every creation.
	 */
	public static EditText name, email, number;
	public static Button subb;
	private TextView mChangePassword;
	private ConnectionDetector cd;
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout_ attributes are not applied
		// by the inflater.
		View v = inflater.inflate(R.layout.fragment_my_profile, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up here rather than in onCreateView because getView() only returns the
		// inflated view after onCreateView has returned.
		name = (EditText) getView().findViewById(R.id.pro_name);
		email = (EditText) getView().findViewById(R.id.pro_email);
		number = (EditText) getView().findViewById(R.id.pro_number);
		subb = (Button) getView().findViewById(R.id.pro_submit);
		mChangePassword = (TextView) getView().findViewById(R.id.change_password);

		name.setTypeface(SplashScreenActivity.Roboto_Regular);
		email.setTypeface(SplashScreenActivity.Roboto_Regular);
		number.setTypeface(SplashScreenActivity.Roboto_Regular);
		subb.setTypeface(SplashScreenActivity.Roboto_Regular);
		mChangePassword.setTypeface(SplashScreenActivity.Roboto_Regular);

		cd = new ConnectionDetector(getActivity());
		// Missing keys fall back to empty strings, so a user with no saved data sees blank fields.
		preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
		name.setText(preferences.getString("user", ""));
		email.setText(preferences.getString("user_email", ""));
		number.setText(preferences.getString("user_mobile", ""));

		// The form starts read-only with the submit button removed from layout; nothing in this
		// method turns editing back on.
		name.setEnabled(false);
		email.setEnabled(false);
		number.setEnabled(false);
		subb.setVisibility(View.GONE);

		mChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChangePassword.class));
			}
		});

		subb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline no request is built and no progress dialog is shown, only the
				// alert.
				if (cd.isConnectingToInternet()) {
					serviceCall();
				} else {
					showAlertDialog();
				}
			}
		});
	}

	private void serviceCall() {
		// Captured as finals so the response callback stores exactly the values that were sent,
		// even if the fields change while waiting.
		final String sName = name.getText().toString();
		final String sEmail = email.getText().toString();
		final String sMobile = number.getText().toString();
		final String user_id = preferences.getString("user_id", "");

		// The progress dialog is dismissed at the top of the callback, before parsing, so it
		// closes even when the reply cannot be parsed.
		Utils.showProgressDialogue(getActivity());
		List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
		urlParameters.add(new BasicNameValuePair("user_id", user_id));
		urlParameters.add(new BasicNameValuePair("name", sName));
		urlParameters.add(new BasicNameValuePair("email", sEmail));
		urlParameters.add(new BasicNameValuePair("mobile", sMobile));
		Log.i("VRV", " update_profile urlParameters is  :: " + urlParameters);

		new GlobalWebServiceCall(getActivity(), "https://www.foodorder.example/api/services/update_profile", urlParameters, new GlobalWebServiceListener() {
			@Override
			public void getResponse(String response) {
				Log.i("VRV", " update_profile response is  :: " + response);
				Utils.dismissDialogue();
				try {
					JSONObject json = new JSONObject(response);
					// "result" is read before the status check so the same server message is
					// toasted on success and failure; if the key is absent, getString throws and
					// the catch below skips every later step.
					String result = json.getString("result");
					if (json.getString("status").equals("1")) {
						// Only name and e-mail go back into the user preferences; the mobile
						// number is written only to the separate "OTP" preferences, and only when
						// the server reports it changed.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("user", sName);
						editor.putString("user_email", sEmail);
						editor.commit();
						Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();

						// For example, status "1" with mobile_changed "1" stores profilenum, code
						// and user_id for the verification screen and leaves this activity open;
						// any other mobile_changed value restarts the home screen and finishes
						// this activity.
						if (json.getString("mobile_changed").equals("1")) {
							SharedPreferences.Editor otp = getActivity().getSharedPreferences("OTP", Context.MODE_PRIVATE).edit();
							otp.putString("profilenum", sMobile);
							otp.putString("code", json.getString("code"));
							otp.putString("user_id", user_id);
							otp.commit();
							startActivity(new Intent(getActivity(), ProfileLoginVerificationActivity.class));
						} else {
							Intent intent = new Intent(getActivity(), HomeActivity.class);
							intent.putExtra("from", "profile");
							startActivity(intent);
							getActivity().finish();
						}
					} else {
						Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "post").execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from here restarts the home screen (HomeActivity.onBackPressed).
		AppConstants.screen = "sub";
		((TitleListener) getActivity()).titleName("My Profile");
		// The cast throws ClassCastException if the host activity does not implement
		// TitleListener.
		BaseActivity.mTitle.setText("My Profile");
	}

	/**
	 * Only the OK button closes the dialog, since touches outside it are ignored.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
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
