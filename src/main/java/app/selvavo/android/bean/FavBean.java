/*
 * Holds one favourite entry and its restaurant details as public Strings; terminate_status and
 * terminate_statuss are separate fields.
 */
package app.selvavo.android.bean;

public class FavBean {
    public String favourate_id,restaurant_id,restaurant_value,user_id;
    public String tax;
    public String logo;


    public String name,address,cuisines,terminate_status,restauant_availability,contact_number,email,rating,delivery_time,lon,
    lat,terminate_statuss;
}
