/*
 * Opens the cart database and, when it is first created, builds the single CART table with every
 * column typed as text.
 */
package app.selvavo.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OhrisAppDatabaseHelper extends SQLiteOpenHelper {

	public OhrisAppDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("Create table CART" + "(RestaruantId text"
				+ ",CategoryId text" + ",ItemId text" + ",ItemName text"
				+ ",ItemPrice text" + ",ItemQuantity text"
				+ ",RestaurantName text" + ",rest_name text"
				+ ",gst_value text" + ",discount text"
				+ ",packaging_charges text);");
	}

	/**
	 * Does nothing, so raising the version number keeps the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
