/*
 * Shows four toggle switches bound to stored settings: spoken rolls, fair dice, history clean-up
 * and always-visible history. Each switch is set from its Prefs value before its listener is
 * attached, so the initial setChecked never writes back. After that, every toggle is saved at once
 * through the matching Prefs setter. Nothing is saved when the activity closes; persistence
 * happens only inside the listeners.
 */
package org.pribedor.catanstat;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import org.pribedor.catanstat.util.Prefs;

public class SettingsActivity extends Activity {

	private Switch speakRollsSwitch;
	private Switch fairDiceSwitch;
	private Switch historyCleanUpSwitch;
	private Switch historyAlwaysVisibleSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		speakRollsSwitch = findViewById(R.id.speakRollsSwitch);
		boolean doSpeak = Prefs.get().doSpeakRolls();
		speakRollsSwitch.setChecked(doSpeak);
		speakRollsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(MainActivity.TAG, "Set speak rolls to enabled=" + isChecked);
				// The value is stored on every change, with no confirmation step.
				Prefs.get().setSpeakRolls(isChecked);
			}
		});
		
		// fairDiceSwitch
		fairDiceSwitch = findViewById(R.id.fairDiceSwitch);
		boolean isFairDice = Prefs.get().isFairDice();
		fairDiceSwitch.setChecked(isFairDice);
		fairDiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(MainActivity.TAG, "Set fair dice to enabled=" + isChecked);
				Prefs.get().setFairDice(isChecked);
			}
		});
		
		// set history clean up
		historyCleanUpSwitch = findViewById(R.id.historyCleanUpSwitch);
		// This is the flag MainActivity checks before it runs its background removal of old games
		// with few rolls.
		boolean cleanUpHistory = Prefs.get().doHistoryCleanUp();
		historyCleanUpSwitch.setChecked(cleanUpHistory);
		historyCleanUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(MainActivity.TAG, "Set history clean up to enabled=" + isChecked);
				Prefs.get().setHistoryCleanUp(isChecked);
			}
		});
		
		// historyAlwaysVisibleSwitch
		historyAlwaysVisibleSwitch = findViewById(R.id.historyAlwaysVisibleSwitch);
		boolean historyVisible = Prefs.get().alwaysShowHistory();
		historyAlwaysVisibleSwitch.setChecked(historyVisible);
		historyAlwaysVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(MainActivity.TAG, "Set history visibility to show=" + isChecked);
				Prefs.get().setAlwaysShowHistory(isChecked);
			}
		});
	}
	
}
