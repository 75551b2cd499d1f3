/*
 * One-method callback that receives a menu code as a string.
 */
package app.selvavo.android.util;

public interface Listener {
	void getResponse(String menuCode);
}
