/*
 * Holds a name, value and id as public Strings, with no behaviour.
 */
package app.selvavo.android.bean;

public class Contactbean {
    public String name, value,id;
}
