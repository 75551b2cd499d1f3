/*
 * Holds a single public cuisines String, null until assigned.
 */
package app.selvavo.android.bean;

public class SearchBean {

    public String cuisines;
}
