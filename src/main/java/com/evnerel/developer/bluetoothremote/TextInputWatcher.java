package com.evnerel.developer.bluetoothremote;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

/**
 * Types text from the edit field on the host, sending only what was added since the last change.
 */
public final class TextInputWatcher implements TextWatcher {
    public String lastText;
    public final MainActivity activity;   // reference to your Activity

    public TextInputWatcher(MainActivity activity) {
        this.activity = activity;
        lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Captured on the UI thread before each edit; afterTextChanged hands a copy of it to the
        // background task, which compares the new text against it.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not needed
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ExecutorService executor = activity.directKeyboardThreads;
        if (executor == null || executor.isShutdown() ||
                activity.directKeyboardThreads.isTerminated() || MainActivity.appClosing) {
            // The toast shows only while typing was in progress and the app is not closing;
            // re-enabling keys keeps it from repeating.
            if (!activity.keyEnabled && !MainActivity.appClosing) {
                try {
                    Toast.makeText(activity, " Something Went Wrong, Please Restart App", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("TAG", "Error toast in afterTextChanged: " + e);
                }
                activity.keyEnabled = true;
            }
            return;
        }

        // Set back to true on the UI thread when the send finishes or fails.
        activity.keyEnabled = false;
        // The old and new text of this edit are taken here on the UI thread, so later edits can't
        // change them before the background task runs.
        String newText = editable.toString();
        TextInputWatcher snapshot = new TextInputWatcher(activity);
        snapshot.lastText = lastText;
        activity.directKeyboardThreads.execute(() -> {
            boolean added = newText.length() > snapshot.lastText.length();
            String diffString = "";

            if (added) {
                // Only take the new characters if text was added
                int diffIndex;
                // The logged text starts just after the last space of the old text; e.g. old "hi yo" and
                // new "hi you" give index 3 and log "you".
                if (snapshot.lastText.contains(" ")) {
                    diffIndex = snapshot.lastText.lastIndexOf(" ") + 1;
                } else {
                    diffIndex = snapshot.lastText.length();
                }

                diffString = newText.substring(Math.min(diffIndex, newText.length()));
                Log.d("TAG", "Sending new chars: " + diffString);
            } else {
                // Deletion or no change
                Log.d("TAG", "Text deleted or unchanged, nothing to send."+newText);
            }

            try {
                if (added) {
                    new androidx.activity.PostedValueAction(snapshot, 16, new SpannableStringBuilder(newText)).run();  // only typing new chars
                }

                activity.runOnUiThread(() -> {
                    // Updated on the UI thread, the same thread that beforeTextChanged writes on.
                    lastText = newText;
                    activity.keyEnabled = true;
                });

            } catch (Exception e) {
                Log.e("TAG", "Send failed: " + e.getMessage());
                activity.runOnUiThread(() -> {
                    try {
                        Toast.makeText(activity, " Something Went Wrong, Please Restart App", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Log.e("TAG", "Error toast in afterTextChanged: " + ex);
                    }
                    activity.keyEnabled = true;
                });
            }
        });
    }
}
