package azan.ui;

import java.util.ArrayList;
import java.util.List;

import app.azan.AppUtils;

/**
 * The majlesi recitations offered before the azan: raw sounds "majlesi0" to "majlesi19", then the
 * entry that picks a file from storage, which stays last. Every instance shares one list.
 */
public final class RecitationCatalog implements AzanItemSource {
    public static final List<Track> tracks = build();

    private static List<Track> build() {
        ArrayList<Track> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String name = "majlesi" + i;
            String title = "تلاوت مجلسی " + AppUtils.toPersianDigits(String.valueOf(i + 1));
            ArrayList<String> files = new ArrayList<>();
            files.add(name);
            list.add(new Track(name, title, title, "", files, 1, 0));
        }
        list.add(new Track("majlesi_from_storage", "انتخاب از حافظه - (سایر صوت\u200cها)", null, null,
                new ArrayList<>(), 5, -1));
        return list;
    }

    @Override
    public final List getItems() {
        return tracks;
    }
}
