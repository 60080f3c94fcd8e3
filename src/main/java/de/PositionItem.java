package de;

/**
 * One row of the juz or page list: its number, the sure it starts in and the aye it starts at.
 */
public final class PositionItem {
    public final int number;
    public final int tone;
    public final int aye;

    public PositionItem(int number, int tone, int aye) {
        this.number = number;
        this.tone = tone;
        this.aye = aye;
    }
}
