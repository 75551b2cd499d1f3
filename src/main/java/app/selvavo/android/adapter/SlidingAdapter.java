/*
 * Supplies list rows from two parallel arrays. Each row inflates adapter_sliding and shows
 * strArray[position] in the Roboto typeface, with imagearray[position] as its image resource. The
 * row count comes from strArray, so imagearray must be at least as long, or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package app.selvavo.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.selvavo.android.R;
import app.selvavo.android.SplashScreenActivity;

public class SlidingAdapter extends BaseAdapter {
	Context context;
	String strArray[];
	int imagearray[];
	LayoutInflater inflater;
	int height;

	public SlidingAdapter(Context context, String str[], int imagearry[],
			int height) {
		this.context = context;
		strArray = str;
		imagearray = imagearry;
		inflater = LayoutInflater.from(context);
		this.height = height;
	}

	@Override
	public int getCount() {
		return strArray.length;
	}

	@Override
	public Object getItem(int arg0) {

		// getItem returns null and getItemId returns 0 for every position, so rows carry no item
		// object and no distinct id.
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		View vi = inflater.inflate(R.layout.adapter_sliding, null);
		TextView text = (TextView) vi.findViewById(R.id.textname);
		ImageView image = (ImageView) vi.findViewById(R.id.imageView1);
		text.setTypeface(SplashScreenActivity.Roboto_Regular);
		text.setText(strArray[position]);
		image.setImageResource(imagearray[position]);

		return vi;
	}
}
