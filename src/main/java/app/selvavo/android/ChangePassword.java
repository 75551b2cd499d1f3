/*
 * Lets a signed-in user replace their password. The submit handler reads the three fields and
 * checks, in this order, that new and confirm match, that a connection exists, that the new
 * password is not empty and that it has at least five characters. It then posts the user id, new
 * password and old password to the change-password service. The user id comes from shared
 * preferences, read once in onCreate. The response listener runs later, closes the progress dialog
 * and maps the numeric "status" field either to a toast or, on success, to opening HomeActivity
 * and closing this screen.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class ChangePassword extends Activity
{

    EditText newpassword, oldpassword, confpassword;
    Button submitt;
    LinearLayout backL;
    /**
     * Read once in onCreate. If no "user_id" is stored it is the empty string, and it is sent as
     * it is.
     */
    String u_id;
    /**
     * Overwritten on every submit tap from the three fields.
     */
    String newpass, oldpass, chang_passw;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.changepassword);

        newpassword = (EditText) findViewById(R.id.new_password);
        oldpassword = (EditText) findViewById(R.id.old_password);
        confpassword = (EditText) findViewById(R.id.conf_password);


        submitt = (Button) findViewById(R.id.submit);
        backL = (LinearLayout) findViewById(R.id.backL);

        // The file name and key must match the ones the user id was saved under, spelled exactly
        // as they stand.
        SharedPreferences sharedPreferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        u_id =  sharedPreferences.getString("user_id", "");

        backL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the screen without contacting the server.
                finish();
            }
        });
        submitt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fields are read again on each tap, so edits made between taps are the ones
                // sent.
                newpass = newpassword.getText().toString();
                oldpass = oldpassword.getText().toString();
                chang_passw = confpassword.getText().toString();

                ConnectionDetector cd = new ConnectionDetector(ChangePassword.this);

                // The match check runs first. Empty new and confirm fields count as equal, so they
                // pass here and fall to the empty check: "" and "" gives "Please enter password",
                // while "abc" and "abd" stop here.
                if (newpass.equals(chang_passw))
                {
                    // With no connection the tap ends here, with no message and no request.
                    if (cd.isConnectingToInternet())
                    {
                        // This measures the field's current text, which has the same length as
                        // newpass.
                        if (newpassword.length() > 0)
                        {
                            // "abcd" has length 4 and gets the five-character toast, while "abcde"
                            // passes.
                            if(newpassword.length()>=5)
                            {

                                try
                                {
                                    // These are the form fields the service reads, sent by POST.
                                    List<NameValuePair> urlParameters = new ArrayList<>();
                                    urlParameters.add(new BasicNameValuePair("user_id", u_id));
                                    urlParameters.add(new BasicNameValuePair("password", newpass));
                                    urlParameters.add(new BasicNameValuePair("old_password", oldpass));

                                    // The dialog is shown before the call. The listener dismisses
                                    // it first, before any parsing, so replies that cannot be
                                    // parsed close it as well.
                                    Utils.showProgressDialogue(ChangePassword.this);
                                    // execute() returns at once, and getResponse receives the raw
                                    // response body later.
                                    new GlobalWebServiceCall(ChangePassword.this, "https://www.demo-eats.example/api/services/changePassword", urlParameters, new GlobalWebServiceListener()
                                    {
                                        @Override
                                        public void getResponse(String response)
                                        {
                                            Log.i("VRV", " Profile response is  :: " + response);
                                            Utils.dismissDialogue();
                                            try
                                            {
                                                JSONObject jResponse = new JSONObject(response);
                                                // getString throws if "status" is absent, which
                                                // lands in the catch below.
                                                String status = jResponse.getString("status");

                                                // The codes are handled as strings "0" to "4". Any
                                                // other value shows nothing and leaves the screen
                                                // open.
                                                if (status.equals("0"))
                                                {
                                                    Toast.makeText(ChangePassword.this, "Required fields are missing",Toast.LENGTH_SHORT).show();
                                                }
                                                else if (status.equals("1"))
                                                {
                                                    Toast.makeText(ChangePassword.this, "Existing password is wrong",Toast.LENGTH_SHORT).show();
                                                }
                                                else if (status.equals("2"))
                                                {
                                                    Toast.makeText(ChangePassword.this, "Old Password and New Password is not be same",Toast.LENGTH_SHORT).show();
                                                }
                                                else if (status.equals("3"))
                                                {
                                                    // Status 3 is the only success path. It passes
                                                    // "from" = "profile" to HomeActivity and then closes
                                                    // this screen.
                                                    Intent intent = new Intent(ChangePassword.this, HomeActivity.class);
                                                    intent.putExtra("from","profile");
                                                    startActivity(intent);
                                                    finish();
                                                    Toast.makeText(ChangePassword.this, "You have been successfully changed your password", Toast.LENGTH_SHORT).show();
                                                }
                                                else if (status.equals("4"))
                                                {
                                                    Toast.makeText(ChangePassword.this, "Failed to update your password",Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                            catch (Exception e)
                                            {
                                                // A reply that is not JSON or lacks "status" ends
                                                // here, and is told as a failed update.
                                                e.printStackTrace();
                                                Toast.makeText(ChangePassword.this, "Failed to update your password",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, "post").execute();
                                }
                                catch (Exception e)
                                {
                                    // Failures while building the request are only printed. The
                                    // user gets no message.
                                    e.printStackTrace();
                                }

                            }  else {
                            Toast.makeText(ChangePassword.this, "Please enter atleast 5 characters", Toast.LENGTH_SHORT).show();
                        }
                        }
                        else
                        {
                            Toast.makeText(ChangePassword.this, "Please enter password",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    // Reached when new and confirm differ, before any connection or length check.
                    Toast.makeText(ChangePassword.this, "New and confirm password should be same",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
