/*
 * Tests the main screen: starting a new game, which first cleans out old short games; continuing
 * the newest game; the history list with its ages, opening and confirmed deletion; the display of
 * a game's age; and the menu entries for settings and dice.
 */
package org.pribedor.catanstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.pribedor.catanstat.obj.HistoryEntry;
import org.pribedor.catanstat.ui.DiceDialog;
import org.pribedor.catanstat.util.Prefs;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * One hour in milliseconds, the unit of game ids.
	 */
	private static final long HOUR = 60 * 60 * 1000;

	/**
	 * A game of n rolls, all of them sevens.
	 */
	private static Integer[] rolls(int n) {
		Integer[] r = new Integer[n];
		Arrays.fill(r, 7);
		return r;
	}

	@Test
	public void newGameOpensGameUnderNewIdAndCleansOldShortGames() {
		long now = System.currentTimeMillis();
		// Of the two three-hour-old games, the one with 24 rolls is cleaned out and the one with
		// 25 stays; the hour-old game with 3 rolls stays as well.
		store(now - 3 * HOUR, rolls(24));
		store(now - 3 * HOUR + 1, rolls(25));
		store(now - HOUR, rolls(3));
		MainActivity main = main();

		main.findViewById(R.id.newGamebutton).performClick();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		// The new game's id is a time taken no earlier than the start of the test.
		assertTrue(started.getLongExtra("id", 0) >= now);
		// getAllIds lists the ids newest first.
		assertEquals(Arrays.asList(now - HOUR, now - 3 * HOUR + 1), Prefs.get().getAllIds());
	}

	@Test
	public void continueOpensNewestGameOrSaysThereIsNone() {
		MainActivity main = main();
		main.findViewById(R.id.continueButton).performClick();
		assertEquals(main.getString(R.string.no_last_game_found), ShadowToast.getTextOfLatestToast());

		store(1000, 6);
		store(3000, 8);
		store(2000, 9);
		main.findViewById(R.id.continueButton).performClick();
		// The newest game is chosen by its id, 3000, not by the order in which the games were
		// stored.
		assertEquals(3000, shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));
	}

	@Test
	public void historyListsGamesNewestFirstAndOpensTheTappedOne() {
		long now = System.currentTimeMillis();
		store(now - 10 * 60 * 1000, 6, 8);
		store(now - 5 * 60 * 1000, 6, 8, 5);
		MainActivity main = main();

		main.findViewById(R.id.historyButton).performClick();

		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// Row 0 is the newest game, stored five minutes before.
		View row = adapter.getView(0, null, list);
		assertEquals("5 minutes ago", text(row, R.id.dateTextView));
		assertEquals("3 rolls", text(row, R.id.rollsTextView));
		assertEquals("2 rolls", text(adapter.getView(1, null, list), R.id.rollsTextView));

		// Tapping position 0 opens that newest game by its id.
		list.performItemClick(row, 0, 0);
		assertEquals(now - 5 * 60 * 1000, shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));
	}

	@Test
	public void historyDeletesAGameOnlyOnceConfirmed() {
		store(1000, 6);
		store(2000, 8);
		MainActivity main = main();
		main.findViewById(R.id.historyButton).performClick();
		AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = history.getListView();
		// Rows are newest first, so row 1 is the game with id 1000.
		View delete = list.getAdapter().getView(1, null, list).findViewById(R.id.deleteButton);

		delete.performClick();
		// Cancel keeps both games.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, Prefs.get().getAllIds().size());

		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes removes game 1000 and closes the history dialog.
		assertEquals(Arrays.asList(2000L), Prefs.get().getAllIds());
		assertFalse(history.isShowing());
	}

	@Test
	public void historySaysWhenNoGameIsStored() {
		MainActivity main = main();
		main.findViewById(R.id.historyButton).performClick();
		assertEquals(main.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void displayDateShowsSecondsMinutesThenTheDate() {
		main();
		long now = System.currentTimeMillis();
		assertEquals("5 seconds ago", new HistoryEntry(now - 5000, null).getDisplayDate());
		// 119000 ms is 1 minute 59 seconds, shown as 1 minute, so minutes are rounded down.
		assertEquals("1 minute ago", new HistoryEntry(now - 119000, null).getDisplayDate());
		long old = now - 2 * HOUR;
		// Two hours back, the age gives way to the full date and time in the default format.
		assertEquals(DateFormat.getDateTimeInstance().format(new Date(old)),
				new HistoryEntry(old, null).getDisplayDate());
	}

	@Test
	public void menuOpensSettingsAndDice() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.action_dice);
		Dialog dice = ShadowDialog.getLatestDialog();
		assertTrue(dice instanceof DiceDialog && dice.isShowing());
		ImageView a = dice.findViewById(R.id.diceA);
		ImageView b = dice.findViewById(R.id.diceB);
		Drawable before = b.getDrawable();
		// Clicking die A also replaces die B's drawable, and both then show a face from 1 to 6.
		a.performClick();
		idle();
		assertTrue(b.getDrawable() != before && face(a) >= 1 && face(b) >= 1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
