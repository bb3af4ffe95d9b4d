/*
 * Tests DataBaseManager. Opening the database seeds six shortcut rows from resource arrays, chosen
 * by device manufacturer. Speed-dial rows can be inserted, listed, updated by id and deleted by
 * id.
 */
package jp.ne.jaldero.tcchome;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * Returns an opened manager and never closes it. Each test opens its own.
     */
    static DataBaseManager open() {
        DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        return db;
    }

    /**
     * Checks only the ids 1 to 6, the package column, the activity column and the type column. The
     * title and icon columns are not checked.
     */
    static void assertSeeded(int appliId, int activityId) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] appli = res.getStringArray(appliId);
        String[] activity = res.getStringArray(activityId);
        Cursor c = open().SelectShortCutAll();
        assertEquals(6, c.getCount());
        for (int i = 0; c.moveToNext(); i++) {
            assertEquals(i + 1, c.getInt(0));
            assertEquals(appli[i], c.getString(1));
            // A null activity column is compared as an empty string, so an empty entry in the
            // array matches a null stored value.
            assertEquals(activity[i], c.getString(3) == null ? "" : c.getString(3));
            assertEquals(res.getInteger(R.integer.APPLI_DEFAULT), c.getInt(5));
        }
    }

    @Test
    public void firstOpenSeedsSixShortcutsFromTheDefaultArrays() {
        assertSeeded(R.array.default_shortcut_appli, R.array.default_shortcut_activity);
    }

    @Test
    public void firstOpenOnAsusSeedsFromTheZenfone2LaserArrays() {
        // Setting only the manufacturer is enough to switch the seeding to the other pair of
        // arrays.
        ShadowBuild.setManufacturer("asus");
        assertSeeded(R.array.default_zenfone2laser_shortcut_appli, R.array.default_zenfone2laser_shortcut_activity);
    }

    @Test
    public void speedDialRowsAreInsertedListedUpdatedAndDeleted() {
        DataBaseManager db = open();
        ContentValues values = new ContentValues();
        values.put("Id", 2);
        values.put("Name", "母");
        values.put("TelNo", "0312345678");
        db.InsertSpeedDial(values);
        // The same ContentValues object is reused, so the second row keeps the first row's phone
        // number and only its Id and Name change.
        values.put("Id", 3);
        values.put("Name", "父");
        db.InsertSpeedDial(values);

        ContentValues update = new ContentValues();
        update.put("TelNo", "09011112222");
        // After updating the number on row 2 and deleting row 3, exactly one row remains, carrying
        // the new number.
        db.UpdateSpeedDial(update, "2");
        db.DeleteSpeedDial("3");

        Cursor c = db.SelectSpeedDialAll();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        assertEquals("母", c.getString(1));
        assertEquals("09011112222", c.getString(2));
    }
}
