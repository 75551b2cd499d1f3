/*
 * Holds one variant's name and price as public Strings, both null initially.
 */
package app.selvavo.android.bean;

public class Variants {

    public String varname;
    public String varprice;
}
