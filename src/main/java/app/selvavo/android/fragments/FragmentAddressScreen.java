/*
 * Lists the user's saved delivery addresses in a swipeable list and lets them add or edit
 * addresses through LocationActivity. onResume calls serviceCall, which shows a shimmer
 * placeholder and posts the stored user_id. On a status "1" reply it rebuilds the AddressBean list
 * and a fresh FragmentAdressAdapter. Add and edit both start an activity with request code 0, and
 * onActivityResult reloads the list unless the result's MESSAGE is NONE. The host activity must
 * implement AddressListener, which is passed to each new adapter.
 */
package app.selvavo.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.selvavo.android.BaseActivity;
import app.selvavo.android.LocationActivity;
import app.selvavo.android.R;
import app.selvavo.android.adapter.FragmentAdressAdapter;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.util.AddressListener;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;
import app.selvavo.android.util.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAddressScreen extends Fragment {

	private ArrayList<AddressBean> mList = new ArrayList<AddressBean>();

	private ConnectionDetector cd;
	/**
	 * Replaced with a new instance on every successful load; each instance gets the same mList
	 * object, which serviceCall clears and refills.
	 */
	public app.selvavo.android.adapter.FragmentAdressAdapter mAdapter;
	private ShimmerFrameLayout mShimmerViewContainer;
	private Button mAddNewAddress;
	/**
	 * Taken from the host activity in onActivityCreated; a host that does not implement
	 * AddressListener makes that cast throw ClassCastException.
	 */
	public AddressListener addressListener;
	SwipeMenuListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		View v = inflater.inflate(R.layout.fragment_address, null);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mShimmerViewContainer = (ShimmerFrameLayout) getView().findViewById(
				R.id.shimmer_view_container);
		// Has to run before onResume triggers serviceCall, which toggles mListView and would fail
		// on a null field.
		initControls();
		addressListener = (AddressListener)getActivity();
		mAddNewAddress = (Button) getView()
				.findViewById(R.id.add_new_address);
		mAddNewAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						LocationActivity.class);
				// Passes from and type extras for LocationActivity to read; request code 0 sends
				// its result to onActivityResult below.
				intent.putExtra("from", "FragmentAddressScreen");
				intent.putExtra("type", "ADD");
				startActivityForResult(intent, 0);
			}
		});

		
	}

	private void initControls() {
		mListView = (SwipeMenuListView) getView().findViewById(R.id.lv);

		// Rows open their swipe menu only when dragged to the left.
		mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Covers both the add and the edit flow, since both use request code 0; the returned
		// Intent and its MESSAGE extra must be non-null because both are dereferenced without a
		// check.
		if (requestCode == 0) {
			String msg = data.getStringExtra("MESSAGE");
			Log.e("VRV", "FragmentAddressScreen handleMessage msg :: " + msg);
			if (!msg.equals("NONE")) {
				serviceCall();
			}
		}
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		// Touches outside the dialog do not dismiss it, and OK finishes the whole host activity.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog
				.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				getActivity().finish();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back from any other screen refreshes the addresses.
		serviceCall();
		BaseActivity.mTitle.setText("Your Addresses");
		BaseActivity.mLocation.setClickable(false);
	}

	public void serviceCall() {
		// The placeholder stays up until a response arrives; the listener reverses this before
		// parsing, so the list becomes visible even on an error status or bad JSON.
		mShimmerViewContainer.setVisibility(View.VISIBLE);
		mShimmerViewContainer.startShimmer();
		mListView.setVisibility(View.GONE);
		cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {
			String url = "https://www.orderhub.example/api/services/user_delivery_address";
			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			SharedPreferences prefsUserId = getActivity()
					.getSharedPreferences("UserPrefereces",
							Context.MODE_PRIVATE);
			// With no stored user id, the literal NONE is posted as user_id.
			String userId = prefsUserId.getString("user_id", "NONE");
			urlParameters.add(new BasicNameValuePair("user_id", userId));

			Log.i("VRV", " Login urlParameters is  :: " + urlParameters);

			GlobalWebServiceCall mGWSC = new GlobalWebServiceCall(
					getActivity(), url, urlParameters,
					new GlobalWebServiceListener() {

						@Override
						public void getResponse(String httpResponse) {
							Log.i("VRV", " Order History response is  :: "
									+ httpResponse);
							mShimmerViewContainer.setVisibility(View.GONE);
							mShimmerViewContainer.stopShimmer();
							mListView.setVisibility(View.VISIBLE);
							try {
								JSONObject jObj = new JSONObject(httpResponse);
								String mstatus = jObj.getString("status");
								if (mstatus.equals("1")) {
									String mresult = jObj.getString("result");
									JSONArray mdelivery_address_data = jObj
											.getJSONArray("delivery_address_data");
									// Cleared only after a status "1" reply, so a failed request
									// keeps the addresses loaded earlier.
									mList.clear();

									/*
									 * address_tag delivery_address to_lat
									 * to_long area city flat_no land_mark street
									 * id
									 */

									for (int i = 0; i < mdelivery_address_data
											.length(); i++) {
										// A missing key in any entry throws JSONException, which
										// skips the remaining entries and the adapter setup,
										// leaving mList only partly filled.
										JSONObject jActive = mdelivery_address_data
												.getJSONObject(i);
										String maddress_tag = jActive
												.getString("address_tag");
										String mdelivery_address = jActive
												.getString("delivery_address");
										String mto_lat = jActive
												.getString("to_lat");
										String mto_long = jActive
												.getString("to_long");
										String marea = jActive
												.getString("area");
										String mcity = jActive
												.getString("city");
										String mflat_no = jActive
												.getString("flat_no");
										String mland_mark = jActive
												.getString("land_mark");
										String mstreet = jActive
												.getString("street");
										String mid = jActive.getString("id");

										AddressBean addressBean = new AddressBean();
										addressBean.address_tag = maddress_tag;
										addressBean.delivery_address = mdelivery_address;
										addressBean.to_lat = mto_lat;
										addressBean.to_long = mto_long;
										// Every freshly loaded address starts with isSelect set to
										// "0".
										addressBean.isSelect = "0";
										addressBean.area = marea;
										addressBean.city = mcity;
										addressBean.flat_no = mflat_no;
										addressBean.land_mark = mland_mark;
										addressBean.street = mstreet;
										addressBean.id = mid;
										mList.add(addressBean);
									}

									mAdapter = new FragmentAdressAdapter(
											getActivity(), mList,
											addressListener);
									mListView.setAdapter(mAdapter);

								} else if (mstatus.equals("0")) {
									Utils.dismissDialogue();
									String message = jObj.getString("result");
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								} else {
									Utils.dismissDialogue();
									Toast.makeText(getActivity(),
											"Something went wrong...!",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, "post");
			mGWSC.execute();

		} else {
			showAlertDialog();
		}
	}

	/**
	 * Starts an intent built by the caller with request code 0, so its result passes through
	 * onActivityResult and reloads the list just as an add does.
	 */
	public void updateAdress(Intent intent) {
		Log.i("VRV", "IN updateAdress intent");
		startActivityForResult(intent, 0);
	}

	private int dp2px(int dp) {
		// Converts dp to pixels and truncates the result; for example, 90 dp at density 2.0 gives
		// 180, and 15 dp at density 1.5 gives 22 after the .5 is dropped.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
