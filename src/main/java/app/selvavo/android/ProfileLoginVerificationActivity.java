/*
 * Drives a screen that verifies a profile login by a one-time code sent to a mobile number read
 * from the "OTP" preferences. onCreate wires the views, starts a 30 second countdown that holds
 * the resend link disabled, and sets up the resend call, the four digit boxes and a static Handler
 * that fills those boxes from an SMS text. buttonVerify posts the number and the code typed in
 * enterotp to the verify service and, on success, stores the user's details in "UserPrefereces"
 * and opens HomeActivity. Leaving by the back link or the back key also opens HomeActivity and
 * writes u_id back into "UserPrefereces".
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProfileLoginVerificationActivity extends Activity {

	/**
	 * Both fields open the same "UserPrefereces" file: preferences in onCreate for the login
	 * result, userpreferences when leaving the screen.
	 */
	private SharedPreferences preferences, userpreferences ;
	private TextView mText, mOTP, mMobNo, mResend, mHeader, mTextField;
	/**
	 * Collects digits as they are typed into box1 to box4; box1 clears it, so typing in box1
	 * starts a new sequence.
	 */
	private StringBuilder builder ;
	private Button mVerify ;
	private EditText box1, box2, box3, box4 ;
	/**
	 * sMoNumber and profilenumber hold the same value from "profilenum"; sMoNumber is the one sent
	 * to both services.
	 */
	private String sCode, mResult, sMoNumber, profilenumber, rcode;
	private ConnectionDetector cd ;
	private SharedPreferences.Editor editor;
	private ImageView back;
	LinearLayout backl;
	/**
	 * Rcode is overwritten by each successful resend response.
	 */
	String code,u_id,Rcode;
	private BroadcastReceiver receiver;

	EditText enterotp;
	CountDownTimer countDownTimer;

	/**
	 * Static, and each onCreate replaces it, so a message posted to it fills the boxes of the
	 * newest instance of this screen.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_verification);

		preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);


		cd = new ConnectionDetector(this);

		back=(ImageView)findViewById(R.id.back);
		backl=(LinearLayout)findViewById(R.id.backL);

		enterotp=(EditText)findViewById(R.id.enterotp);
		box1 = (EditText) findViewById(R.id.edt1);
		box2 = (EditText) findViewById(R.id.edt2);
		box3 = (EditText) findViewById(R.id.edt3);
		box4 = (EditText) findViewById(R.id.edt4);
		mText = (TextView) findViewById(R.id.tv1);
		mOTP = (TextView) findViewById(R.id.tv2);
		mMobNo = (TextView) findViewById(R.id.mobno);
		mResend = (TextView) findViewById(R.id.resend);
		mHeader = (TextView) findViewById(R.id.header);
		mTextField = (TextView) findViewById(R.id.mTextField);
		mVerify = (Button) findViewById(R.id.verify);


		SharedPreferences pre = getSharedPreferences("OTP", MODE_PRIVATE);
		// Missing keys give an empty number and code.
		sMoNumber = profilenumber = pre.getString("profilenum", "");
		code=pre.getString("code","");
		// The default is the field itself, which is still null here, so a missing "user_id" leaves
		// u_id null and that null is later written back when leaving.
		u_id=pre.getString("user_id",u_id);

		mMobNo.setText(sMoNumber+"\n\nChange your mobile number.\n\nYour OTP");

		/* Applying fonts to Text box's and Button's */

		box1.setTypeface(SplashScreenActivity.Roboto_Regular);
		box2.setTypeface(SplashScreenActivity.Roboto_Regular);
		box3.setTypeface(SplashScreenActivity.Roboto_Regular);
		box4.setTypeface(SplashScreenActivity.Roboto_Regular);
		mText.setTypeface(SplashScreenActivity.Roboto_Regular);
		mVerify.setTypeface(SplashScreenActivity.Roboto_Regular);
		mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
		mMobNo.setTypeface(SplashScreenActivity.Roboto_Light);
		mResend.setTypeface(SplashScreenActivity.Roboto_Light);

		// Ticks every 1000 ms for 30000 ms; with 29500 ms left the label reads "wait: 29" because
		// of integer division.
		countDownTimer =  new CountDownTimer(30000, 1000) {
			public void onTick(long millisUntilFinished) {
				mTextField.setText("wait: "+millisUntilFinished / 1000);

				// Disabling on every tick keeps the link off even if something enabled it during
				// the countdown.
				mResend.setEnabled(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mResend.setBackground(getResources().getDrawable(R.drawable.circlecorner2));
				}
			}
			// Only after the full 30 seconds is resend allowed again.
			public void onFinish() {
				mTextField.setText("send again!");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mResend.setBackground(getResources().getDrawable(R.drawable.circlecorner1));
				}
				mResend.setEnabled(true);

			}
		}.start();

		/* backpage event */

		backl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Leaving this way does not finish the activity; it only starts HomeActivity on
				// top of it.
				Intent intent = new Intent(ProfileLoginVerificationActivity.this, HomeActivity.class);
				intent.putExtra("from", "profile");
				startActivity(intent);

				userpreferences = getSharedPreferences(
						"UserPrefereces", MODE_PRIVATE);
				SharedPreferences.Editor editor = userpreferences.edit();
				editor.putString("user_id", u_id);
				editor.commit();

			}
		});

		/* Resend event */

		mResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection the dialog shown finishes this screen.
				if (cd.isConnectingToInternet()) {
					builder.toString() ;


					try {
						/* Calling asynchronous service for getting result */
						Utils.showProgressDialogue(ProfileLoginVerificationActivity.this);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
						Log.i("VRV", " Resend Code urlParameters is  :: " + urlParameters);
						new GlobalWebServiceCall(ProfileLoginVerificationActivity.this, "https://www.foodservice.example/api/services/resendotp", urlParameters, new GlobalWebServiceListener() {

							@Override
							public void getResponse(String result) {

								Log.i("VRV", "Resend Code Response received");

								try {
									/* Converted into JSON object */
									Utils.dismissDialogue();
									JSONObject response = new JSONObject(result);

									/* Holding "Status" from Response */
									String sStatus = response.getString("status");

									// A successful resend restarts the same countdown, so the link
									// is disabled again for another 30 seconds.
									if (sStatus.equals("1")) {
										countDownTimer.start();

										Rcode = response.getString("code");
										response.getString("result");

									}
									else {
										// Any status other than "1" gets a generic message; parse
										// errors are only printed and the progress dialog was
										// already dismissed before parsing.
										Toast.makeText(ProfileLoginVerificationActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, "post").execute();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlertDialog();
				}
			}
		});

		/* Collecting one digit from each Edit text */

		builder = new StringBuilder();

		box1.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Clearing before the length check means deleting the box1 digit also discards
				// everything collected so far.
				builder.setLength(0);
				// Focus moves on only when the box holds exactly one character.
				if (s.length() == 1) {
					box2.requestFocus();
					builder.append(s);

				}
			}
		});

		box2.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box sends focus back to the previous box, so backspace walks left
				// through the boxes.
				int count = s.length();
				if (count == 0) {
					box1.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {


				if (s.length() == 1) {
					box3.requestFocus();
					builder.append(s);

				}
			}
		});

		box3.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				int count = s.length();
				if (count == 0) {
					box2.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {


				if (s.length() == 1) {
					box4.requestFocus();
					builder.append(s);

				}
			}
		});

		box4.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				int count = s.length();
				if (count == 0) {
					box3.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Unlike the other boxes this appends without a length check, so an empty text
				// appends nothing and a one digit text adds that digit.
				builder.append(s);

			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Expects a Bundle with the "SMSTEXT" key holding words separated by single
				// spaces.
				Log.e("VRV", "Message ::" + message);

				Bundle bundle = message.getData();
				String str = bundle.getString("SMSTEXT");
				Log.e("VRV", "SMS text received");
				String val[] = str.split(" ");

				/* The fifth word of the SMS holds the four digit OTP */
				String strMessage = val[4];
				// The fifth word needs at least four characters; only its first four are used, one
				// per box.
				String ch1 = String.valueOf(strMessage.charAt(0));
				String ch2 = String.valueOf(strMessage.charAt(1));
				String ch3 = String.valueOf(strMessage.charAt(2));
				String ch4 = String.valueOf(strMessage.charAt(3));

				// Setting the boxes fires their text watchers, so the digits also reach builder
				// and focus moves along.
				box1.setText(ch1);
				box2.setText(ch2);
				box3.setText(ch3);
				box4.setText(ch4);
			}
		};

	}

		/**
		 * One timer per activity instance, cancelled in onDestroy.
		 */
		public Timer waitingTimer = new Timer();

	@Override
	protected void onResume() {
		// The shared flag "1" holds resend off until the scheduled task runs.
		if (AppConstants.value.equals("1")){
			mResend.setEnabled(false);
			// With a delay of 0 the first run happens at once on the timer thread and then every
			// 5*60*1000 = 300000 ms; each run posts to the UI thread to reset the flag to "0" and
			// re-enable resend.
			waitingTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AppConstants.value = "0";
							mResend.setEnabled(true);
						}
					});
				}
			}, 0, 5*60*1000);
		}
		else {
			mResend.setEnabled(true);
		}

		super.onResume();
	}

	/**
	 * Bound to the verify button's click from the layout.
	 */
	public void buttonVerify(View view) {

		if (cd.isConnectingToInternet()) {
			builder.toString() ;
			String OTP=box1.getText().toString()+box2.getText().toString()+box3.getText().toString()+box4.getText().toString();
			Log.e("KIHRAV","verification");

			// length() on an EditText is its text length, so exactly four characters in enterotp
			// are required; the four boxes are concatenated into OTP but only enterotp is sent.
			if(enterotp.length()==4) {

				// Verification Event

				try {
					/* Calling asynchronous service for getting result */
					Utils.showProgressDialogue(ProfileLoginVerificationActivity.this);
					List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
					urlParameters.add(new BasicNameValuePair("otp", enterotp.getText().toString()));

					Log.i("VRV", " Login Verification request sent");
					new GlobalWebServiceCall(ProfileLoginVerificationActivity.this, "https://www.foodservice.example/api/services/verifyotp", urlParameters, new GlobalWebServiceListener() {

						@Override
						public void getResponse(String result) {

							Log.i("VRV", "Login Verification Response is  :: " + result);

							try {
								/* Converted into JSON object */
								Utils.dismissDialogue();
								JSONObject response = new JSONObject(result);

								/* Holding "Status" from Response */
								String sStatus = response.getString("status");

								// Status "1" with a result other than "Success" does nothing
								// visible beyond dismissing the progress dialog.
								if (sStatus.equals("1")) {

									/* Holding "Result" from response */
									mResult = response.getString("result");

									if (mResult.equals("Success")) {

										/* Storing user details in Shared preferences */
										JSONObject user_info = response.getJSONObject("user_info");
										String username = user_info.getString("username");
										String mobilenumber = user_info.getString("mobilenumber");
										String email = user_info.getString("email");


										// isLogin "1" marks the stored user as logged in for the
										// rest of the app.
										editor = preferences.edit();
										editor.putString("user", username);
										editor.putString("user_email", email);
										editor.putString("user_mobile", mobilenumber);
										editor.putString("isLogin", "1");
										editor.commit();

									/* Redirect to user successfully Logged in */

										Intent intent = new Intent(ProfileLoginVerificationActivity.this, HomeActivity.class);
										intent.putExtra("from", "ProfileLoginVerificationActivity");
										startActivity(intent);
										// Finishing removes this screen so back from HomeActivity
										// does not return here.
										finish();



									}

								} else {
									// On failure the server's own "result" text is shown to the
									// user.
									Toast.makeText(ProfileLoginVerificationActivity.this, "" + response.getString("result"), Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "post").execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
		{
			Toast.makeText(ProfileLoginVerificationActivity.this, "Please enter otp.", Toast.LENGTH_SHORT).show();
		}
		} else {
			showAlertDialog();
		}												}

	/*Internet Connection dialog box*/

	public void showAlertDialog() {
		// Outside touches cannot close it; the only way out is OK, which also finishes the
		// activity.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			} });

		alertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		/*Broadcast Receiver*/
		IntentFilter filter = new IntentFilter();
		// Matches the system's incoming SMS broadcast action.
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(receiver, filter);

	}
	@Override
	protected void onPause() {
		super.onPause();
		/*Broadcast Receiver*/
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught and ignored here.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.getMessage();
		}
	}
	@Override
	public void onBackPressed() {
		// Same exit as the back link: open HomeActivity with "from" set to "profile" and write
		// u_id back.
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("from", "profile");
		this.startActivity(intent);

		userpreferences = getSharedPreferences(
				"UserPrefereces", MODE_PRIVATE);
		SharedPreferences.Editor editor = userpreferences.edit();
		editor.putString("user_id", u_id);
		editor.commit();
		// Called last, so the default back handling finishes this activity after HomeActivity has
		// been started.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The resend timer's thread would otherwise outlive this screen.
		waitingTimer.cancel();
	}
}
