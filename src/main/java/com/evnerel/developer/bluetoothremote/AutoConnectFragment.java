/*
 * Dialog that lets the user pick when the app connects automatically: off, on start or on resume.
 * onCreateView binds the views, loads AppPreferences and checks the radio that matches the saved
 * value. It then colours the text for the current theme, and only after that attaches
 * AutoConnectCheckListener and AutoConnectClickListener with mode numbers. The radios, preferences
 * and context are public fields because those listener classes read and write them directly.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppPreferences;

public class AutoConnectFragment extends DialogFragment {
    public Context context;
    public Button doneButton;
    public LinearLayout offLayout;
    public TextView offText;
    public TextView offDescText;
    public RadioButton offRadio;
    /**
     * Created in onCreateView and read by updateRadioSelection and both listener classes, so none
     * of them may run before the view is created.
     */
    public AppPreferences preferences;
    public Button resetButton;
    public LinearLayout onResumeLayout;
    public TextView onResumeDescText;
    public TextView onResumeText;
    public RadioButton onResumeRadio;
    public LinearLayout onStartLayout;
    public TextView onStartDescText;
    public TextView onStartText;
    public RadioButton onStartRadio;

    /**
     * Checks the radio whose label string equals the stored auto-connect value, testing "Off",
     * then "On Start", then "On Resume". It only ever checks, never unchecks. Once the radios have
     * listeners, each check goes through AutoConnectCheckListener, which unchecks the others and
     * writes the same value back. A value matching none of the three changes nothing.
     */
    public final void updateRadioSelection() {
        AppPreferences appPreferences = this.preferences;
        if (appPreferences.getAutoConnect().equals("Off")) {
            this.offRadio.setChecked(true);
        } else if (this.preferences.getAutoConnect().equals("On Start")) {
            this.onStartRadio.setChecked(true);
        } else if (this.preferences.getAutoConnect().equals("On Resume")) {
            this.onResumeRadio.setChecked(true);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_auto_connect, viewGroup, false);
        this.offLayout = (LinearLayout) view.findViewById(R.id.offLay);
        this.onStartLayout = (LinearLayout) view.findViewById(R.id.onStartLay);
        this.onResumeLayout = (LinearLayout) view.findViewById(R.id.onResumeLay);
        this.offRadio = (RadioButton) view.findViewById(R.id.radioOff);
        this.onStartRadio = (RadioButton) view.findViewById(R.id.radioOnStart);
        this.onResumeRadio = (RadioButton) view.findViewById(R.id.radioOnResume);
        this.resetButton = (Button) view.findViewById(R.id.dialogAcReset);
        this.doneButton = (Button) view.findViewById(R.id.dialogAcDone);
        this.offText = (TextView) view.findViewById(R.id.textOff);
        this.onStartText = (TextView) view.findViewById(R.id.textOnStart);
        this.onResumeText = (TextView) view.findViewById(R.id.textOnResume);
        this.offDescText = (TextView) view.findViewById(R.id.textOffDes);
        this.onStartDescText = (TextView) view.findViewById(R.id.textOnStartDes);
        this.onResumeDescText = (TextView) view.findViewById(R.id.textOnResumeDes);
        // requireContext throws if the fragment is not attached. preferences must exist before
        // updateRadioSelection below reads it.
        Context context = requireContext();
        this.context = context;
        this.preferences = new AppPreferences(context);
        // Runs before any listener is set, so restoring the saved choice here triggers no write
        // and does not uncheck the other radios.
        updateRadioSelection();
        String themeName = this.preferences.getThemeName();
        // Masking uiMode keeps only the night bits, which are then compared against
        // UI_MODE_NIGHT_YES.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // "System" is resolved to a concrete theme: "Gray Black" in night mode, otherwise "White
        // Blue". Example: a device in dark mode with the System theme gets black labels and black
        // descriptions from the first branch below.
        if (themeName.equals("System")) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                themeName = "Gray Black";
            } else {
                themeName = "White Blue";
            }
        }
        // Theme names other than the three handled here leave the text colours as the layout set
        // them.
        if (themeName.equals("Gray Black")) {
            this.offText.setTextColor(this.context.getColor(R.color.black));
            this.onStartText.setTextColor(this.context.getColor(R.color.black));
            this.onResumeText.setTextColor(this.context.getColor(R.color.black));
            this.offDescText.setTextColor(this.context.getColor(R.color.black));
            this.onStartDescText.setTextColor(this.context.getColor(R.color.black));
            this.onResumeDescText.setTextColor(this.context.getColor(R.color.black));
        } else if (themeName.equals("White Blue")) {
            this.offText.setTextColor(this.context.getColor(R.color.black));
            this.onStartText.setTextColor(this.context.getColor(R.color.black));
            this.onResumeText.setTextColor(this.context.getColor(R.color.black));
            this.offDescText.setTextColor(this.context.getColor(R.color.gray));
            this.onStartDescText.setTextColor(this.context.getColor(R.color.gray));
            this.onResumeDescText.setTextColor(this.context.getColor(R.color.gray));
        } else if (themeName.equals("Black")) {
            this.offText.setTextColor(this.context.getColor(R.color.white));
            this.onStartText.setTextColor(this.context.getColor(R.color.white));
            this.onResumeText.setTextColor(this.context.getColor(R.color.white));
            this.offDescText.setTextColor(this.context.getColor(R.color.gray));
            this.onStartDescText.setTextColor(this.context.getColor(R.color.gray));
            this.onResumeDescText.setTextColor(this.context.getColor(R.color.gray));
        }
        // These mode numbers must agree with the switch cases in the two listener classes: 0 off,
        // 1 on start, 2 on resume, 3 reset, 4 done. Mode 2 reaches the default branch of
        // AutoConnectCheckListener, and mode 4 the default branch of AutoConnectClickListener.
        this.offRadio.setOnCheckedChangeListener(new AutoConnectCheckListener(this, 0));
        this.onStartRadio.setOnCheckedChangeListener(new AutoConnectCheckListener(this, 1));
        this.onResumeRadio.setOnCheckedChangeListener(new AutoConnectCheckListener(this, 2));
        this.offLayout.setOnClickListener(new AutoConnectClickListener(this, 0));
        this.onStartLayout.setOnClickListener(new AutoConnectClickListener(this, 1));
        this.onResumeLayout.setOnClickListener(new AutoConnectClickListener(this, 2));
        this.resetButton.setOnClickListener(new AutoConnectClickListener(this, 3));
        this.doneButton.setOnClickListener(new AutoConnectClickListener(this, 4));
        return view;
    }
}
