/*
 * Checks MainActivity's typing paths against ShadowBluetoothHidDevice.reports, the strings the HID
 * shadow records for each report. Every test starts with connect(), which stores the
 * directKeyboard preference before the activity is built, switches the connection on and clears
 * the list, so only reports from the test's own actions remain. Text is sent on another thread, so
 * tests either wait with awaitReports or move fake time on with host.wait. Each report reads as a
 * leading 1, a modifier byte and a key code in hex; a press is always followed by "1 00 00" for
 * the release.
 */
package com.evnerel.developer.bluetoothremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppPreferences;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tvstandin.ShadowBluetoothHidDevice;

/** The text field, paste and the direct keyboard, read from the reports the stand-in TV got. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBluetoothHidDevice.class)
public class TypingTest {
    /**
     * The shadow's static list itself, so tests clear it rather than replace it; reports left over
     * from earlier steps would shift every expected list.
     */
    private final List<String> tv = ShadowBluetoothHidDevice.reports;
    private RemoteHost host;
    private MainActivity activity;

    /**
     * direct picks the input under test: the plain field with its Send, Enter and Backspace
     * buttons, or the direct field that sends as it changes.
     */
    private void connect(boolean direct) {
        host = new RemoteHost();
        // Committed before the activity is built, so the value is already stored when the activity
        // is created.
        new AppPreferences(host.app).editor.putBoolean("directKeyboard", direct).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.settle();
        activity.connectSwitch.setChecked(true);
        host.settle();
        activity.directKeyboardEdit.requestFocus();
        // Drops any reports the connection step produced.
        tv.clear();
    }

    /** Text goes out on a thread of its own, 60 ms a character: settle until the TV got n reports. */
    private void awaitReports(int n) {
        // Settles until n reports have arrived or ten seconds of wall-clock time pass; on a
        // timeout it falls through and the list assertion shows what did arrive. One more settle
        // afterwards lets work queued with the last report run before the checks.
        for (long end = System.currentTimeMillis() + 10000; tv.size() < n && System.currentTimeMillis() < end; ) host.settle();
        host.settle();
    }

    private void type(String text) {
        // append changes the field as a keystroke would, so the field's text watcher sees an
        // insertion at the end.
        activity.directKeyboardEdit.append(text);
        host.settle();
    }

    private void copy(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", text));
    }

    private String caption() {
        // Null while showTextLayout is hidden, so a gone caption is told apart from an empty one.
        return activity.showTextLayout.getVisibility() == View.VISIBLE ? activity.showText.getText().toString() : null;
    }

    private static String field(TextView view) {
        return view.getText().toString();
    }

    // --- text field (direct keyboard off) ---

    @Test
    public void sendTypesTheFieldOneCharacterAtATimeAndClearsIt() {
        connect(false);
        activity.keyboardEdit.setText("aZ é!");
        activity.sendButton.performClick();
        // The field is emptied on the click itself, before the sending thread has produced
        // anything.
        assertEquals("", field(activity.keyboardEdit));
        // Five characters but eight reports: a is 04, Z is 1D with shift 02, space is 2C and ! is
        // shift with 1E, each pressed and released, while é sends nothing.
        awaitReports(8);
        // plain "0,code", shifted "2,code", each released; é is in neither table
        assertEquals(List.of("1 00 04", "1 00 00", "1 02 1D", "1 00 00", "1 00 2C", "1 00 00", "1 02 1E", "1 00 00"), tv);
    }

    @Test
    public void enterTypesTheTextThenEnterAndAloneSendsEnter() {
        connect(false);
        activity.keyboardEdit.setText("q");
        activity.enterButton.performClick();
        assertEquals("", field(activity.keyboardEdit));
        awaitReports(4);
        assertEquals(List.of("1 00 14", "1 00 00", "1 00 28", "1 00 00"), tv);
        tv.clear();
        // With the field empty, Enter goes out on the click itself: the list is checked with no
        // wait or settle in between.
        activity.enterButton.performClick();
        assertEquals(List.of("1 00 28", "1 00 00"), tv);
    }

    @Test
    public void imeSendTypesTheText() {
        connect(false);
        activity.keyboardEdit.setText("x");
        // Fires the field's editor action as an IME's Send key would.
        activity.keyboardEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitReports(2);
        assertEquals(List.of("1 00 1B", "1 00 00"), tv);
        assertEquals("", field(activity.keyboardEdit));
    }

    @Test
    public void backspaceClearsTheFieldFirstThenSendsBackspace() {
        connect(false);
        activity.keyboardEdit.setText("abc");
        // The first press only empties the field; only a press on an already empty field reaches
        // the TV.
        activity.backspaceButton.performClick();
        assertEquals("", field(activity.keyboardEdit));
        assertTrue(tv.isEmpty());
        activity.backspaceButton.performClick();
        assertEquals(List.of("1 00 2A", "1 00 00"), tv);
    }

    @Test
    public void longPressOnBackspaceHoldsItUntilTheFingerLifts() {
        connect(false);
        View key = activity.backspaceButton;
        long now = SystemClock.uptimeMillis();
        // A down with no up: after a second of fake time the press report is out but no release
        // yet.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.wait(Duration.ofMillis(1000));
        assertEquals(List.of("1 00 2A"), tv);
        // The up keeps the same down time and carries an event time 1000 ms later; only then is
        // the release sent.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        host.settle();
        assertEquals(List.of("1 00 2A", "1 00 00"), tv);
    }

    // --- paste ---

    @Test
    public void pasteAsksThenTypesTheClipboardText() {
        connect(true);
        copy("hi");
        activity.pasteCard.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the clipboard text as its message; nothing is typed until the positive
        // button, after which h (0B) and i (0C) follow.
        assertEquals("hi", field(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitReports(4);
        assertEquals(List.of("1 00 0B", "1 00 00", "1 00 0C", "1 00 00"), tv);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pasteCancelSendsNothingAndAnEmptyClipboardOpensNothing() {
        connect(true);
        // With nothing on the clipboard the click opens no dialog, so getLatestDialog stays null.
        activity.pasteCard.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        copy("hi");
        activity.pasteCard.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertFalse(dialog.isShowing());
        assertTrue(tv.isEmpty());
    }

    // --- direct keyboard ---

    @Test
    public void directFieldSendsEachCharacterOnceAndEchoesItUntil1100msAfterTheLastKey() {
        connect(true);
        // Each one-character insertion is sent and the field emptied at once, while the caption
        // collects the characters: still shown after 1000 ms, gone after 1200 ms.
        type("h");
        type("I");
        assertEquals(List.of("1 00 0B", "1 00 00", "1 02 0C", "1 00 00"), tv);
        assertEquals("", field(activity.directKeyboardEdit));
        assertEquals("hI", caption());
        host.wait(Duration.ofMillis(1000));
        assertEquals("hI", caption());
        host.wait(Duration.ofMillis(200));
        assertNull(caption());
    }

    @Test
    public void keysTypedWhileAnEarlierOneIsStillWaitingAreEachSentOnceInOrder() {
        connect(true);
        CountDownLatch busy = new CountDownLatch(1);
        // Occupies the direct keyboard executor with a task blocked on the latch, so both appends
        // queue behind it; after countDown they must come out a then b, each exactly once.
        activity.directKeyboardThreads.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        activity.directKeyboardEdit.append("a");
        activity.directKeyboardEdit.append("b");
        busy.countDown();
        awaitReports(4);
        assertEquals(List.of("1 00 04", "1 00 00", "1 00 05", "1 00 00"), tv);
    }

    @Test
    public void aMultiCharacterChangeIsSentAndTheFieldClearedAfter4000ms() {
        connect(true);
        // A change of two characters at once is sent but left in the field; it is cleared between
        // 3800 and 4100 ms, and clearing sends nothing, so the count stays at four.
        type("ab");
        assertEquals(List.of("1 00 04", "1 00 00", "1 00 05", "1 00 00"), tv);
        assertEquals("ab", field(activity.directKeyboardEdit));
        host.wait(Duration.ofMillis(3800));
        assertEquals("ab", field(activity.directKeyboardEdit));
        host.wait(Duration.ofMillis(300));
        assertEquals("", field(activity.directKeyboardEdit));
        assertEquals(4, tv.size());
    }

    @Test
    public void deleteKeySendsBackspaceAndEchoesIt() {
        connect(true);
        // A hardware delete dispatched to the activity rather than typed into the field; it is
        // echoed as ⌫ (U+232B).
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        host.settle();
        assertEquals(List.of("1 00 2A", "1 00 00"), tv);
        assertEquals("\u232b", caption());
    }

    @Test
    public void backspaceAndEnterCardsSendAndEcho() {
        connect(true);
        type("a");
        // Enter is echoed as ⏎ (U+23CE) after the a already in the caption.
        activity.enterCard2.performClick();
        assertEquals("a\u23ce", caption());
        activity.backspaceCard2.performClick();
        host.settle();
        assertNull(caption());   // "a⏎" less one character is empty: the caption goes at once
        // On an empty caption a backspace shows itself as ⌫, while the TV still gets a backspace
        // report every time.
        activity.backspaceCard2.performClick();
        assertEquals("\u232b", caption());
        // a (04), Enter (28), then two backspaces (2A), each pressed and released.
        assertEquals(List.of("1 00 04", "1 00 00", "1 00 28", "1 00 00", "1 00 2A", "1 00 00", "1 00 2A", "1 00 00"), tv);
    }

    @Test
    public void doneClearsTheDirectFieldAtOnce() {
        connect(true);
        type("ab");
        // IME Done empties the field at once instead of waiting out the 4000 ms of a
        // multi-character change.
        activity.directKeyboardEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle();
        assertEquals("", field(activity.directKeyboardEdit));
    }

    // --- the rules the jobs rest on ---

    @Test
    public void captionHandlesBackspaceAndEnterAsPlaceholders() {
        connect(true);
        // '\0' shows nothing, and a second ⌫ on a lone ⌫ still leaves a single one.
        activity.showTypedCharacter('\0');
        assertNull(caption());
        activity.showTypedCharacter('\u232b');
        activity.showTypedCharacter('\u232b');
        host.settle();
        assertEquals("\u232b", caption());   // a lone ⌫ stays
        activity.showTypedCharacter('x');
        assertEquals("x", caption());        // and is replaced by the next character
        // y then ⌫ removes the y and leaves x.
        activity.showTypedCharacter('y');
        activity.showTypedCharacter('\u232b');
        assertEquals("x", caption());
        activity.showTypedCharacter('\u23ce');
        activity.showTypedCharacter('\u23ce');
        activity.showTypedCharacter('\u232b');   // "x⏎⏎": the enters go, then the x
        host.settle();
        assertNull(caption());
        // captionShown goes false together with the caption, not only the layout's visibility.
        assertFalse(activity.captionShown);
        // A ⏎ on an empty caption does not survive the next character: the result is z, not ⏎z.
        activity.showTypedCharacter('\u23ce');
        activity.showTypedCharacter('z');
        assertEquals("z", caption());
    }

    @Test
    public void aDeletionSendsNothing() {
        connect(true);
        type("abc");
        tv.clear();
        // Deletes the c of abc: a change that shrinks the text sends no report.
        activity.directKeyboardEdit.getText().delete(2, 3);
        host.settle();
        assertTrue(tv.isEmpty());
    }

    @Test
    public void withoutItsThreadTheWatcherWarnsOnceUnlessTheAppIsClosing() {
        connect(true);
        // With the executor shut down, every later keystroke fails to be handed off; while the
        // static appClosing flag is set the failure shows no toast.
        activity.directKeyboardThreads.shutdown();
        MainActivity.appClosing = true;
        type("d");
        assertEquals(0, ShadowToast.shownToastCount());
        MainActivity.appClosing = false;
        // Two failures after the flag is cleared give a single toast, its text matched exactly,
        // leading space included, and nothing reaches the TV.
        type("e");
        type("f");
        assertEquals(" Something Went Wrong, Please Restart App", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(tv.isEmpty());
    }
}
