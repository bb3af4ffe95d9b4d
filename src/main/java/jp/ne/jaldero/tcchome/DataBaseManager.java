/*
 * Owns the app's SQLite database, with one table of shortcuts and one of speed-dial entries.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, and onCreate creates both
 * tables and seeds six default shortcuts. Callers must run openDatabase before any Select, Insert,
 * Update or Delete method, because those all go through mDatabase. mDatabase stays null until
 * onCreate or openDatabase sets it.
 */
package jp.ne.jaldero.tcchome;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DataBaseManager extends SQLiteOpenHelper {
    private static String DB_NAME = "TccHome.db";
    private static final int DATABASE_VERSION = 1;
    private static String SHORTCUT_TABLE_NAME = "T_SHORTCUT";
    private static String SPEEDDIAL_TABLE_NAME = "T_SPEEDDIAL";

    private final Context mContext;
    /**
     * Set by onCreate on first creation and replaced by openDatabase. close closes it before the
     * helper's own close.
     */
    private SQLiteDatabase mDatabase;

    public DataBaseManager(final Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // initShortCut inserts shortcut Ids 1 to 6. The speed-dial Id is INTEGER PRIMARY KEY, so
        // an insert without an Id gets the next rowid from SQLite.
        db.execSQL("CREATE TABLE "
                + SHORTCUT_TABLE_NAME + " ( Id INTEGER, PackageName TEXT, AppliName TEXT, ActivityName TEXT, PackageIcon BLOB, Flag INTEGER, PRIMARY KEY(Id));");
        db.execSQL("CREATE TABLE "
                + SPEEDDIAL_TABLE_NAME + " ( Id INTEGER PRIMARY KEY, Name TEXT, TelNo TEXT, MailAddress TEXT);");
        // Must come before initShortCut, because InsertShortCut writes through mDatabase and would
        // otherwise find it null.
        mDatabase = db;
        initShortCut();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }

    @Override
    public synchronized void close() {
        if (mDatabase != null) mDatabase.close();
        super.close();
    }

    public void openDatabase() {
        // On first run, getReadableDatabase triggers onCreate, which already seeds the tables; the
        // returned database then replaces mDatabase.
        mDatabase = getReadableDatabase();
    }

    /**
     * Inserts rows with Id 1 to 6, taking the i-th package and activity name from the ASUS or the
     * generic arrays, so each array needs at least six entries. AppliName and PackageIcon stay
     * null.
     */
    private void initShortCut(){
        ContentValues values;
        Resources resources = mContext.getResources();
        for (int i=0; i < 6; i++) {
            values = new ContentValues();
            values.put("Id",i+1);
            if(isAsus()){
                values.put("PackageName", resources.getStringArray(R.array.default_zenfone2laser_shortcut_appli)[i]);
                values.put("ActivityName", resources.getStringArray(R.array.default_zenfone2laser_shortcut_activity)[i]);
            }else {
                values.put("PackageName", resources.getStringArray(R.array.default_shortcut_appli)[i]);
                values.put("ActivityName", resources.getStringArray(R.array.default_shortcut_activity)[i]);
            }
            values.put("Flag", resources.getInteger(R.integer.APPLI_DEFAULT));
            InsertShortCut(values);
        }
    }
    private boolean isAsus() {
        // The comparison with "asus" is exact and case-sensitive.
        if (Build.MANUFACTURER.equals("asus")) {
            return true;
        }
        return false;
    }
    public Cursor SelectSpeedDialAll() throws SQLException {
        return mDatabase.query(SPEEDDIAL_TABLE_NAME,
                new String[]{"Id","Name","TelNo","MailAddress"},
                null,
                null,
                null,
                null,
                null);
    }
    public void InsertSpeedDial(ContentValues values) throws SQLException {
        // A failed insert, such as a duplicate Id, does not throw here; the row is simply not
        // stored.
        mDatabase.insert(SPEEDDIAL_TABLE_NAME,
                null,
                values);
    }
    public void UpdateSpeedDial(ContentValues values,String no) throws SQLException {
        // SQLite applies the Id column's INTEGER affinity to the bound text, so no = "3" matches
        // the row with Id 3. A no that matches no row changes nothing.
        mDatabase.update(SPEEDDIAL_TABLE_NAME,
                values,
                "Id = ?",
                new String[]{no});
    }
    public void DeleteSpeedDial(String no) throws SQLException {
        mDatabase.delete(SPEEDDIAL_TABLE_NAME,
                "Id = ?",
                new String[]{no});
    }
    public Cursor SelectShortCutAll() throws SQLException {
        return mDatabase.query(SHORTCUT_TABLE_NAME,
                new String[]{"Id","PackageName","AppliName","ActivityName","PackageIcon","Flag"},
                null,
                null,
                null,
                null,
                null);
    }
    public void InsertShortCut(ContentValues values) throws SQLException {
        mDatabase.insert(SHORTCUT_TABLE_NAME,
                null,
                values);
    }
    public void UpdateShortCut(ContentValues values,String no) throws SQLException {
        mDatabase.update(SHORTCUT_TABLE_NAME,
                values,
                "Id = ?",
                new String[]{no});
    }
    public void DeleteShortCut(String no) throws SQLException {
        mDatabase.delete(SHORTCUT_TABLE_NAME,
                "Id = ?",
                new String[]{no});
    }
}
