/*
 * Serves as the start screen: its click handlers start a new game, reopen the last one, list saved
 * games in a dialog, or open the stats, settings and dice-roller screens. Each game is identified
 * by the millisecond timestamp of its creation, which is passed to GameActivity as the "id" extra.
 * Game lists and roll histories are read through the Prefs singleton. Starting a new game can also
 * trigger a background pass that removes stale games with few rolls.
 */
package org.pribedor.catanstat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import org.pribedor.catanstat.adapters.HistoryItemAdapter;
import org.pribedor.catanstat.obj.HistoryEntry;
import org.pribedor.catanstat.ui.DiceDialog;
import org.pribedor.catanstat.util.Prefs;

public class MainActivity extends Activity {
	
    public static final String TAG = "CatanStat";
    
    /**
     * Two hours in milliseconds (2 × 60 × 60 × 1000 = 7,200,000), compared against a game's age,
     * since a game id is its creation time.
     */
    public static final int DELETE_HISTORY_AFTER = 2 * 60 * 60 * 1000;
    /**
     * Games older than DELETE_HISTORY_AFTER with fewer than this many rolls are removed by the
     * clean-up.
     */
    public static final int KEEPING_HISTORY_LIMIT = 25;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main);
        
    }
    
    /**
     * The current timestamp becomes the new game's id, so the clean-up can later judge a game's
     * age from its id alone.
     */
    public void startNewGame(View v) {
    	Log.d(TAG, "Clicked start new game");
    	Long id = System.currentTimeMillis();
    	openGame(id);
    	

		// This runs after the game is opened. The new id is less than two hours old, so this pass
		// never removes the game just started.
		launchCleanUp();
    }
    
    private void launchCleanUp() {
    	// Clean-up happens only when it is enabled in settings. The scan reads every game's
    	// history, so it runs off the UI thread.
    	if (Prefs.get().doHistoryCleanUp()) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// remove old games with few rolls
					List<Long> all = Prefs.get().getAllIds();
					Long now = System.currentTimeMillis();
					for (Long game : all) {
						// For example, a game started three hours ago is 10,800,000 ms old, which
						// is past the limit. It is deleted if it holds, say, 12 rolls, but kept if
						// it holds 25 or more.
						if (now - game > DELETE_HISTORY_AFTER) {
							List<Integer> l = Prefs.get().getHistory(game);
							if (l.size() < KEEPING_HISTORY_LIMIT) {
								// delete if <25 rolls...
								boolean r = Prefs.get().deleteFromHistory(game);
								// r is the boolean that Prefs reports for the deletion.
								Log.d(TAG, "Removed Game " + game + " from History " + r);
							}
						}
					}
					return null;
				}
				 
    		}.execute();
    	}
    }
    
    private void openGame(Long id) {
    	Intent intent = new Intent(this, GameActivity.class);
    	intent.putExtra("id", id);
    	startActivity(intent);
    }
    
    public void continueLastGame(View v) {
    	Log.d(TAG, "Clicked continue last game");
    	Long lastId = Prefs.get().getLastGameId();
    	Log.d(TAG, "Last game id " + lastId);
    	// A null or 0 id means no last game is recorded, so a toast is shown instead of opening a
    	// game.
    	if (lastId == null || lastId == 0) {
    		Toast.makeText(this, R.string.no_last_game_found, Toast.LENGTH_LONG).show();
    	} else {
    		openGame(lastId);
    	}
    }
    
    public void showHistory(View v) {
    	Log.d(TAG, "Clicked show history");
    	// display history
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
        final List<Long> all = Prefs.get().getAllIds();
        if (all.size() != 0) {
        	// get all games
        	HistoryEntry[] games = new HistoryEntry[all.size()];
        	// Each id is paired with its roll list, in the same order as all, so the adapter
        	// renders one row per game.
        	for (int i=0; i<games.length; i++) {
        		Long id = all.get(i);
        		HistoryEntry he = new HistoryEntry(id, Prefs.get().getHistory(id));
        		games[i] = he;
        	}
        	final HistoryItemAdapter adapter = new HistoryItemAdapter(this, R.layout.history_item, games);
        	
        	builder.setTitle(R.string.select_game)
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
        		
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			// which is the row position. It maps back to an id because the adapter's array
	    			// was filled in the same order as all.
	    			Long id = all.get(which);
	    			Log.i(TAG, "User selected game id: " + id);
	    			openGame(id);
	    		}
	            
	        });
            
            AlertDialog d1 = builder.create();
            // The adapter receives the dialog only after create() has built it and before it is
            // shown.
            adapter.setOwnerDialog(d1);
            d1.show();
        } else {
        	Toast.makeText(this, R.string.no_history, Toast.LENGTH_LONG).show();
        }
    }
    
    public void showStats(View v) {
    	Log.d(TAG, "Clicked show game stats");
    	Intent intent = new Intent(this, StatsActivity.class);
    	startActivity(intent);
    }

    private void openDiceRoller() {
    	Log.d(TAG, "Open dice roller");
    	DiceDialog d1 = new DiceDialog(this);
    	d1.show();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True marks the item as handled here. Unknown items fall through to the framework's
		// default result.
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.action_settings:
	    	Intent intent = new Intent(this, SettingsActivity.class);
	    	startActivity(intent);
	    	break;
		case R.id.action_dice:
			openDiceRoller();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

}
