/*
 * Builds the statistics screen from every saved game: the number of games, the number of rolls,
 * one bar per dice sum from 2 to 12, and a count of games per weekday. Everything is computed
 * once, in onCreate. Game ids are creation timestamps, so they give the weekday, and each game's
 * roll history is read through Prefs and merged into one list. Bar heights are scaled so the most
 * frequent sum fills 300 pixels, and weekday counts fill seven fixed text views.
 */
package org.pribedor.catanstat;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.pribedor.catanstat.util.Prefs;

public class StatsActivity extends Activity {
	
	/**
	 * Gives the short weekday name in the default locale. It is used only as the label text.
	 */
	private static final SimpleDateFormat DOW_LETTERS_DF = new SimpleDateFormat("EEE", Locale.getDefault());
	
	private TextView totalCount;
	private TextView totalRolls;
	/**
	 * Holds day1 to day7 in order, so a Calendar weekday number n (1 to 7) maps to index n - 1.
	 */
	private final List<TextView> allDays = new ArrayList<TextView>();

	private final SparseArray<Integer> rollCounts = new SparseArray<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		
		totalCount = findViewById(R.id.totalCount);
		allDays.add(findViewById(R.id.day1));
		allDays.add(findViewById(R.id.day2));
		allDays.add(findViewById(R.id.day3));
		allDays.add(findViewById(R.id.day4));
		allDays.add(findViewById(R.id.day5));
		allDays.add(findViewById(R.id.day6));
		allDays.add(findViewById(R.id.day7));

		// get all games
		List<Long> allIds = Prefs.get().getAllIds();
		totalCount.setText(allIds.size() + "");
		Map<Dow, Integer> daysMap = new HashMap<Dow, Integer>();
		List<Integer> allRolls = new ArrayList<Integer>();
		for (Long id : allIds) {
			// resolve the day-of-week
			Date d = new Date(id);
			String dowLetters = DOW_LETTERS_DF.format(d);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			int dowNumbers = cal.get(Calendar.DAY_OF_WEEK);
			Dow dow = new Dow(dowNumbers, dowLetters);
			Log.i(MainActivity.TAG, "Dow " + dow);
			// Dow equality compares both the number and the label, so games on the same weekday
			// share one counter.
			if (!daysMap.containsKey(dow)) {
				daysMap.put(dow, 0);
			}
			daysMap.put(dow, daysMap.get(dow) + 1);

			// for stats
			List<Integer> aGameRolls = Prefs.get().getHistory(id);
			allRolls.addAll(aGameRolls);
		}

		int numRolls = allRolls.size();
		Log.d(MainActivity.TAG, "Total number of rolls: " + numRolls);

		totalRolls = findViewById(R.id.totalRolls);
		totalRolls.setText("" + numRolls);

		// There are eleven slots, one per sum: sum s is counted at index s - 2, so a 7 goes to
		// index 5. Every stored roll must lie between 2 and 12.
		int[] nums2to12 = new int[12 - 2 + 1];
		for (int i = 0; i < nums2to12.length; i++) {
			nums2to12[i] = 0;
		}
		for (int i = 0; i < numRolls; i++) {
			int r = allRolls.get(i);
			nums2to12[r - 2]++;
		}

		// The largest count sets the scale. It stays 0 only when there are no rolls at all.
		int max = 0;
		for (int i : nums2to12) {
			max = Math.max(max, i);
		}

		for (int i = 2; i <= 12; i++) {
			// Bar views are found by building their resource names, bar2 to bar12 and barEmpty2 to
			// barEmpty12.
			Button full = findViewById(getResources().getIdentifier("bar" + i, "id", App.get().getPackageName()));
			Button empty = findViewById(getResources().getIdentifier("barEmpty" + i, "id", App.get().getPackageName()));
			
			int fullHeight;
			int emptyHeight;
			if (max == 0) {
				// no rolls yet
				fullHeight = 0;
				emptyHeight = 300;
			} else {
				// non-zero
				fullHeight = 300 * nums2to12[i - 2] / max;
				emptyHeight = 300 - fullHeight;
			}			

			ViewGroup.LayoutParams flp = full.getLayoutParams();
			flp.height = fullHeight;
			full.setLayoutParams(flp);

			ViewGroup.LayoutParams elp = empty.getLayoutParams();
			elp.height = emptyHeight;
			empty.setLayoutParams(elp);
			
			Log.i(MainActivity.TAG, "Bar " + i + " Full: " + fullHeight + " / Empty: " + emptyHeight);
		}
		
		Set<Dow> days = daysMap.keySet();
		for (Dow dow : days) {
			int num = daysMap.get(dow);
			// Weekdays with no games keep whatever text the layout gives them.
			allDays.get(dow.n - 1).setText(dow.l + ": " + num);
			Log.i(MainActivity.TAG, "Setting dow " + dow + " -> " + num);
		}
	}
	
	/**
	 * Key for the weekday counts. compareTo orders by the Calendar number only, while equals and
	 * hashCode also compare the label and the owning activity.
	 */
	private class Dow implements Comparable<Dow> {
		private final Integer n;
		private final String l;
		public Dow(int n, String l) {
			this.n = n;
			this.l = l;
		}
		@Override
		public int compareTo(Dow another) {
			return n.compareTo(another.n);
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Including the outer activity keeps hashCode consistent with equals, which also
			// compares it.
			result = prime * result + getOuterType().hashCode();
			result = prime * result
					+ ((l == null) ? 0 : l.hashCode());
			result = prime * result + ((n == null) ? 0 : n.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Dow other = (Dow) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (l == null) {
				if (other.l != null)
					return false;
			} else if (!l.equals(other.l))
				return false;
			if (n == null) {
				if (other.n != null)
					return false;
			} else if (!n.equals(other.n))
				return false;
			return true;
		}
		private StatsActivity getOuterType() {
			return StatsActivity.this;
		}
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Dow [");
			if (n != null) {
				builder.append("n=");
				builder.append(n);
				builder.append(", ");
			}
			if (l != null) {
				builder.append("l=");
				builder.append(l);
			}
			builder.append("]");
			return builder.toString();
		}
	}
}
