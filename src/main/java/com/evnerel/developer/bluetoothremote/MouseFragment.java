/*
 * Shows a touchpad dialog that drives a paired host as a Bluetooth HID mouse. onCreateView
 * inflates the layout, colors it from the saved theme and restores the speed multiplier and seek
 * bar position. It registers the gyroscope listener when the saved switch is on, then binds the
 * key cards and attaches the touch, click and speed listeners, which read the fields filled here.
 * onDestroyView unregisters the gyroscope listener. The static senders build four-byte mouse
 * reports and send them with report ID 3 through BluetoothRemoteService.hidDevice, returning false
 * when none is set.
 */
package com.evnerel.developer.bluetoothremote;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;
import app.core.AppPreferences;

public class MouseFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Host activity cast from getActivity(); the host must be a MainActivity or the cast throws,
     * and it is checked for null before the key cards are bound.
     */
    public MainActivity activity;
    public LinearLayout mouseMainLayout,mouseLayout;
    public FrameLayout leftClick, centerClick, rightClick, scrollay;
    public ImageView upClick, downClick;
    public SeekBar seekBar;
    public TextView speedText;
    public ConstraintLayout mouseScrolCombo;
    public Context context;
    public AppPreferences prefs;
    public ImageView mouseImage,backIcon,homeIcon;
    public CardView backKeyCard,homeCard,okCard;
    public TextView okText;
    public SwitchCompat switchGyroscope;
    /**
     * Multiplier the touchpad listener applies to each finger delta. It is loaded from preferences
     * in onCreateView and replaced by MouseSpeedListener with a speedSteps entry.
     */
    public float speed;
    /**
     * Seek bar positions 0 to 5 index this table; e.g. position 3 gives a speed of 2.0.
     */
    public final float[] speedSteps = {0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f};
    public SensorManager sensorManager;
    public Sensor gyroscopeSensor;
    public GyroSensorListener sensorEventListener;
    public static final int flagNone=0;

    public MouseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mouse, container, false);
        mouseLayout = view.findViewById(R.id.mouseLayout);
        mouseMainLayout = view.findViewById(R.id.mouseMainLayout);
        upClick = view.findViewById(R.id.upClick);
        downClick = view.findViewById(R.id.downClick);
        leftClick = view.findViewById(R.id.leftClick);
        centerClick = view.findViewById(R.id.centerClick);
        rightClick = view.findViewById(R.id.rightClick);
        seekBar = view.findViewById(R.id.seekbar);
        speedText = view.findViewById(R.id.speedText);
        scrollay = view.findViewById(R.id.scrollay);
        mouseScrolCombo = view.findViewById(R.id.mouseScrolCombo);
        mouseImage = view.findViewById(R.id.mouseImage);
        backKeyCard = view.findViewById(R.id.backKeyId);
        homeCard = view.findViewById(R.id.homeId);
        okCard = view.findViewById(R.id.okId);
        homeIcon = view.findViewById(R.id.homeIcon);
        backIcon = view.findViewById(R.id.backIcon);
        okText = view.findViewById(R.id.okText);
        switchGyroscope = view.findViewById(R.id.switchGyroscope);
        activity = ((MainActivity) getActivity());
        context = requireContext();
        prefs = new AppPreferences(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a gyroscope, and the registration below
        // checks for that.
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        int cardTheme;
        // White icons and black text are the defaults. Only the Black and Gray Black branches
        // change textColor, and only the default branch changes childColor.
        int childColor = R.color.white;
        int textColor = R.color.black;
        int layoutTheme;

        // Determine theme
        String theme = prefs.getThemeName();
        // The System choice is resolved to a concrete theme from the night-mode bits of uiMode, so
        // the switch below only sees real theme names.
        if (theme.equals("System")) {
            int currentNightMode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            theme = (currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) ?
                    "Gray Black" : "White Blue";
        }

        // Black uses flat colors, while Gray Black and White Blue put gradient drawables on the
        // scroll combo and the three click pads.
        switch (theme) {
            case "Black":
                // Apply black theme changes here

                mouseScrolCombo.setBackgroundColor(ContextCompat.getColor(context, R.color.black));  // change the color
                leftClick.setBackgroundColor(ContextCompat.getColor(context, R.color.black));  // change the color
                centerClick.setBackgroundColor(ContextCompat.getColor(context, R.color.black));  // change the color
                rightClick.setBackgroundColor(ContextCompat.getColor(context, R.color.black));  // change the color
                cardTheme = R.color.light_Black2;
                layoutTheme = R.color.very_light_gray3;
                textColor = R.color.white;
                break;
            case "Gray Black":
                mouseScrolCombo.setBackgroundResource(R.drawable.gradient_theme_gray_black);
                leftClick.setBackgroundResource(R.drawable.gradient_theme_gray_black);
                centerClick.setBackgroundResource(R.drawable.gradient_theme_gray_black);
                rightClick.setBackgroundResource(R.drawable.gradient_theme_gray_black);

                cardTheme = R.color.black;
                textColor = R.color.white;
                layoutTheme = R.color.very_light_gray2;
                break;
            case "White Blue":
                mouseScrolCombo.setBackgroundResource(R.drawable.gradient_theme_white_blue);
                leftClick.setBackgroundResource(R.drawable.gradient_theme_white_blue);
                centerClick.setBackgroundResource(R.drawable.gradient_theme_white_blue);
                rightClick.setBackgroundResource(R.drawable.gradient_theme_white_blue);
                // fall through: any other theme name uses these colors without the gradient
            default:
                // Reached by White Blue through the fall-through and by any unrecognized name;
                // both get the myLightBlue3 cards, myblue icons and a white layout.
                cardTheme = R.color.myLightBlue3;
                childColor = R.color.myblue;
                layoutTheme = R.color.white;
                break;
        }

        // Every switch branch assigns cardTheme and layoutTheme, which Java requires before these
        // reads.
        homeCard.setCardBackgroundColor(ContextCompat.getColor(context, cardTheme));
        okCard.setCardBackgroundColor(ContextCompat.getColor(context, cardTheme));
        backKeyCard.setCardBackgroundColor(ContextCompat.getColor(context, cardTheme));


        homeIcon.setColorFilter( ContextCompat.getColor(context,childColor));
        backIcon.setColorFilter( ContextCompat.getColor(context,childColor));
        okText.setTextColor(ContextCompat.getColor(context,textColor));
        mouseImage.setColorFilter( ContextCompat.getColor(context,textColor));
        mouseMainLayout.setBackgroundColor(ContextCompat.getColor(context,layoutTheme));
        // Read straight from SharedPreferences under mouseSpeed2, the key MouseSpeedListener
        // writes; 1.5 is used when nothing was saved.
        speed = prefs.prefs.getFloat("mouseSpeed2", 1.5F);
        speedText.setText(String.valueOf(speed));

        // Finds the table index of the saved speed by exact float equality, e.g. 1.5 gives 2. A
        // value not in the table leaves -1, which the seek bar clamps to its minimum.
        int progress = -1;
        for (int i = 0; i < speedSteps.length; i++) {
            if (speedSteps[i] == speed) {
                progress = i;
                break;
            }
        }

        // Progress is set before MouseSpeedListener is attached further down, so restoring the
        // position doesn't write the preference back.
        seekBar.setProgress(progress);
        // Created even when the gyroscope stays off, so onDestroyView has a non-null listener to
        // unregister.
        sensorEventListener = new GyroSensorListener(this);
       if(prefs.prefs.getBoolean("gyro", false)){
           // A 10000 µs period asks for about 100 readings a second. The switch is set before its
           // listener is attached below, so these setChecked calls don't reach MainSwitchListener.
           if (gyroscopeSensor != null) {
               // sampling period in microseconds
               sensorManager.registerListener(sensorEventListener, gyroscopeSensor, 10000);
               switchGyroscope.setChecked(true);
           } else {
               // If no gyrometer sensor, handle accordingly
               Toast.makeText(context, "No Gyroscope sensor in Mobile!", Toast.LENGTH_LONG).show();
               switchGyroscope.setChecked(false);
           }
       }
       switchGyroscope.setOnCheckedChangeListener(new MainSwitchListener(1,this));

       // The same fastClicked setting goes to each card binding, and each card gets its own
       // comma-separated code string.
       boolean fastClicked = prefs.isFastClicked();
        if (activity != null) {
            activity.bindTouchOrClick(backKeyCard, "36,2", false,fastClicked);
            activity.bindTouchOrClick(homeCard, "35,2", false,fastClicked);
            activity.bindTouchOrClick(okCard, "65,0", false,fastClicked);
        }

        // Each click pad and arrow gets its own DirectionPadClickListener, told apart by an index
        // from 0 to 4.
        leftClick.setOnClickListener(new DirectionPadClickListener(this,0));
        rightClick.setOnClickListener(new DirectionPadClickListener(this,1));
        centerClick.setOnClickListener(new DirectionPadClickListener(this,2));
        upClick.setOnClickListener(new DirectionPadClickListener(this,3));
        downClick.setOnClickListener(new DirectionPadClickListener(this,4));

        seekBar.setOnSeekBarChangeListener(new MouseSpeedListener(this));

        // --- Track mouse + fingers ---
        MousePadTouchListener mouseLayoutListener = new MousePadTouchListener(this);

        // The main pad and the scroll area each get their own listener object, which keeps its
        // gesture state between events.
        mouseLayout.setOnTouchListener(mouseLayoutListener);
        ScrollPadTouchListener scrollpadTouchListener = new ScrollPadTouchListener(this);
        scrollay.setOnTouchListener(scrollpadTouchListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops gyroscope callbacks once the view is gone.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener); // stop listening
        }
    }

    /**
     * Splits the height into 20 equal bands and returns the band holding currentY. E.g. height 400
     * makes 20-pixel bands, so y 130 is band 6; a y above or below the view is clamped to 0 or 19.
     */
    public static int scrollZone(MouseFragment fragment,int height, float currentY) {
        int totalZones = 20;
        int zone = (int) (currentY / (height / (float) totalZones));
        return Math.max(0, Math.min(totalZones - 1, zone));
    }


    /**
     * Sets only the left-button bit. The wheel byte is not capped, so callers pass small steps
     * such as -1, 0 or 1. The report goes to BluetoothRemoteService.connectedDevice.
     */
    public static boolean sendMouseReport(boolean left, float x, float y, int wheel) {
        if (BluetoothRemoteService.hidDevice != null) {
            int buttons = 0;
            if (left) buttons |= 0x01;
            // A float cast to byte is truncated toward zero first; e.g. 2.7 sends 2. Moves past
            // the descriptor's range of -127..127 are capped so they don't wrap around.
            byte[] report = new byte[]{
                    (byte) buttons,
                    (byte) Math.max(-127, Math.min(127, x)),
                    (byte) Math.max(-127, Math.min(127, y)),
                    (byte) wheel
            };
            // sendReport returns true when the report was sent; callers use it to decide whether
            // to vibrate or send the matching release.
            boolean sent = BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 3, report);

            return sent;
        }

        return false;
    }

    /**
     * Same report layout with the right and middle bits added, e.g. left plus middle gives 0x05.
     * Moves are whole numbers and are capped, so 200 sends 127 and -300 sends -127.
     */
    public static boolean sendMouseButtonsReport(boolean left,boolean right,boolean middle, int x, int y, int wheel) {

        if (BluetoothRemoteService.hidDevice != null) {
            int buttons = 0;
            if (left) buttons |= 0x01;
            if (right) buttons |= 0x02;
            if (middle) buttons |= 0x04;
            byte[] report = new byte[]{
                    (byte) buttons,
                    (byte) Math.max(-127, Math.min(127, x)),
                    (byte) Math.max(-127, Math.min(127, y)),
                    (byte) wheel
            };
            boolean sent = BluetoothRemoteService.hidDevice.sendReport(BluetoothRemoteService.connectedDevice, 3, report);
            return sent;
        }

        return false;
    }
}
