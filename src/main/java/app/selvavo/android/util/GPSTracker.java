/*
 * When built, it takes the newest last-known fix among the enabled providers. It then registers
 * for every update from each of those providers on the main looper, so later fixes replace the
 * stored one. A provider refused for lack of permission is logged and skipped, and the loop moves
 * on to the rest.
 */
package app.selvavo.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/** Listens to the enabled location providers from its creation; gives the latest fix (0.0 before any). */
public class GPSTracker implements LocationListener {
	private Location location;

	public GPSTracker(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			try {
				Location last = lm.getLastKnownLocation(provider);
				// Keeps the most recent fix by its time, not the most accurate one.
				if (last != null && (location == null || last.getTime() > location.getTime()))
					location = last;
				// Zero minimum time and distance ask for every update, delivered on the main
				// thread.
				lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				Log.e("GPSTracker", "no location permission for " + provider, e);
			}
		}
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0.0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0.0;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any new fix replaces the stored one, whichever provider it came from and however
		// accurate it is.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
