/*
 * Holds one receipt row of item, price and quantity, all as public Strings.
 */
package app.selvavo.android.bean;

public class ReceiptBean {
    public String item,price,quantity;
}
