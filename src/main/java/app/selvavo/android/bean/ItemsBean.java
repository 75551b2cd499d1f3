/*
 * Holds one item line as public Strings, so price, discount and count must be parsed before any
 * arithmetic.
 */
package app.selvavo.android.bean;

public class ItemsBean {
public String items_id,item_name,description,price,discount,photo,total_price,status,
        created_on,packaging_charges,gst_value,taxe,restname,item_category_id,
        establishment_id,grantot;

    public String food;
public String count;
}
