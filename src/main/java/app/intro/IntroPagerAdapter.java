package app.intro;

import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.intro.IntroActivity;

import pager.PageAdapter;

public final class IntroPagerAdapter extends PageAdapter {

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

    /**
     * One page per entry of the icons array; the titles and hints arrays play no part in the
     * count.
     */
    @Override
    public int getCount() {
        return activity.getResources().getIntArray(iconRes).length;
    }
}
