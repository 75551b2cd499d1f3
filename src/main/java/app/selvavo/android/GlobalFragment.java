/*
 * Side menu fragment that shows the signed-in user's name, email and profile picture above a
 * column of menu rows, and reports each row tap to the host activity as a numeric string code
 * through Listener. onAttach keeps the host as the listener, onActivityCreated looks up the views,
 * applies the font, loads stored user data and registers this fragment as the click handler for
 * every row, and onResume reloads the profile picture. The text colour and icon of every row are
 * repainted on each tap so that only the tapped row is red. Logout asks for confirmation, clears
 * the filter state and both preference files, and returns to LoginActivity.
 */
package app.selvavo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selvavo.android.adapter.FilterAdapter;
import app.selvavo.android.imageloader.ImageLoader;
import app.selvavo.android.util.Listener;

import com.squareup.picasso.Picasso;

/** Fragment used to list the global menu items, like profile,
 * orders, address, restaurants, about us, call us, logout etc*/
public class GlobalFragment extends Fragment implements View.OnClickListener {

	/**
	 * Static, so it holds the view of whichever instance last ran onActivityCreated, and can be
	 * reached without a reference to the fragment.
	 */
	public static ImageView  mProfile;
	/**
	 * Static target of both profile picture loads, in onActivityCreated and onResume; reassigned
	 * on each onActivityCreated.
	 */
	public static ImageView profile_image;
	RelativeLayout mProfileLayoyt;
	private LinearLayout mHome;
	private LinearLayout mFavor;
	private  LinearLayout mMyAddress;
	private LinearLayout mPrevOrders;
	private LinearLayout mCallHelloCurry;
	private LinearLayout mAboutHelloCurry;
	private SharedPreferences preferences;
	private int height;
	private TextView mPhone, mName, mHelp, mCall, mShare, mAbout;
	private LinearLayout mInviteFriend, mLogout;
	private TextView mHomeTxt, mYourAddress, mPreviousOrders;
	private TextView mLogoutTxt;
	TextView profilename;
	TextView profileemail;
	private ListView listView;
	private LinearLayout mOffer;
	private LinearLayout LRefund;
	/**
	 * Host activity, cast in onAttach; every menu tap reports its code through getResponse.
	 */
	Listener listener;
	ImageView restaurantIcon;
	ImageView ordersIcon;
	ImageView addressIcon;
	ImageView abtus;
	ImageView cnt;
	ImageView favorIcon;
	/**
	 * Static like mProfile; repainted by every onClick case, active only for the discount row.
	 */
	public static ImageView disc;
	ImageView refund_image;
	TextView favorText;
	private TextView refund_text;
	private TextView sett;
	private TextView discountText;
	private String TAG = "GlobalFragment";


 @Override
 public void onAttach(Activity activity) {
	 super.onAttach(activity);
	 // The host must implement Listener or this cast throws ClassCastException as soon as the
	 // fragment is attached.
	 listener = (Listener) getActivity();

 } 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.listview, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// View lookups are done here rather than in onCreateView, which is safe because getView()
		// returns the view inflated there.
		super.onActivityCreated(savedInstanceState);

		// Every lookup must match an id in the listview layout; a missing id gives null and the
		// later setTypeface or setOnClickListener call throws.
		mProfile = (ImageView) getView().findViewById(R.id.img_profile);
		profile_image = (ImageView) getView().findViewById(R.id.restarunt_image);
		mProfileLayoyt = (RelativeLayout) getView().findViewById(R.id.lproname);
		mHome = (LinearLayout) getView().findViewById(R.id.homeN);
		mFavor = (LinearLayout) getView().findViewById(R.id.favor);
		mOffer = (LinearLayout) getView().findViewById(R.id.Ldiscount);
		LRefund=(LinearLayout) getView().findViewById(R.id.refund_layout);
		mMyAddress = (LinearLayout) getView().findViewById(R.id.addressN);
		mPrevOrders = (LinearLayout) getView().findViewById(R.id.prev_OrdersN);

		mCallHelloCurry = (LinearLayout) getView().findViewById(R.id.call_HellocurryN);
		mAboutHelloCurry = (LinearLayout) getView().findViewById(R.id.about_HelloCurryN);
		restaurantIcon = (ImageView) getView().findViewById(R.id.r1);
		ordersIcon = (ImageView) getView().findViewById(R.id.o1);
		addressIcon = (ImageView) getView().findViewById(R.id.add);
		abtus = (ImageView) getView().findViewById(R.id.abt);
		cnt = (ImageView) getView().findViewById(R.id.cnt);
		favorIcon = (ImageView) getView().findViewById(R.id.fvvt);
		disc = (ImageView) getView().findViewById(R.id.d1);
		refund_image=(ImageView) getView().findViewById(R.id.refund_image);
		profilename = (TextView) getView().findViewById(R.id.user_name);
		profileemail = (TextView) getView().findViewById(R.id.user_Emailid);
		refund_text=(TextView) getView().findViewById(R.id.refund_text);
		favorText = (TextView) getView().findViewById(R.id.favore);
		mLogout = (LinearLayout) getView().findViewById(R.id.logoutN);
		mHomeTxt = (TextView) getView().findViewById(R.id.hometxtN);
		mYourAddress = (TextView) getView().findViewById(R.id.your_addressN);

		discountText = (TextView) getView().findViewById(R.id.tdiscount);
		mPreviousOrders = (TextView) getView().findViewById(R.id.previous_ordersN);

		mCall = (TextView) getView().findViewById(R.id.call_hello_curryTN);
		mAbout = (TextView) getView().findViewById(R.id.about_hello_curryN);



		mLogoutTxt = (TextView) getView().findViewById(R.id.lgtN);
		// The typeface is a static field of SplashScreenActivity, so the splash screen must have
		// set it before this fragment is shown, or the default font is used.
		mHomeTxt.setTypeface(SplashScreenActivity.Roboto_Regular);
		discountText.setTypeface(SplashScreenActivity.Roboto_Regular);
		mYourAddress.setTypeface(SplashScreenActivity.Roboto_Regular);

		mPreviousOrders.setTypeface(SplashScreenActivity.Roboto_Regular);
		

		favorText.setTypeface(SplashScreenActivity.Roboto_Regular);
		mCall.setTypeface(SplashScreenActivity.Roboto_Regular);
		mAbout.setTypeface(SplashScreenActivity.Roboto_Regular);
		profilename.setTypeface(SplashScreenActivity.Roboto_Regular);
		profileemail.setTypeface(SplashScreenActivity.Roboto_Regular);

		mLogoutTxt.setTypeface(SplashScreenActivity.Roboto_Regular);

		// Both preference file names and keys are read exactly as spelled here; the sign-in screen
		// and the logout branch below must use the same spelling.
		String name=getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).getString("user", "none");
		String mobile=getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).getString("user_mobile", "none");
		

		ImageLoader imageLoader = new ImageLoader(getActivity());
		// An empty stored name still produces a request to the bare upload folder rather than
		// skipping the load.
		String profileImage = getActivity().getSharedPreferences("FilterPrefereces", getActivity().MODE_PRIVATE).getString("profile_image", "");
		// Picasso loads asynchronously and fills profile_image once the download completes.
		Picasso.with(getActivity())
		.load("http://www.food-service.example//uploads/profile/"+profileImage)
		.into(profile_image);
		// The "none" default means name is never null here, so toUpperCase cannot throw.
		Log.e("VRV", "name ::" + name.toUpperCase());
		Log.e("VRV", "mobile ::" + mobile);


		// All ten rows share this fragment as their handler; onClick tells them apart by view id.
		mProfileLayoyt.setOnClickListener(this);
		mHome.setOnClickListener(this);
		mMyAddress.setOnClickListener(this);
		mPrevOrders.setOnClickListener(this);
		mCallHelloCurry.setOnClickListener(this);
		mAboutHelloCurry.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mFavor.setOnClickListener(this);
		mOffer.setOnClickListener(this);
		LRefund.setOnClickListener(this);
		// The starting look matches the homeN case, with the home row red and the restaurant icon
		// active.
		mHomeTxt.setTextColor(Color.RED);
		restaurantIcon.setImageResource(R.drawable.restaurantsact);
		
		// Name and email of the signed-in user, as the sign-in and the profile store them.
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);
		// Empty defaults leave the header blank when no user is stored, unlike the "none" defaults
		// used for logging above.
		String userName =sharedPreferences.getString("user","");
		String userEmail=sharedPreferences.getString("user_email", "");
		profilename.setText(userName);
		profileemail.setText(userEmail);
		
	}

	 /**
	  * Each case first sends its row code to the host, then repaints every row: the tapped row
	  * gets red text and its active icon, every other row gray text and a gray icon.
	  */
	 @Override
	 public void onClick(View view) 
	 {
		 // Ids come from R and are compared in the switch below; a view without a matching case
		 // falls through and nothing happens.
		 int id=view.getId();
		 Log.i(TAG, "onClick id ::" + id);
	
		 switch(id)
		 {
		 // Profile header tap, code "10"; no row is highlighted, so all texts and icons are set to
		 // their gray variants.
		 case R.id.lproname:
			 // The code is sent before repainting, so the host reacts even if a later view call
			 // fails.
			 listener.getResponse("10");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 disc.setImageResource(R.drawable.discount);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.order);
			 addressIcon.setImageResource(R.drawable.locgray);
			 cnt.setImageResource(R.drawable.cntgray);
			 abtus.setImageResource(R.drawable.abtgray);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 break;

			 
		 // Home row, code "1", matching the look set in onActivityCreated.
		 case R.id.homeN:
			 listener.getResponse("1");
			 mHomeTxt.setTextColor(Color.RED);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurantsact);
			 ordersIcon.setImageResource(R.drawable.orders);
			 addressIcon.setImageResource(R.drawable.address);
			 cnt.setImageResource(R.drawable.contactus);
			 abtus.setImageResource(R.drawable.aboutus);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 break;
		 // Address row, code "2"; only mYourAddress turns red and addressIcon switches to its
		 // active image.
		 case R.id.addressN:
			 listener.getResponse("2");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.RED);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.orders);
			 addressIcon.setImageResource(R.drawable.addressact);
			 cnt.setImageResource(R.drawable.contactus);
			 abtus.setImageResource(R.drawable.aboutus);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 break;

		 // Previous orders row, code "3".
		 case R.id.prev_OrdersN:
			 listener.getResponse("3");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.RED);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.ordersact);
			 addressIcon.setImageResource(R.drawable.address);
			 cnt.setImageResource(R.drawable.contactus);
			 abtus.setImageResource(R.drawable.aboutus);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 break;

		 // Call row, code "4"; cnt takes its active image.
		 case R.id.call_HellocurryN:
			 listener.getResponse("4");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.RED);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.orders);
			 addressIcon.setImageResource(R.drawable.address);
			 cnt.setImageResource(R.drawable.contactusact);
			 abtus.setImageResource(R.drawable.aboutus);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 break;

		 // About row, code "5".
		 case R.id.about_HelloCurryN:
			 listener.getResponse("5");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.RED);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 // This case and the profile, discount and refund cases use the order, locgray,
			 // cntgray and abtgray icons, while the other cases use orders, address, contactus and
			 // aboutus for the same unselected rows.
			 ordersIcon.setImageResource(R.drawable.order);
			 addressIcon.setImageResource(R.drawable.locgray);
			 cnt.setImageResource(R.drawable.cntgray);
			 abtus.setImageResource(R.drawable.abtred);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 break;

		 // Favourites row, code "7".
		 case R.id.favor:
			 listener.getResponse("7");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.RED);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.orders);
			 addressIcon.setImageResource(R.drawable.address);
			 cnt.setImageResource(R.drawable.contactus);
			 abtus.setImageResource(R.drawable.aboutus);
			 favorIcon.setImageResource(R.drawable.fvred);
			 disc.setImageResource(R.drawable.discount);
			 break;
		 // Discount row, code "100"; disc switches to discountact and favourites stays gray.
		 case R.id.Ldiscount:
			 listener.getResponse("100");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.RED);
			 disc.setImageResource(R.drawable.discountact);
			 refund_text.setTextColor(Color.GRAY);
			 refund_image.setImageResource(R.drawable.walletgray);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.order);
			 addressIcon.setImageResource(R.drawable.locgray);
			 cnt.setImageResource(R.drawable.cntgray);
			 abtus.setImageResource(R.drawable.abtgray);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 break;
		 // Refund row, code "25".
		 case R.id.refund_layout:
			 listener.getResponse("25");
			 mHomeTxt.setTextColor(Color.GRAY);
			 mYourAddress.setTextColor(Color.GRAY);
			 mPreviousOrders.setTextColor(Color.GRAY);
			 favorText.setTextColor(Color.GRAY);
			 mCall.setTextColor(Color.GRAY);
			 mAbout.setTextColor(Color.GRAY);
			 discountText.setTextColor(Color.GRAY);
			 refund_text.setTextColor(Color.RED);
			 restaurantIcon.setImageResource(R.drawable.restaurants);
			 ordersIcon.setImageResource(R.drawable.order);
			 addressIcon.setImageResource(R.drawable.locgray);
			 cnt.setImageResource(R.drawable.cntgray);
			 abtus.setImageResource(R.drawable.abtgray);
			 favorIcon.setImageResource(R.drawable.fvgray);
			 disc.setImageResource(R.drawable.discount);
			 // Setting the refund icon last is harmless: no other line in this case touches
			 // refund_image.
			 refund_image.setImageResource(R.drawable.walletred);
			 break;

		 // Logout row, code "0".
		 case R.id.logoutN:
			 // The code is sent before the dialog appears, so the host hears "0" even when the
			 // user then picks Cancel.
			 listener.getResponse("0");
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			 builder.setMessage("Are you sure, you want to exit from app ?");
			 // Only the Yes button performs the logout; the dialog keeps the menu as it was until
			 // then.
			 builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int id) {
					 try {

						 // reset all filter selections before logging out
						 for (int i = 0; i < FilterActivity.mList.size(); i++) {
							 FilterActivity.mList.get(i).isselect = "0";
						 }
						 // Resets the static filter state kept on FilterActivity and FilterAdapter
						 // so the next user starts with no filter selected.
						 FilterActivity.selected = "0";
						 FilterAdapter.clr = 0;

						 // These static views exist only if FilterActivity has built them; a null
						 // one throws here and is caught below, skipping the rest of the visual
						 // reset.
						 FilterActivity.costs.setBackgroundResource(R.color.White);
						 FilterActivity.delivery.setBackgroundResource(R.color.White);
						 FilterActivity.m1.setBackgroundResource(R.color.White);
						 FilterActivity.m2.setBackgroundResource(R.color.White);
						 FilterActivity.m3.setBackgroundResource(R.color.White);
						 FilterActivity.m4.setBackgroundResource(R.color.White);

						 // Every price level icon is reset to the gray image.
						 FilterActivity.o1.setImageResource(R.drawable.rupgrey);
						 FilterActivity.t1.setImageResource(R.drawable.rupgrey);
						 FilterActivity.t2.setImageResource(R.drawable.rupgrey);
						 FilterActivity.th1.setImageResource(R.drawable.rupgrey);
						 FilterActivity.th2.setImageResource(R.drawable.rupgrey);
						 FilterActivity.th3.setImageResource(R.drawable.rupgrey);
						 FilterActivity.f1.setImageResource(R.drawable.rupgrey);
						 FilterActivity.f2.setImageResource(R.drawable.rupgrey);
						 FilterActivity.f3.setImageResource(R.drawable.rupgrey);
						 FilterActivity.f4.setImageResource(R.drawable.rupgrey);

						 FilterActivity.str.setImageResource(R.drawable.stargray);
						 FilterActivity.dell.setImageResource(R.drawable.ftbikeicon);

						 // Filter label texts go back to gray.
						 FilterActivity.r.setTextColor(Color.GRAY);
						 FilterActivity.h.setTextColor(Color.GRAY);
						 FilterActivity.dt.setTextColor(Color.GRAY);
						 FilterActivity.l.setTextColor(Color.GRAY);

					 } catch (Exception e) {
						 // The exception is only printed, so a failed visual reset never stops the
						 // logout steps that follow.
						 e.printStackTrace();
					 }

					 // commit writes synchronously, so both files are empty before LoginActivity
					 // starts and reads them.
					 getActivity().getSharedPreferences("FilterPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
					 getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE).edit().clear().commit();
					 // Login screen is started after the stored user data is wiped.
					 Intent uIntents = new Intent(getActivity(), LoginActivity.class);
					 // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginActivity
					 // in the task instead of stacking a second copy on top.
					 uIntents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 startActivity(uIntents);
					 // Finishing the host removes the menu screen so Back does not return to it
					 // after logout.
					 getActivity().finish();
					 // Dismisses the dialog after the activity has been asked to finish.
					 dialog.cancel();
				 }
			 });
			 // Cancel only dismisses the dialog; the code "0" has already been sent above.
			 builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int id) {
					 dialog.cancel();
				 }
			 });
			 // show() builds and displays the dialog; the returned reference is not used
			 // afterwards.
			 AlertDialog alert = builder.show();
			 break;
		 }
	 }

	 /**
	  * Runs after onActivityCreated on first display and again each time the fragment returns to
	  * the foreground, so a profile picture changed elsewhere is shown again.
	  */
	 @Override
	 public void onResume(){
		 
		
		 ImageLoader imageLoader1 = new ImageLoader(getActivity());
			// Same base path and stored file name as the Picasso load, passed to the app's own
			// ImageLoader with the "RECT" argument and the static profile_image view.
			imageLoader1.DisplayImage("http://www.food-service.example//uploads/profile/"+getActivity().getSharedPreferences("FilterPrefereces", getActivity().MODE_PRIVATE).getString("profile_image", ""), "RECT", profile_image);
		  // super.onResume is called after the image request has been started.
		  super.onResume(); 
	 }
	

}
