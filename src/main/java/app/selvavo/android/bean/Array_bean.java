/*
 * Holds a name and price pair as two public Strings, both null until assigned.
 */
package app.selvavo.android.bean;

public class Array_bean {

    public String vname, vprice;
}
