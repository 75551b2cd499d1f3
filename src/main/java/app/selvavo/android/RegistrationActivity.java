/*
 * Shows a sign-up form, lets the user pick a date of birth from a calendar dialog, and posts the
 * name, mobile number, email and password to a register web service. onCreate binds the fields and
 * seeds year, month and day with today's date. Tapping the birth-date field opens a managed dialog
 * through showDialog, which onCreateDialog builds from those fields. The picker's listener writes
 * the chosen date back into them and into the field's text. The reply to the submit is handled by
 * the listener that LoginActivity.verifyNext returns.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.selvavo.android.util.GlobalWebServiceCall;

public class RegistrationActivity extends Activity {
	EditText name_user, mobile, email, pass, cnfpass, qualification, wcname,
			presentLocation, permenantLocation, country, ids, abt_myself, dob;
	Button sub;
	RadioButton male, female;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * This id links the showDialog call to the matching case in onCreateDialog, so both must use
	 * the same value.
	 */
	static final int DATE_PICKER_ID=1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testing);

		name_user = (EditText) findViewById(R.id.reg_name);
		mobile = (EditText) findViewById(R.id.reg_mobilenumber);
		email = (EditText) findViewById(R.id.reg_email);
		pass = (EditText) findViewById(R.id.reg_password);
		cnfpass = (EditText) findViewById(R.id.reg_cnfpassword);
		qualification = (EditText) findViewById(R.id.reg_qualify);
		wcname = (EditText) findViewById(R.id.reg_workingname);
		presentLocation = (EditText) findViewById(R.id.reg_clocation);
		permenantLocation = (EditText) findViewById(R.id.reg_peremanent);
		country = (EditText) findViewById(R.id.reg_country);
		ids = (EditText) findViewById(R.id.reg_id);
		abt_myself = (EditText) findViewById(R.id.reg_my);
		dob = (EditText) findViewById(R.id.reg_dob);
		male = (RadioButton) findViewById(R.id.male_rad);
		female = (RadioButton) findViewById(R.id.female_rad);
		sub = (Button) findViewById(R.id.reg_sub);

		//setting focuses off of date
		dob.setFocusable(false);
		
		//setting date calender here
		final Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so month holds 0 for January. These values become the
		// picker's starting date.
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
		
		//setting onclick listener on date
		dob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showDialog calls onCreateDialog only the first time for this id and reuses that
				// dialog afterwards, so the starting date is fixed when the dialog is first built.
				showDialog(DATE_PICKER_ID);
				
			}
		});
		sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm-password text is read here, but only name, mobile, email and
				// password go into the request.
				String user_name = name_user.getText().toString();
				String user_email = email.getText().toString();
				String user_mobile = mobile.getText().toString();
				String user_cnfpass = cnfpass.getText().toString();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("name", user_name));
				params.add(new BasicNameValuePair("mobile", user_mobile));
				params.add(new BasicNameValuePair("email", user_email));
				params.add(new BasicNameValuePair("password", pass.getText().toString()));
				// The listener comes from LoginActivity.verifyNext, given this activity and the
				// entered mobile number. The request is a POST started by execute().
				new GlobalWebServiceCall(RegistrationActivity.this, "https://www.foodorder.example/api/services/register", params,
						LoginActivity.verifyNext(RegistrationActivity.this, user_mobile), "post").execute();

			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(this, pickerListener, year, month, day);
		
		}
		// Any other id yields null, so no dialog is created for it.
		return null;
		
		
		
	}
	private OnDateSetListener pickerListener=new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			RegistrationActivity.this.year=year;
			RegistrationActivity.this.month=month;
			RegistrationActivity.this.day=day;
			// The picker's month is zero-based, hence the +1. Picking 5 March 1990 gives month 2
			// and the text "5-3-1990", with day and month not zero-padded.
			dob.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year));
			Log.e("SW", "date"+dob.getText().toString());
			
		}
	};

}
