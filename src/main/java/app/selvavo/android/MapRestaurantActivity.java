/*
 * Opens the restaurant map screen with a fade transition and a back area that behaves like the
 * back key. It then builds two coordinates: the device position from GPSTracker, and the
 * restaurant position from the "latitude" and "longitude" strings stored in the "CartPreference"
 * preferences.
 */
package app.selvavo.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.selvavo.android.util.GPSTracker;

import com.google.android.gms.maps.model.LatLng;

public class MapRestaurantActivity extends FragmentActivity {

    
	private ImageView   mBack;
	private TextView    mTitle;
	LinearLayout backl;

	private GPSTracker gpsTracker;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_map_restaurant);


		mBack            = (ImageView)findViewById(R.id.back);
		backl            = (LinearLayout)findViewById(R.id.backL);


		mTitle           = (TextView)findViewById(R.id.title);
		mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);

		gpsTracker = new GPSTracker(this);

		// onBackPressed runs the default back handling, which finishes this activity.
		backl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				onBackPressed();
				
			}
		});


		Log.d("", "using getChildFragmentManager" + getSupportFragmentManager());

		//getting latitude from gps
		LatLng userLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
		// Both values are stored as strings and parsed here. A missing key falls back to "0.00",
		// giving 0.0, and a stored non-numeric string makes parseDouble throw
		// NumberFormatException.
		double lat=Double.parseDouble(getSharedPreferences(
                "CartPreference", MODE_PRIVATE).getString("latitude", "0.00"));
		double lon=Double.parseDouble(getSharedPreferences(
                "CartPreference", MODE_PRIVATE).getString("longitude", "0.00"));
		LatLng restaurantLatLng=new LatLng(lat,lon);





	}
}
