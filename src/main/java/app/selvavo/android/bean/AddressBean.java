/*
 * Holds one address record; every field is a public String and stays null until assigned.
 */
package app.selvavo.android.bean;

public class AddressBean {
public String id,address_tag,delivery_address,flat_no,street,land_mark,area,city,to_lat,to_long,isSelect;

}
