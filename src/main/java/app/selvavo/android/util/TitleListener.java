/*
 * One-method callback that receives a title name string.
 */
package app.selvavo.android.util;

public interface TitleListener {
	void titleName(String name);
}
