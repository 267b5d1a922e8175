package com.wellelia.pixelengine.Database;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The game's SQLite database. Subclasses say how the tables are made, dropped and seeded; this
 * class runs those hooks on create and upgrade and gives row helpers keyed by a unique key
 * column. Table and column names come from code; every value goes in as an SQL parameter.
 */
public abstract class GameDatabase extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "gamedata.db";
	public static final String SETTING_TABLE = "GameSetting";
	public static final String UNIQUE_KEY = "uniqueKey";

	private final Context mContext;

	/**
	 * The open database, ready from the constructor on.
	 */
	protected SQLiteDatabase DBR;

	/**
	 * Opening here runs onCreate or onUpgrade before any subclass constructor body, so those hooks
	 * must not read subclass fields.
	 */
	public GameDatabase(Context context, int version)
	{
		// The application's context: the database outlives a recreated activity.
		super(context.getApplicationContext(), DATABASE_NAME, null, version);
		// Set before the database opens: the create and upgrade hooks read string resources.
		mContext = context.getApplicationContext();
		DBR = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		onCreateTable(db);
		initializeTables(db);
	}

	/**
	 * Rebuilds the tables: the subclass saves what it keeps first and puts it back last.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Order matters: save before the drop, seed after create, and restore last so restored
		// rows come after the seed rows.
		preUpgradeReset(db, oldVersion);
		onDeleteTables(db);
		onCreateTable(db);
		initializeTables(db);
		postUpgradeReset(db, oldVersion);
	}

	protected abstract void onCreateTable(SQLiteDatabase db);

	protected abstract void onDeleteTables(SQLiteDatabase db);

	protected abstract void initializeTables(SQLiteDatabase db);

	protected abstract void preUpgradeReset(SQLiteDatabase db, int oldVersion);

	protected abstract void postUpgradeReset(SQLiteDatabase db, int oldVersion);

	/**
	 * Runs each non-blank statement of a string resource, statements separated by ';'.
	 */
	protected void executeSQLFromXML(int stringId, SQLiteDatabase db)
	{
		// Splits on every ';', so no statement may hold a ';' inside a quoted literal or a trigger
		// body.
		for (String statement : mContext.getString(stringId).split(";"))
		{
			// Skips empty pieces, such as the one after a final ';'.
			if (!statement.trim().isEmpty())
			{
				db.execSQL(statement);
			}
		}
	}

	/**
	 * @return the column's value in the row whose keyColumn is key, or null when there is no row
	 * (or the value is NULL)
	 */
	public Integer getIntDataFromTable(String table, String column, String keyColumn, String key)
	{
		Cursor c = queryValue(table, column, keyColumn, key);
		try
		{
			return c.moveToFirst() && !c.isNull(0) ? Integer.valueOf(c.getInt(0)) : null;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * @return the column's value in the row whose keyColumn is key, or "" when there is no row
	 * (or the value is NULL)
	 */
	public String getStringDataFromTable(String table, String column, String keyColumn, String key)
	{
		Cursor c = queryValue(table, column, keyColumn, key);
		try
		{
			return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
		}
		finally
		{
			c.close();
		}
	}

	private Cursor queryValue(String table, String column, String keyColumn, String key)
	{
		// Only key is bound; table and column names go into the SQL text as written.
		return DBR.rawQuery("SELECT " + column + " FROM " + table + " WHERE " + keyColumn + " = ?",
				new String[] { key });
	}

	protected void insertIntoTable(String table, ContentValues values)
	{
		// Writes through DBR, which is not yet set while the create and upgrade hooks run; use
		// insertTable with their db there.
		DBR.insert(table, null, values);
	}

	/**
	 * Updates the row whose uniqueKey is the values' uniqueKey.
	 */
	protected void updateTable(String table, ContentValues values)
	{
		// A key that matches no row updates nothing and raises no error.
		DBR.update(table, values, UNIQUE_KEY + " = ?", new String[] { values.getAsString(UNIQUE_KEY) });
	}

	/**
	 * Sets the value of one GameSetting row (an existing one: no row is added).
	 */
	public void updateSetting(String key, String value)
	{
		ContentValues values = new ContentValues();
		values.put(UNIQUE_KEY, key);
		values.put("value", value);
		updateTable(SETTING_TABLE, values);
	}

	/**
	 * Inserts the rows; null rows (nothing saved) insert nothing.
	 */
	protected void insertTable(SQLiteDatabase db, String table, ContentValues[] rows)
	{
		if (rows == null)
		{
			return;
		}
		for (ContentValues row : rows)
		{
			db.insert(table, null, row);
		}
	}

	/**
	 * @param columnNames comma-separated columns to read
	 * @return every row of the table, one ContentValues per row
	 */
	protected ContentValues[] getAllRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String columnNames)
	{
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		// Column names go into the SQL text as written, comma-separated.
		Cursor c = db.rawQuery("SELECT " + columnNames + " FROM " + table, null);
		try
		{
			while (c.moveToNext())
			{
				ContentValues row = new ContentValues();
				// Values other than blobs are put as strings, so an integer column reads back as
				// text.
				DatabaseUtils.cursorRowToContentValues(c, row);
				rows.add(row);
			}
		}
		finally
		{
			c.close();
		}
		// An empty table gives an empty array, not null.
		return rows.toArray(new ContentValues[rows.size()]);
	}
}
