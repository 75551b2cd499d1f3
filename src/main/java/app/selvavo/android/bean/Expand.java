/*
 * A mutable record with public fields and no methods, mixing item, category, variant and order
 * data; every reference field starts null.
 */
package app.selvavo.android.bean;

import app.selvavo.android.util.ItemListener;

import java.util.ArrayList;

public class Expand {
    public String item_category_name,item_category_id,items_id,item_name,description,price,discount,photo,rating,
            total_price,unavailable,status,created_on,establishment_id,packaging_charges,gst_value,itemcategoryy,items;


    public String restname;



    /**
     * Stays null until a list is assigned, so callers must create it before adding Variants.
     */
    public ArrayList<Variants> Vlist;

    public String vname,vprice,variant;




  /**
   * Holds further Expand objects, so records can nest into a tree.
   */
  public ArrayList<Expand>list;
  public ItemListener listner;
    public String count;
    public String taxes;
    public String order_id,user_id;
    public int type;
    /**
     * The only field given an explicit initial value.
     */
    public int quant_aditya=0;
    public String newitemid,name,food,total,longitude;
}
