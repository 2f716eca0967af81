/*
 * Shows a number pad dialog whose cards send codes through the host MainActivity. onCreateView
 * inflates the layout and attaches a DialogActionClickListener in mode 2 to the back card. When
 * the host is present, it binds the digit, dash, dot and delete cards with bindClick and the OK
 * card with bindTouchOrClick, passing the saved fastClicked setting. onPause and onResume forward
 * the lifecycle to the IronSource SDK, using the activity held by MainActivity's ad manager.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import app.core.AppPreferences;

import com.ironsource.mediationsdk.IronSource;

public class NumPadFragment extends androidx.fragment.app.DialogFragment {

    public CardView key0Card,key1Card,key2Card,key3Card,key4Card,key5Card,key6Card,key7Card,key8Card,key9Card,keyBackCard,
            keyOkCard, keyDelCard,keyDashCard,keyDotCard;
    /**
     * Set in onCreateView. onPause and onResume dereference it and its adManager without a check,
     * so they rely on the host being a MainActivity with an ad manager.
     */
    public MainActivity activity;
    public AppPreferences prefs;
    public NumPadFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_num_pad, container, false);

        key1Card = view.findViewById(R.id.key1);
        key2Card = view.findViewById(R.id.key2);
        key3Card = view.findViewById(R.id.key3);
        key4Card = view.findViewById(R.id.key4);
        key5Card = view.findViewById(R.id.key5);
        key6Card = view.findViewById(R.id.key6);
        key7Card = view.findViewById(R.id.key7);
        key8Card = view.findViewById(R.id.key8);
        key9Card = view.findViewById(R.id.key9);
        key0Card = view.findViewById(R.id.key0);
        keyBackCard = view.findViewById(R.id.keyBack);
        keyOkCard = view.findViewById(R.id.keyOk);
        keyDelCard       = view.findViewById(R.id.keyDel);
        keyDashCard = view.findViewById(R.id.keyDash);
        keyDotCard = view.findViewById(R.id.keyDot);

        activity = ((MainActivity) getActivity());
        Context context = requireContext();
        prefs = new AppPreferences(context);
        // The back card is wired before the null check, so it is bound even when activity is null.
        keyBackCard.setOnClickListener(new DialogActionClickListener(this, 2));
        if (activity != null) {
            // Each card's string is passed as is; the digit cards use 0,30 through 0,39 in order
            // from 1 to 0.
            boolean fastClicked = prefs.isFastClicked();
            activity.bindClick(key1Card, "0,30", false, fastClicked);
            activity.bindClick(key2Card, "0,31", false, fastClicked);
            activity.bindClick(key3Card, "0,32", false, fastClicked);
            activity.bindClick(key4Card, "0,33", false, fastClicked);
            activity.bindClick(key5Card, "0,34", false, fastClicked);
            activity.bindClick(key6Card, "0,35", false, fastClicked);
            activity.bindClick(key7Card, "0,36", false, fastClicked);
            activity.bindClick(key8Card, "0,37", false, fastClicked);
            activity.bindClick(key9Card, "0,38", false, fastClicked);
            activity.bindClick(key0Card, "0,39", false, fastClicked);
            activity.bindClick(keyDashCard, "0,45", false, fastClicked);
            activity.bindClick(keyDotCard, "0,55", false, fastClicked);
            // Only the delete card passes true as the third argument.
            activity.bindClick(keyDelCard, "0,42", true, fastClicked);
            // OK uses the touch-or-click binding with 65,0, the same string as MouseFragment's OK
            // card.
            activity.bindTouchOrClick(keyOkCard, "65,0", false, fastClicked);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(activity.adManager.activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(activity.adManager.activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
