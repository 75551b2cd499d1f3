/*
 * Runs the one-time-code step of login. The screen shows the mobile number from the launching
 * intent and lets the user type a four-digit code or have it filled from a broadcast, then posts
 * the number and code to a verify service. On a success reply it stores the user's name, email and
 * number in "UserPrefereces" with isLogin "1" and starts HomeActivity. A 30-second countdown locks
 * the resend button; resend posts the number again and restarts the countdown when the status is
 * "1". The receiver is registered in onStart for the SMS action and in onResume for local "otp"
 * broadcasts, and both registrations are dropped in onPause.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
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

public class LoginVerificationActivity extends Activity {

    /**
     * First of four single-character boxes. The watchers in onCreate move focus forward when a
     * character is typed and back when a box is emptied.
     */
    private EditText box1;
    private EditText box2;
    private EditText box3;
    private EditText box4;
    /**
     * Holds the code that buttonVerify actually sends; the broadcast receiver writes received
     * codes here.
     */
    EditText enterotp;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Public and static, so it can be reached without an instance. Each onCreate replaces it with
     * a handler bound to that screen's boxes.
     */
    public static Handler handler;
    private TextView mText, mHeader,mOTP,mMobNo;
    private Button mVerify;
    LinearLayout backl;
    private Button mResend;
    private String sCode, profilenumber;
    private ImageView back;
    private SharedPreferences preferences;
    /**
     * Set from the "code" field of a resend reply whose status is "1".
     */
    private String sMoNumber, Rcode;
    String mResult;
    /**
     * Collects characters as the boxes change. The box1 watcher clears it first, so collection
     * restarts whenever the first box changes.
     */
    private StringBuilder builder;
    private SharedPreferences.Editor editor;
    private ConnectionDetector cd;
    String autofillotp;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Started in onCreate; a successful resend calls start() on it again, which restarts the full
     * 30-second lock.
     */
    CountDownTimer countDownTimer;
    private TextView mTextField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_verification);
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        sMoNumber = getIntent().getStringExtra("user_mobile");
        sCode = getIntent().getStringExtra("code");
        cd = new ConnectionDetector(LoginVerificationActivity.this);
        back = (ImageView) findViewById(R.id.back);
        backl= (LinearLayout)findViewById(R.id.backL);
        box1 = (EditText) findViewById(R.id.edt1);
        box2 = (EditText) findViewById(R.id.edt2);
        box3 = (EditText) findViewById(R.id.edt3);
        box4 = (EditText) findViewById(R.id.edt4);

        enterotp= (EditText)findViewById(R.id.enterotp);
        mText = (TextView) findViewById(R.id.tv1);
        mOTP= (TextView)findViewById(R.id.tv2);
        mMobNo= (TextView)findViewById(R.id.mobno);
        mResend = (Button) findViewById(R.id.resend);
        mHeader = (TextView) findViewById(R.id.header);
        mVerify = (Button) findViewById(R.id.verify);
        mTextField = (TextView) findViewById(R.id.mTextField);

        mMobNo.setText(sMoNumber+"\n\nChange your mobile number.\n\nYour OTP");

        box1.setTypeface(SplashScreenActivity.Roboto_Regular);
        box2.setTypeface(SplashScreenActivity.Roboto_Regular);
        box3.setTypeface(SplashScreenActivity.Roboto_Regular);
        box4.setTypeface(SplashScreenActivity.Roboto_Regular);
        mText.setTypeface(SplashScreenActivity.Roboto_Regular);
        mVerify.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mMobNo.setTypeface(SplashScreenActivity.Roboto_Light);
        mResend.setTypeface(SplashScreenActivity.Roboto_Light);

        checkAndRequestPermissions();

        // Runs for 30000 ms with 1000 ms ticks. The label shows the remaining milliseconds divided
        // by 1000 with integer division (29400 ms shows "wait: 29"), and resend stays disabled
        // until onFinish.
        countDownTimer=new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                mTextField.setText("wait: " + millisUntilFinished / 1000);
                mResend.setEnabled(false);
                // View.setBackground exists from API 16 (JELLY_BEAN). On older devices the button
                // keeps its current background, but it is still disabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mResend.setBackground(getResources().getDrawable(R.drawable.circlecorner2));
                }
            }

            // Re-enables resend and switches the button to the other drawable so it looks active
            // again.
            public void onFinish() {
                mTextField.setText("send again!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mResend.setBackground(getResources().getDrawable(R.drawable.circlecorner1));
                }
                mResend.setEnabled(true);
            }

        }.start();


        // The back area closes this screen without verifying anything.
        backl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection the dialog is shown instead, and its OK button finishes the
                // activity.
                if (cd.isConnectingToInternet()) {

                    builder.toString();

                    try {
                        // The progress dialog opened here is dismissed first thing in the response
                        // callback.
                        Utils.showProgressDialogue(LoginVerificationActivity.this);
                        List<NameValuePair> urlParameters = new ArrayList<>();
                        urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));

                        Log.i("VRV", " Resend Code urlParameters is  :: " + urlParameters);

                        // A POST carrying only the mobile number; the listener receives the raw
                        // response text.
                        new GlobalWebServiceCall(LoginVerificationActivity.this, "https://www.foodapp.example/api/services/resendotp", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {

                                Log.i("VRV", "Resend Code Response is  :: " + response);

                                try {
                                    Utils.dismissDialogue();

                                    JSONObject json = new JSONObject(response);

                                    // getString throws JSONException if "status" is absent. The
                                    // catch below prints it, and neither the timer restart nor the
                                    // toast happens.
                                    if (json.getString("status").equals("1")) {
                                        countDownTimer.start();

                                        Rcode = json.getString("code");


                                        json.getString("result");
                                    } else {

                                        // Reached for any status other than "1"; the countdown is
                                        // not restarted, so resend stays enabled.
                                        Toast.makeText(LoginVerificationActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();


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
        // Created before any watcher is attached and before a click can occur, so every watcher
        // and the resend click see a non-null builder.
        builder = new StringBuilder();

        box1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clears the collected characters on every box1 change, then appends box1's
                // character when it holds exactly one. For example, typing 7 leaves builder as "7"
                // with focus in box2.
                builder.setLength(0);

                if (s.length() == 1) {
                    box2.requestFocus();
                    builder.append(s);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        box2.addTextChangedListener(new TextWatcher() {

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Appends without clearing, so retyping a character in box2 adds a further
                // character to builder.
                if (s.length() == 1) {
                    box3.requestFocus();
                    builder.append(s);
                }
            }

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {

                // Emptying box2 moves focus back to box1 so the previous character can be edited.
                if (s.length() == 0) {
                    box1.requestFocus();
                }
            }
        });

        box3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // When textfield value has just one character, we just move the cursor to 4th text field
                if (s.length() == 1) {
                    box4.requestFocus();
                    builder.append(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    box2.requestFocus();
                }
            }
        });

        box4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // No length check here. The whole text of box4 is appended on every change, and
                // focus stays in box4.
                builder.append(s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Emptying box4 moves focus back to box3.
                if (s.length() == 0) {
                    box3.requestFocus();
                }
            }

        });


        // Expects an "SMSTEXT" string in the message data and takes the fifth space-separated word
        // as the code. The text needs at least five words, and the fifth needs at least four
        // characters. For example, "a b c d 4821" puts 4, 8, 2 and 1 into the four boxes, and each
        // setText fires that box's watcher.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                Log.e("VRV", "Message ::" + msg);

                Bundle b = msg.getData();

                String str = b.getString("SMSTEXT");
                Log.e("VRV", "str received");

                String val[] = str.split(" ");

                Log.e("VRV", "val[2] received");

                String first = String.valueOf(val[4].charAt(0));
                String second = String.valueOf(val[4].charAt(1));
                String third = String.valueOf(val[4].charAt(2));
                String quatr = String.valueOf(val[4].charAt(3));

                box1.setText(first);
                box2.setText(second);
                box3.setText(third);
                box4.setText(quatr);

            }
        };
    }
    /**
     * Uses a background thread of its own; onDestroy cancels it.
     */
    public Timer waitingTimer = new Timer();

    @Override
    protected void onResume() {

        // When AppConstants.value is "1", resend is disabled and a task is scheduled with no delay
        // and a 300000 ms period. Its first run sets value back to "0" and re-enables resend, and
        // later runs repeat that every five minutes. Any other value simply enables resend.
        if (AppConstants.value.equals("1")){
            mResend.setEnabled(false);

            waitingTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // TimerTask.run executes on the timer thread, so the view change is posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppConstants.value = "0";
                            mResend.setEnabled(true);
                        }
                    });

                }
            }, 0, 300000);
        }
        else
            mResend.setEnabled(true);

        // Listens for in-process broadcasts with action "otp"; the matching local unregister is in
        // onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver, new IntentFilter("otp"));
        super.onResume();

    }
    /**
     * Shared by the SMS registration in onStart and the local registration in onResume. It acts
     * only on the action "otp": it reads the "message" extra, removes the phrase "Your OTP code
     * is" and puts the rest into enterotp.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {

                final String message = intent.getStringExtra("message");

                autofillotp=message.replace("Your OTP code is", "");
                Log.d("SVS", "otp received");

                enterotp.setText(autofillotp);


            }
        }
    };


    /**
     * Public with a View parameter, the signature Android uses for click handlers named in layout
     * XML. It sends enterotp's text, not the four boxes, and only when that text is exactly four
     * characters.
     */
    public void buttonVerify(View view) {

        if (cd.isConnectingToInternet()) {


            builder.toString();

            String str = box1.getText().toString() + box2.getText().toString() + box3.getText().toString() + box4.getText().toString();
            Log.e("KIHRAV", "verification");

            // Counts characters only, so any four characters pass to the server.
            if (enterotp.length() == 4) {


                try {
                    Utils.showProgressDialogue(LoginVerificationActivity.this);
                    List<NameValuePair> urlParameters = new ArrayList<>();
                    urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
                    // The server receives the text exactly as typed, with no trimming.
                    urlParameters.add(new BasicNameValuePair("otp", enterotp.getText().toString()));

                    Log.i("VRV", " Login Verification request sent");

                    new GlobalWebServiceCall(LoginVerificationActivity.this, "https://www.foodapp.example/api/services/verifyotp", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {

                            Log.i("VRV", "Login Verification Response is  :: " + response);

                            try {
                                Utils.dismissDialogue();

                                JSONObject json = new JSONObject(response);

                                // Status "1" with result "Success" stores the user and opens home.
                                // Status "1" with any other result leaves the screen as is once
                                // the dialog closes. Any other status toasts the server's result
                                // text.
                                if (json.getString("status").equals("1")) {


                                    mResult = json.getString("result");

                                    if (mResult.equals("Success")){

                                        JSONObject user_info = json.getJSONObject("user_info");

                                        String name = user_info.getString("username");
                                        String number = user_info.getString("mobilenumber");
                                        String email = user_info.getString("email");

                                        // commit writes synchronously, so isLogin "1" and the
                                        // profile are saved before HomeActivity starts.
                                        editor = preferences.edit();

                                        editor.putString("user", name);
                                        editor.putString("user_email", email);
                                        editor.putString("user_mobile", number);
                                        editor.putString("isLogin", "1");
                                        editor.commit();

                                        Intent i = new Intent(LoginVerificationActivity.this,HomeActivity.class);
                                        // The extra lets HomeActivity tell it was opened from
                                        // here; finish keeps back from returning to this screen.
                                        i.putExtra("from","LoginVerificationActivity");
                                        startActivity(i);
                                        finish();




                                    }

                                } else {

                                    Toast.makeText(LoginVerificationActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();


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

                Toast.makeText(this, "Please enter otp.", Toast.LENGTH_SHORT).show();

            }
        } else {
            showAlertDialog();
        }
    }


    /**
     * Cannot be dismissed by touching outside. Its OK button dismisses it and finishes the
     * activity, so an offline user leaves this screen.
     */
    public void showAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
                finish();

            }
        });

        alertDialog.show();


    }

    /**
     * Registers the receiver with the system for the SMS_RECEIVED action; this registration is
     * removed in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //SMS event receiver
        IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        registerReceiver(receiver, mIntentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example on a second onPause without an onStart in between. That case
            // is caught and ignored.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }

        // Removes the local "otp" registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The resend timer's thread would otherwise outlive this screen.
        waitingTimer.cancel();
    }


    /**
     * Collects whichever of RECEIVE_SMS, READ_SMS and SEND_SMS are not yet granted and asks for
     * all of them in one request with code REQUEST_ID_MULTIPLE_PERMISSIONS. It returns false if
     * any was missing and true if all three were granted. The user's answer arrives
     * asynchronously, and onCreate ignores the return value.
     */
    private  boolean checkAndRequestPermissions() {
        int send = ContextCompat.checkSelfPermission(this,"android.permission.SEND_SMS");
        int receive = ContextCompat.checkSelfPermission(this,"android.permission.RECEIVE_SMS");
        int read = ContextCompat.checkSelfPermission(this,"android.permission.READ_SMS");
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (receive != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.RECEIVE_SMS");
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.READ_SMS");
        }
        if (send != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add("android.permission.SEND_SMS");
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }
}
