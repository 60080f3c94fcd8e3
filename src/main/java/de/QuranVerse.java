package de;

import mobi.teldavex.SayAzan.cls.QuranModel;

/**
 * One aye of quran.json as the screens and notifications show it: its id, the Arabic text and
 * translation, its sure, its index in that sure's list, juz, page and the 3 timing values.
 */
public class QuranVerse {
    /** The sure names, first sure at index 0. */
    public static final String[] surahNames = QuranModel.Sure;
    /** Verse count and revelation place per sure, as in QuranModel. */
    public static final int[][] surahInfo = QuranModel.surahInfo;
    /** Where each juz starts, {juz, sure, aye}, as in QuranModel.JozStrt. */
    public static final int[][] jozRanges = QuranModel.JozStrt;
    /** Where each page starts, {page, sure, aye}, as in QuranModel.PageStrt. */
    public static final int[][] pageRanges = QuranModel.PageStrt;

    public final int ayeNumber;
    public final String text;
    public final String translation;
    public final int surah;
    public final int verse;
    public final int juz;
    public final int page;
    public final int[] times;

    public QuranVerse(int ayeNumber, String text, String translation, int surah, int verse, int juz, int page, int[] times) {
        this.ayeNumber = ayeNumber;
        this.text = text;
        this.translation = translation;
        this.surah = surah;
        this.verse = verse;
        this.juz = juz;
        this.page = page;
        this.times = times;
    }
}
