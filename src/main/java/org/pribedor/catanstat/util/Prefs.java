/*
 * Wraps the app's private SharedPreferences file, named after the package, behind a lazily created
 * single instance. It holds boolean settings with fixed defaults. It also stores each game's roll
 * history as one comma-joined string under the game prefix followed by the game id. Every setter
 * commits synchronously. Game ids are found by scanning all keys for that prefix, which
 * getLastGameId and getAllIds rely on.
 */
package org.pribedor.catanstat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.pribedor.catanstat.App;

public class Prefs {

	private static final String KEY_DELETE_ALWAYS = "KEY_DELETE_ALWAYS";
	private static final String KEY_GAME = "KEY_GAME_";
	private static final String KEY_SPEAK_ROLLS = "KEY_SPEAK_ROLLS";
	private static final String KEY_FAIR_DICE = "KEY_FAIR_DICE";
	private static final String KEY_HISTORY_CLEAN_UP = "KEY_HISTORY_CLEAN_UP";
	private static final String KEY_HISTORY_VISIBLE = "KEY_HISTORY_VISIBLE";

	private static Prefs instance = null;

	/**
	 * Creates the instance on first call, so App.get() must already return the application by
	 * then.
	 */
	public static Prefs get() {
		if (instance == null) {
			instance = new Prefs();
		}
		return instance;
	}

	SharedPreferences prefs = null;

	private Prefs() {
		prefs = App.get().getApplicationContext().getSharedPreferences(App.get().getPackageName(), Context.MODE_PRIVATE);
	}

	public boolean getDeleteWithoutPrompt() {
		return prefs.getBoolean(KEY_DELETE_ALWAYS, false);
	}

	public void setDeleteWithoutPrompt(final boolean value) {
		prefs.edit().putBoolean(KEY_DELETE_ALWAYS, value).commit();
	}

	/**
	 * Joins values in list order, e.g. [6, 8, 5] is stored as "6,8,5" and an empty list as ""; any
	 * entry with the same id is overwritten.
	 */
	public void saveHistory(final long id, final List<Integer> history) {
		final Iterator<Integer> it = history.iterator();
		final StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			final Integer i = it.next();
			sb.append(i);
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		prefs.edit().putString(KEY_GAME + id, sb.toString()).commit();
		Log.i("CatanStat", "Saved history for id " + id + " -> " + sb);
	}

	public List<Integer> getHistory(final long id) {
		// A missing id reads as "", which splits into one empty part that is skipped, giving an
		// empty list.
		final String[] values = prefs.getString(KEY_GAME + id, "").split(",");
		final List<Integer> list = new ArrayList<Integer>();
		for (final String v : values) {
			if (!v.isEmpty()) {
				list.add(Integer.parseInt(v));
			}
		}
		// The result is in reverse of stored order: "6,8,5" reads back as [5, 8, 6]; a non-numeric
		// part throws NumberFormatException.
		Collections.reverse(list);
		Log.i("CatanStat", "Read history for id " + id + " -> " + list);
		return list;
	}

	public Long getLastGameId() {
		final List<Long> all = getAllIds();
		// Ids are sorted descending, so this is the largest id, or null when no game is stored.
		return all.isEmpty() ? null : all.get(0);
	}

	public List<Long> getAllIds() {
		final Map<String, ?> all = prefs.getAll();
		final Set<String> keys = all.keySet();
		final List<Long> allIds = new ArrayList<Long>();
		// Every key with the game prefix must end in a parsable long, e.g. "KEY_GAME_42" gives 42;
		// otherwise parseLong throws.
		for (final String string : keys) {
			if (string.startsWith(KEY_GAME)) {
				final String n = string.replace(KEY_GAME, "");
				final Long id = Long.parseLong(n);
				allIds.add(id);
			}
		}
		// Ascending sort then reverse gives descending order, e.g. 5, 12, 9 become [12, 9, 5].
		Collections.sort(allIds);
		Collections.reverse(allIds);
		return allIds;
	}

	public void setSpeakRolls(final boolean value) {
		prefs.edit().putBoolean(KEY_SPEAK_ROLLS, value).commit();
	}

	public boolean doSpeakRolls() {
		// Speaking rolls, history clean-up and always-visible history default to on; fair dice and
		// deleting without prompt default to off.
		return prefs.getBoolean(KEY_SPEAK_ROLLS, true);
	}

	public void setFairDice(final boolean value) {
		prefs.edit().putBoolean(KEY_FAIR_DICE, value).commit();
	}

	public boolean isFairDice() {
		return prefs.getBoolean(KEY_FAIR_DICE, false);
	}

	public boolean doHistoryCleanUp() {
		return prefs.getBoolean(KEY_HISTORY_CLEAN_UP, true);
	}

	public void setHistoryCleanUp(final boolean value) {
		prefs.edit().putBoolean(KEY_HISTORY_CLEAN_UP, value).commit();
	}

	public boolean deleteFromHistory(final Long id) {
		// Returns whether the commit succeeded.
		return prefs.edit().remove(KEY_GAME + id).commit();
	}

	public boolean alwaysShowHistory() {
		return prefs.getBoolean(KEY_HISTORY_VISIBLE, true);
	}

	public void setAlwaysShowHistory(boolean value) {
		prefs.edit().putBoolean(KEY_HISTORY_VISIBLE, value).commit();
	}

}
