/*
 * Sends a password-reset request for a mobile number. Tapping send first checks for a connection
 * and shows an alert dialog if there is none. It then requires exactly ten characters in the field
 * and posts the number to the forgot-password service while a progress dialog is shown. The
 * listener parses "status": 1 closes the screen when the reply also has a "result", 2 reports an
 * unregistered number, and any parse failure shows a generic error toast.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ForgotPasswordActivity extends Activity
{
    private TextView mTitle,mEnterMobNO,mCode;
    private EditText mEdtMobile;
    private Button mSend;
    private LinearLayout mBack;
    /**
     * Created once in onCreate and reused on every tap.
     */
    private ConnectionDetector cd;

    /**
     * The wrapper around the mobile field. It carries the hint and shows the length error beneath
     * the field.
     */
    TextInputLayout mob_num ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        cd = new ConnectionDetector(ForgotPasswordActivity.this);
        mTitle = (TextView) findViewById(R.id.header);
        mEnterMobNO = (TextView) findViewById(R.id.txt1);
        mEdtMobile = (EditText) findViewById(R.id.mobileNum);
        mBack = (LinearLayout)findViewById(R.id.back);

        mSend = (Button)findViewById(R.id.btn_login);

        // The typefaces are static fields on SplashScreenActivity and are shared with other
        // screens.
        mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
        mEnterMobNO.setTypeface(SplashScreenActivity.Roboto_Regular);
        mEdtMobile.setTypeface(SplashScreenActivity.Roboto_Regular);
        mSend.setTypeface(SplashScreenActivity.Roboto_Regular);

        mob_num =(TextInputLayout)findViewById(R.id.inputmobilenumber);
        mob_num.setHint("Enter Mobille Number");

        mBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Acts the same as the system back key.
                onBackPressed();
            }
        });

        mSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The connection is checked before the field, so an offline tap shows the dialog
                // even when the number is empty.
                if (cd.isConnectingToInternet())
                {
                    String s=mEdtMobile.getText().toString();
                    // Only the length is tested: exactly 10 characters passes, while 9 or 11 sets
                    // the error on the field and sends nothing.
                    if (s.length()==10)
                    {
                        // Shown before the request starts and dismissed first in the listener.
                        Utils.showProgressDialogue(ForgotPasswordActivity.this);
                        try
                        {
                            List<NameValuePair> urlParameters = new ArrayList<>();

                            urlParameters.add(new BasicNameValuePair("mobilenumber", s));

                            Log.i("VRV", " forgot_password urlParameters is  :: " + urlParameters);

                            // Runs asynchronously. getResponse receives the raw response body.
                            new GlobalWebServiceCall(ForgotPasswordActivity.this,"https://www.demo-eats.example/api/services/forgot_password",urlParameters, new GlobalWebServiceListener()
                            {
                                @Override
                                public void getResponse(String response)
                                {
                                    Log.i("VRV"," forgot_password Response is  :: "+response);
                                    Utils.dismissDialogue();
                                    try
                                    {
                                        JSONObject jResponse = new JSONObject(response);
                                        String status = jResponse.getString("status");

                                        Log.i("VRV"," forgot_password Response status is  :: "+status);
                                        // parseInt throws on a non-numeric status such as "ok",
                                        // which leads to the generic toast.
                                        int resultText =Integer.parseInt(status);
                                        Log.i("VRV"," forgot_password Response code is  :: "+resultText);

                                        // Status 1 is compared as a number and 2 as a string: "01"
                                        // parses to 1 and passes here, but it would not equal "2".
                                        // Any other code shows nothing and the screen stays open.
                                        if (resultText == 1)
                                        {
                                            // Throws if the response carries no "result", leaving the screen open
                                            jResponse.getString("result");
                                            // Success shows no message; the screen simply closes.
                                            finish();
                                        }

                                        else if (status.equals("2"))
                                        {
                                            Toast.makeText(ForgotPasswordActivity.this, "Mobile number not registered", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        // Also reached when "status" or "result" is missing.
                                        Toast.makeText(ForgotPasswordActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, "post").execute();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }else {
                        mob_num.setError("Please enter 10 digit mobile no");
                    }

                } else {
                    // The offline path sends no request.
                    showAlertDialog();
                }
            }
        });
    }

    /**
     * Shows a modal notice with a single OK button. Touching outside the dialog does not close it,
     * so only OK or the back key can dismiss it.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(ForgotPasswordActivity.this).create();
        // Setting Dialog Message
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check your internet connection and try again.");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                // Only closes the dialog; the screen stays open so the user can tap send again.
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
