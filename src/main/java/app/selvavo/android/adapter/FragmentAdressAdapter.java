/*
 * Binds a list of saved delivery addresses to ListView rows and handles each row's edit and delete
 * actions. Each row shows the address tag and text, an icon picked from the tag, and an orange tag
 * when the entry's isSelect is "1". Edit packs the entry's fields into an Intent for
 * LocationActivity and hands it to the AddressListener, which decides what to do with it. Delete
 * asks for confirmation first. Then, if the device reports a connection, it posts the address id
 * to the delete service, and on a status of "1" it removes the entry from the list shared with the
 * caller and redraws.
 */
package app.selvavo.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.selvavo.android.LocationActivity;
import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.util.AddressListener;
import app.selvavo.android.util.ConnectionDetector;
import app.selvavo.android.util.GlobalWebServiceCall;
import app.selvavo.android.util.GlobalWebServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragmentAdressAdapter extends BaseAdapter 
{
	AddressListener mAddressListener;
	Context context;
	/**
	 * This is the caller's own list object, not a copy, so entries removed after a successful
	 * delete also disappear from the caller's list.
	 */
	ArrayList<AddressBean> list;
	/**
	 * Created in the constructor, and created again in the delete confirmation handler just before
	 * the connectivity check.
	 */
	ConnectionDetector cd;

	public FragmentAdressAdapter(Context context,ArrayList<AddressBean> list, AddressListener mAddressListener) 
	{
		this.context = context;
		this.list = list;
		cd = new ConnectionDetector(context);
		this.mAddressListener = mAddressListener;
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so a row disappears once a delete removes its entry
		// and notifyDataSetChanged runs.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the AddressBean itself; position must lie between 0 and getCount() - 1, or the
		// list throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart; use the position or getItem
		// instead.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) 
	{
		 // The click listeners below are reattached on every bind, so a recycled row always acts on
		 // its current entry.
		Holder holder;

		// A row is inflated only when the ListView has no recycled view; the Holder stored in the
		// tag lets later binds skip findViewById.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adap_address, null);
			
			holder = new Holder();
			holder.mAddressType = (TextView) view.findViewById(R.id.address_type);
			holder.mAddress = (TextView) view.findViewById(R.id.address);
			holder.mDele = (LinearLayout)view.findViewById(R.id.delete_lay);
			holder.ImgType = (ImageView)view.findViewById(R.id.img_address_type);
			holder.mEdit = (LinearLayout)view.findViewById(R.id.edit_layout);
			
			
			// Typefaces are set once per inflated row because they don't depend on the entry.
			holder.mAddressType.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
			
			view.setTag(holder);
		} 
		else {
			holder = (Holder) view.getTag();
		}
		
		holder.mAddressType.setText(list.get(position).address_tag);
		holder.mAddress.setText(list.get(position).delivery_address);
		
		// Tag matching ignores case, so "Home" or "OFFICE" pick their icons; any other tag, such
		// as a custom label, gets the third icon.
		if(list.get(position).address_tag.equalsIgnoreCase("home"))
		{
			holder.ImgType.setImageResource(R.drawable.homeaddd);
		}
		else if(list.get(position).address_tag.equalsIgnoreCase("office"))
		{
			holder.ImgType.setImageResource(R.drawable.suitt);
		}
		else
		{
			holder.ImgType.setImageResource(R.drawable.lmarkk);
		}
		
		// Both branches set a color, so a recycled row never keeps the orange of an entry bound to
		// it earlier; a null isSelect or any value other than "1" shows black.
		if(list.get(position).isSelect !=null && list.get(position).isSelect.equals("1"))
		{
			
			holder.mAddressType.setTextColor(Color.parseColor("#F68620"));
			
		}
		else
		{
			holder.mAddressType.setTextColor(Color.parseColor("#000000"));
		}
		
		holder.mEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The Intent is not started here; the listener receives it and launches it. The
				// "type" extra "EDIT" and the "from" extra mark the request, and to_lat and
				// to_long travel under the keys "latt" and "lonn".
				Intent in = new Intent(context,LocationActivity.class);
				in.putExtra("from", "FragmentAddressScreen");
				in.putExtra("type", "EDIT");
				in.putExtra("id", list.get(position).id);
				in.putExtra("area", list.get(position).area);
				in.putExtra("city", list.get(position).city);
				in.putExtra("flat", list.get(position).flat_no);
				in.putExtra("street", list.get(position).street);
				in.putExtra("latt", list.get(position).to_lat);
				in.putExtra("lonn", list.get(position).to_long);
				in.putExtra("landmark", list.get(position).land_mark);
				in.putExtra("tag", list.get(position).address_tag);
				
				mAddressListener.updateAdress(in);
			}
		});
		
		holder.mDele.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing is deleted until the user confirms with "Yes" in this dialog.
				AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		        builder1.setMessage("Are you sure you want to Delete?");
		        builder1.setPositiveButton(
		                "Yes", 
		                new DialogInterface.OnClickListener() 
		                {   
		                    @Override
		                    public void onClick(DialogInterface dialog, int id) 
		                    {
		                    	cd = new ConnectionDetector(context);
								// When no connection is reported, the dialog closes with no
								// request sent and no message shown.
								if(cd.isConnectingToInternet())
								{
									List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
									// The bean is captured before the asynchronous call and later
									// removed as an object rather than by index, so if the list
									// shifted while the request was in flight, the right entry
									// still goes.
									final AddressBean deleted = list.get(position);
									urlParameters.add(new BasicNameValuePair("address_id",deleted.id));
									Log.i("VRV"," Deleter addfress urlParameters is  :: "+urlParameters);
									new GlobalWebServiceCall(context,"https://www.food-orders.example/api/services/delete_delivery_address",urlParameters,new GlobalWebServiceListener() {

										@Override
										public void getResponse(String response)
										{
											Log.i("VRV"," Order History response is  :: "+response);
											try
											{
												JSONObject jsonObject = new JSONObject(response);
												Log.e("KIH","deleter address response"+response );

												// Status "1" removes the entry, "0" shows the
												// server's result text as a toast, and any other
												// status shows a generic toast. A response that
												// isn't JSON or lacks these keys lands in the catch
												// and leaves the list unchanged.
												String status = jsonObject.getString("status");
												if(status.equals("1"))
												{
													jsonObject.getString("result");
													// Removes the deleted entry from the shared list,
													// then redraws the ListView from it.
													list.remove(deleted);
													notifyDataSetChanged();
												}
												else  if(status.equals("0"))
												{
													String error = jsonObject.getString("result");
													Toast.makeText(context,error, Toast.LENGTH_SHORT).show();

												}
												else
												{
													Toast.makeText(context,"Something went wrong...!", Toast.LENGTH_SHORT).show();

												}
											}
											catch(Exception e)
											{
												e.printStackTrace();
											}
										}
									},"post").execute();
								}
		                    }
		                });

		        // Choosing "No" closes the dialog and leaves the list and the server untouched.
		        builder1.setNegativeButton(
		                "No", 
		                new DialogInterface.OnClickListener() 
		                {
		                    public void onClick(DialogInterface dialog, int id) 
		                    {
		                        dialog.dismiss();
		                    }
		                });

		        builder1.create().show();
				
			}
			
			
			
		});
		
		return view;
	}

	private void serviceCall() {

	}
	
	
	/**
	 * Caches a row's child views in the row's tag, so rebinding a recycled row reuses them.
	 */
	class Holder
	{
		public TextView mAddressType;
		public ImageView mImg;
		public TextView mAddress;
		public ImageView ImgDel;
		public ImageView ImgType;
		public TextView mAddressEdit;
		public LinearLayout mEdit;
		public LinearLayout mDele;
	}


	/**
	 * Shows a modal notice about the connection that only the OK button closes, since touches
	 * outside the dialog are ignored.
	 */
	public void showAlertDialog()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check your internet connection and try again.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();

			}
		});
		alertDialog.show();

	}
}
