/*
 * Shows a titled list of strings and reports the tapped position, plus a caller-chosen id, to the
 * host activity. Arguments stored by newInstance are read back in onCreateDialog before the list
 * is built.
 */
package jp.ne.jaldero.tcchome.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class ListDialogFragment extends DialogFragment {
	private String message;
	private String[] items = null;
	private  int id = 0;
	private ListListener listlistener = null;
	private AlertDialog.Builder builder;

	public interface ListListener {
		public void onDialogListClick(DialogInterface dialog, int whichButton, int id);
	}

	public ListDialogFragment newInstance(int id, String str, String[] items) {
		ListDialogFragment fragment = new ListDialogFragment();
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putString("message", str);
		b.putStringArray("items", items);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.id = getArguments().getInt("id");
		this.message = getArguments().getString("message");
		this.items = getArguments().getStringArray("items");
		// The host activity must implement ListListener, otherwise this cast throws
		// ClassCastException.
		listlistener = (ListListener) getActivity();
		builder = new AlertDialog.Builder(getActivity());
		setListDialog();
		return builder.create();
	}

	private void setListDialog() {
		builder.setTitle(this.message);
		builder.setItems(this.items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listlistener != null) {
					// which is the zero-based index into items, so tapping the second entry passes
					// 1. id lets one listener tell several lists apart.
					listlistener.onDialogListClick(dialog, which, id);
				}
				dialog.cancel();
			}
		});
	}
}
