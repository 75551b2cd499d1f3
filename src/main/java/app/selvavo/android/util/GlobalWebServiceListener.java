/*
 * Callback that receives a web reply body, or null after a failed request.
 */
package app.selvavo.android.util;

public interface GlobalWebServiceListener {
	void getResponse(String response);
}
