/*
 * Supplies ViewPager pages of banner images, one per Expand entry, each loaded by ImageLoader from
 * a URL that ends with the entry's items value. Tapping a banner calls the entry's own listener
 * with its establishment id, restaurant name, two fixed "0.0" strings and taxes. It then saves the
 * restaurant name and rating under "r_name" and "r_rat" in the "CartPreference" preferences.
 */
package app.selvavo.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.selvavo.android.R;
import app.selvavo.android.bean.Expand;
import app.selvavo.android.imageloader.ImageLoader;

import java.util.ArrayList;

public class FullScreenImageAdapter1 extends PagerAdapter 
{
	
	private Activity _activity;
	private ArrayList<Expand> _imagePaths;
	private LayoutInflater inflater;
	// constructor
	public FullScreenImageAdapter1(Activity activity,ArrayList<Expand> imagePaths) 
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
		// Pages are keyed by their root view, which must be a RelativeLayout for the cast.
		return view == ((RelativeLayout) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) 
	{
		inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image1, container, false);
		ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imageView1);
		
		ImageLoader mImageLoader = new ImageLoader(_activity);
		
		// Only the file part comes from the entry; an items value such as "a.jpg" is appended
		// after the fixed banner folder path.
		String img_url="https://www.food-orders.example//uploads/banners/"+_imagePaths.get(position).items;
		mImageLoader.DisplayImage(img_url,"RECT",imgDisplay);
		
		Log.e("VRV","Image is :: "+img_url);
		Log.e("RAV","establishment_id ''''' "+_imagePaths.get(position).establishment_id);
		
		((ViewPager) container).addView(viewLayout);
		
		// position is final and captured here, so each page's handler always acts on the entry
		// that page was built for.
		imgDisplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Log.i("VRV","In Header Click ");
				
				_imagePaths.get(position).listner.launchFragment(_imagePaths.get(position).establishment_id,_imagePaths.get(position).restname,"0.0","0.0",_imagePaths.get(position).taxes);
				Log.e("RAV", "ESTID:::" + _imagePaths.get(position).establishment_id);
				Log.e("RAV","position"+ _imagePaths.get(position).restname);
				
				// The preferences are written after launchFragment returns, so anything it reads
				// from "r_name" or "r_rat" while running still sees the values from the previous
				// tap; commit writes them before onClick ends.
				SharedPreferences pref = _activity.getSharedPreferences("CartPreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = pref.edit();
				Log.e("RAV","restnamerestname :: "+_imagePaths.get(position).restname);
				mEditor.putString("r_name",_imagePaths.get(position).restname);
				mEditor.putString("r_rat",_imagePaths.get(position).rating);
				mEditor.commit();
			}
		});
		return viewLayout;
	}
	
	/**
	 * Removes the view that instantiateItem added for this page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
