/*
 * Shows a message with a single OK button and, when it is pressed, hands the stored mode to a
 * listener before closing. The listener is not taken from the activity here, so it comes only from
 * setOklistener.
 */
package jp.ne.jaldero.tcchome.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class OKDialogFragment extends DialogFragment {
	private int mode = 0;
	private String message;
	private OkListener oklistener = null;
	private AlertDialog.Builder builder;

	public interface OkListener {
		public void onDialogOkClick(int mode);
	}

	public OKDialogFragment newInstance(int mode, String str) {
		OKDialogFragment fragment = new OKDialogFragment();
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

		builder = new AlertDialog.Builder(getActivity());
		// Back key and outside taps do not close the dialog, so OK is the only way out.
		this.setCancelable(false);
		setOkCancelDialog();
		return builder.create();
	}

	public void setOklistener(OkListener oklistener) {
		this.oklistener = oklistener;
	}

	private void setOkCancelDialog() {
		builder.setMessage(this.message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no listener set, OK just closes the dialog.
				if (oklistener != null) {
					oklistener.onDialogOkClick(mode);
				}
				dialog.cancel();
			}
		});
	}
}
