/*
 * Keeps shopping-cart lines in a local SQLite table named CART. It turns ItemsBean or Expand
 * objects into rows and reads them back as cursors. The constructor opens one writable connection
 * through OhrisAppDatabaseHelper, and every method reuses it until closeDatabase is called.
 * Inserts add a new row on each call, updates rewrite rows matching the restaurant, category and
 * item ids, and deletes remove rows that match seven columns. The three query methods share one
 * cursor field, which the caller reads and closes.
 */
package app.selvavo.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.selvavo.android.bean.Expand;
import app.selvavo.android.bean.ItemsBean;

public class OhrisAppDatabase {
	private Context context;
	private SQLiteDatabase database;
	/**
	 * Name and schema version handed to the helper; raising the version makes the helper run
	 * onUpgrade on the next open.
	 */
	private String DatabaseName = "SolarAppDB";
	private int DatabaseVersion = 1;
	/**
	 * Holds the cursor from the most recent query method; a query that throws leaves the previous
	 * value here, which is null before the first successful query.
	 */
	private Cursor cursor;

	public OhrisAppDatabase(Context context) {
		this.context = context;
		OhrisAppDatabaseHelper helper = new OhrisAppDatabaseHelper(this.context, this.DatabaseName,
				null, this.DatabaseVersion);
		// getWritableDatabase creates the file and runs the helper's onCreate the first time, so
		// CART exists before any method below runs.
		this.database = helper.getWritableDatabase();
	}

	
	/**
	 * Adds one row with all ten cart fields; the table has no key, so calling this twice for the
	 * same item leaves two rows, while updateItem rewrites rows already stored.
	 */
	public void insertItem(ItemsBean bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);

		cValues.put("CategoryId", bean.item_category_id);

		cValues.put("ItemId", bean.items_id);
		
		cValues.put("ItemName", bean.item_name);

		cValues.put("ItemPrice", bean.price);

		cValues.put("ItemQuantity", bean.count);

		cValues.put("rest_name", bean.restname);

		cValues.put("gst_value", bean.gst_value);

		cValues.put("discount", bean.discount);

		cValues.put("packaging_charges", bean.packaging_charges);

		database.insert("CART", null, cValues);
	}


	public void insertsItem(Expand bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);

		cValues.put("CategoryId", bean.item_category_id);

		cValues.put("ItemId", bean.items_id);

		cValues.put("ItemName", bean.item_name);

		cValues.put("ItemPrice", bean.price);

		cValues.put("ItemQuantity", bean.count);

		cValues.put("rest_name", bean.restname);

		cValues.put("gst_value", bean.gst_value);

		cValues.put("discount", bean.discount);

		cValues.put("packaging_charges", bean.packaging_charges);

		database.insert("CART", null, cValues);
	}

	/**
	 * Stores the variant name and price in the ItemName and ItemPrice columns; gst_value, discount
	 * and packaging_charges are not put, so they stay NULL in the new row.
	 */
	public void VariantinsertsItem(Expand bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);
		cValues.put("CategoryId", bean.item_category_id);
		cValues.put("ItemId", bean.items_id);
		cValues.put("ItemName", bean.vname);
		cValues.put("ItemPrice", bean.vprice);
		cValues.put("ItemQuantity", bean.count);
		cValues.put("rest_name", bean.restname);

		Log.e("RAV", "cValues :::>>+"+cValues);
		database.insert("CART", null, cValues);
	}

	
	/**
	 * Rewrites every column of each row whose three ids equal the bean's, bound as text through
	 * String.valueOf; when no row matches, nothing changes and no row is added.
	 */
	public void updateItem(ItemsBean bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);

		cValues.put("CategoryId", bean.item_category_id);

		cValues.put("ItemId", bean.items_id);

		cValues.put("ItemName", bean.item_name);

		cValues.put("ItemPrice", bean.price);

		cValues.put("ItemQuantity", bean.count);

		cValues.put("rest_name", bean.restname);

		cValues.put("gst_value", bean.gst_value);

		cValues.put("discount", bean.discount);

		cValues.put("packaging_charges", bean.packaging_charges);

		database.update(
				"CART",
				cValues,
				"RestaruantId = ? and CategoryId = ? and ItemId = ?",
				new String[] { String.valueOf(bean.establishment_id),
						String.valueOf(bean.item_category_id), String.valueOf(bean.items_id) });
	}

	public void updatesItem(Expand bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);

		cValues.put("CategoryId", bean.item_category_id);

		cValues.put("ItemId", bean.items_id);

		cValues.put("ItemName", bean.item_name);

		cValues.put("ItemPrice", bean.price);

		cValues.put("ItemQuantity", bean.count);

		cValues.put("rest_name", bean.restname);

		cValues.put("gst_value", bean.gst_value);

		cValues.put("discount", bean.discount);

		cValues.put("packaging_charges", bean.packaging_charges);

		database.update(
				"CART",
				cValues,
				"RestaruantId = ? and CategoryId = ? and ItemId = ?",
				new String[] { String.valueOf(bean.establishment_id),
						String.valueOf(bean.item_category_id), String.valueOf(bean.items_id) });
	}


	/**
	 * Puts vname and vprice as columns of their own next to the base name and price, then uses the
	 * same three-id match as updateItem.
	 */
	public void VariantupdatesItem(Expand bean) {
		ContentValues cValues = new ContentValues();

		cValues.put("RestaruantId", bean.establishment_id);
		cValues.put("CategoryId", bean.item_category_id);
		cValues.put("ItemId", bean.items_id);
		cValues.put("ItemName", bean.item_name);
		cValues.put("ItemPrice", bean.price);
		cValues.put("ItemQuantity", bean.count);
		cValues.put("rest_name", bean.restname);
		cValues.put("vname", bean.vname);
		cValues.put("vprice", bean.vprice);

		database.update(
				"CART",
				cValues,
				"RestaruantId = ? and CategoryId = ? and ItemId = ?",
				new String[] { String.valueOf(bean.establishment_id),
						String.valueOf(bean.item_category_id), String.valueOf(bean.items_id) });
	}



	/**
	 * One entry per cart row, so the same RestaruantId appears once for each row that carries it.
	 */
	public Cursor getRestaruantId() {
		String[] colums = new String[] { "RestaruantId"};
		try {
			cursor = database.query("CART", colums, null, null, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Selects the ten columns written by insertItem for every row, with no ORDER BY, so row order
	 * is whatever SQLite returns.
	 */
	public Cursor getItems() {

		String[] colums = new String[] { "RestaruantId","CategoryId", "ItemId", "ItemName",
				"ItemPrice", "ItemQuantity", "rest_name", "gst_value", "discount", "packaging_charges" };
		try {
			cursor = database.query("CART", colums, null, null, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}


	/**
	 * Same as getItems, but vname and vprice take the place of the tax, discount and packaging
	 * columns.
	 */
	public Cursor VariantgetItems() {

		String[] colums = new String[] { "RestaruantId","CategoryId", "ItemId", "ItemName","ItemPrice", "ItemQuantity", "rest_name", "vname", "vprice"};
		try {
			cursor = database.query("CART", colums, null, null, null, null,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}


	/**
	 * A row is removed only when the three ids and also rest_name, gst_value, discount and
	 * packaging_charges all equal the bean's values as text; a row whose stored charges differ
	 * from the bean stays in place.
	 */
	public void deleteItem(ItemsBean bean) {
		database.delete(
				"CART",
				"RestaruantId = ? and CategoryId = ? and ItemId = ?"
						+ " and rest_name = ? and gst_value = ?"
						+ " and discount = ? and packaging_charges = ?",
				new String[] { String.valueOf(bean.establishment_id),
						String.valueOf(bean.item_category_id), String.valueOf(bean.items_id),
						String.valueOf(bean.restname), String.valueOf(bean.gst_value),
						String.valueOf(bean.discount), String.valueOf(bean.packaging_charges) });
	}

	public void deletesItem(Expand bean) {
		database.delete(
				"CART",
				"RestaruantId = ? and CategoryId = ? and ItemId = ?"
						+ " and rest_name = ? and gst_value = ?"
						+ " and discount = ? and packaging_charges = ?",
				new String[] { String.valueOf(bean.establishment_id),
						String.valueOf(bean.item_category_id), String.valueOf(bean.items_id),
						String.valueOf(bean.restname), String.valueOf(bean.gst_value),
						String.valueOf(bean.discount), String.valueOf(bean.packaging_charges) });
	}

	
	/**
	 * Empties the cart by deleting every row; the table itself is kept.
	 */
	public void deleteTable() {
		database.delete("CART", null, null);
	}

	/**
	 * Nothing in this class reopens the connection, so a new instance is needed to use the cart
	 * after this call.
	 */
	public void closeDatabase() {
		database.close();
	}
}
