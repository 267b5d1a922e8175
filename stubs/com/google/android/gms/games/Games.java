// Stand-in for the Google Play games leaderboards, written from what the game calls: submitted
// scores are kept here, and the leaderboard screens are plain intents.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.Map;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public static final LeaderboardScores Leaderboards = new LeaderboardScores();

	private Games()
	{
	}

	public static final class LeaderboardScores
	{
		private final HashMap<String, Long> mScores = new HashMap<String, Long>();

		/**
		 * Keeps the score as the best of that leaderboard. The game submits only its stored
		 * bests, and which way is better differs by board (a classic best is the lowest time),
		 * so the last one submitted is the board's best.
		 */
		public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			mScores.put(leaderboardId, score);
		}

		/**
		 * @return a copy of the scores kept, by leaderboard id
		 */
		public synchronized Map<String, Long> getSubmittedScores()
		{
			return new HashMap<String, Long>(mScores);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_VIEW_LEADERBOARDS);
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent(ACTION_VIEW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
	}
}
