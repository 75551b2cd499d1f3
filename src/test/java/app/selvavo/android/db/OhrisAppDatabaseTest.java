/*
 * Drives OhrisAppDatabase's cart table as the menu does: it adds an item, raises its count and
 * removes it, reading the rows back through quantities() after each step.
 */
package app.selvavo.android.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.selvavo.android.bean.Expand;

@RunWith(RobolectricTestRunner.class)
public class OhrisAppDatabaseTest {

    private static String quantities(OhrisAppDatabase db) {
        StringBuilder out = new StringBuilder();
        // Lists rows in cursor order as Name=quantity; and gives an empty string when there are
        // none; the cursor is closed afterwards.
        Cursor c = db.getItems();
        while (c.moveToNext()) {
            out.append(c.getString(c.getColumnIndex("ItemName"))).append('=')
                    .append(c.getString(c.getColumnIndex("ItemQuantity"))).append(';');
        }
        c.close();
        return out.toString();
    }

    @Test
    public void cartRowIsInsertedRaisedAndRemovedAsTheMenuDrivesIt() {
        OhrisAppDatabase db = new OhrisAppDatabase(RuntimeEnvironment.getApplication());
        Expand dosa = new Expand();
        dosa.establishment_id = "1";
        dosa.item_category_id = "2";
        dosa.items_id = "3";
        dosa.item_name = "Dosa";
        dosa.price = "60";
        dosa.restname = "Spice Route";
        dosa.gst_value = "5";
        dosa.discount = "0";
        dosa.packaging_charges = "10";

        dosa.count = "1";
        db.insertsItem(dosa);
        assertEquals("Dosa=1;", quantities(db));

        dosa.count = "2";
        // updatesItem changes the existing row for the same item instead of adding one, so a
        // single entry remains, with quantity 2.
        db.updatesItem(dosa);
        assertEquals("Dosa=2;", quantities(db));

        db.deletesItem(dosa);
        assertEquals("", quantities(db));
    }
}
