/*
 * Binds a list of restaurant records to list rows whose layout holds both an "available" section
 * and a "not available" section. getView reuses rows through a Holder kept in the view tag. It
 * picks the section from three status strings on the record, loads the logo with Picasso into that
 * section's image and greys it when unavailable, then writes the same name, item and address into
 * both sections. Each row's click listener runs the same status test: an open restaurant has its
 * details saved to the "CartPreference" preferences and FragmentHomee started with its id and
 * name; otherwise a toast appears and the shared progress layout is hidden.
 */
package app.selvavo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.RestaruntBean;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.imageloader.ImageLoader;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
	private Context context;
	ArrayList<RestaruntBean> list, sList = new ArrayList<RestaruntBean>();
	private SearchListener mListener;
	ImageLoader imageLoader;
	Handler handler;
	/**
	 * Static, so one value is shared by every instance of this adapter; it holds the progress
	 * layout of whichever row was inflated most recently, and the click handler hides it.
	 */
	public static RelativeLayout progresslayout;

	public SearchListAdapter(Context context, ArrayList<RestaruntBean> list,
			SearchListener mListener) {
		this.context = context;
		// The list is kept by reference, so getCount and getView read its current contents on each
		// call.
		this.list = list;
		this.mListener = mListener;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Caches the view lookups for one row. mRestaruntImage is filled when resavail is shown and
	 * mRestaruntImages when resnotavail is shown; each pair of text fields receives identical
	 * text.
	 */
	class Holder {

		public TextView mRestaruntName;
		public TextView rating;
		public TextView mRestaruntAddress;
		public TextView mRestaruntNames;
		public TextView mRestaruntAddresss;
		public TextView mRestarunDistance;
		public TextView itmname;
		public TextView itmnames;
		ImageView mRestaruntImage, mRestaruntImages;

		LinearLayout resavail, resnotavail;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		imageLoader = new ImageLoader(context);
		Holder holder;
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.search_new, null);

			holder = new Holder();
			// Overwritten every time a new row is inflated, so after several inflations it points
			// at the last inflated row's layout, not necessarily the one that is clicked.
			progresslayout = (RelativeLayout) convertView
					.findViewById(R.id.progresslayout);
			holder.itmname = (TextView) convertView.findViewById(R.id.item_name);
			holder.mRestaruntName=(TextView)convertView.findViewById(R.id.restarunt_name);
			holder.mRestaruntAddress=(TextView)convertView.findViewById(R.id.restarunt_add);
			holder.mRestaruntImage=(ImageView)convertView.findViewById(R.id.restarunt_image);
			holder.mRestaruntNames=(TextView)convertView.findViewById(R.id.restarunt_names);
			holder.mRestaruntAddresss=(TextView)convertView.findViewById(R.id.restarunt_adds);
			holder.mRestaruntImages=(ImageView)convertView.findViewById(R.id.restarunt_images);
			holder.itmnames = (TextView) convertView.findViewById(R.id.item_namess);
			
		
			// Typefaces are set only on inflation; a recycled row keeps them because its views are
			// the same objects.
			holder.itmname.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mRestaruntName.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mRestaruntAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.itmnames.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mRestaruntAddresss.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mRestaruntNames.setTypeface(SplashScreenActivity.Roboto_Regular);
			
			holder.resavail = (LinearLayout) convertView
					.findViewById(R.id.resavail);
			holder.resnotavail = (LinearLayout) convertView
					.findViewById(R.id.resnotavail);
			

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
			// These log restauant_availability and terminate_status, which are different fields
			// from restauant_availabilit and terminate_stat tested below.
			Log.e("RAV","restauant_availability::"+list.get(position).restauant_availability);
			Log.e("RAV","terminate_status::"+list.get(position).terminate_status);
			
		try {
            // Decision order: terminate_statuss "1" marks the row unavailable outright. With "0",
            // the row is available only when restauant_availabilit and terminate_stat are both
            // "1", and unavailable when either is "0". Any other value matches no branch, so a
            // recycled row keeps the sections and images from its previous item. A null string
            // throws here; the catch prints it and binding continues with the text below.
            if(list.get(position).terminate_statuss.equalsIgnoreCase("0"))
			{
            	if(list.get(position).restauant_availabilit.equalsIgnoreCase("1") && list.get(position).terminate_stat.equalsIgnoreCase("1"))
        		{	
        			
        			// The visibility is set for every row. With a null restlogo nothing is loaded,
        			// which clears the image a recycled row still shows.
        				 holder.resavail.setVisibility(View.VISIBLE);
        	             holder.resnotavail.setVisibility(View.GONE);
        			if(list.get(position).restlogo!=null)
        			{
        				
        				 Picasso.with(context).load("http://www.foodsite.example//uploads/establishment/"+list.get(position).restlogo)
    					 .into(holder.mRestaruntImage);
        				
        		} else Picasso.with(context).load((String) null).into(holder.mRestaruntImage);
        		}
        		else if(list.get(position).restauant_availabilit.equalsIgnoreCase("0") || list.get(position).terminate_stat.equalsIgnoreCase("0"))
	            {
        			
        			holder.resavail.setVisibility(View.GONE);
                    holder.resnotavail.setVisibility(View.VISIBLE);
        			if(list.get(position).restlogo!=null)
        			{	
                    
        			Picasso.with(context).load("http://www.foodsite.example//uploads/establishment/"+list.get(position).restlogo)
   					 .into(holder.mRestaruntImages);
        			} else Picasso.with(context).load((String) null).into(holder.mRestaruntImages);
        			
        			// show unavailable restaurants in greyscale
        			ColorMatrix matrix = new ColorMatrix();
            	    matrix.setSaturation(0);

            	    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            	    // Only the unavailable-section image is ever filtered, so the available branch
            	    // has no filter to clear.
            	    holder.mRestaruntImages.setColorFilter(filter);
	            }	
			}
            else if(list.get(position).terminate_statuss.equalsIgnoreCase("1"))
            {
    				 holder.resavail.setVisibility(View.GONE);
    	             holder.resnotavail.setVisibility(View.VISIBLE);
            	if(list.get(position).restlogo!=null)
    			{	
    	             
    	     		Picasso.with(context).load("http://www.foodsite.example//uploads/establishment/"+list.get(position).restlogo)
   					 .into(holder.mRestaruntImages);
    			} else Picasso.with(context).load((String) null).into(holder.mRestaruntImages);
    	     		ColorMatrix matrix = new ColorMatrix();
        	        matrix.setSaturation(0);

        	        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        	        holder.mRestaruntImages.setColorFilter(filter);
    
            	
            }
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	     // Both sections receive the same text, so whichever one is visible shows the record's
	     // name, item and address.
	     holder.mRestaruntName.setText(list.get(position).restname);
         holder.itmname.setText(list.get(position).itenme);
	     holder.mRestaruntAddress.setText(list.get(position).rsetadd);
	     holder.mRestaruntNames.setText(list.get(position).restname);
	     holder.itmnames.setText(list.get(position).itenme);
	     holder.mRestaruntAddresss.setText(list.get(position).rsetadd);
		
			// A fresh listener is attached on every bind, replacing the one a recycled row had, so
			// the captured position matches the row's current item.
			convertView.setOnClickListener(new View.OnClickListener(){
 
           
            public void onClick(View v) {

				try {
					
					// The status is read again at click time, so the outcome follows the record
					// now at this position rather than the one seen when the row was bound.
					if(list.get(position).terminate_statuss.equalsIgnoreCase("0"))
					{
					  if(list.get(position).restauant_availabilit.equalsIgnoreCase("1") && list.get(position).terminate_stat.equalsIgnoreCase("1"))
  		              {
					    Intent i = new Intent(context,
							FragmentHomee.class);
					    i.putExtra("id", list.get(position).estaid);
					    i.putExtra("name", list.get(position).restname);
					
					    // commit writes synchronously, so these five values are stored before the
					    // new screen is started.
					    SharedPreferences.Editor prefs = context
							.getSharedPreferences("CartPreference",
									Context.MODE_PRIVATE).edit();
					    Log.e("RAV","restnamerestname :: "+list.get(position).restname);
					    Log.e("RAV","hrhr  :: "+list.get(position).d_time);
					    prefs.putString("r_name", list.get(position).restname);
					    prefs.putString("r_rat", list.get(position).rating);
					    prefs.putString("r_dtime", list.get(position).d_time);
					    prefs.putString("r_min", list.get(position).min_ovalue);
					    prefs.putString("r_tax", list.get(position).gst_valu);
					    prefs.commit();
					    context.startActivity(i);
  		              }
  		              else if(list.get(position).restauant_availabilit.equalsIgnoreCase("0") || list.get(position).terminate_stat.equalsIgnoreCase("0"))
			              {
  		            	  Toast.makeText(context, "Restaurant Not Available", Toast.LENGTH_SHORT).show();
                          // progresslayout stays null until a row is inflated, or if the inflated
                          // layout has no view with that id.
                          if(progresslayout!=null)
                          {
                          progresslayout.setVisibility(View.GONE);
                          }
			              }
					}
					else if(list.get(position).terminate_statuss.equalsIgnoreCase("1"))
					{
						Toast.makeText(context, "Restaurant Not Available", Toast.LENGTH_SHORT).show();
	                      if(progresslayout!=null)
	                      {
	                      progresslayout.setVisibility(View.GONE);
	                      }
					}

				} catch (Exception e) {
					// An exception, such as one from a null status string, is printed and the
					// click ends there.
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}
}
