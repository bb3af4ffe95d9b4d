/*
 * Shows a non-cancelable dialog whose title is the given text, with OK and Cancel buttons, and
 * reports the pressed button and an integer mode to a listener. newInstance packs mode and text
 * into the arguments Bundle, and onCreateDialog reads them back and builds the dialog. Each button
 * forwards mode, then closes the dialog.
 */
package jp.ne.jaldero.tcchome.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment{
	private int mode = 0;
	private String message;
	private OkCancelListener okcancellistener = null;
	private AlertDialog.Builder builder;

	public interface OkCancelListener {
		public void onDialogPositiveClick(int mode);
		public void onDialogNegativeClick(int mode);
	}

	/**
	 * Builds and returns a separate fragment and leaves the instance it is called on unchanged.
	 * Values reach the new fragment only through its arguments.
	 */
	public AlertDialogFragment newInstance(int mode, String str) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle b = new Bundle();
		b.putInt("mode", mode);
		b.putString("message", str);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mode = getArguments().getInt("mode");
		message = getArguments().getString("message");

		// The host activity must implement OkCancelListener, or this cast throws. It also replaces
		// any listener set earlier through setOkCancellistener.
		okcancellistener = (OkCancelListener) getActivity();

		builder = new AlertDialog.Builder(getActivity());
		this.setCancelable(false);
		setOkCancelDialog();
		return builder.create();
	}

	public void setOkCancellistener(OkCancelListener okcancellistener) {
		this.okcancellistener = okcancellistener;
	}

	private void setOkCancelDialog() {
		builder.setTitle(this.message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (okcancellistener != null) {
					okcancellistener.onDialogPositiveClick(mode);
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (okcancellistener != null) {
							okcancellistener.onDialogNegativeClick(mode);
						}
						dialog.cancel();
					}
				});
	}
}
