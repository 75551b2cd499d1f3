/*
 * Extends ReOrderBean with per-item price, quantity and name fields; both classes are
 * Serializable.
 */
package app.selvavo.android.bean;

import java.io.Serializable;

public class OrderdetailBean extends ReOrderBean implements Serializable {
public String price,quantity,item_name,taxess,granndtot;
}
