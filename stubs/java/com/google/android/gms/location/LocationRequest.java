// Stand-in for Play services' LocationRequest.
package com.google.android.gms.location;

public class LocationRequest {
    /**
     * 1 here; Play services defines it as 100.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 1;
    int priority;
    long interval, fastestInterval;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }

    public LocationRequest setInterval(long millis) { interval = millis; return this; }

    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }
}
