/*
 * Checks the mobile number and password locally, then posts them to the login service. The answer
 * goes to the listener from verifyNext, which stores user_id in the UserPrefereces file and opens
 * the code-verification screen. That listener takes any Activity and mobile number, so another
 * screen can handle a matching answer the same way. The forgot-password and sign-up links only
 * start their screens, and this screen stays on the back stack.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts mobile and password to the login service; on status 1 keeps the user_id and opens
 * LoginVerificationActivity with the code.
 */
public class LoginActivity extends Activity
{
    /** 1 makes FragmentMainScreen title from pref file "formatted_address", which nothing writes; 0 uses tax_spf. */
    public static int firstTime = 0;

    private TextView mTitle, mForgot, mSignUp;
    private EditText mEdtMobile, mEdtPassword;
    private Button mLogin;
    private ConnectionDetector cd;
    /**
     * The TextInputLayout wrappers show the field errors.
     */
    TextInputLayout mob_num, pass_word;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        cd = new ConnectionDetector(LoginActivity.this);
        mTitle = (TextView) findViewById(R.id.header);
        mEdtMobile = (EditText) findViewById(R.id.mobileNum);
        mEdtPassword = (EditText) findViewById(R.id.password);
        mLogin = (Button) findViewById(R.id.btn_login);
        mForgot = (TextView) findViewById(R.id.forgot);
        mSignUp = (TextView) findViewById(R.id.signup);
        mob_num = (TextInputLayout) findViewById(R.id.inputmobilenumber);
        pass_word = (TextInputLayout) findViewById(R.id.inputpassword);

        mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
        mEdtMobile.setTypeface(SplashScreenActivity.Roboto_Regular);
        mEdtPassword.setTypeface(SplashScreenActivity.Roboto_Regular);
        mLogin.setTypeface(SplashScreenActivity.Roboto_Regular);
        mForgot.setTypeface(SplashScreenActivity.Roboto_Light);
        mSignUp.setTypeface(SplashScreenActivity.Roboto_Light);

        mForgot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        mSignUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cd.isConnectingToInternet())
                {
                    // Both errors are cleared first, so a field the user has fixed loses its old
                    // message.
                    final String mobile = mEdtMobile.getText().toString();
                    String password = mEdtPassword.getText().toString();
                    mob_num.setError(null);
                    pass_word.setError(null);
                    // The mobile number must be exactly 10 characters; its content is not checked.
                    // Only one error shows at a time, and the mobile check comes first.
                    if (mobile.length() != 10)
                    {
                        mob_num.setError("Please enter 10 digit mobile no");
                    }
                    else if (password.length() == 0)
                    {
                        pass_word.setError("Please enter password");
                    }
                    else
                    {
                        Utils.showProgressDialogue(LoginActivity.this);
                        List<NameValuePair> urlParameters = new ArrayList<>();
                        urlParameters.add(new BasicNameValuePair("mobile", mobile));
                        urlParameters.add(new BasicNameValuePair("password", password));

                        Log.i("VRV", " Login request sent");

                        // mobile is final so verifyNext's listener can pass it on to the
                        // verification screen.
                        new GlobalWebServiceCall(LoginActivity.this, "https://www.foodorder.example/api/services/login", urlParameters, verifyNext(LoginActivity.this, mobile), "post").execute();
                    }
                } else {
                    showAlertDialog();
                }
            }
        });
    }

    /**
     * Reads a login or sign-up answer: on status 1 keeps the user_id and opens
     * LoginVerificationActivity for the mobile with the code, else shows the result.
     */
    static GlobalWebServiceListener verifyNext(final Activity activity, final String mobile)
    {
        // The listener keeps the activity and mobile it was built with. The activity supplies the
        // preferences, the Intent and the Toast.
        return new GlobalWebServiceListener()
        {
            @Override
            public void getResponse(String response)
            {
                Log.i("VRV", " Login Response is  :: " + response);
                // Dismissed first, so the progress dialog closes even when parsing fails.
                Utils.dismissDialogue();
                try
                {
                    JSONObject json = new JSONObject(response);
                    // Only the string "1" counts as success. Any other status shows the server's
                    // "result" text as a Toast.
                    if (json.getString("status").equals("1"))
                    {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit();
                        editor.putString("user_id", json.getString("user_id"));
                        // commit writes synchronously, so user_id is stored before the next screen
                        // starts. A missing user_id or code throws before the screen opens, and
                        // the exception is only printed.
                        editor.commit();

                        Intent i = new Intent(activity, LoginVerificationActivity.class);
                        i.putExtra("user_mobile", mobile);
                        i.putExtra("code", json.getString("code"));
                        activity.startActivity(i);
                    }
                    else
                    {
                        Toast.makeText(activity, json.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Same connection dialog as the other screens: it cannot be closed from outside and OK only
     * dismisses it.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
