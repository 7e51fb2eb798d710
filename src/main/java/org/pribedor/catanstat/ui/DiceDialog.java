/*
 * Shows two dice images in a title-less dialog with a transparent background and no dimming, and
 * animates a roll when either die is tapped or rollDice is called. Each roll runs on a background
 * task that publishes three random in-between faces, each after a pause. After one more pause it
 * picks the final pair. The final pair comes from Random, or from a shuffled deck of all 36
 * ordered pairs when the fair-dice preference was on at construction. The result is drawn and then
 * passed to the listener, if any. onCreate must have run before a roll so the image views exist.
 */
package org.pribedor.catanstat.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.pribedor.catanstat.R;
import org.pribedor.catanstat.util.Prefs;

public class DiceDialog extends Dialog {
	public interface RollListener {
		public void addVirtualDiceRoll(Pair<Integer, Integer> diceRoll);
	}

	/**
	 * Pause in milliseconds between frames; a roll sleeps four times, about 740 ms in total,
	 * before the result appears.
	 */
	private static final int DICE_ROLL_DELAY = 185;
	/**
	 * Indexed by face value minus one, so face 1 uses index 0 and face 6 uses index 5.
	 */
	private static final int[] DICE_IMAGES = { R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4,
			R.drawable.dice5, R.drawable.dice6 };

	private final Random RAND = new Random();

	private ImageView diceA, diceB;
	private RollListener rollListener = null;
	/**
	 * Read once here, so changing the preference later does not affect a dialog that already
	 * exists.
	 */
	private final boolean fairDice;
	/**
	 * Remaining shuffled deck; only built when fairDice is true, otherwise it stays null.
	 */
	private List<Pair<Integer,Integer>> fairRolls;

	public DiceDialog(final Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.fairDice = Prefs.get().isFairDice();
		if(this.fairDice){
			createNewFairRolls();
		}
	}

	/**
	 * Over one full deck of 36 rolls each ordered pair comes up exactly once, so a total of 7
	 * appears six times and a total of 2 appears once.
	 */
	private void createNewFairRolls(){
		this.fairRolls = new ArrayList<Pair<Integer,Integer>>(36);
		for(int i = 1; i < 7; i++){
			for(int j = 1; j < 7; j++){
				this.fairRolls.add(new Pair<Integer, Integer>(i, j));
			}
		}
		// shuffle
		Collections.shuffle(this.fairRolls);
	}

	/**
	 * Without a listener, rolls are only shown and logged.
	 */
	public DiceDialog(final Context context, final RollListener listener) {
		this(context);
		rollListener = listener;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_roll_dice);

		final View.OnClickListener diceClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rollDice();
			}
		};

		// updateDice sets images on these views, so a roll must not finish before they are
		// assigned.
		diceA = findViewById(R.id.diceA);
		diceA.setOnClickListener(diceClickListener);
		diceB = findViewById(R.id.diceB);
		diceB.setOnClickListener(diceClickListener);
	}

	public void rollDice() {

		final AsyncTask<Void, Pair<Integer, Integer>, Pair<Integer,Integer>> task = new AsyncTask<Void, Pair<Integer, Integer>, Pair<Integer,Integer>>() {

			@Override
			protected Pair<Integer, Integer> doInBackground(final Void... params) {
				int rollA = RAND.nextInt(6) + 1;
				int rollB = RAND.nextInt(6) + 1;

				try {
					Thread.sleep(DICE_ROLL_DELAY);
				} catch (final InterruptedException e) {
					// ignore
				}
				Pair<Integer, Integer> p = new Pair<Integer, Integer>(rollA, rollB);
				publishProgress(p);

				rollA = RAND.nextInt(6) + 1;
				rollB = RAND.nextInt(6) + 1;

				try {
					Thread.sleep(DICE_ROLL_DELAY);
				} catch (final InterruptedException e) {
					// ignore
				}
				p = new Pair<Integer, Integer>(rollA, rollB);
				publishProgress(p);

				rollA = RAND.nextInt(6) + 1;
				rollB = RAND.nextInt(6) + 1;

				try {
					Thread.sleep(DICE_ROLL_DELAY);
				} catch (final InterruptedException e) {
					// ignore
				}
				p = new Pair<Integer, Integer>(rollA, rollB);
				publishProgress(p);

				try {
					Thread.sleep(DICE_ROLL_DELAY);
				} catch (final InterruptedException e) {
					// ignore
				}

				if (!fairDice) {
					rollA = RAND.nextInt(6) + 1;
					rollB = RAND.nextInt(6) + 1;
					p = new Pair<Integer, Integer>(rollA, rollB);
				} else {
					// When all 36 pairs have been used, a fresh shuffled deck is built before
					// taking the next one from the front.
					if (fairRolls.isEmpty()) {
						createNewFairRolls();
					}
					p = fairRolls.remove(0);
				}

				return p;
			}

			@Override
			protected void onProgressUpdate(final Pair<Integer, Integer>... values) {
				super.onProgressUpdate(values);
				updateDice(values[0]);
			}

			@Override
			protected void onPostExecute(final Pair<Integer, Integer> result) {
				super.onPostExecute(result);
				updateDice(result);
				updateDice(result);
				handleRollResult(result);
			}

		};
		task.execute();
	}

	private void handleRollResult(final Pair<Integer, Integer> r) {
		// Logs the pair and its sum, e.g. [3, 4]: 7.
		Log.i("CatanStat", "Rolled a [" + r.first + ", " + r.second + "]: " + (r.first + r.second));
		if (rollListener != null) {
			rollListener.addVirtualDiceRoll(r);
		}
	}

	/**
	 * Face values must lie in 1 to 6 or the image lookup goes out of range.
	 */
	private void updateDice(final Pair<Integer, Integer> r) {
		diceA.setImageResource(DICE_IMAGES[r.first - 1]);
		diceB.setImageResource(DICE_IMAGES[r.second - 1]);
		Log.d("CatanStat", "Progress roll: [" + r.first + ", " + r.second + "]: " + (r.first + r.second));
	}

}
