// Stand-in for Play services' SettingsApi: answers from the device's LocationManager on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
                    boolean on = false;
                    for (String p : lm.getProviders(true)) on |= !LocationManager.PASSIVE_PROVIDER.equals(p);
                    callback.onResult(new LocationSettingsResult(new Status(on
                            ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
                });
            }
        };
    }
}
