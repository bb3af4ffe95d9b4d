/*
 * A dialog that lets the user pick an RGB colour with three seek bars and reports it to the
 * hosting Activity. newInstance stores the starting red, green and blue in the arguments.
 * onCreateDialog reads them into fields, primes the labels, preview frame and bars, then wires
 * each bar to setColor, which updates one channel and redraws. The OK button passes the current
 * fields to ColorListener.onOKClick. There is no other button, and closing the dialog any other
 * way reports nothing.
 */
package jp.ne.jaldero.tcchome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorFragment extends DialogFragment {
    /**
     * Implemented by the hosting Activity. onCreateDialog casts the Activity to this type, so a
     * host that does not implement it fails with ClassCastException.
     */
    public interface ColorListener {
        public void onOKClick(int red,int green, int blue);
    }


    private AlertDialog.Builder builder;
    private View view;
    private ColorListener listenerColor = null;
    /**
     * Current channel values, shared by the three bar listeners and endColor. They hold the
     * argument values until a bar moves.
     */
    private int red, green, blue;
    private LinearLayout frameColor;
    private TextView textRed, textGreen, textBlue;
    private SeekBar barRed, barGreen, barBlue;

    /**
     * Builds a separate fragment that carries the three values as arguments and leaves the
     * instance it is called on unchanged. onCreateDialog needs these arguments to exist.
     */
    public ColorFragment newInstance(int red, int green, int blue) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt("red",red);
        args.putInt("green",green);
        args.putInt("blue",blue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_color, null);
        listenerColor = (ColorListener) getActivity();

        frameColor = view.findViewById(R.id.FrameColor);
        textRed = view.findViewById(R.id.TextViewRed);
        textGreen = view.findViewById(R.id.TextViewGreen);
        textBlue = view.findViewById(R.id.TextViewBlue);
        barRed = view.findViewById(R.id.SeekBarRed);
        barGreen = view.findViewById(R.id.SeekBarGreen);
        barBlue = view.findViewById(R.id.SeekBarBlue);
        red = getArguments().getInt("red");
        green = getArguments().getInt("green");
        blue = getArguments().getInt("blue");
        frameColor.setBackgroundColor(Color.rgb(red,green,blue));
        textRed.setText(String.valueOf(red));
        textGreen.setText(String.valueOf(green));
        textBlue.setText(String.valueOf(blue));
        // The progress is set before the listeners are attached, so these calls do not run
        // setColor.
        barRed.setProgress(red);
        barGreen.setProgress(green);
        barBlue.setProgress(blue);

        barRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setColor treats a negative value as "leave unchanged", so clamping to 0 makes
                // such a progress set the channel to 0 instead of being ignored.
                if(progress < 0){ progress = 0; }
                setColor(progress,-1,-1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        barGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress < 0){ progress = 0; }
                setColor(-1,progress,-1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        barBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress < 0){ progress = 0; }
                setColor(-1,-1,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        builder = new AlertDialog.Builder(getActivity());

        if (view != null) {
            builder.setView(view);
        }
        builder.setTitle(getActivity().getResources().getString(R.string.wallpaper));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // endColor is skipped when no listener was obtained, and cancel closes the dialog
                // either way.
                if (listenerColor != null) {
                    endColor();
                }
                dialog.cancel();
            }
        });
        return builder.create();
    }

    private void endColor() {
        listenerColor.onOKClick(red,green,blue);
    }
    // A negative argument leaves that channel unchanged
    private void setColor(int r,int g,int b){
        if(r >= 0) { red = r; }
        if(g >= 0) { green = g; }
        if(b >= 0) { blue = b; }
        textRed.setText(String.valueOf(red));
        textGreen.setText(String.valueOf(green));
        textBlue.setText(String.valueOf(blue));
        frameColor.setBackgroundColor(Color.rgb(red,green,blue));
    }
}
