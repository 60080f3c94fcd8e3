package mobi.teldavex.SayAzan.tools;

import java.util.List;

/**
 * The shape of assets/quran.json as gson reads it: a list of sure, each with its id, name and
 * verses. In every sure but 1 and 9 the unnumbered opening verse comes first, with id 0.
 */
public final class Quran {

    public static final class Sure {
        public int id;
        public String name;
        public List<Vers> verses;
    }

    /** One verse: id (its number), q (Arabic text), t (translation), j (juz), p (page), z (time). */
    public static final class Vers {
        public int id;
        public String q;
        public String t;
        public String j;
        public String p;
        public String z;
    }
}
