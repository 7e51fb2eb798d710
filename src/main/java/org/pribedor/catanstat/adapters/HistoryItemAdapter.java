/*
 * Fills each row of a list of saved games with its age or date and its number of rolls, and wires
 * the row's delete button to a confirming AlertDialog. Only a yes removes the game through Prefs,
 * by the entry's id, and then dismisses the owning dialog. The list is not refreshed in place, so
 * the next opening of that dialog shows the remaining games.
 */
package org.pribedor.catanstat.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.pribedor.catanstat.MainActivity;
import org.pribedor.catanstat.R;
import org.pribedor.catanstat.obj.HistoryEntry;
import org.pribedor.catanstat.util.Prefs;

/**
 * Rows of the saved games dialog: age or date, roll count and a delete button that asks first.
 * The entries stay in the order they are given, so a tapped position maps back to the caller's
 * list of ids.
 */
public class HistoryItemAdapter extends ArrayAdapter<HistoryEntry> {

	/**
	 * Layout id passed to the constructor; every row is inflated from it.
	 */
	private final int resource;
	private Dialog ownerDialog;

	public HistoryItemAdapter(Context context, int resource, HistoryEntry[] entries) {
		super(context, resource, entries);
		this.resource = resource;
	}

	/**
	 * The dialog that lists the rows; it is closed once a game is deleted.
	 */
	public void setOwnerDialog(Dialog dialog) {
		ownerDialog = dialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and all three views are set again below, so nothing
		// from its previous entry stays visible.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		final HistoryEntry entry = getItem(position);
		((TextView) row.findViewById(R.id.dateTextView)).setText(entry.getDisplayDate());
		((TextView) row.findViewById(R.id.rollsTextView)).setText(
				getContext().getString(R.string.rolls_count, entry.getRollCount()));
		// The listener is replaced on every bind, so a recycled row's button always deletes the
		// entry now shown, not the one it was first made for.
		row.findViewById(R.id.deleteButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext())
					.setMessage(R.string.confirm_delete_game)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The boolean result of the delete is only logged; the dialog is
							// dismissed either way.
							boolean r = Prefs.get().deleteFromHistory(entry.getId());
							Log.d(MainActivity.TAG, "Removed Game " + entry.getId() + " from History " + r);
							// setOwnerDialog must have been called before a delete is confirmed,
							// because ownerDialog is dereferenced here.
							ownerDialog.dismiss();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			}
		});
		return row;
	}
}
