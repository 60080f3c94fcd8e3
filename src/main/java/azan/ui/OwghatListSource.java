package azan.ui;

import app.spinner.LabelProvider;
import app.spinner.RankProvider;
import app.spinner.SelectionPredicate;
import mobi.teldavex.SayAzan.azan.AzanSettingOwghatActivity;

/**
 * Exposes the source's tracks by index: the label is the display title and the rank is the
 * duration in seconds. Every index must be inside getItems().
 */
public final class OwghatListSource implements LabelProvider, RankProvider, SelectionPredicate {
    public final AzanItemSource source;

    public OwghatListSource(AzanItemSource activityBase) {
        this.source = activityBase;
    }

    @Override
    public int rankOf(int paramInt) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;
        return ((Track) this.source.getItems().get(paramInt)).durationSeconds;
    }

    @Override
    public String labelAt(int paramInt) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;
        return ((Track) this.source.getItems().get(paramInt)).getDisplayTitle();
    }

    @Override
    public boolean isSelectable(int paramInt) {
        if (AzanSettingOwghatActivity.volumeIncSwitch == null) ;
        int i = ((Track) this.source.getItems().get(paramInt)).trackNumber;
        // Only tracks numbered 4 or 5 are selectable; trackNumber 3, for example, returns false.
        return (i == 4) || (i == 5);
    }
}
