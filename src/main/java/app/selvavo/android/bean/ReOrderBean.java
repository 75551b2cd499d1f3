/*
 * A Serializable holder for one order's details as public Strings, plus a list of ReOrderItemBean
 * entries.
 */
package app.selvavo.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReOrderBean implements Serializable{
    public String calculated, restauant_availability, terminate_status, establishment_id, lattitude, longitude, dcharge, name;

    public String wallet_amount;
    public String addd;
    public String discountval;

    public String isSelect;

    public String position;
public String order_id;
    public String restnames;

    public String user_id;

    public String drv_status;

    public String items,total,created_on,grntot;

    public String taxes;

    /**
     * Serializing succeeds only if this is null or its elements are serializable too;
     * OrderdetailBean inherits this field.
     */
    public ArrayList<ReOrderItemBean>list;
}
