/*
 * Runs the search screen for restaurants and dishes. onCreate loads trending item names into the
 * first list, and tapping one copies its name into the search field. Each change to the field
 * sends a Volley POST through searchRequest with the saved delivery coordinates, and
 * SearchResponse turns the answer into RestaruntBean rows shown by a SearchListAdapter. The
 * adapter receives this activity as its SearchListener. launchFragmentsearch fetches one
 * restaurant's categories, stores the raw response and restaurant details in shared preferences,
 * and opens HomeActivity. Empty text shows the trending layout; any other text shows the result
 * layout.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.adapter.SearchAdapter;
import app.selvavo.android.adapter.SearchListAdapter;
import app.selvavo.android.adapter.SearchListener;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.bean.SearchBean;
import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.util.AppConstants;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GPSTracker;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends Activity implements SearchListener {
	ImageView img,cross;
	LinearLayout backl;
	EditText searchEdit;
	ListView listview1;
	/**
	 * Trending item names in the same order as listview1's rows, so a row position indexes this
	 * list directly.
	 */
	ArrayList<SearchBean> cuisinelist;
	/**
	 * Parsed search results; SearchResponse empties and refills it on each response.
	 */
	ArrayList<RestaruntBean> searchlist;
	SearchAdapter searchadapter;
	SearchBean bean;
	ListView searchlistview;
	/**
	 * Assigned in trendingItemsservicecall during onCreate and reused by launchFragmentsearch,
	 * which never assigns it.
	 */
	private ConnectionDetector cd;
	LinearLayout resultlayout;
	LinearLayout trendinglayout;
	SearchListAdapter searchAdapter;
	RestaruntBean searchbean;
	/**
	 * Set to this activity in onCreate and given to each SearchListAdapter as the SearchListener,
	 * whose launchFragmentsearch this activity implements.
	 */
	SearchListener listener;
	// The one request queue of this screen, made on the first search and stopped at destroy.
	RequestQueue mQueue;
	/**
	 * Delivery coordinates read from the "tax_spf" preferences before each search is sent; empty
	 * strings when none are saved.
	 */
	String to_lat,to_laon;
	/**
	 * Scratch fields overwritten for every result row in SearchResponse, so after a parse they
	 * hold the last row's values.
	 */
	String name,item_name,address,logo,esta_id,min_order_value,lat,longitude,delivery_time,terminate_status,restauant_availability,gst_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		listener=this;
		// AppConstants.hamList is emptied each time this screen is created.
		AppConstants.hamList.clear();

		img = (ImageView) findViewById(R.id.back);
		cross = (ImageView) findViewById(R.id.cross);

		searchEdit = (EditText) findViewById(R.id.edt_search);

		listview1 = (ListView) findViewById(R.id.listview1);

		cuisinelist = new ArrayList<SearchBean>();
		searchlist = new ArrayList<RestaruntBean>();
		searchlistview = (ListView) findViewById(R.id.resultlist);
		resultlayout=(LinearLayout) findViewById(R.id.resultlayout);
		trendinglayout=(LinearLayout)findViewById(R.id.trendinglayout);
		backl=(LinearLayout)findViewById(R.id.backL);
		searchEdit.setTypeface(SplashScreenActivity.Roboto_Regular);

		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing the text fires the text watcher, which sends an empty search and
				// switches back to the trending layout.
				searchEdit.setText("");

			}
		});
		

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		       if (event != null) {                
		           int code = event.getKeyCode();
		           
		       } 
	           // Returning false leaves the editor action unhandled, so the keyboard's default
	           // action still runs.
	           return false;
	        }
	    });

		

		backl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Besides filling the trending list, this call assigns cd, which launchFragmentsearch
		// needs later.
		trendingItemsservicecall();
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Setting the text fires the text watcher, so tapping a trending item starts a
				// search for it.
				String edit=cuisinelist.get(position).cuisines;
				searchEdit.setText(edit);
			}
		});
		// Every text change sends a request, including clearing the field. The newest request's
		// response rebuilds the result list.
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchRequest(s.toString());
				// afterTextChanged applies the same visibility rule: empty text shows trending,
				// any other text shows results.
				if (s.length() == 0) {
					resultlayout.setVisibility(View.GONE);
					trendinglayout.setVisibility(View.VISIBLE);
				}else{
					resultlayout.setVisibility(View.VISIBLE);
					trendinglayout.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					resultlayout.setVisibility(View.GONE);
					trendinglayout.setVisibility(View.VISIBLE);
				}else{
					resultlayout.setVisibility(View.VISIBLE);
					trendinglayout.setVisibility(View.GONE);
				}
			}
		});

	}
	
	
	/**
	 * Sends the same search_info, latitude and longitude fields as searchRequest, but through
	 * GlobalWebServiceCall, and passes the reply to SearchResponse; when offline it only shows a
	 * toast.
	 */
	private void SearchServiceCall(String searchtext) {
		
		cd = new ConnectionDetector(Search.this);
		if (cd.isConnectingToInternet()) {
			String Api_url = "https://www.foodorder.example/api/services/search";
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			
			urlParameters.add(new BasicNameValuePair("search_info", searchtext));
			
			GPSTracker gpsTracker = new GPSTracker(this);
			SharedPreferences cartSpref = getSharedPreferences("tax_spf",
					Context.MODE_PRIVATE);
			to_lat=cartSpref.getString("to_lat","");
			to_laon=cartSpref.getString("to_laon", "");
			// With no saved coordinates, both parameters are empty strings.
			urlParameters.add(new BasicNameValuePair("latitude", ""+to_lat));
			urlParameters.add(new BasicNameValuePair("longitude", ""+to_laon));
			Log.d("SVS", "urlParameters response   " + urlParameters);
			GlobalWebServiceCall webServiceCall = new GlobalWebServiceCall(
					Search.this, Api_url, urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String Response) {

							Log.d("SVS", "Search response   " + Response);
							
							SearchResponse(Response);
						}
					}, "post");
			webServiceCall.execute();

		} else {
			Toast.makeText(Search.this, "Something went wrong...!",
					Toast.LENGTH_SHORT).show();
		}

	
	}

	/**
	 * Expects a JSON object with "status": "1" brings a "result" array of restaurant rows plus a
	 * top-level "terminate_status", "2" shows a no-items toast, and any other status shows
	 * nothing.
	 */
	public void SearchResponse(String Response) {
		Log.d("SVS", "login response" + Response);

		try {
			JSONObject obj = new JSONObject(Response);
			String status = obj.getString("status");
			// Emptied before the status check, so results from an earlier query never carry into
			// this one.
			searchlist.clear();
			if (status.equals("1")) {
				JSONArray result=obj.getJSONArray("result");
				// The top-level terminate_status is copied into every row as terminate_statuss,
				// beside each row's own terminate_status.
				String terminate_statuss=obj.getString("terminate_status");
				// Every key is read with getString, so a row missing one throws JSONException,
				// which the catch prints, and the list view keeps its previous adapter for that
				// response.
				for (int i = 0; i < result.length(); i++) {
					JSONObject obj1 = result.getJSONObject(i);
					name=obj1.getString("name");
					 item_name= obj1.getString("item_name");
					address= obj1.getString("address");
					 logo=obj1.getString("logo");
					 esta_id=obj1.getString("establishment_id");
					 min_order_value=obj1.getString("min_order_value");
					 lat=obj1.getString("latitude");
					 longitude=obj1.getString("longitude");
					 delivery_time=obj1.getString("delivery_time");
					 terminate_status=obj1.getString("terminate_status");
					 restauant_availability=obj1.getString("restauant_availability");
					 gst_value=obj1.getString("gst_value");
					searchbean = new RestaruntBean();
					searchbean.restname=name;
					searchbean.itenme=item_name;
					searchbean.rsetadd=address;
					searchbean.restlogo=logo;
					searchbean.estaid=esta_id;
					searchbean.min_ovalue=min_order_value;
					searchbean.lattude=lat;
					searchbean.longtude=longitude;
					searchbean.d_time=delivery_time;
					searchbean.terminate_statuss=terminate_statuss;
					searchbean.terminate_stat=terminate_status;
					searchbean.restauant_availabilit=restauant_availability;
					searchbean.gst_valu=gst_value;
					
					searchlist.add(searchbean);
					
				}
				// A new adapter over the refilled list is set on each successful response.
				searchAdapter = new SearchListAdapter(Search.this,
						searchlist,listener);
				searchlistview.setAdapter(searchAdapter);
				Log.d("SVS", "response" + Response);
			} else {
				
				if (status.equals("2")){
					Toast.makeText(getApplicationContext(), "No items are available",Toast.LENGTH_SHORT).show();
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void searchRequest(final String text) {
		// FragmentMainScreen.progresslayout is a static view that may be null; it is shown while a
		// search is pending and hidden again on success or error.
		if(FragmentMainScreen.progresslayout!=null){
            FragmentMainScreen.progresslayout.setVisibility(View.VISIBLE);
        }
		
		final String url = "https://www.foodorder.example/api/services/search";
		StringRequest request = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String Response)
					{
						if(FragmentMainScreen.progresslayout!=null){
	            			FragmentMainScreen.progresslayout.setVisibility(View.GONE);
	            		}
						Log.d("RAV",
								"search service response :: " + Response);
						
						SearchResponse(Response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("volley error", "" + error.toString());
						if(FragmentMainScreen.progresslayout!=null){
	            			FragmentMainScreen.progresslayout.setVisibility(View.GONE);
	            		}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				SharedPreferences cartSpref = getSharedPreferences("tax_spf",
						Context.MODE_PRIVATE);
				
					to_lat=cartSpref.getString("to_lat","");
					to_laon=cartSpref.getString("to_laon", "");
				
				// An empty query is still sent, with an empty search_info.
				params.put("search_info", text);
				params.put("latitude", to_lat);
				params.put("longitude", to_laon);

				Log.e("RAV",
						"searchRequest :::" + params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/x-www-form-urlencoded");
				Log.i("RAV", "getHeaders params :" + headers);
				return headers;
			}
		};

		// Every keystroke's request goes to the same queue, and cancels the older ones still in
		// flight, so an older query's answer cannot replace the newest one's.
		if (mQueue == null) mQueue = Volley.newRequestQueue(this);
		// cancelAll(this) cancels every pending request tagged with this activity; the new request
		// is tagged only afterwards, so this call never cancels it.
		mQueue.cancelAll(this);
		request.setTag(this);
		mQueue.add(request);

		
	}

	@Override
	public void launchFragmentsearch(String establishmentId) {
		// Relies on cd having been set by trendingItemsservicecall in onCreate.
		if (cd.isConnectingToInternet()) {
			String Api_url = "https://www.foodorder.example/api/services/restaurantCategoryItems";
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			
			urlParameters.add(new BasicNameValuePair("establishment_id", establishmentId));
			SharedPreferences spref = getSharedPreferences("UserPrefereces",
					Context.MODE_PRIVATE);
			String UserId = spref.getString("user_id", "NONE");
			urlParameters.add(new BasicNameValuePair("user_id", UserId));
			
			Log.i("VRV", " Login urlParameters is  :: " + urlParameters);
			Log.d("SVS", " esta id" +establishmentId);
			
			GlobalWebServiceCall webServiceCall = new GlobalWebServiceCall(
					Search.this, Api_url, urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String Response) {

							Log.i("VRV",
									" Restarunt items response is launch :: "
											+ Response);
							try {
								Utils.dismissDialogue();
								JSONObject obj = new JSONObject(Response);
								String status = obj.getString("status");

								if (status.equals("1")) {
									
									SharedPreferences spereferences = getSharedPreferences("CategoryPrefereces",
											MODE_PRIVATE);
									SharedPreferences.Editor edit = spereferences.edit();
									edit.putString("category", Response);
									Log.e("KIH","restname when"+obj.getJSONObject("restaurant_categories_items").getString("name"));
									
									edit.putString("RestaurantName", obj.getJSONObject("restaurant_categories_items").getString("name"));
									// commit writes synchronously, so the stored response is in
									// place before HomeActivity is started below.
									edit.commit();
									

									
									JSONObject restaurantobject = obj.getJSONObject("restaurant_categories_items");
									String r_servicetax_value =  restaurantobject.getString("servicetax_value");
									String r_servicecharge_value =  restaurantobject.getString("servicecharge_value");
									
									String r_rat =  restaurantobject.getString("rating");
									String lat =  restaurantobject.getString("latitude");
									String lon = restaurantobject.getString("longitude");
									
									String r_name = restaurantobject.getString("name");
									
									String r_dtime = restaurantobject.getString("delivery_time");
									String r_logo = restaurantobject.getString("logo");
									String r_eshid = restaurantobject.getString("establishment_id");
									// The minimum is read from "restaurant_value" and stored as
									// "r_min"; below, the service charge is stored as "tax_value"
									// and the service tax as "r_tax".
									String r_min = restaurantobject.getString("restaurant_value");
									
									
									SharedPreferences cartSpref = getSharedPreferences("CartPreference",
											Context.MODE_PRIVATE);
									SharedPreferences.Editor type = cartSpref.edit();
									type.putString("latitude",lat);
									type.putString("longitude",lon);
									
									type.putString("tax_value",r_servicecharge_value);
									type.putString("r_name",r_name);
									type.putString("r_rat",r_rat);
									
									type.putString("r_dtime",r_dtime);
									type.putString("r_logo",r_logo);
									type.putString("r_min",r_min);
									type.putString("r_eshid",r_eshid);
									type.putString("r_tax",r_servicetax_value);
									type.commit();
									
									searchbean = new RestaruntBean();
									searchbean.r_servicetax_value =r_servicetax_value;
									
									Intent i=new Intent(Search.this,HomeActivity.class);
									i.putExtra("from", "USERC");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(i);
									// Sets the static BaseActivity title for the menu screen just
									// started.
									BaseActivity.mTitle.setText("Restaurant Menu");

									
								} else {
									// A status other than "1" shows a generic toast; bad JSON or a
									// missing key is printed by the catch instead.
									Toast.makeText(getApplicationContext(),
											"Something went wrong...!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "post");
			webServiceCall.execute();

		}
	
	}

	@Override
	public void onBackPressed() {
		// The exit animation is set after finish, which is where overridePendingTransition applies
		// to this activity's close.
		finish();
		if(FragmentMainScreen.progresslayout!=null){
			FragmentMainScreen.progresslayout.setVisibility(View.GONE);
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
	}
	
	/**
	 * Shows a progress dialog and sends a GET for trending items with no parameters. On status "1"
	 * it rebuilds cuisinelist and listview1 from each item's "item_name". When offline it shows an
	 * alert whose OK button closes the screen.
	 */
	public void trendingItemsservicecall() {
		
		cd = new ConnectionDetector(Search.this);
		if (cd.isConnectingToInternet()) {
			Utils.showProgressDialogue(Search.this);
			String Api_url = "https://www.foodorder.example/api/services/trendingItems";
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
			GlobalWebServiceCall webServiceCall = new GlobalWebServiceCall(
					Search.this, Api_url, urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String Response) {

							Log.i("VRV", "trendingItems response is  :: "
									+ Response);
							try {
								// Dismissed before parsing, so the dialog closes even when the
								// JSON fails.
								Utils.dismissDialogue();
								JSONObject obj = new JSONObject(Response);
								String status = obj.getString("status");
								if (status.equals("1")) {
									JSONArray items = obj.getJSONArray("items");
									cuisinelist.clear();
									for (int i = 0; i < items.length(); i++) {
										JSONObject obj1 = items
												.getJSONObject(i);

										String item_name = obj1
												.getString("item_name");
										bean = new SearchBean();
										bean.cuisines = item_name;
										cuisinelist.add(bean);
									}
									searchadapter = new SearchAdapter(
											getApplicationContext(), cuisinelist);
									listview1.setAdapter(searchadapter);
								} else {
									Toast.makeText(Search.this,
											"Something went wrong...!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "get");
			webServiceCall.execute();

		} else {
			showAlertDialog();
		}

	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("RAV","searchEdit :: "+searchEdit.length());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only once a search was typed; stopping it halts its dispatchers, so
		// queued searches do not run after the activity is gone.
		if (mQueue != null) mQueue.stop();
	}
	public void showAlertDialog () {
		// Touching outside cannot cancel the dialog, so the only way out is OK, which also
		// finishes the activity.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}
}
