/*
 * Shared helpers for the Robolectric screen tests. They open the main screen, the activity it
 * started, or a game under a chosen id, and they find a sum's bar, its number button and its count
 * by position in the bars layout. They also read a die's face from the drawable resource it was
 * created from. Tests call idle() after clicks whose results are posted to the main looper.
 */
package org.pribedor.catanstat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.pribedor.catanstat.util.Prefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts each test on a fresh Prefs and runs AsyncTasks on the calling thread, so that the
 * clean-up and the dice have finished when the click that started them returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshApp() throws Exception {
		// Clears the Prefs singleton by reflection, so Prefs.get() cannot hand a test the instance
		// of an earlier one.
		Field instance = Prefs.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The id doubles as the game's time in milliseconds; the rolls are stored in the order given.
	 */
	static void store(long id, Integer... rolls) {
		Prefs.get().saveHistory(id, Arrays.asList(rolls));
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens the screen that the main screen started last, as the system would. */
	static <T extends Activity> ActivityController<T> started(MainActivity main, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// opened only once.
		return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Clicks a main screen button and opens the game that it started. */
	static ActivityController<GameActivity> openFrom(MainActivity main, int buttonId) {
		main.findViewById(buttonId).performClick();
		return started(main, GameActivity.class);
	}

	/**
	 * Opens a game directly under the given id, without passing through the main screen.
	 */
	static ActivityController<GameActivity> game(long id) {
		Intent intent = new Intent(App.get(), GameActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	/**
	 * Runs the tasks posted to the main looper, such as dialog dismissals and dice results.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bar of a sum: its number button first, then the container of its cells. */
	static ViewGroup bar(GameActivity game, int sum) {
		ViewGroup bars = game.findViewById(R.id.barsLayout);
		// The last eleven children are the bars for sums 2 to 12, whatever comes before them: with
		// the history column there are 12 children and sum 2 is at 12 - 13 + 2 = 1; without it
		// there are 11 and sum 2 is at 0.
		return (ViewGroup) bars.getChildAt(bars.getChildCount() - 13 + sum);
	}

	static TextView numberButton(GameActivity game, int sum) {
		return (TextView) ((ViewGroup) bar(game, sum).getChildAt(0)).getChildAt(0);
	}

	/** The count shown in a bar's zero cell. */
	static String count(GameActivity game, int sum) {
		ViewGroup cells = (ViewGroup) bar(game, sum).getChildAt(1);
		return ((TextView) cells.getChildAt(0)).getText().toString();
	}

	/** The face a die shows, 1 to 6. */
	static int face(ImageView die) {
		int[] faces = { R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6 };
		// Robolectric records the resource id a drawable was created from, and that id is matched
		// against the six faces.
		int shown = shadowOf(die.getDrawable()).getCreatedFromResId();
		for (int i = 0; i < faces.length; i++) {
			if (faces[i] == shown) {
				return i + 1;
			}
		}
		// Returns 0 when the drawable is not one of the six faces.
		return 0;
	}
}
