/*
 * Shows fifteen tool cards, each with a status icon, a "more" icon and a status text, and keeps
 * the texts of cards 0, 1, 5 and 10 in step with saved preferences. onCreate binds the views into
 * static arrays that the static refreshStatuses reads, and refreshStatuses runs again from
 * onResume and onActivityResult so the texts follow preference changes. Taps on a card and on its
 * "more" icon go to ToolsMenuClickListener with the card index and mode 0 or 1. An ad loader made
 * in onCreate is switched through its ready flag as the screen pauses and resumes. onDestroy
 * clears the shared arrays only while they still hold this instance's views.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.Arrays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ads.AdsManager;
import adapter.ClickDispatcher;
import app.azan.AppUtils;
import app.ui2.FontScaleBaseActivity;
import app.ui2.NotificationHelper;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public class ToolsMainActivity extends FontScaleBaseActivity {

    /**
     * Static so refreshStatuses can reach the views without an instance. Index i in each of the
     * four arrays is the view whose layout id ends in i, for i from 0 to 14.
     */
    public static final CardView[] cardViews = new CardView[15];
    public static final ImageView[] statImages = new ImageView[15];
    public static final ImageView[] moreImages = new ImageView[15];
    public static final TextView[] remainTexts = new TextView[15];
    /**
     * Created in onCreate; onPause and onResume use it without a null check, so it must exist
     * before they run.
     */
    public AdsManager adLoader;

    /**
     * Rewrites status icons and texts from the preferences. It reads the static arrays, so it must
     * run only after onCreate has filled them; while they are empty it does nothing.
     */
    public static void refreshStatuses() {
        // Slot 10 stands for all four arrays, because onCreate fills them together and onDestroy
        // clears them together.
        if (statImages[10] == null) return;
        // Only cards 10, 0 and 5 get status icons here, and the rest of the method fills exactly
        // those three.
        statImages[10].setVisibility(View.VISIBLE);

        statImages[0].setVisibility(View.VISIBLE);
        statImages[5].setVisibility(View.VISIBLE);

        int enabledAlarmCount = 0;

        // Counts the ten slots, 0 through 9, whose check with the PERIODIC_ALARM_ prefix is true,
        // so enabledAlarmCount lies between 0 and 10.
        for (int i = 0; i < 10; i++) {
            boolean checked = g_2.e("PERIODIC_ALARM_", i, Alarmio.prefs, false);
            if (checked) enabledAlarmCount++;
        }

        String alarmText = "";
        if (enabledAlarmCount > 0) {
            if (enabledAlarmCount == 1) {
                alarmText = "\u0641\u0639\u0627\u0644";
            } else {
                // Spell out the number of enabled alarms in Persian words
                StringBuilder builder = new StringBuilder();
                Integer number = enabledAlarmCount;
                String digits = String.valueOf(number);
                String words;
                if (number.intValue() == 0) {
                    words = "\u0635\u0641\u0631";
                } else {
                    String[] units = AppUtils.UNITS;
                    if (digits == "0") {
                        words = units[0];
                    } else {
                        // Rounds the digit count up to a multiple of three: one or two digits give
                        // 3, four digits give 6, so the string splits into whole three-digit
                        // groups.
                        int paddedLength = ((digits.length() - 1) / 3 + 1) * 3;
                        for (; digits.length() < paddedLength; digits = "0".concat(digits)) {}
                        // Index of the last group, also used to pick the SCALES word: group g gets
                        // SCALES[lastGroup - g], so with a single group it is SCALES[0].
                        int lastGroup = digits.length() / 3 - 1;
                        String result = "";
                        for (int group = 0; group <= lastGroup; group++) {
                            int groupValue = Integer.valueOf(digits.substring(group * 3, 3));
                            if (groupValue != 0) {
                                StringBuilder groupBuilder = g_2.c(result);
                                // Splits the group into its hundreds digit and its last two
                                // digits; for 12 that gives hundred 0 and rest 12.
                                int rest = groupValue % 100;
                                int hundred = groupValue / 100;
                                String part;
                                if (hundred != 0) {
                                    part = g_2.b(new StringBuilder(), AppUtils.HUNDREDS[hundred], " \u0648 ");
                                } else {
                                    part = "";
                                }
                                String groupWords;
                                // Values 10 to 19 use TEENS indexed by rest minus 10, so 12 reads
                                // TEENS[2] and 10 reads TEENS[0].
                                if (rest >= 10 && rest <= 19) {
                                    StringBuilder teenBuilder = g_2.c(part);
                                    String[] teens = AppUtils.TEENS;
                                    rest -= 10;
                                    groupWords = teenBuilder.append(teens[rest]).toString();
                                } else {
                                    int ten = rest / 10;
                                    if (ten != 0) {
                                        part = g_2.b(g_2.c(part), AppUtils.TENS[ten], " \u0648 ");
                                    }
                                    int unit = rest % 10;
                                    if (unit != 0) {
                                        part = g_2.b(g_2.c(part), units[unit], " \u0648 ");
                                    }
                                    // Drops the three-character separator left after the last
                                    // word. Since groupValue is not 0, part holds at least one
                                    // word here, so the cut never runs past the start.
                                    groupWords = part.substring(0, part.length() - 3);
                                }
                                // Each group adds its words, a space, its scale word and one more
                                // separator, which the cut on the result removes once the loop
                                // ends.
                                result = g_2.b(groupBuilder.append(groupWords).append(" "),
                                        AppUtils.SCALES[lastGroup - group], " \u0648 ");
                            }
                        }
                        // Example for 3 enabled alarms: digits "3" pads to "003", groupValue 3
                        // takes the units branch, groupWords is units[3], and after the separator
                        // is cut, words is units[3], a space and SCALES[0].
                        words = result.substring(0, result.length() - 3);
                    }
                }
                // The fixed suffix follows the number words with no space between them.
                alarmText = builder.append(words)
                        .append("\u0632\u0645\u0627\u0646\u0628\u0646\u062f\u06cc \u0641\u0639\u0627\u0644").toString();
            }
            statImages[10].setImageResource(R.drawable.ic_stat_on);
            remainTexts[10].setText(alarmText);

        } else {
            statImages[10].setImageResource(R.drawable.ic_stat_off);
            remainTexts[10].setText("\u063a\u06cc\u0631\u0641\u0639\u0627\u0644");
        }

        // Card 0 shows the zekr period from AppUtils.getZekrPeriodMinutes when ENABLE_ZEKR is set,
        // or the shared off text otherwise.
        boolean enableZekr = Alarmio.prefs.getBoolean("ENABLE_ZEKR", false);
        if (enableZekr) {
            statImages[0].setImageResource(R.drawable.ic_stat_on);

            String string = "\u0647\u0631 " + AppUtils.getZekrPeriodMinutes() + " \u062f\u0642\u06cc\u0642\u0647";

            remainTexts[0].setText(string);
        } else {
            statImages[0].setImageResource(R.drawable.ic_stat_off);
            remainTexts[0].setText("\u063a\u06cc\u0631\u0641\u0639\u0627\u0644");
        }

        boolean enableDay = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_DAY", false);
        boolean enableNight = Alarmio.prefs.getBoolean("ENABLE_SALAVAT_KHAS_NIGHT", false);
        // Card 5 has three text variants, for day only, night only or both. Each starts with the
        // repeat-days text for DAY_SALAVAT_KHAS and a line break.
        if (enableDay || enableNight) {
            statImages[5].setImageResource(R.drawable.ic_stat_on);
            if (enableDay && enableNight) {
                remainTexts[5].setText(NotificationHelper.bindRepeatDaysText(null, "DAY_SALAVAT_KHAS") + "\n" + "\u0647\u0634\u062a \u0635\u0628\u062d \u0648 \u0647\u0634\u062a \u0634\u0628");
            } else if (enableDay) {
                remainTexts[5].setText(NotificationHelper.bindRepeatDaysText(null, "DAY_SALAVAT_KHAS") + "\n" + "\u0647\u0634\u062a \u0635\u0628\u062d");
            } else if (enableNight) {
                remainTexts[5].setText(NotificationHelper.bindRepeatDaysText(null, "DAY_SALAVAT_KHAS") + "\n" + "\u0647\u0634\u062a \u0634\u0628");
            }
        } else {
            statImages[5].setImageResource(R.drawable.ic_stat_off);
            remainTexts[5].setText("\u063a\u06cc\u0631\u0641\u0639\u0627\u0644");
        }


        // The counter is kept as a string; the value "0", which is also the default when none is
        // saved, leaves the text empty.
        String amount = Alarmio.prefs.getString("SALAVAT_COUNTER", "0");
        remainTexts[1].setText(amount.equals("0") ? "" : amount);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, cancellations included, so the statuses are
        // redrawn whenever any launched screen returns.
        refreshStatuses();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Must follow finish so the exit uses these left-to-right animations in place of the
        // default ones.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which search this layout.
        setContentView(R.layout.tools);
        // Ad loading starts before the views are bound. The loader is later paused and resumed by
        // onPause and onResume through its ready flag.
        adLoader = new AdsManager(this, Alarmio.prefs.getString("ADS_TOOLS_URL", NotificationHelper.getUrlScheme().concat("app-host.example/ad/ads_tools.json")));
        adLoader.startLoading();

        cardViews[0] = findViewById(R.id.btnToolBg0);
        cardViews[1] = findViewById(R.id.btnToolBg1);
        cardViews[2] = findViewById(R.id.btnToolBg2);
        cardViews[3] = findViewById(R.id.btnToolBg3);
        cardViews[4] = findViewById(R.id.btnToolBg4);
        cardViews[5] = findViewById(R.id.btnToolBg5);
        cardViews[6] = findViewById(R.id.btnToolBg6);
        cardViews[7] = findViewById(R.id.btnToolBg7);
        cardViews[8] = findViewById(R.id.btnToolBg8);
        cardViews[9] = findViewById(R.id.btnToolBg9);
        cardViews[10] = findViewById(R.id.btnToolBg10);
        cardViews[11] = findViewById(R.id.btnToolBg11);
        cardViews[12] = findViewById(R.id.btnToolBg12);
        cardViews[13] = findViewById(R.id.btnToolBg13);
        cardViews[14] = findViewById(R.id.btnToolBg14);

        statImages[0] = findViewById(R.id.imgStat0);
        statImages[1] = findViewById(R.id.imgStat1);
        statImages[2] = findViewById(R.id.imgStat2);
        statImages[3] = findViewById(R.id.imgStat3);
        statImages[4] = findViewById(R.id.imgStat4);
        statImages[5] = findViewById(R.id.imgStat5);
        statImages[6] = findViewById(R.id.imgStat6);
        statImages[7] = findViewById(R.id.imgStat7);
        statImages[8] = findViewById(R.id.imgStat8);
        statImages[9] = findViewById(R.id.imgStat9);
        statImages[10] = findViewById(R.id.imgStat10);
        statImages[11] = findViewById(R.id.imgStat11);
        statImages[12] = findViewById(R.id.imgStat12);
        statImages[13] = findViewById(R.id.imgStat13);
        statImages[14] = findViewById(R.id.imgStat14);

        moreImages[0] = findViewById(R.id.imgMore0);
        moreImages[1] = findViewById(R.id.imgMore1);
        moreImages[2] = findViewById(R.id.imgMore2);
        moreImages[3] = findViewById(R.id.imgMore3);
        moreImages[4] = findViewById(R.id.imgMore4);
        moreImages[5] = findViewById(R.id.imgMore5);
        moreImages[6] = findViewById(R.id.imgMore6);
        moreImages[7] = findViewById(R.id.imgMore7);
        moreImages[8] = findViewById(R.id.imgMore8);
        moreImages[9] = findViewById(R.id.imgMore9);
        moreImages[10] = findViewById(R.id.imgMore10);
        moreImages[11] = findViewById(R.id.imgMore11);
        moreImages[12] = findViewById(R.id.imgMore12);
        moreImages[13] = findViewById(R.id.imgMore13);
        moreImages[14] = findViewById(R.id.imgMore14);

        remainTexts[0] = findViewById(R.id.txtRemain0);
        remainTexts[1] = findViewById(R.id.txtRemain1);
        remainTexts[2] = findViewById(R.id.txtRemain2);
        remainTexts[3] = findViewById(R.id.txtRemain3);
        remainTexts[4] = findViewById(R.id.txtRemain4);
        remainTexts[5] = findViewById(R.id.txtRemain5);
        remainTexts[6] = findViewById(R.id.txtRemain6);
        remainTexts[7] = findViewById(R.id.txtRemain7);
        remainTexts[8] = findViewById(R.id.txtRemain8);
        remainTexts[9] = findViewById(R.id.txtRemain9);
        remainTexts[10] = findViewById(R.id.txtRemain10);
        remainTexts[11] = findViewById(R.id.txtRemain11);
        remainTexts[12] = findViewById(R.id.txtRemain12);
        remainTexts[13] = findViewById(R.id.txtRemain13);
        remainTexts[14] = findViewById(R.id.txtRemain14);


        // Must follow the filling of all four arrays: the guard checks only statImages[10], and
        // the method goes on to write remainTexts.
        refreshStatuses();

        // Card taps use mode 0 and "more" taps mode 1. This loop hides every status icon except 0
        // and 5, including icon 10 that refreshStatuses just showed; onResume, which runs after
        // onCreate, shows it again.
        for (int i = 0; i < 15; i++) {
            cardViews[i].setOnClickListener(new ToolsMenuClickListener(this, i, 0));
            statImages[i].setVisibility(i == 0 || i == 5 ? View.VISIBLE : View.GONE);
            moreImages[i].setVisibility(View.VISIBLE);
            moreImages[i].setOnClickListener(new ToolsMenuClickListener(this, i, 1));
        }
        ImageView backButton = findViewById(R.id.imgToolbarBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickDispatcher(this, 27));

        TextView title = findViewById(R.id.txtToolbarTitle);
        title.setText("\u062f\u0633\u062a\u06cc\u0627\u0631 \u0634\u062e\u0635\u06cc");

    }

    @Override
    public final void onDestroy() {
        // Drop the views only if they still belong to this instance, not to a newer one.
        if (cardViews[0] == findViewById(R.id.btnToolBg0)) {
            Arrays.fill(cardViews, null);
            Arrays.fill(statImages, null);
            Arrays.fill(moreImages, null);
            Arrays.fill(remainTexts, null);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared once the screen is paused; onResume sets it again.
        adLoader.ready = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the statuses on each return to the screen, so changes made elsewhere while it
        // was hidden show up.
        refreshStatuses();
        adLoader.ready = true;

        // Runs only after ready is true again, mirroring onPause, which clears it.
        adLoader.scheduleAd();
    }
}
