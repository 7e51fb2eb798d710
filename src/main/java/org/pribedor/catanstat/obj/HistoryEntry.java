package org.pribedor.catanstat.obj;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.pribedor.catanstat.App;
import org.pribedor.catanstat.R;

/**
 * Helper class to handle an entry from the history
 */
public class HistoryEntry {
	private Long id;
	private List<Integer> rolls;

	public HistoryEntry(Long id, List<Integer> rolls){
		this.id = id;
		this.rolls = rolls;
	}

	public CharSequence getDisplayDate() {
		Long now = System.currentTimeMillis();
		// The id doubles as the creation time in epoch milliseconds, so the entry's age is simply
		// now minus id.
		Long diff = now - id;

		String quantityString;
		if (diff < 60 * 1000) {
			// less than one minute
			int secs = (int) (diff / 1000);
			quantityString = App.get().getResources().getQuantityString(R.plurals.n_secs_ago, secs, secs);
		} else if (diff < 60 * 60 * 1000) {
			// less than one hour
			int mins = (int) (diff / 60 / 1000);
			// Integer division truncates, so 119,000 ms shows as 1 minute.
			quantityString = App.get().getResources().getQuantityString(R.plurals.n_mins_ago, mins, mins);
		} else {
			// otherwise we display the date and time
			Date date = new Date(id);
			// Ages of an hour or more show an absolute date and time in the device's default
			// locale format.
			quantityString = DateFormat.getDateTimeInstance().format(date);
		}

		return quantityString;
	}

	public int getRollCount() {
		return rolls.size();
	}

	@Override
	public String toString() {
		return "HistoryEntry [d=" + id + ", rolls=" + rolls.size() + "]";
	}

	public Long getId(){
		return id;
	}

}
