/*
 * Supplies intro pages built in code. The page count is the length of the icons array. Each page
 * is a centred vertical column of the icon, title and hint at the same index of three parallel
 * arrays, so the title and hint arrays must be at least as long as the icons array. Each page is
 * added to the container and returned as its own key, so isViewFromObject compares identity and
 * destroyItem removes that same view.
 */
package app.intro;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.intro.IntroActivity;

import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public final class IntroPagerAdapter extends PagerAdapter {

    public final int iconRes;
    public final int titleRes;
    public final int hintRes;
    public final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity introActivity) {
        super();
        this.activity = introActivity;
        iconRes = R.array.icons;
        titleRes = R.array.titles;
        hintRes = R.array.hints;
    }

    @Override
    public int getCount() {
        // The count comes from the icons array alone.
        return activity.getResources().getIntArray(iconRes).length;
    }

    /** A page: the icon, the title and the hint at that position of the three arrays. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(activity);
        TypedArray icons = activity.getResources().obtainTypedArray(iconRes);
        // 0 is the fallback when the entry holds no resource id.
        icon.setImageResource(icons.getResourceId(position, 0));
        // The typed array is recycled right after its one read.
        icons.recycle();
        page.addView(icon);
        TextView title = new TextView(activity);
        title.setText(activity.getResources().getStringArray(titleRes)[position]);
        // setTextSize with no unit takes scaled pixels (sp).
        title.setTextSize(22f);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView hint = new TextView(activity);
        hint.setText(activity.getResources().getStringArray(hintRes)[position]);
        hint.setGravity(Gravity.CENTER);
        page.addView(hint);
        // The page is attached here because the pager expects instantiateItem to add its view to
        // the container.
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
