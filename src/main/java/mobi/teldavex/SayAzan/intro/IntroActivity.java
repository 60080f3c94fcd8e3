package mobi.teldavex.SayAzan.intro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import adapter.ClickDispatcher;
import app.clicks.ViewClickDispatcher;
import app.intro.IntroPageListener;
import app.intro.IntroPagerAdapter;
import app.ui2.FontScaleBaseActivity;
import mobi.teldavex.SayAzan.R;

/**
 * The first-run pages. The pages run from the last index down to 0: the next button steps to the
 * page before and on page 0 it reads "start" and opens the main screen (ViewClickDispatcher 11);
 * the skip button opens it at once (ClickDispatcher 12). Both set INTRO_SHOWN.
 */
public class IntroActivity extends FontScaleBaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public Button nextButton;
    public Button backButton;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        viewPager = (ViewPager) findViewById(R.id.introPager);
        nextButton = (Button) findViewById(R.id.btnIntroNext);
        backButton = (Button) findViewById(R.id.btnIntroBack);
        startButton = (Button) findViewById(R.id.btnIntroStart);

        IntroPagerAdapter adapter = new IntroPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new IntroPageListener(this));
        viewPager.setCurrentItem(adapter.getCount() - 1);

        nextButton.setOnClickListener(new ViewClickDispatcher(this, 11, viewPager));
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(new ClickDispatcher(this, 12));
    }

    /** The back button steps to the page after the current one. */
    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}
