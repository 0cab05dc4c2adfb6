/*
 * Runs SQLiteHelper on Robolectric's application. A row inserted with insert is read back by its
 * returned id through a parameterised select, then removed with delete. After that the no-argument
 * select must return zero rows.
 */
package com.belvodex.hmp_001.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    @Test
    public void insertedProductIsSelectedUntilDeleted() {
        SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication());
        long id = helper.insert("CPD30", "heli");
        Cursor cursor = helper.select("select product_name from product_table where product_id = ?",
                new String[] { String.valueOf(id) });
        cursor.moveToFirst();
        assertEquals("CPD30", cursor.getString(0));
        cursor.close();

        helper.delete((int) id);
        Cursor all = helper.select();
        assertEquals(0, all.getCount());
        all.close();
        helper.close();
    }
}
