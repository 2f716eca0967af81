/*
 * Updates the intro screen's button label and heading whenever a page is selected. Scroll
 * callbacks are ignored.
 */
package app.core;

import com.evnerel.developer.bluetoothremote.helper.AppIntro;

import androidx.viewpager.widget.ViewPager;

/* Helper class that holds a listener for page swipes */
public final class IntroPageListener implements ViewPager.OnPageChangeListener {
    public final AppIntro intro;

    public IntroPageListener(AppIntro intro) {
        this.intro = intro;
    }

    /**
     * Scroll state and offset changes need no action; only page selection changes the text.
     */
    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 6 each set their own heading and keep the button at Next.
        if(position == 0) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Connection Guide (Image)");
        }else if(position == 1) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Available In Different Themes");
        }else if(position == 2) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Layout of Your Choice");
        }else if(position == 3) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Different D-Pad Styles");
        }else if(position == 4) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Effortless Keyboard Options");
        }else if(position == 5) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Mouse with Gyroscope Support");
        }else if(position == 6) {
            intro.okButton.setText("Next");
            intro.headingText.setText("Easily Add Custom Buttons");
        }else {
            intro.okButton.setText("Finish");
            intro.headingText.setText("Reprogrammable Buttons");
        }
    }
}
