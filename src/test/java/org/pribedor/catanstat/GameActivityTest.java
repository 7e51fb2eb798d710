/*
 * Tests the game screen: adding rolls in three ways, deleting by long press or menu, the
 * keep-screen-on toggle, saving on pause and restoring in order, and the dice dialog, which adds
 * its sum, speaks it when enabled and deals every pair once when fair.
 */
package org.pribedor.catanstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.pribedor.catanstat.util.Prefs;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends AppTestBase {

	/** The history column, top to bottom, and its counter, e.g. "3: 8,6,6". */
	private static String history(GameActivity game) {
		// The first child of the bars layout is the history column: child 0 holds the counter
		// text, and child 1's first child holds one view per roll, newest first, tagged with its
		// sum.
		ViewGroup column = (ViewGroup) ((ViewGroup) game.findViewById(R.id.barsLayout)).getChildAt(0);
		ViewGroup rolls = (ViewGroup) ((ViewGroup) column.getChildAt(1)).getChildAt(0);
		StringBuilder sb = new StringBuilder(
				((TextView) ((ViewGroup) column.getChildAt(0)).getChildAt(0)).getText() + ":");
		for (int i = 0; i < rolls.getChildCount(); i++) {
			sb.append(i == 0 ? " " : ",").append(rolls.getChildAt(i).getTag());
		}
		return sb.toString();
	}

	private static int cellColor(GameActivity game, int sum, int cell) {
		ViewGroup cells = (ViewGroup) bar(game, sum).getChildAt(1);
		return ((ColorDrawable) cells.getChildAt(cell).getBackground()).getColor();
	}

	@Test
	public void rollsAreAddedByNumberCellAndBar() {
		GameActivity game = openFrom(main(), R.id.newGamebutton).get();
		// Twelve children: the history column plus the eleven bars for sums 2 to 12.
		assertEquals(12, ((ViewGroup) game.findViewById(R.id.barsLayout)).getChildCount());

		// Clicking the number button, a bar's zero cell and the bar itself each add one roll.
		numberButton(game, 6).performClick();
		((ViewGroup) bar(game, 6).getChildAt(1)).getChildAt(0).performClick();
		bar(game, 8).performClick();

		assertEquals("2", count(game, 6));
		assertEquals("1", count(game, 8));
		assertEquals("0", count(game, 7));
		// Three rolls in the order 6, 6, 8 appear newest first.
		assertEquals("3: 8,6,6", history(game));
		assertEquals(0xFFC62828, numberButton(game, 8).getCurrentTextColor());
		// Sums 8 and 6, which have rolls, get their own colours, while 7, with none, stays black.
		assertEquals(0xFFEF6C00, numberButton(game, 6).getCurrentTextColor());
		assertEquals(0xFF000000, numberButton(game, 7).getCurrentTextColor());
		int highlight = game.getResources().getColor(R.color.bar_roll_item_highlight);
		// On bar 6, which holds two rolls, the cell at index 2 takes the highlight colour; on bar
		// 8, which holds one roll, cell 1 keeps the plain colour.
		assertEquals(highlight, cellColor(game, 6, 2));
		assertEquals(game.getResources().getColor(R.color.bar_roll_item), cellColor(game, 8, 1));
	}

	@Test
	public void longPressDeletesAfterYesAndWithoutAskingOnceRemembered() {
		GameActivity game = game(1).get();
		for (int sum : new int[] { 5, 9, 5, 5 }) {
			numberButton(game, sum).performClick();
		}

		// The rolls 5, 9, 5, 5 give sum 5 a count of 3; a yes removes one roll of 5, leaving 2,
		// and the history shows 5, 9, 5 from newest to oldest.
		numberButton(game, 5).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2", count(game, 5));
		assertEquals("3: 5,9,5", history(game));
		assertEquals("Deleted a roll of 5", ShadowToast.getTextOfLatestToast());

		numberButton(game, 5).performLongClick();
		// The neutral button also deletes, and it makes later long presses delete without asking.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("1", count(game, 5));

		Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
		numberButton(game, 5).performLongClick();
		// No new dialog has been shown, yet the third roll of 5 is gone, leaving only the 9.
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("0", count(game, 5));
		assertEquals("1: 9", history(game));
	}

	@Test
	public void menuDeletesTheLastRollOrSaysThereIsNone() {
		GameActivity game = game(1).get();
		shadowOf(game).clickMenuItem(R.id.action_delete_last_roll);
		// With no rolls yet, deleting the last roll only shows a toast.
		assertEquals(game.getString(R.string.no_rolls_yet), ShadowToast.getTextOfLatestToast());

		numberButton(game, 4).performClick();
		numberButton(game, 10).performClick();
		// Only the newest roll, the 10, is removed; the 4 stays.
		shadowOf(game).clickMenuItem(R.id.action_delete_last_roll);
		assertEquals("0", count(game, 10));
		assertEquals("1: 4", history(game));
	}

	@Test
	public void keepScreenOnToggles() {
		GameActivity game = game(1).get();
		int flags = game.getWindow().getAttributes().flags;
		// Keeping the screen on is active as soon as the game opens; each menu click toggles it.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		shadowOf(game).clickMenuItem(R.id.action_screen_on);
		flags = game.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(game.getString(R.string.keeping_screen_off), ShadowToast.getTextOfLatestToast());

		shadowOf(game).clickMenuItem(R.id.action_screen_on);
		flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void rollsSavedOnPauseComeBackInOrder() {
		ActivityController<GameActivity> first = game(42);
		for (int sum : new int[] { 6, 8, 6, 11 }) {
			numberButton(first.get(), sum).performClick();
		}
		// Pausing stores the rolls under id 42; the activity is then torn down so that the next
		// game screen has to load them.
		first.pause().stop().destroy();

		GameActivity again = game(42).get();
		// Rolls entered as 6, 8, 6, 11 come back newest first, and their counts are rebuilt from
		// them.
		assertEquals("4: 11,6,8,6", history(again));
		assertEquals("2", count(again, 6));
		assertEquals("1", count(again, 11));
	}

	@Test
	public void diceRollIsAddedAndSpokenOnlyWhenSpeakingIsOn() {
		Prefs.get().setSpeakRolls(false);
		int sum = rollInGame(game(1).get());
		// With speaking off, no TextToSpeech is ever created.
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

		Prefs.get().setSpeakRolls(true);
		GameActivity game = game(2).get();
		sum = rollInGame(game);
		assertEquals("1: " + sum, history(game));
		assertEquals("1", count(game, sum));
		// The spoken text is the bare sum, the same number the dice faces add up to.
		assertEquals("" + sum, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	/** Opens the dice from the game's menu, rolls once and returns the sum that the dice show. */
	private static int rollInGame(GameActivity game) {
		// Opening the dice from a game shows a toast saying their rolls go into the histogram.
		shadowOf(game).clickMenuItem(R.id.action_dice);
		assertEquals(game.getString(R.string.rolls_automatically_inserted_histogram), ShadowToast.getTextOfLatestToast());
		Dialog dice = ShadowDialog.getLatestDialog();
		// Clicking either die rolls both; the result is posted, hence idle() before the faces are
		// read.
		dice.findViewById(R.id.diceB).performClick();
		idle();
		return face(dice.findViewById(R.id.diceA)) + face(dice.findViewById(R.id.diceB));
	}

	@Test
	public void fairDiceDealEachOfThe36PairsOnce() {
		Prefs.get().setFairDice(true);
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.action_dice);
		Dialog dice = ShadowDialog.getLatestDialog();
		ImageView a = dice.findViewById(R.id.diceA);
		ImageView b = dice.findViewById(R.id.diceB);
		Set<Integer> all = new HashSet<Integer>();
		Set<Integer> dealt = new HashSet<Integer>();
		for (int i = 0; i < 36; i++) {
			// Encodes each pair as die A times ten plus die B, for example i = 7 gives (1 + 1) *
			// 10 + 1 + 1 = 22.
			all.add((i / 6 + 1) * 10 + i % 6 + 1);
			a.performClick();
			idle();
			dealt.add(face(a) * 10 + face(b));
		}
		// Thirty-six rolls that cover all thirty-six pairs can contain no repeat, so each pair
		// came exactly once.
		assertEquals(all, dealt);
	}
}
