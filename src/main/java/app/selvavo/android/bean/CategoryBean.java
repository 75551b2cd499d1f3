/*
 * Holds one category record; all seven fields are public Strings and stay null until set.
 */
package app.selvavo.android.bean;

public class CategoryBean {
    public String item_category_name, item_category_id, rating, items, status, created_on, establishment_id;
}
