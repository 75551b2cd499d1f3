/*
 * Flattens a Directions JSON reply into one list of points per route by decoding every step's
 * encoded polyline, in leg order, and appending the points. A missing key stops parsing. Routes
 * already completed are still returned, while the route being built and any later ones are
 * dropped.
 */
package app.selvavo.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Turns a Google Directions reply into one list of "lat"/"lng" points per route. */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		try {
			JSONArray jRoutes = jObject.getJSONArray("routes");
			for (int i = 0; i < jRoutes.length(); i++) {
				JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
				List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < jLegs.length(); j++) {
					JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
					for (int k = 0; k < jSteps.length(); k++) {
						String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
						path.addAll(decodePoly(polyline));
					}
				}
				routes.add(path);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return routes;
	}

	// the encoded polyline algorithm: 5-bit chunks, zigzag-signed deltas of 1e-5 degrees
	private List<HashMap<String, String>> decodePoly(String encoded) {
		List<HashMap<String, String>> poly = new ArrayList<HashMap<String, String>>();
		int index = 0, lat = 0, lng = 0;
		// Each point is two variable-length numbers, latitude then longitude, each a delta from
		// the previous point; lat and lng therefore accumulate across the string.
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int c = 0; c < 2; c++) {
				int b, shift = 0, result = 0;
				do {
					// Each character minus 63 yields 5 data bits plus a continuation bit 0x20; a
					// value below 0x20 ends the number.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// The low bit marks the sign. For example, result 3 gives ~1 = -2, and result 4
				// gives 2.
				delta[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			HashMap<String, String> point = new HashMap<String, String>();
			// The integers are in units of 1e-5 degrees, so 1297560 becomes 12.9756.
			point.put("lat", Double.toString(lat / 1E5));
			point.put("lng", Double.toString(lng / 1E5));
			poly.add(point);
		}
		return poly;
	}
}
