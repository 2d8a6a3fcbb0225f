/*
 * Checks TTDBHelper on Robolectric's Android runtime. A stored version other than
 * DATABASE_VERSION, lower or higher, must leave the Monday, Sunday, period and day-list tables
 * empty when the helper reopens the database. The update methods of the day and period tables must
 * insert a row that is missing and overwrite one that exists. Each test opens the writable
 * database through open(), writes through the table classes, then reopens or reads back.
 */
package loka.newthoughts.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import loka.newthoughts.dbhelper.tables.DaysOnly;
import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.SundayTable;

@RunWith(RobolectricTestRunner.class)
public class TTDBHelperTest {

	SQLiteDatabase open()
	{
		// Each call builds a new helper on the test application, so a reopen after close() goes
		// through the helper's version check again.
		return new TTDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	@Test
	public void aDatabaseOfAnotherVersionIsRecreatedEmpty()
	{
		// Both a downgrade and an upgrade are tried, one per loop pass, each starting from the
		// same seeded rows.
		for (int version : new int[] {TTDBHelper.DATABASE_VERSION - 1, TTDBHelper.DATABASE_VERSION + 1})
		{
			SQLiteDatabase db = open();
			new MondayTable(db).insertSubject(1, "Math");
			new SundayTable(db).insertSubject(1, "Art");
			new PeriodTable(db).insertPeriod(1, "10:00", "45");
			new DaysOnly(db).insertDay("Mon");
			// Stamping another version before closing makes the next open() see a mismatch with
			// DATABASE_VERSION.
			db.setVersion(version);
			db.close();

			db = open();
			assertEquals(TTDBHelper.DATABASE_VERSION, db.getVersion());
			assertNull(new MondayTable(db).getSubject(1));
			assertNull(new SundayTable(db).getSubject(1));
			// A count of zero and a null subject show that the rows written before the mismatch
			// are gone.
			assertEquals(0, new PeriodTable(db).getAllPeriodsCount());
			assertEquals(0, new DaysOnly(db).getAllDays().size());
			db.close();
		}
	}

	@Test
	public void updatesInsertAMissingRowAndOverwriteAnExistingOne()
	{
		SQLiteDatabase db = open();
		// The number of close-guard errors before the updates; if it has grown by the end, some
		// cursor or statement opened by the table methods was left unclosed.
		int openBefore = ShadowCloseGuard.getErrors().size();
		MondayTable monday = new MondayTable(db);
		assertNull(monday.getSubject(2));
		monday.updateSubject(2, "Math");
		assertEquals("Math", monday.getSubject(2));
		monday.updateSubject(2, "Art");
		assertEquals("Art", monday.getSubject(2));

		PeriodTable periods = new PeriodTable(db);
		assertNull(periods.getStartTime(3));
		assertNull(periods.getPeriodLength(3));
		// Two updates on the same period must end as one row holding the later values, which the
		// count of 1 checks.
		periods.updatePeriod(3, "11:30", "45");
		periods.updatePeriod(3, "12:00", "50");
		assertEquals(1, periods.getAllPeriodsCount());
		assertEquals("12:00", periods.getStartTime(3));
		assertEquals("50", periods.getPeriodLength(3));
		// Their results are not read back; the close-guard count that follows covers these two
		// calls as well.
		periods.updatePeriodStartTime(3, "12:15");
		periods.updatePeriodLength(3, "55");
		assertEquals(openBefore, ShadowCloseGuard.getErrors().size());
	}
}
