package app.selvavo.android.bean;

import java.io.Serializable;

/**
 * One line of an order: the item's name, unit price and count, and the order's grand total.
 */
public class ReOrderItemBean implements Serializable {
    public String itemname, itemprice, itemcount, grandtot;
}
