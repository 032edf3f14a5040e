/*
 * Checks the two content providers through the app's ContentResolver, as another app would use
 * them. The settings provider answers a single row of nine columns. That row starts with defaults,
 * and an insert updates only the columns it names with non-null values. The weather provider
 * inserts only on a /0 path, queries only on the bare table path and deletes only on a /1 path.
 * Each test also reads back through WeatherStore and WeatherFetcher, which shows the app reads the
 * same rows the providers write.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings provider and the weather provider as other apps use them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the one settings row back, looking each column up by its name in MyProvider.columns.
     * The result therefore lines up index by index with the expected arrays, whatever order the
     * cursor gives its columns. The count check makes a missing or doubled row fail here.
     */
    String[] settingsRow() {
        Cursor cursor = resolver.query(Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.util.myprovider"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String[] row = new String[cursor.getColumnCount()];
        for (int i = 0; i < row.length; i++)
            row[i] = cursor.getString(cursor.getColumnIndexOrThrow(MyProvider.columns[i]));
        cursor.close();
        return row;
    }

    @Test
    public void settingsProviderAnswersDefaultsAndKeepsEachWrittenColumn() {
        // Before any write the row holds the defaults: "0" in column 0, "1" in column 1, "0" in
        // column 2, nulls in columns 3 to 7 and "0" in column 8.
        assertArrayEquals(new String[] {"0", "1", "0", null, null, null, null, null, "0"}, settingsRow());

        ContentValues values = new ContentValues();
        values.put("f_tscale", "2");
        values.put("f_cityId", "4001");
        resolver.insert(MyProvider.contentUri, values);
        values = new ContentValues();
        values.put("f_cityName", "Beijing");
        values.putNull("f_tscale"); // null values are not written
        resolver.insert(MyProvider.contentUri, values);

        // Both inserts are merged into the one row. f_tscale keeps "2" because the second insert's
        // null was skipped. "4001" comes from the first insert and "Beijing" from the second, so
        // f_tscale, f_cityId and f_cityName are columns 0, 3 and 4.
        assertArrayEquals(new String[] {"2", "1", "0", "4001", "Beijing", null, null, null, "0"}, settingsRow());
        assertEquals(2, WeatherStore.getTempScale(RuntimeEnvironment.getApplication()));
        assertEquals("4001", WeatherStore.getSavedCity(RuntimeEnvironment.getApplication()).getCityId());
    }

    @Test
    public void weatherProviderInsertsOnSlashZeroQueriesTheTableAndDeletesOnSlashOne() {
        Uri table = Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider/tb_weather_info");
        ContentValues values = new ContentValues();
        values.put(WeatherDatabaseHelper.CITY_ID, "3001");
        values.put(WeatherDatabaseHelper.CITY_NAME, "London");
        values.put(WeatherDatabaseHelper.CURR_TEMP, 50.5f);

        // An insert on the bare table path returns that Uri unchanged but stores nothing, as the
        // empty query after it shows.
        assertEquals(table, resolver.insert(table, values));
        assertEquals(0, resolver.query(table, null, null, null, null).getCount());
        // Only the /0 path inserts. Two inserts of the same values give two rows, so rows are not
        // replaced by city id.
        assertEquals(Uri.withAppendedPath(table, "0"), resolver.insert(Uri.withAppendedPath(table, "0"), values));
        resolver.insert(Uri.withAppendedPath(table, "0"), values);

        Cursor cursor = resolver.query(table, new String[] {WeatherDatabaseHelper.CITY_NAME}, WeatherDatabaseHelper.CITY_ID + "=?", new String[] {"3001"}, null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("London", cursor.getString(0));
        // The /0 path answers a query with null rather than a cursor; only the bare table path is
        // queried.
        assertNull(resolver.query(Uri.withAppendedPath(table, "0"), null, null, null, null));
        assertEquals("London", new WeatherFetcher(RuntimeEnvironment.getApplication()).fetch().getmCityName());

        assertEquals(0, resolver.delete(table, null, null));
        // Delete follows the same rule: nothing on the bare path, and every row (2 here) on /1
        // when no selection is given. WeatherFetcher then finds nothing.
        assertEquals(2, resolver.delete(Uri.withAppendedPath(table, "1"), null, null));
        assertNull(new WeatherFetcher(RuntimeEnvironment.getApplication()).fetch());
    }
}
