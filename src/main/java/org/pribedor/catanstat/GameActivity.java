/*
 * Shows a histogram of two-dice totals for one game: one vertical bar per total from 2 to 12, each
 * stacking a small cell per roll above a count cell, plus an optional column listing the rolls
 * newest first. Every roll, whether from tapping a bar, its number button, one of its cells or the
 * dice dialog, goes through addNewRoll. That method grows the bar, pushes the total onto the front
 * of history, refreshes the counter and the last-two-rolls styling, and recolors the most rolled
 * bars. deleteLastRoll undoes the same steps. The history list is saved under the game id on every
 * pause and replayed through addNewRoll in onCreate, and text-to-speech is opened on resume and
 * shut down on pause when the preference is on.
 */
package org.pribedor.catanstat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.nhaarman.supertooltips.ToolTipView.OnToolTipViewClickedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.pribedor.catanstat.ui.DiceDialog;
import org.pribedor.catanstat.ui.DiceDialog.RollListener;
import org.pribedor.catanstat.util.Prefs;

public class GameActivity extends Activity implements RollListener, OnInitListener {

	/**
	 * Heights in dp: a roll cell is 6 dp and the count cell at the bottom of each bar is 14 dp;
	 * the bottom margin in addNewRoll relies on these to stack cells without gaps.
	 */
	private static final int CELL_HEIGHT = 6;
	private static final int ZERO_CELL_HEIGHT = 14;

	/**
	 * Game whose history is loaded and saved; 0 when the intent carries no "id" extra.
	 */
	private long id;

	/** 
	 * Contains the reference to the container for each 'roll' vertical bar 
	 */
	private final List<RelativeLayout> rollContainers = new ArrayList<RelativeLayout>(11);
	/**
	 * Contains the different roll blocks
	 */
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, List<TextView>> rolls = new HashMap<Integer, List<TextView>>(11);
	private LinearLayout barsLayout;
	
	/**
	 * True only while onCreate replays stored rolls, so addNewRoll skips the two-second flash of
	 * the count cell.
	 */
	private boolean paintingHistory = false;
	/**
	 * Starts true to match the flag added in onCreate; toggleKeepScreen flips the field and the
	 * window flag together.
	 */
	private boolean keepScreenOn = true;
	/**
	 * Makes the explanatory toast in openDiceRoller appear only once per activity instance.
	 */
	private boolean firstDicePress = true;
	
	private DiceDialog diceRoller = null;
	
	private LinearLayout historyContainer;
	private ScrollView historyScroll;
	private TextView historyCounter;

	/**
	 * Rolled totals, newest at index 0: addNumberToHistory inserts at the front, and
	 * removeFromHistory drops the first match, which is therefore the most recent roll of that
	 * total.
	 */
	private final List<Integer> history = new ArrayList<Integer>();
	
	/**
	 * Number button of each bar keyed by total, filled by createDiceNumber; updateLastRollsHint
	 * restyles these and the delete hint anchors to them.
	 */
	private final SparseArray<Button> barNumberButtons = new SparseArray<Button>();
	private ToolTipRelativeLayout deleteTooltipLayout;
	/**
	 * Set once the delete hint has been shown, so it appears at most once per activity instance.
	 */
	private boolean deleteTooltipShown = false;

	private ToolTipView deleteHintTooltip;
	/**
	 * Read from preferences in onCreate; when false the history column is never built and the
	 * methods that touch it return early.
	 */
	private boolean historyVisible = true;

	private TextToSpeech tts;
	/**
	 * Re-read on each resume; tts exists only while this is true, and onPause shuts it down under
	 * the same flag.
	 */
	private boolean speakRolls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		id = getIntent().getLongExtra("id", 0);
		
		historyVisible = Prefs.get().alwaysShowHistory();
		
		Log.i("CatanStat", "Game ID  " + id + " [history visible: " + historyVisible + "]");
		
		// Create columns for every cell (int e.g. 5, 6, or 8 cell per roll)		
		barsLayout = findViewById(R.id.barsLayout);
		
		// The history column is added first so it sits leftmost; its tag 0 lies outside the 2 to
		// 12 range of the roll bars and it gets no click listener.
		if(historyVisible) {
			LinearLayout bar = new LinearLayout(this);
			bar.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
                    1f);
			
			barParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			barParams.setMargins(1, 1, 1, 1);
			bar.setLayoutParams(barParams);
			bar.setTag(R.id.TAG_BAR_ID, 0);
			
			bar.addView(createHistoryCounter());
			bar.addView(createHistoryContainerColumn());

			barsLayout.addView(bar);
		}
		
		// Bars are built in order because createRollsContainer stores each container at index
		// total minus 2 and addNewRoll reads it back from there.
		for(int barNumber=2; barNumber<=12; ++barNumber) {

			LinearLayout bar = new LinearLayout(this);
			bar.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT,
                    1f);
			
			barParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			barParams.setMargins(1, 1, 1, 1);
			bar.setLayoutParams(barParams);
			bar.setTag(R.id.TAG_BAR_ID, barNumber);
			bar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer num = (Integer) v.getTag(R.id.TAG_BAR_ID);		
					
					Log.i("CatanStat", "Clicked on bar " + num);					
					
					addNewRoll(num);
				}
			});
			
			bar.addView(createDiceNumber(barNumber));
			bar.addView(createRollsContainer(barNumber));
			// On the still-empty container this creates only the count cell showing 0; nothing is
			// added to history.
			addNewRoll(barNumber);
			
			barsLayout.addView(bar);
		}

		// Paint the history, if any
		List<Integer> historyRead = Prefs.get().getHistory(id);
		Log.i("CatanStat", "History for ID  " + id +  " -> " + historyRead);
		
		if(!historyRead.isEmpty()) {
			// Each stored total is replayed as a fresh roll, rebuilding cells, history and
			// counters, with the flag suppressing the highlight flash.
			paintingHistory = true;
			for(final Integer h : historyRead) {
				addNewRoll(h);
			}
			paintingHistory = false;
		}
		
		deleteTooltipLayout = findViewById(R.id.deleteRollTooltip);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		speakRolls = Prefs.get().doSpeakRolls();
		if(speakRolls) {
			// The language is set again in onInit once the engine reports that it is ready.
			tts = new TextToSpeech(GameActivity.this, GameActivity.this);
			Locale loc = Locale.getDefault();
			Log.i("CatanStat", "Setting TTS to " + loc);		
			tts.setLanguage(loc);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();		

		int historyCount = history.size();
		Log.d("CatanStat", "Saving history with " + historyCount + " rolls");
		
		// Saved on every pause, so the latest rolls survive the activity being destroyed.
		Prefs.get().saveHistory(id, history);
		
		if(speakRolls) {
			Log.i("CatanStat", "Stopping TTS...");
			tts.stop();
			tts.shutdown();
		}
	}
	
	private View createRollsContainer(int i) {
		RelativeLayout rl = new RelativeLayout(this);
				
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
			
		rl.setLayoutParams(params);
		// In the onCreate loop i minus 2 always equals the current list size, so this appends.
		rollContainers.add(i-2, rl);
		return rl;
	}
	
	/**
	 * Creates the sub-bar at the top of the history column that shows the full history size
	 * @return a FrameLayout ready to be added to its parent, holding the history counter
	 */
	private FrameLayout createHistoryCounter() {
		FrameLayout.LayoutParams params;
		
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				toPixels(48));
		params.gravity = Gravity.CENTER;
		
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(getResources().getColor(R.color.bar_history_bg));
		frame.setLayoutParams(params);

		// A non-clickable button used only for its look; its text and background colors are the
		// reverse of the surrounding frame.
		Button historyText = new Button(this);
		historyText.setPadding(5, 5, 5, 5);
		historyText.setClickable(false);
		historyText.setTextColor(getResources().getColor(R.color.bar_history_bg));
		historyText.setBackgroundColor(getResources().getColor(R.color.bar_roll_item));		
		historyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		historyText.setTypeface(null, Typeface.BOLD);
		
		frame.addView(historyText);
		
		// Must be assigned before setHistoryBarCounter, which writes its text.
		historyCounter = historyText;
		setHistoryBarCounter();
		
		return frame;
	}
	
	@SuppressWarnings("deprecation")
	private View createHistoryContainerColumn() {

		LinearLayout hll = new LinearLayout(this);
				
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		// setBackground needs API 16; older versions use the deprecated setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			hll.setBackground(getResources().getDrawable(R.drawable.history_gradient));
		} else {
			hll.setBackgroundDrawable(getResources().getDrawable(R.drawable.history_gradient));				
		}

		hll.setOrientation(LinearLayout.VERTICAL);
		hll.setLayoutParams(params);
		
		// Rows go into this inner layout, while the ScrollView wrapping it is what the bar
		// receives.
		historyContainer = hll;
		
		historyScroll = new ScrollView(this);
		historyScroll.addView(hll);
		
		return historyScroll;
	}
	
	private void addRollToHistoryColumn(Integer num) {
		if(!historyVisible) return;
		
		FrameLayout.LayoutParams params;
		
		params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				toPixels(25));
			params.gravity = Gravity.CENTER;
			
		FrameLayout frame = new FrameLayout(this);
		frame.setLayoutParams(params);
		
		Button historyRoll = new Button(this);
				
		historyRoll.setBackgroundColor(getResources().getColor(R.color.transparent));
		historyRoll.setPadding(0,0,0,0);
		historyRoll.setClickable(false);
		historyRoll.setText(num.toString());
		historyRoll.setTag(num);
		frame.addView(historyRoll);
		// The frame's tag holds the total; deleteLastRoll matches on it to find the row to remove.
		frame.setTag(num);
		
		// Index 0 puts the newest roll at the top, the same order as history.
		historyContainer.addView(frame, 0);
	}
	
	
	private View createDiceNumber(final Integer num) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				toPixels(40));
		params.gravity = Gravity.CENTER;
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(getResources().getColor(R.color.column_dice));
		frame.setLayoutParams(params);
		
		
		final Button dice = new Button(this);
		dice.setText(num.toString());
		// The total rides on the button's tag and is read back by the click listener.
		dice.setTag(R.id.TAG_BAR_ID, num);

		frame.addView(dice); 

		// When clicking, it will add the roll
		dice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewRoll((Integer) v.getTag(R.id.TAG_BAR_ID));
			}

		});
				
		// When Long clicking, ask to delete
		dice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				
				// With the preference set, a long press deletes at once; otherwise a dialog offers
				// delete, cancel, or delete and stop asking from now on.
				if(Prefs.get().getDeleteWithoutPrompt()) {
					Log.i("CatanStat", "Deleting without confirmation num " + num + "...");
					
					deleteLastRoll(num);
					
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
					builder.setMessage(getString(R.string.confirm_delete_roll, num.toString()))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {			
							@Override
							public void onClick(DialogInterface dialog, int id) {
								deleteLastRoll(num);
								dialog.dismiss();
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
						.setNeutralButton(R.string.yes_remember, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Prefs.get().setDeleteWithoutPrompt(true);			
								deleteLastRoll(num);
								dialog.dismiss();
							}
						});
					
					builder.create().show();
				}

				// Returning true consumes the long press so the ordinary click does not also add a
				// roll.
				return true;
			}
		});
		
		barNumberButtons.put(num, dice);
		
		return frame;
	}

	private void deleteLastRoll(Integer num) {
		Log.i("CatanStat", "About to delete last roll for " + num);
		List<TextView> list = rolls.get(num);
		// Index 0 is the count cell, so a size below 2 means this total has no rolls.
		if(list.size() < 2) {
			Log.i("CatanStat", "List for #" + num + " is empty. Nothing to delete" );
		} else {
			// The last cell is the top of the stack; removing it leaves the others in place, since
			// each one's margin was fixed from its own position when added.
			TextView toDelete = list.get(list.size() - 1);
			list.remove(toDelete);
			ViewGroup parent = (ViewGroup) toDelete.getParent();
			parent.removeView(toDelete);
			
			removeFromHistory(num);
			TextView zeroItem = list.get(0);
			// The new count is size minus 1: four entries (count cell plus three rolls) drop to
			// three, which shows 2.
			zeroItem.setText("" + (list.size() - 1));
			setHistoryBarCounter();
			highlightColumns();
			
			if(historyVisible) {				
				//Also from history scroll
				int historyItems = historyContainer.getChildCount();
				// Scans from the top, the newest row, and stops at the first match, so the row
				// removed is the most recent roll of this total, the same entry removeFromHistory
				// dropped.
				for(int i=0;i<historyItems; ++i) {
					View child = historyContainer.getChildAt(i);
					Integer roll = (Integer) child.getTag();
					if(roll.equals(num)) {
						historyContainer.removeViewAt(i);
						break;
					}
				}
			}

			Toast.makeText(GameActivity.this, getString(R.string.deleted_roll, num), Toast.LENGTH_LONG).show();
		}
	}

	private void setHistoryBarCounter() {
		if(!historyVisible) return;
		
		int size = history.size();
		// Three-digit counts get a smaller text size so they fit the counter box.
		if(size >= 100) {
			historyCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);						
		}
		historyCounter.setText("" + size);
	}
	
	private void removeFromHistory(Integer num) {

		// Because num is an Integer this calls remove(Object), not remove(int index), and drops
		// only the first equal element, the newest roll of this total.
		if(history.remove(num)) {
			Log.d("CatanStat", "Removed from history first occurrance of " + num);					
		} else {
			Log.w("CatanStat", "Tried to remove item not present in history for value " + num);					
		}
		updateLastRollsHint();
	}
	
	/**
	 * Adds an entry in the column for the given number 
	 * @param num the dice number of the column
	 */
	private void addNewRoll(final Integer num) {
		
		RelativeLayout.LayoutParams rollParams;
		// Containers sit at index total minus 2, as stored by createRollsContainer.
		RelativeLayout c = rollContainers.get(num-2);
		final Button roll = new Button(this);
		
		// Tapping any cell of a bar adds another roll of the same total.
		roll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				addNewRoll(num);
			}
		});

		roll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		roll.setBackgroundColor(getResources().getColor(R.color.bar_roll_item));
		roll.setPadding(2, 2, 2, 2);
			
		// An empty container means this is the bar's setup call from onCreate, so the cell made
		// here is the count cell, not a roll.
		if(c.getChildCount() == 0) {
			// For zero elements, new wider and taller rectangle
			// at bottom center position
			rollParams = new RelativeLayout.LayoutParams(
	    			LayoutParams.WRAP_CONTENT,
	    			toPixels(ZERO_CELL_HEIGHT));
			
			rollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			List<TextView> rollList = new ArrayList<TextView>();
			
			roll.setText("0");
			roll.setBackgroundColor(getResources().getColor(R.color.bar_roll_item_zero));
			
			rollList.add(roll);
							
			// Index 0 of each list is this count cell, so a list's size minus 1 is the number of
			// rolls of that total.
			rolls.put(num, rollList);
		} else {
			// Add relative to some block
			rollParams = new RelativeLayout.LayoutParams(
	    			LayoutParams.WRAP_CONTENT,
	    			toPixels(CELL_HEIGHT));
			
			List<TextView> list = rolls.get(num);
			TextView zeroItem = list.get(0);
			
			// The count cell flashes in the highlight color and reverts after two seconds, but not
			// while replaying stored history.
			if(!paintingHistory) {
				zeroItem.setBackgroundColor(getResources().getColor(R.color.highlight_cell));
				changeBackgroundDelayed(zeroItem, getResources().getColor(R.color.bar_roll_item_zero));
			}

			TextView lastItem = list.get(list.size() - 1);
			// Set before the new cell is added, so the old size equals the new count: with only
			// the count cell present, size 1 gives the text 1.
			zeroItem.setText(list.size() + "");
			rollParams.addRule(RelativeLayout.ABOVE, lastItem.getId());
			rollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Places the new cell just above the earlier ones: at density 2 the first roll gets
			// 1×12+16 = 28 px, exactly the 28 px count cell, and the second gets 2×12+16 = 40 px,
			// one cell higher.
			rollParams.setMargins(0, 0, 0, (list.size() * toPixels(CELL_HEIGHT)) + toPixels(8));
			
			list.add(roll);
			addNumberToHistory(num);			
			if(historyVisible) {
				addRollToHistoryColumn(num);
				// Keeps the newest row, inserted at the top, in view.
				historyScroll.fullScroll(View.FOCUS_UP);
			}
		}
		
		setHistoryBarCounter();
		c.addView(roll, rollParams);
		
		highlightColumns();
		
		// The hint appears on the first roll of a total other than 2 or 12; once it has been
		// shown, every later call takes the else branch and hides it.
		if(history.size() > 0 && !deleteTooltipShown) {
			
			if(num != 2 && num != 12) {

				// Looked up here too because the replay in onCreate reaches this before the lookup
				// at the end of onCreate runs.
				deleteTooltipLayout = findViewById(R.id.deleteRollTooltip);
				ToolTip tt = new ToolTip()
					.withText(R.string.delete_roll_tooltip)
					.withColor(Color.YELLOW)
					.withoutShadow();
	
				View attachTo = barNumberButtons.get(num);
				Log.d("CatanStat", "Attaching tooltip to " + attachTo);
				
				deleteHintTooltip = deleteTooltipLayout.showToolTipForView(tt, attachTo);
				Handler h = new Handler();
				// The hint hides itself after 8000 ms, or sooner when tapped.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(deleteHintTooltip != null) {
							deleteHintTooltip.setVisibility(View.GONE);
						}
					}
				}, 8000);				
				deleteHintTooltip.setOnToolTipViewClickedListener(new OnToolTipViewClickedListener() {					
					@Override
					public void onToolTipViewClicked(ToolTipView toolTipView) {
						deleteHintTooltip.setVisibility(View.GONE);
					}
				});            			
				deleteTooltipShown = true;
			}
		} else if(deleteHintTooltip != null) {
			deleteHintTooltip.setVisibility(View.GONE);
		}
	}

	/**
	 * Colorize all columns with the corresponding item.
	 * The most rolled is brighter
	 */
	private void highlightColumns() {
		
		// To detect the most rolled column
		final SparseArray<List<Integer>> dataList = new SparseArray<List<Integer>>(11);
		// Largest roll count of at least 1; stays 0 when no bar has a roll yet.
		int highest=0;
		
		// Group the dice numbers by their number of rolls
		for(int i=2; i<=12; ++i) {		

			// Bars not yet built during the onCreate loop have no list.
			if(rolls.get(i) == null) {
				Log.d("CatanStat", "No rolls at " + i);
				continue;
			}
			
			// Get how many items per column: The number of occurrences - the first one, the zero
			int numRollsForDiceNumber = rolls.get(i).size() - 1;
			
			// Create an entry for this number of rolls on the SparseArray
			List<Integer> numbers = dataList.get(numRollsForDiceNumber);
			if(numbers == null) {
				numbers = new ArrayList<Integer>();
			}

			// Insert this number roll 
			numbers.add(i);
			// Storing under an existing key just replaces the entry with the same, now longer,
			// list.
			dataList.append(numRollsForDiceNumber, numbers);
			// Example: 6 and 8 rolled three times each and 5 once give the groups 1 → [5] and 3 →
			// [6, 8], so highest ends at 3.
			if(numRollsForDiceNumber >= 1 && numRollsForDiceNumber >= highest) {
				highest = numRollsForDiceNumber;
				Log.d("CatanStat", "highest " + highest);
			}
		}
		
		
		// And with highest make them lighter				
		List<Integer> mostRolled = dataList.get(highest);				
		
		Log.v("CatanStat", "Highest: " + highest + " - Most rolled " + mostRolled);
		// All totals tied at the highest count share the highlight, so in the example both 6 and 8
		// turn bright; with no rolls at all, highest is 0 and that group holds only bars the loop
		// below skips.
		final int normalColor = getResources().getColor(R.color.bar_roll_item);
		final int highlightColor = getResources().getColor(R.color.bar_roll_item_highlight);
		
		for(int i=2; i<=12; ++i) {		

			List<TextView> cells = rolls.get(i);
			if(cells == null || cells.size() <= 1) { 
				continue;
			}
			int c = normalColor;
			if(mostRolled.contains(i)) {
				c = highlightColor;
			}
		
			// Starts at 1 so the count cell keeps its own color.
			for(int j=1; j<cells.size(); ++j) {
				TextView aCell = cells.get(j);
				aCell.setBackgroundColor(c);
			}
		}
	}

	private void changeBackgroundDelayed(final TextView view, final int color) {
		Runnable bgChange = new Runnable() {
			@Override
			public void run() {
				if(view != null) {
					view.setBackgroundColor(color);
				}
			}
		};
		// Posted on a Handler bound to the calling thread's looper, reverting the color after 2000
		// ms.
		new Handler().postDelayed(bgChange, 2000);
	}

	/**
	 * Converts density independent pixels to screen pixels
	 * @param dp density independent pixels
	 * @return screen pixels
	 */
	private int toPixels(final int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Truncates toward zero: at density 1.5, 25 dp gives 37 px.
		return (int) (dp * scale);
	}

	private void addNumberToHistory(Integer num) {
		// Front insertion keeps history newest-first.
		history.add(0, num);
		updateLastRollsHint();
	}

	private void updateLastRollsHint() {
		// With no rolls left h1 stays null, so every button goes back to the plain style.
		Integer h1 = history.isEmpty() ? null : history.get(0);
		Integer h2 = null;
		
		// Second last roll
		if(history.size() >= 2) {
			h2 = history.get(1);
		}
		
		for(int i=2;i<=12;++i) {
			// Every button is reset first, then the second-last and the last roll are restyled; if
			// both are the same total, the last-roll style applied afterwards wins.
			barNumberButtons.get(i).setTextAppearance(this, R.style.DiceButtonHistoryNone);
		}
		
		if(h2 != null) {			
			barNumberButtons.get(h2).setTextAppearance(this, R.style.DiceButtonHistory2);
		}		
		if(h1 != null) {			
			barNumberButtons.get(h1).setTextAppearance(this, R.style.DiceButtonHistory1);
		}	
	}
	
	
	private void openDiceRoller() {
		Log.d("CatanStat", "Open dice roller");
		
		if(firstDicePress) {
			Toast.makeText(GameActivity.this, R.string.rolls_automatically_inserted_histogram, Toast.LENGTH_LONG).show();
			firstDicePress = false;
		}
		
		// Built lazily once and reused; pressing the menu item while the dialog is showing
		// dismisses it instead.
		if(diceRoller == null) {
			Log.i("CatanStat", "Created DiceDialog");				
			diceRoller = new DiceDialog(this, this);
		}
		
		if(diceRoller.isShowing()) {
			diceRoller.dismiss();
		} else {			
			diceRoller.show();
		}
	}

	// Basic Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		// The history dialog entry is offered only when the history column is hidden.
		menu.findItem(R.id.action_roll_history).setVisible(!historyVisible);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;
		
		switch(item.getItemId()) {
		case R.id.action_dice:
			openDiceRoller();
			break;
		case R.id.action_roll_history:
			showHistory();
			break;
		case R.id.action_delete_last_roll:
			if(!history.isEmpty()) {
				// history.get(0) is the newest roll, so this undoes the last roll whatever its
				// total.
				Integer lastRoll = history.get(0);
				deleteLastRoll(lastRoll);
			} else {
				Toast.makeText(GameActivity.this, R.string.no_rolls_yet, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.action_screen_on:
			toggleKeepScreen(item);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void showHistory() {
		Log.d("CatanStat", "Showing game roll history: " + history);
		
		if(!history.isEmpty()) {
			String[] array = new String[history.size()];
			// Items are listed newest first, as history stores them, and the title adds the roll
			// count after the label.
			for(int i=0; i<array.length; ++i) {
				array[i] = history.get(i).toString();
			}
						
			final String title = new StringBuilder(getString(R.string.show_roll_history))
				.append(": ")
				.append(array.length)
				.toString();

			AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
			builder.setTitle(title)
				.setItems(array, new DialogInterface.OnClickListener() {
					
					// Tapping a listed roll does nothing; only the OK button closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			
			builder.create().show();
			
		} else {
			Toast.makeText(GameActivity.this, R.string.no_rolls_yet, Toast.LENGTH_LONG).show();
		}
	}
	
	private void toggleKeepScreen(MenuItem item) {
		keepScreenOn = !keepScreenOn;
		if(keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			item.setIcon(getResources().getDrawable(R.drawable.ic_action_device_access_brightness_high));
			Toast.makeText(this, R.string.keeping_screen_on, Toast.LENGTH_SHORT).show();
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			item.setIcon(getResources().getDrawable(R.drawable.ic_action_device_access_brightness_low));
			Toast.makeText(this, R.string.keeping_screen_off, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void addVirtualDiceRoll(Pair<Integer, Integer> roll) {
		
		Log.i("CatanStat", "Roll from vistual dice " + roll.first + ", " + roll.second + ": " + (roll.first + roll.second));
		
		// The bar total is the sum of the two dice.
		addNewRoll(roll.first + roll.second);

		if(speakRolls) {
			// QUEUE_FLUSH drops any utterance still playing, so only the latest total is spoken.
			tts.speak((roll.first + roll.second) + "", TextToSpeech.QUEUE_FLUSH, null);
		} 		
	}

	@Override
	public void onInit(int status) {
		if(speakRolls) {
			if (status == TextToSpeech.SUCCESS) {
				// setLanguage reports missing data or an unsupported locale through its return
				// code, which is only logged.
				int result = tts.setLanguage(Locale.getDefault()); 

			    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
		    		Log.e("CatanStat", "This Language is not supported: " + Locale.getDefault());
			    } else {
		    		Log.i("CatanStat", "TTS enabled for: " + Locale.getDefault());
			    }

			} else {
				Log.e("CatanStat", "TTS Initilization Failed: " + status);
			}
		}
	}
}
