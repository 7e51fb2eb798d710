/*
 * Tests the statistics screen: the numbers of games and rolls, one bar per sum scaled to the most
 * frequent sum, and the count of games per weekday. Each bar's full and empty parts are found by
 * resource name and measured by their layout heights.
 */
package org.pribedor.catanstat;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;

public class StatsActivityTest extends AppTestBase {

	/**
	 * The hour is set to the minute, but the milliseconds of the current time are kept.
	 */
	private static long day(int dayOfMonth, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, dayOfMonth, hour, 0, 0);
		return c.getTimeInMillis();
	}

	private static StatsActivity openStats() {
		MainActivity main = main();
		main.findViewById(R.id.statsButton).performClick();
		return started(main, StatsActivity.class).get();
	}

	private static String text(StatsActivity stats, int id) {
		return ((TextView) stats.findViewById(id)).getText().toString();
	}

	/** The heights of a sum's full and empty parts, e.g. "200/100". */
	private static String heights(StatsActivity stats, int sum) {
		return height(stats, "bar" + sum) + "/" + height(stats, "barEmpty" + sum);
	}

	private static int height(StatsActivity stats, String name) {
		// The ids are looked up by name, bar<sum> and barEmpty<sum>, to reach each of the eleven
		// bars.
		int id = stats.getResources().getIdentifier(name, "id", stats.getPackageName());
		return stats.findViewById(id).getLayoutParams().height;
	}

	@Test
	public void showsGamesRollsSumsAndWeekdays() {
		store(day(14, 10), 6, 8, 8, 8); // a Monday
		store(day(17, 10), 6, 2); // a Thursday
		// A game without rolls still counts as a game and for its weekday.
		store(day(17, 20));
		StatsActivity stats = openStats();

		assertEquals("3", text(stats, R.id.totalCount));
		assertEquals("6", text(stats, R.id.totalRolls));
		// Sum 8 comes up 3 times, the most of any sum, so it fills the full 300; sum 6, with 2
		// rolls, gets 200 of 300; sum 2, with 1 roll, gets 100; sum 7, with none, is all empty.
		assertEquals("300/0", heights(stats, 8));
		assertEquals("200/100", heights(stats, 6));
		assertEquals("100/200", heights(stats, 2));
		assertEquals("0/300", heights(stats, 7));
		assertEquals("Mon: 1", text(stats, R.id.day2));
		// Both games on the Thursday count toward it.
		assertEquals("Thu: 2", text(stats, R.id.day5));
		// A weekday with no games shows an empty label.
		assertEquals("", text(stats, R.id.day1));
	}

	@Test
	public void withoutGamesEveryBarIsEmpty() {
		StatsActivity stats = openStats();
		assertEquals("0", text(stats, R.id.totalCount));
		for (int sum = 2; sum <= 12; sum++) {
			// With no games, every bar is all empty at 300.
			assertEquals("0/300", heights(stats, sum));
		}
	}
}
