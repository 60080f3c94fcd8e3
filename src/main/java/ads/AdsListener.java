package ads;

/**
 * Told by AdsManager, once its ad lists are applied, which of the top, middle, bottom and popup
 * lists hold ads (see AdsTask variant 0).
 */
public interface AdsListener {
    void onAdsApplied(boolean top, boolean middle, boolean bottom, boolean popup);
}
