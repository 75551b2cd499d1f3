/*
 * One-method callback that hands an Intent to its implementer.
 */
package app.selvavo.android.util;

import android.content.Intent;

public interface AddressListener {
	void updateAdress(Intent intent);
}
