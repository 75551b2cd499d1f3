/*
 * Collects two one-to-five star ratings, one for delivery and one for the restaurant, plus a
 * free-text comment for an order, and posts them to a rating web service. onCreate binds the
 * views, fills the header from the launching Intent's extras and the current time, and wires up
 * click listeners. The star listeners write into the shared string fields delivery_exp and
 * rest_exp, and the submit listener reads them later. Submission is refused until both fields hold
 * a star count. The asynchronous reply then decides whether to return to HomeActivity or show a
 * toast.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RateUs extends Activity
{

    /**
     * de1 to de5 are the delivery stars and re1 to re5 the restaurant stars, left to right. Only
     * their click listeners change the two rating fields.
     */
    ImageView de1, de2, de3, de4, de5, re1, re2, re3, re4, re5, track_back;
    /**
     * Both rating fields start as the literal text "null", which the submit handler treats as not
     * rated. A star tap replaces it with "1" to "5", and no listener sets it back, so a rating can
     * be changed but not cleared.
     */
    String delivery_exp = "null", rest_exp = "null", amount = "899.00";
    ImageView track_info;
    TextView rating, Cancel;
    EditText commentBox;
    /**
     * This is assigned on each submit click rather than in onCreate, so it stays null until the
     * first tap on the submit label.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rate_us);
        TextView name, totalAmount;
        name = (TextView) findViewById(R.id.ratehotel_name);
        totalAmount = (TextView) findViewById(R.id.ratetotal_amount);
        TextView c_time = (TextView) findViewById(R.id.ratecurr_date);
        commentBox = (EditText) findViewById(R.id.comments);
        track_info = (ImageView) findViewById(R.id.track_info);
        rating = (TextView) findViewById(R.id.sub_rating);
        Cancel = (TextView) findViewById(R.id.Cancel);
        track_back = (ImageView) findViewById(R.id.track_back);

        name.setTypeface(SplashScreenActivity.Roboto_Regular);
        Cancel.setTypeface(SplashScreenActivity.Roboto_Regular);
        c_time.setTypeface(SplashScreenActivity.Roboto_Regular);
        rating.setTypeface(SplashScreenActivity.Roboto_Regular);

        // Cancel and the back arrow both leave without rating, by the same path a successful
        // submission takes.
        Cancel.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent fr = new Intent(RateUs.this, HomeActivity.class);
                // The shared static status is reset to "0" before home is opened, here as on the
                // other two exits.
                AppConstants.status = "0";
                fr.putExtra("from", "rating");
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so
                // HomeActivity becomes the root and back from it cannot return here. finish() then
                // ends this instance explicitly.
                fr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(fr);
                finish();

            }
        });

        track_back.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent fr = new Intent(RateUs.this, HomeActivity.class);
                AppConstants.status = "0";
                fr.putExtra("from", "rating");
                fr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(fr);
                finish();

            }
        });

        rating.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The progress dialog is shown before validation, so each rejecting branch below
                // must dismiss it itself. On the accepted branch it stays up until the reply
                // arrives.
                Utils.showProgressDialogue(RateUs.this);
                Log.e("KIHRAV", "delexp" + delivery_exp);
                Log.e("KIHRAV", "rest_exp" + rest_exp);
                Intent intent = getIntent();
                // The order and establishment ids come from the extras of the Intent that opened
                // this screen. A missing extra gives null, which goes into the parameters as is.
                String esh = intent.getStringExtra("esh_id");
                String uid = intent.getStringExtra("user_id");
                String name = intent.getStringExtra("name");
                String orid = intent.getStringExtra("order_id");
                String comment_res = commentBox.getText().toString();
                preferences = RateUs.this.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                // The user_id sent to the server is read from the UserPrefereces store, defaulting
                // to an empty string. It is not taken from the Intent extra of the same name.
                String user_id = preferences.getString("user_id", "");
                // The parameter list is built before the checks, so an unrated field would carry
                // "null". The checks below keep that list from being sent in that case.
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("order_id", orid));
                urlParameters.add(new BasicNameValuePair("establishment_id", esh));
                urlParameters.add(new BasicNameValuePair("user_id", user_id));
                urlParameters.add(new BasicNameValuePair("delivery_rating", delivery_exp));
                urlParameters.add(new BasicNameValuePair("restaurant_rating", rest_exp));
                urlParameters.add(new BasicNameValuePair("comments", comment_res));

                // Delivery is checked before the restaurant, so when neither is rated only the
                // delivery prompt appears. For example, delivery "4" with restaurant "null" ends
                // in the restaurant prompt.
                if (!delivery_exp.equals("null"))
                {
                    if (!rest_exp.equals("null"))
                    {
                        Log.e("KIHRAV", "RATE US URL PARAMETERS" + urlParameters);
                        // The call is a POST that runs asynchronously. getResponse is invoked
                        // later with the raw body, after this click handler has already returned.
                        new GlobalWebServiceCall(RateUs.this, "https://www.dinnerden.example/api/services/userRating", urlParameters, new GlobalWebServiceListener()
                        {

                            @Override
                            public void getResponse(String response)
                            {
                                Log.i("VRV", "RATE US RESPONSE" + response);
                                // The dialog is dismissed before parsing, so it closes even when
                                // the body is not valid JSON.
                                Utils.dismissDialogue();

                                JSONObject object;
                                try
                                {
                                    object = new JSONObject(response);

                                    String status = object.getString("status");

                                    status.toString();
                                    Log.e("KIHRAV", "STATUS OF RATING");

                                    // Status "1" counts as success and leaves for home. "0" and
                                    // "2" show a toast and keep the screen open for another try.
                                    // Any other value does nothing visible.
                                    if (status.equals("1"))
                                    {
                                        Intent fr = new Intent(RateUs.this, HomeActivity.class);
                                        AppConstants.status = "0";
                                        fr.putExtra("from", "rating");
                                        fr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(fr);
                                        finish();

                                    }
                                    else if (status.equals("0"))
                                        Toast.makeText(RateUs.this, "Required fields are missing", Toast.LENGTH_SHORT).show();
                                    else if (status.equals("2"))
                                        Toast.makeText(RateUs.this, "Failed to rate", Toast.LENGTH_SHORT).show();

                                }
                                catch (Exception e)
                                {
                                    // Parse errors, including a missing status key, are only
                                    // printed. The user stays on this screen with no message.
                                    e.printStackTrace();
                                }
                            }
                        }, "post").execute();

                    }
                    else
                    {
                        Utils.dismissDialogue();
                        Toast.makeText(RateUs.this, "Please rate our restaurant experince", Toast.LENGTH_SHORT).show();
                    }
                }

                else
                {
                    Utils.dismissDialogue();
                    Toast.makeText(RateUs.this, "Please rate our delivery experince", Toast.LENGTH_SHORT).show();
                }
            }
        });

        track_info.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // A new untitled dialog is built on each tap of the info icon, filled from the
                // HTML text and then shown.
                final Dialog dialog = new Dialog(RateUs.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.track_info);
                TextView tv = (TextView) dialog.findViewById(R.id.tv);
                // The text is HTML so that the brand name can take its own colour. "&amp;"
                // displays as "&".
                String htmlText = "<html><body>" + "<font color='#000000'>" + "Hope you are enjoying your host &amp; tasty meal." + "We at </font>"
                        + "<font color='#FF4D4D'> Dinner Den</font>" + "<font color='#000000'> strive to provide the best possible service and experience to our customers." + "We would appreciate user feedback so that we can further improve our service and always keep you satisfied.</font>" + "</body></html>";

                Html.fromHtml(htmlText);
                tv.setText(Html.fromHtml(htmlText));
                dialog.show();

            }
        });

        de1 = (ImageView) findViewById(R.id.rated_one);
        de2 = (ImageView) findViewById(R.id.rated_two);
        de3 = (ImageView) findViewById(R.id.rated_three);
        de4 = (ImageView) findViewById(R.id.rated_four);
        de5 = (ImageView) findViewById(R.id.rated_five);


        String final_amount = amount;
        float f1;
        f1 = Float.parseFloat(final_amount);
        Log.e("KIHCAL", "con string --> float " + f1);
        int f3 = Math.round(f1);
        Log.e("KIHCAL", "con float  --> int " + f3);

        re1 = (ImageView) findViewById(R.id.re_one);
        re2 = (ImageView) findViewById(R.id.re_two);
        re3 = (ImageView) findViewById(R.id.re_three);
        re4 = (ImageView) findViewById(R.id.re_four);
        re5 = (ImageView) findViewById(R.id.re_five);

        Intent in = getIntent();
        String e_name = in.getStringExtra("name");
        String total = in.getStringExtra("total");
        // The name and total extras are shown exactly as passed. A null extra leaves its view
        // empty.
        name.setText(e_name);
        totalAmount.setText(total);
        // This shows the moment the screen was created, not an order time. hh is a 12-hour clock
        // with no AM/PM marker, so 14:30 on 5 March reads "Mar 05  02:30".
        DateFormat df = new SimpleDateFormat("MMM dd  hh:mm");
        String date = df.format(new Date());
        Log.e("KIH", "data and converty" + date);
        c_time.setText(date);
        // Each star listener stores its own position as the rating, here "1", and redraws the
        // whole row. Stars up to and including the tapped one get starredfilled and the rest get
        // starred, so tapping star 3 after star 5 shrinks the row to three.
        de1.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                delivery_exp = "1";
                de1.setImageResource(R.drawable.starredfilled);
                de2.setImageResource(R.drawable.starred);
                de3.setImageResource(R.drawable.starred);
                de4.setImageResource(R.drawable.starred);
                de5.setImageResource(R.drawable.starred);

            }
        });
        de2.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                delivery_exp = "2";
                de1.setImageResource(R.drawable.starredfilled);
                de2.setImageResource(R.drawable.starredfilled);
                de3.setImageResource(R.drawable.starred);
                de4.setImageResource(R.drawable.starred);
                de5.setImageResource(R.drawable.starred);

            }
        });
        de3.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                delivery_exp = "3";
                de1.setImageResource(R.drawable.starredfilled);
                de2.setImageResource(R.drawable.starredfilled);
                de3.setImageResource(R.drawable.starredfilled);
                de4.setImageResource(R.drawable.starred);
                de5.setImageResource(R.drawable.starred);

            }
        });

        de4.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                delivery_exp = "4";
                de1.setImageResource(R.drawable.starredfilled);
                de2.setImageResource(R.drawable.starredfilled);
                de3.setImageResource(R.drawable.starredfilled);
                de4.setImageResource(R.drawable.starredfilled);
                de5.setImageResource(R.drawable.starred);

            }
        });
        // The fifth star fills the whole row and sets the highest delivery rating, "5".
        de5.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                delivery_exp = "5";
                de1.setImageResource(R.drawable.starredfilled);
                de2.setImageResource(R.drawable.starredfilled);
                de3.setImageResource(R.drawable.starredfilled);
                de4.setImageResource(R.drawable.starredfilled);
                de5.setImageResource(R.drawable.starredfilled);

            }
        });
        // restaurant experience stars
        re1.setOnClickListener(new OnClickListener()
        {

            // The restaurant stars follow the same scheme but write rest_exp and redraw only re1
            // to re5, so the two rows never affect each other.
            @Override
            public void onClick(View arg0)
            {
                rest_exp = "1";
                re1.setImageResource(R.drawable.starredfilled);
                re2.setImageResource(R.drawable.starred);
                re3.setImageResource(R.drawable.starred);
                re4.setImageResource(R.drawable.starred);
                re5.setImageResource(R.drawable.starred);

            }
        });
        re2.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                rest_exp = "2";
                re1.setImageResource(R.drawable.starredfilled);
                re2.setImageResource(R.drawable.starredfilled);
                re3.setImageResource(R.drawable.starred);
                re4.setImageResource(R.drawable.starred);
                re5.setImageResource(R.drawable.starred);

            }
        });
        re3.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                rest_exp = "3";
                re1.setImageResource(R.drawable.starredfilled);
                re2.setImageResource(R.drawable.starredfilled);
                re3.setImageResource(R.drawable.starredfilled);
                re4.setImageResource(R.drawable.starred);
                re5.setImageResource(R.drawable.starred);

            }
        });

        re4.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                rest_exp = "4";
                re1.setImageResource(R.drawable.starredfilled);
                re2.setImageResource(R.drawable.starredfilled);
                re3.setImageResource(R.drawable.starredfilled);
                re4.setImageResource(R.drawable.starredfilled);
                re5.setImageResource(R.drawable.starred);

            }
        });
        re5.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                rest_exp = "5";
                re1.setImageResource(R.drawable.starredfilled);
                re2.setImageResource(R.drawable.starredfilled);
                re3.setImageResource(R.drawable.starredfilled);
                re4.setImageResource(R.drawable.starredfilled);
                re5.setImageResource(R.drawable.starredfilled);

            }
        });

    }

    /**
     * Leaving is possible only through Cancel, the back arrow or a status "1" reply, and each of
     * these clears the task to HomeActivity.
     */
    @Override
    public void onBackPressed()
    {
        // back navigation is disabled on this screen
    }
}
