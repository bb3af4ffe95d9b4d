/*
 * Shows a speed-dial entry as a custom-view dialog titled with the entry name and showing its
 * phone number, with call, clear and cancel actions. newInstance stores no, name and telno in the
 * arguments. onCreateDialog inflates the layout, looks up the views, fills them from the arguments
 * and wires the click handlers. The call and clear handlers hand the click to the host activity
 * and then dismiss the dialog.
 */
package jp.ne.jaldero.tcchome.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.jaldero.tcchome.R;

public class SpeedDialDialogFragment extends DialogFragment {
	private int No;
	private String name;
	private String TelNo;
	private View view;
	private LinearLayout linearTelCalling;
	private TextView textSDDialogTelNo;
	private TextView textSDDialogClear;
	private TextView textSDDialogCancel;
	private SpeedDialListener listenerSpeedDial = null;
	private AlertDialog.Builder builder;

	public interface SpeedDialListener {

		public void onCallingClick(View v, String telno);

		public void onClearClick(View v);
	}

	public SpeedDialDialogFragment newInstance(int No, String name,
			String telno) {
		// ダイアログ生成
		SpeedDialDialogFragment fragment = new SpeedDialDialogFragment();
		Bundle b = new Bundle();
		b.putInt("no", No);
		b.putString("name", name);
		b.putString("telno", telno);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// レイアウトファイルの読み込み
		view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_speed_dial, null);
		// The host activity must implement SpeedDialListener, because the click handlers call it
		// without a null check.
		listenerSpeedDial = (SpeedDialListener) getActivity();

		// 電話ダイアログレイアウト部品取得
		linearTelCalling = view.findViewById(R.id.LienarLayoutTelCalling);
		textSDDialogTelNo = view.findViewById(R.id.TextViewSDDialogTelNo);
		textSDDialogClear = view.findViewById(R.id.TextViewSDDialogClear);
		textSDDialogCancel = view.findViewById(R.id.TextViewSDDialogCancel);

		// bundleから表示する番号、番号の名前、電話番号を取得
		No = getArguments().getInt("no");
		name = getArguments().getString("name");
		TelNo = getArguments().getString("telno");
		textSDDialogTelNo.setText(TelNo);

		linearTelCalling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the number read from the arguments, so the listener receives the same
				// number shown in textSDDialogTelNo.
				listenerSpeedDial.onCallingClick(v, TelNo);
				//ダイアログを閉じる
				getDialog().dismiss();
			}
		});
		
		textSDDialogClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listenerSpeedDial.onClearClick(v);
				//ダイアログを閉じる
				getDialog().dismiss();
			}
		});
		
		textSDDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//ダイアログを閉じる
				getDialog().dismiss();
			}
		});

		builder = new AlertDialog.Builder(getActivity());
		// Back and outside taps may close this dialog, and then no listener method runs.
		this.setCancelable(true);

		if (view != null) {
			builder.setView(view);
		}
		builder.setTitle(name);
		return builder.create();
	}
}
