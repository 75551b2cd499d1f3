/*
 * Supplies ViewPager pages that each show the same placeholder slide text in the app's regular
 * typeface. The page count is the size of the Integer list given to the constructor; the entries'
 * values are not read when a page is built.
 */
package app.selvavo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter 
{

	private Activity _activity;
	private ArrayList<Integer> _imagePaths;
	private LayoutInflater inflater;
	// constructor
	public FullScreenImageAdapter(Activity activity,ArrayList<Integer> imagePaths) 
	{
		this._activity = activity;
		this._imagePaths = imagePaths;
	}

	@Override
	public int getCount()
	{
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the inflated root view itself, so matching
		// is by identity; the layout's root must be a RelativeLayout for the cast to succeed.
		return view == ((RelativeLayout) object);
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		// The page is inflated with attachToRoot false and then added explicitly, so it joins the
		// pager exactly once.
		inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

		TextView textView =(TextView) viewLayout.findViewById(R.id.imgDisplay);
		textView.setText("Slide text will come here");
		textView.setTypeface(SplashScreenActivity.Roboto_Regular);

		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}

	/**
	 * Removes the same view object that instantiateItem returned and added.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
