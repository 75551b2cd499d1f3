/*
 * Callback taking an establishment id, a name, coordinates and tax, all as strings.
 */
package app.selvavo.android.util;

public interface ItemListener {
	void launchFragment(String establishmentId, String restaurantName, String latitude, String longitude, String tax);
}
