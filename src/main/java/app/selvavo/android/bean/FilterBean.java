/*
 * Holds one filter option, including its isselect flag, as public Strings.
 */
package app.selvavo.android.bean;

public class FilterBean {
    public String filter_id,filter_name,filter_logo,status,created_on,isselect;
}
