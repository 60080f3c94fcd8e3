/*
 * Follows intro pager scrolling. It blends the background colour between neighbouring pages and
 * switches the next button's label and the back button's visibility on the first page.
 */
package app.intro;

import android.graphics.Color;
import android.view.View;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.intro.IntroActivity;

import androidx.viewpager.widget.ViewPager;

public final class IntroPageListener implements ViewPager.OnPageChangeListener {
    public final IntroActivity activity;

    public IntroPageListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
        View _bgView = this.activity.findViewById(R.id.landing_backgrond);
        // The colour array is read again on every scroll callback. It must not be empty, since the
        // modulo below would throw ArithmeticException.
        int[] colors = this.activity.getResources().getIntArray(R.array.landing_bg);

        // blend the background between the colours of the current and the next page
        int fromColor = colors[position % colors.length];
        // The modulo wraps around, so with 3 colours position 2 blends colors[2] into colors[0].
        int toColor = colors[(position + 1) % colors.length];

        int red = Color.red(fromColor);
        int green = Color.green(fromColor);
        int blue = Color.blue(fromColor);

        // Each channel is interpolated linearly and truncated. For red 200 to 100 at offset 0.5,
        // 200 + (int)(-100 * 0.5) gives 150. Color.rgb makes the result opaque.
        red += (int) ((Color.red(toColor) - red) * positionOffset);
        green += (int) ((Color.green(toColor) - green) * positionOffset);
        blue += (int) ((Color.blue(toColor) - blue) * positionOffset);

        int finalColor = Color.rgb(red, green, blue);
        _bgView.setBackgroundColor(finalColor);

        // This runs on every scroll frame, so the label and visibility follow the page that is
        // scrolling, not only the selected one.
        if (position == 0) {
            activity.nextButton.setText("شروع");
            activity.backButton.setVisibility(View.INVISIBLE);
        } else {
            activity.nextButton.setText("بعدی");
            activity.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
