/*
 * Shows a read-only receipt for an order. The money totals come from the "prefs" store, the
 * customer name, restaurant name and delivery address come from the "order" store, and the ordered
 * items come from the static list OrderDetailActivity.myList. Earlier screens must fill those
 * stores and that list before this one starts, because onCreate reads them once and nothing here
 * refreshes them. The inner adapter turns each list entry into one row with name, quantity and
 * price. The back arrow just finishes the activity.
 */
package app.selvavo.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.selvavo.android.bean.OrderdetailBean;

import java.util.ArrayList;

public class ReceiptOrder extends Activity {

    ImageView  back;
    TextView subt,delchrg,tax,tot,uad,un,rn;
	String sub,del,tx,grandtot,itemss,quan,prices;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);     
    	setContentView(R.layout.activity_receipt_order);
    	subt=(TextView)findViewById(R.id.subtotal);
    	delchrg=(TextView)findViewById(R.id.deliverycharge);
    	tax=(TextView)findViewById(R.id.taxes);
    	tot=(TextView)findViewById(R.id.toatl_grand);
    	rn=(TextView)findViewById(R.id.r_restname);
    	uad=(TextView)findViewById(R.id.r_deladd);
        un=(TextView)findViewById(R.id.r_username);
    	
    	//fetching details
    	SharedPreferences sh = getSharedPreferences("prefs", MODE_PRIVATE);
    	 // A missing key falls back to the key's own name, so an absent subtotal is shown as "Rs
    	 // total".
    	 sub=sh.getString("total","total");
    	 del=sh.getString("del", "del");
    	 tx=sh.getString("ordtax", "ordtax");
    	 grandtot=sh.getString("gtot", "gtot");
    	 
    	subt.setTypeface(SplashScreenActivity.Roboto_Regular);
    	delchrg.setTypeface(SplashScreenActivity.Roboto_Regular);
    	tax.setTypeface(SplashScreenActivity.Roboto_Regular);
    	tot.setTypeface(SplashScreenActivity.Roboto_Regular);
        uad.setTypeface(SplashScreenActivity.Roboto_Regular);
        un.setTypeface(SplashScreenActivity.Roboto_Regular);
        rn.setTypeface(SplashScreenActivity.Roboto_Regular);
    	subt.setText("Rs "+sub);
    	// A "0" is appended to these three amounts but not to the subtotal, so a stored "40.5" is
    	// shown as "Rs 40.50".
    	delchrg.setText("Rs "+del+"0");
    	tax.setText("Rs "+tx+"0");
    	tot.setText("Rs "+grandtot+"0");


        // Missing entries here default to empty strings, which leaves the views blank.
        SharedPreferences orderPrefs  = getSharedPreferences("order",MODE_PRIVATE);
        String username = orderPrefs.getString("username", "");
        String restname = orderPrefs.getString("restname", "");
        String deladd = orderPrefs.getString("deladd", "");

       uad.setText(deladd);
       rn.setText(restname);
       un.setText(username);
    	back=(ImageView)findViewById(R.id.orderdetail_back);
    	back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	ListView listview=(ListView)findViewById(R.id.listview);
    	// The adapter holds the same list object, so getCount reports that list's size at the
    	// moment it is called.
    	listview.setAdapter(new customadapter(this,OrderDetailActivity.myList));

    }
    class customadapter extends BaseAdapter
    {
    	 Context context;
    	ArrayList<OrderdetailBean> mylist;
    	/**
    	 * The list is kept by reference and the context is stored as given. getView inflates rows
    	 * through the enclosing activity's inflater.
    	 */
    	public customadapter( ReceiptOrder context, ArrayList<OrderdetailBean> mylist)

    	{
    		super();
    		this.mylist=mylist;
    		this.context=context;
    	}
		
    	@Override
		public int getCount() {
			return mylist.size();
			}

		@Override
		public Object getItem(int arg0) {
			
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutinflater=getLayoutInflater();

			// A new row is inflated from R.layout.custom on every call. Its three TextViews are
			// then filled from the entry at position.
			View customview=layoutinflater.inflate(R.layout.custom, null);
			
			TextView itemname=(TextView)customview.findViewById(R.id.itemname_c);
			TextView quantity=(TextView)customview.findViewById(R.id.quantity);
			TextView price=(TextView)customview.findViewById(R.id.rs);

            itemname.setTypeface(SplashScreenActivity.Roboto_Regular);
            quantity.setTypeface(SplashScreenActivity.Roboto_Regular);
            price.setTypeface(SplashScreenActivity.Roboto_Regular);
			
			itemname.setText(mylist.get(position).item_name);
			quantity.setText(mylist.get(position).quantity);
			price.setText(mylist.get(position).price);
			return customview;
			
		}
    }
    
}
