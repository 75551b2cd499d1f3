/*
 * Runs one HTTP request on a background thread and hands the reply text to the listener on the UI
 * thread. Any method other than "get" (in any case) is sent as a form-encoded POST; for "get" the
 * pairs are ignored and the URL is requested as given. The body of an error status is returned as
 * well, so the listener also gets text for 4xx and 5xx replies. It gets null when an I/O error
 * occurs.
 */
package app.selvavo.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Posts the pairs form-encoded (or GETs the url) and gives the reply body to the listener on the UI thread. */
public class GlobalWebServiceCall extends AsyncTask<Void, Void, String> {
	private String url, method;
	private List<? extends NameValuePair> params;
	private GlobalWebServiceListener listener;

	public GlobalWebServiceCall(Context context, String url, List<? extends NameValuePair> params,
			GlobalWebServiceListener listener, String method) {
		this.url = url;
		this.params = params;
		this.listener = listener;
		this.method = method;
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (!"get".equalsIgnoreCase(method)) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair pair : params) {
					if (form.length() > 0)
						form.append('&');
					form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
					// A null value sends the bare name, e.g. a=1&b.
					if (pair.getValue() != null)
						form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// A status of 400 or above reads the error stream, which may be null; in that case an
			// empty string is returned.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; )
					body.write(buf, 0, n);
				in.close();
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("GlobalWebServiceCall", url, e);
			return null;
		} finally {
			// The connection is released on success and on failure alike.
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String response) {
		// Runs on the UI thread; the listener receives null after an I/O error.
		listener.getResponse(response);
	}
}
