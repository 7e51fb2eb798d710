/*
 * Tests the settings screen, whose four switches show and store their Prefs flags, and how those
 * flags change the game screen's history column and the clean-up done by a new game.
 */
package org.pribedor.catanstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Arrays;

import org.junit.Test;
import org.pribedor.catanstat.util.Prefs;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends AppTestBase {

	/**
	 * Same order as the flags in stored(), so the two strings can be compared.
	 */
	private static final int[] SWITCHES = { R.id.speakRollsSwitch, R.id.fairDiceSwitch, R.id.historyCleanUpSwitch,
			R.id.historyAlwaysVisibleSwitch };

	private static SettingsActivity openSettings(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		return started(main, SettingsActivity.class).get();
	}

	private static String stored() {
		Prefs p = Prefs.get();
		return p.doSpeakRolls() + " " + p.isFairDice() + " " + p.doHistoryCleanUp() + " " + p.alwaysShowHistory();
	}

	@Test
	public void switchesShowAndStoreEachSetting() {
		Prefs.get().setSpeakRolls(false);
		Prefs.get().setHistoryCleanUp(false);
		SettingsActivity settings = openSettings(main());
		String shown = "";
		for (int id : SWITCHES) {
			shown += ((Switch) settings.findViewById(id)).isChecked() + " ";
		}
		// Each switch starts in the state stored in Prefs.
		assertEquals(stored() + " ", shown);

		for (int id : SWITCHES) {
			settings.findViewById(id).performClick();
		}
		// Each click flips its flag, so the stored values before were false, false, false, true.
		assertEquals("true true true false", stored());
	}

	@Test
	public void hiddenHistoryColumnOffersTheRollHistoryMenu() {
		MainActivity main = main();
		GameActivity shown = openFrom(main, R.id.newGamebutton).get();
		// With the history column shown, the roll history menu item stays hidden.
		assertFalse(shadowOf(shown).getOptionsMenu().findItem(R.id.action_roll_history).isVisible());

		openSettings(main).findViewById(R.id.historyAlwaysVisibleSwitch).performClick();
		GameActivity game = openFrom(main, R.id.newGamebutton).get();
		// With the column hidden, the bars layout holds only the eleven bars.
		assertEquals(11, ((ViewGroup) game.findViewById(R.id.barsLayout)).getChildCount());
		Menu menu = shadowOf(game).getOptionsMenu();
		assertTrue(menu.findItem(R.id.action_roll_history).isVisible());

		numberButton(game, 9).performClick();
		numberButton(game, 3).performClick();
		shadowOf(game).clickMenuItem(R.id.action_roll_history);
		ListView rolls = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The roll history list shows the newest roll first.
		assertEquals("3", rolls.getAdapter().getItem(0));
		assertEquals("9", rolls.getAdapter().getItem(1));
	}

	@Test
	public void cleanUpOffKeepsOldShortGames() {
		long old = System.currentTimeMillis() - 3 * 60 * 60 * 1000;
		store(old, 6);
		MainActivity main = main();
		openSettings(main).findViewById(R.id.historyCleanUpSwitch).performClick();

		main.findViewById(R.id.newGamebutton).performClick();
		// With clean-up off, a three-hour-old game with one roll outlives the start of a new game.
		assertEquals(Arrays.asList(old), Prefs.get().getAllIds());
	}
}
