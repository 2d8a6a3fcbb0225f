/*
 * Opens the SQLite timetable database and hands all schema work to nine table classes: seven
 * weekday tables, a days-only table and a period table. Creation and upgrade call them in the same
 * fixed order, and a downgrade goes through the upgrade path.
 */
package loka.newthoughts.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import loka.newthoughts.dbhelper.tables.DaysOnly;
import loka.newthoughts.dbhelper.tables.FridayTable;
import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.SaturdayTable;
import loka.newthoughts.dbhelper.tables.SundayTable;
import loka.newthoughts.dbhelper.tables.ThursdayTable;
import loka.newthoughts.dbhelper.tables.TuesdayTable;
import loka.newthoughts.dbhelper.tables.WednesdayTable;

public class TTDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "timetable.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of a database stored at
     * a lower version.
     */
    public static final int DATABASE_VERSION = 2;

    public TTDBHelper(Context context) {
        // A null cursor factory selects the default cursor.
        super(context, TTDBHelper.DATABASE_NAME, null, TTDBHelper.DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file has no schema yet.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        MondayTable.onCreate(sqLiteDatabase);
        TuesdayTable.onCreate(sqLiteDatabase);
        WednesdayTable.onCreate(sqLiteDatabase);
        ThursdayTable.onCreate(sqLiteDatabase);
        FridayTable.onCreate(sqLiteDatabase);
        SaturdayTable.onCreate(sqLiteDatabase);
        SundayTable.onCreate(sqLiteDatabase);
        DaysOnly.onCreate(sqLiteDatabase);
        PeriodTable.onCreate(sqLiteDatabase);
    }

    /**
     * Each table gets the same version pair and handles its own migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        MondayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        TuesdayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        WednesdayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        ThursdayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        FridayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        SaturdayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        SundayTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        DaysOnly.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        PeriodTable.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A downgrade, such as 3 to 2, reaches the table upgrades with oldVersion above
        // newVersion; SQLiteOpenHelper's default onDowngrade would throw instead.
        this.onUpgrade(database, oldVersion, newVersion);
    }
}
