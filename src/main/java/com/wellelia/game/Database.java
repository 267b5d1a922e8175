/*
 * Persists game progress in SQLite tables through the GameDatabase base: per-level best moves and
 * status, best timed scores, pack unlock flags and GameSetting values. Each row is found by a
 * string uniqueKey built from its parameters. The save methods read the current row first to
 * choose between an insert, an update or no write. Across a schema upgrade, preUpgradeReset copies
 * the three tables' rows into memory and postUpgradeReset writes them back, so those two must run
 * in that order.
 */
package com.wellelia.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.jinan.whitepiano.R;

public class Database extends GameDatabase
{

	public static final String SALT = "k#N5f^%";
	/**
	 * These rows are held between preUpgradeReset and postUpgradeReset and stay null until
	 * preUpgradeReset runs.
	 */
	private ContentValues[] mScores;
	private ContentValues[] mTimedScores;
	private ContentValues[] mPackData;

	public Database(Context context, int versionNumber)
	{
		super(context, versionNumber);
	}

	@Override
	protected void initializeTables(SQLiteDatabase database)
	{
		// Table seeding, creation and deletion each run SQL kept in string resources rather than
		// in this class.
		executeSQLFromXML(R.string.InitializeSettingData, database);
	}

	@Override
	protected void onCreateTable(SQLiteDatabase database)
	{
		executeSQLFromXML(R.string.CreateGameDatabase, database);
	}

	@Override
	protected void onDeleteTables(SQLiteDatabase database)
	{
		executeSQLFromXML(R.string.DeleteGameDatabase, database);
	}

	@Override
	protected void postUpgradeReset(SQLiteDatabase database, int oldVersion)
	{
		insertTable(database, SCORE_TABLE, mScores);
		insertTable(database, TIMED_SCORE_TABLE, mTimedScores);
		insertTable(database, PACK_TABLE, mPackData);

		DebugLog.e("TossDatabase", "Restoring Score");

	}

	@Override
	protected void preUpgradeReset(SQLiteDatabase database, int oldVersion)
	{
		// These column lists must match the schemas created from the CreateGameDatabase resource,
		// because the snapshots are reinserted as they are after the upgrade.
		String columnNames = " uniqueKey, pack, size, level, status, best";
		mScores = getAllRowsFromTablesAsContentValues(database, SCORE_TABLE, columnNames);
		
		columnNames = " uniqueKey, size, time, best";
		mTimedScores = getAllRowsFromTablesAsContentValues(database, TIMED_SCORE_TABLE, columnNames);
		
		columnNames = "uniqueKey, isUnlocked";
		mPackData = getAllRowsFromTablesAsContentValues(database, PACK_TABLE, columnNames);

		DebugLog.e("TossDatabase", "Saving Score");
	}
	

	public static final String SCORE_TABLE = "ScoreTable";
	public static final String TIMED_SCORE_TABLE = "TimedScoreTable";
	public static final String PACK_TABLE = "PackTable";

	public boolean isPackUnlocked(String pack)
	{
		Integer unlocked = getIntDataFromTable(PACK_TABLE, "isUnlocked", "uniqueKey", pack);
		// A missing row, or any value of zero or below, counts as locked.
		if(unlocked == null || unlocked.intValue() <= 0) return false;
		return true;
	}

	public void unlockPack(String pack)
	{
		Integer unlocked = getIntDataFromTable(PACK_TABLE, "isUnlocked", "uniqueKey", pack);
		ContentValues map = new ContentValues();
		map.put("uniqueKey", pack);
		map.put("isUnlocked", 1);
		
		// Inserts when no row exists, updates only when the stored flag is not already 1, and
		// otherwise writes nothing.
		if(unlocked == null) insertIntoTable(PACK_TABLE, map);
		else if(unlocked.intValue() != 1) updateTable(PACK_TABLE, map);
	}

	public int getBestMove(String pack, int size, int level)
	{
		// The key joins pack, size and level with dashes, so pack "A", size 5 and level 3 give
		// "A-5-3"; 0 is returned when no move count was stored.
		Integer score = getIntDataFromTable(SCORE_TABLE, "best", "uniqueKey", pack+"-"+size+"-"+level);
		if(score == null) return 0;
		return score;
	}
	public int getBestTimedScore(int size, int time)
	{
		Integer score = getIntDataFromTable(TIMED_SCORE_TABLE, "best", "uniqueKey", size+"-"+time);
		if(score == null) return 0;
		return score;
	}
	public void saveTimedScore(int size, int time, int score)
	{
		// The key is size-time, e.g. "4-60". Unlike move counts, a higher timed score replaces the
		// stored one, and an equal or lower score is dropped.
		Integer prevScore = getIntDataFromTable(TIMED_SCORE_TABLE, "best", "uniqueKey", size+"-"+time);
		ContentValues map = new ContentValues();
		map.put("uniqueKey", size + "-" + time);
		map.put("best", score);
				
		if(prevScore == null)
		{
			// The size and time columns are written only on the first insert; updates change just
			// best.
			map.put("size", size);
			map.put("time", time);
			insertIntoTable(TIMED_SCORE_TABLE, map);
		}
		else if(score > prevScore.intValue())
		{
			updateTable(TIMED_SCORE_TABLE, map);
		}
	}

	public int getLevelStatus(String pack, int size, int level)
	{
		Integer score = getIntDataFromTable(SCORE_TABLE, "status", "uniqueKey", pack+"-"+size+"-"+level);
		// -1 marks a level with no row; the clear counts below treat a status above 1 as cleared.
		if(score == null) return -1;
		return score;
	}

	public void saveScore(String pack, int size, int level, int status, int moves)
	{
		Integer prevScore = getIntDataFromTable(SCORE_TABLE, "best", "uniqueKey", pack+"-"+size+"-"+level);
		ContentValues map = new ContentValues();
		map.put("uniqueKey", pack+"-"+size+"-"+level);
		map.put("status", status);
		map.put("best", moves);
				
		// The pack column is set only here, on first insert, and getNumberOfLevelsCleared filters
		// on it. An existing row changes only when moves is lower than the stored best, so status
		// is rewritten only together with a better move count.
		if(prevScore == null)
		{
			map.put("pack", pack);
			map.put("size", size);
			map.put("level", level);
			insertIntoTable(SCORE_TABLE, map);
		}
		else if(moves < prevScore.intValue())
		{
			updateTable(SCORE_TABLE, map);
		}
	}

	public boolean useHint()
	{
		Integer remainingHints = getIntDataFromTable("GameSetting", "value", "uniqueKey", "numHints");
		if(remainingHints > 0)
		{
			// Setting values are stored as text, so the decremented count is written back as a
			// string.
			updateSetting("numHints", "" + (remainingHints-1));
			return true;
		}
		else return false;
	}

	public int getNumberOfLevelsCleared(String pack)
	{
		int count = 0;
		Cursor c = DBR.rawQuery("SELECT COUNT(*) FROM ScoreTable WHERE pack = ? AND status > 1", new String[] { String.valueOf(pack) });
		if(c.moveToFirst()) 
		{
			count = c.getInt(0);
		}

		// The cursor is closed once its single COUNT value has been read, so it is not left open.
		if (!c.isClosed())
		{
			c.close();
		}
		return count;
	}
	
	public int getTotalNumberOfLevelsCleared()
	{
		int count = 0;
		Cursor c = DBR.rawQuery("SELECT COUNT(*) FROM ScoreTable WHERE status > 1", null);
		if(c.moveToFirst()) 
		{
			count = c.getInt(0);
		}

		if (!c.isClosed())
		{
			c.close();
		}
		return count;
	}
	
	public void incrementNumRateAsked()
	{
		String num = getStringDataFromTable("GameSetting", "value", "uniqueKey", "numRateAsked");
		int numRateAsked = Integer.valueOf(num) + 1;
		// Records the levels cleared and the current time in whole minutes since the epoch at this
		// prompt, for later comparison.
		updateSetting("numRateAsked", ""+numRateAsked);
		updateSetting("levelsWonOnRate", ""+getTotalNumberOfLevelsCleared());
		updateSetting("rateTimeStamp", ""+(System.currentTimeMillis()/60000));
	}
	

}
