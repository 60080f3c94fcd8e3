package mobi.teldavex.SayAzan.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.azan.AppUtils;
import de.QuranVerse;
import app.ui2.NotificationHelper;

public abstract class AlarmUtils {
    /**
     * Trims the translation, prefixed with the opening verse's translation when z is set, to 20
     * words of three or more letters. Shorter words are kept but not counted, and "..." marks a
     * cut.
     */
    public static String buildVerseSnippet(Context context, QuranVerse quranVerse, boolean z) {
        QuranVerse basmalaVerse = z ? getBasmalaVerse(context, quranVerse) : null;
        StringBuilder sb = new StringBuilder();
        sb.append(basmalaVerse == null ? "" : stripBrackets(basmalaVerse.translation) + " ");
        sb.append(stripBrackets(quranVerse.translation));
        String sb2 = sb.toString();
        if (sb2 == null || sb2.trim().isEmpty()) {
            return "";
        }
        String[] split = sb2.trim().split("\\s+");
        StringBuilder sb3 = new StringBuilder();
        int i = 0;
        for (String str : split) {
            int i2 = 0;
            // Steps by code point so a surrogate pair counts as one character.
            for (int i3 = 0; i3 < str.length(); i3 += Character.charCount(str.codePointAt(i3))) {
                if (Character.isLetter(str.codePointAt(i3))) {
                    i2++;
                }
            }
            // Only words with more than two letters count toward the limit of 20.
            if (i2 > 2 && i >= 20) {
                if (sb3.length() > 0) {
                    sb3.append("...");
                }
                return sb3.toString();
            }
            if (sb3.length() > 0) {
                sb3.append(' ');
            }
            sb3.append(str);
            if (i2 > 2) {
                i++;
            }
        }
        return sb3.toString();
    }

    /**
     * Returns the first 15 whitespace-separated words of the Arabic text, plus "..." if there are
     * more.
     */
    public static String buildShortPreview(Context context, QuranVerse quranVerse, boolean z) {
        QuranVerse basmalaVerse = z ? getBasmalaVerse(context, quranVerse) : null;
        StringBuilder sb = new StringBuilder();
        sb.append(basmalaVerse == null ? "" : android.support.v4.media.session.g_2.b(new StringBuilder(), basmalaVerse.text, " "));
        sb.append(quranVerse.text);
        String sb2 = sb.toString();
        String trim = "";
        if (sb2 != null && !sb2.trim().isEmpty()) {
            String[] split = sb2.trim().split("\\s+");
            if (split.length <= 15) {
                trim = sb2.trim();
            } else {
                StringBuilder sb3 = new StringBuilder();
                for (int i = 0; i < 15; i++) {
                    if (i > 0) {
                        sb3.append(' ');
                    }
                    sb3.append(split[i]);
                }
                trim = sb3.append("...").toString();
            }
        }
        // When z is true, "..." is always appended. For example, a 10-word verse comes back whole
        // with "..." added.
        return (!z || trim.endsWith("...")) ? trim : trim.concat("...");
    }

    /**
     * Returns the unnumbered opening verse for verse 1 of any sura except 1 and 9. Returns null
     * otherwise or when the asset cannot be read.
     */
    public static QuranVerse getBasmalaVerse(Context context, QuranVerse quranVerse) {
        if (quranVerse != null && quranVerse.verse == 1) {
            int sura = quranVerse.surah;
            if (sura != 1 && sura != 9) {
                String readQuranJson = readQuranJson(context);
                if (readQuranJson == null) {
                    return null;
                }
                // Parses the whole asset into a list of suras on every call.
                List list = (List) new Gson().fromJson(readQuranJson, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
                if (sura >= 1 && sura <= list.size()) {
                    Quran.Sure sure = (Quran.Sure) list.get(sura - 1);
                    // The unnumbered opening verse is stored first with id 0.
                    if (!sure.verses.isEmpty() && sure.verses.get(0).id == 0) {
                        Quran.Vers vers = sure.verses.get(0);
                        int[] is = new int[3];
                        int id = vers.id;
                        // Drops characters U+06D6 to U+06ED from the text. getVerse and
                        // buildShareMessage use the same range.
                        String cleaned = vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", "");
                        String t = vers.t;
                        int verseSura = quranVerse.surah;
                        int juz = Integer.parseInt(vers.j);
                        int page = Integer.parseInt(vers.p);
                        is[0] = Integer.parseInt(vers.z);
                        is[1] = 0;
                        is[2] = 0;
                        // Verse number 0 marks this as the opening verse.
                        return new QuranVerse(id, cleaned, t, verseSura, 0, juz, page, is);
                    }
                }
            }
        }
        return null;
    }

    /**
     * When z is true, lists every verse on this verse's page with its label. Otherwise shares this
     * verse alone, labelled with sura and verse.
     */
    public static String buildShareMessage(Context context, QuranVerse quranVerse, boolean z) {
        String pageDescription;
        String replaceAll;
        String str;
        if (z) {
            pageDescription = AppUtils.getPageDescription(quranVerse.page);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("سوره ");
            sb.append(QuranVerse.surahNames[quranVerse.surah - 1]);
            int i = quranVerse.ayeNumber;
            // Aye 0, the opening verse, gets no aye number in the label.
            sb.append(i > 0 ? android.support.v4.media.session.f_2.a(" آیه ", i) : "");
            pageDescription = sb.toString();
        }
        String persianDigits = AppUtils.toPersianDigits(pageDescription);
        if (!z) {
            String str4 = quranVerse.text;
            String stripBrackets = stripBrackets(quranVerse.translation);
            return "📖 " + str4 + "\n\n📜 " + stripBrackets + "\n📚 " + persianDigits + "\n\n📱\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n🔗 channel.example/app_news";
        }
        int i2 = quranVerse.page;
        String readQuranJson = readQuranJson(context);
        if (readQuranJson != null) {
            List<Quran.Sure> list = (List) new Gson().fromJson(readQuranJson, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
            StringBuilder sb2 = new StringBuilder();
            for (Quran.Sure sure : list) {
                // In suras 1 and 9, list index n holds verse n + 1. Elsewhere index 0 is the
                // opening verse and is labelled without a number.
                boolean z2 = sure.id == 1 || sure.id == 9;
                for (int i3 = 0; i3 < sure.verses.size(); i3++) {
                    Quran.Vers vers = sure.verses.get(i3);
                    if (Integer.parseInt(vers.p) == i2) {
                        int i4 = !z2 ? i3 : i3 + 1;
                        if (i4 > 0) {
                            str = "سوره " + QuranVerse.surahNames[sure.id - 1] + " آیه " + i4;
                        } else {
                            str = "سوره " + QuranVerse.surahNames[sure.id - 1];
                        }
                        String persianDigits2 = AppUtils.toPersianDigits(str);
                        sb2.append("🔹");
                        sb2.append(vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", ""));
                        sb2.append(" (");
                        sb2.append(persianDigits2);
                        sb2.append(")");
                        sb2.append("\n");
                        sb2.append("🔹");
                        sb2.append(stripBrackets(vers.t));
                        sb2.append("\n\n");
                    }
                }
            }
            // The trim drops the blank line after the last verse.
            replaceAll = sb2.toString().trim();
        } else {
            replaceAll = "";
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append("📚 ");
        sb3.append(persianDigits);
        sb3.append("\n\n");
        sb3.append(replaceAll);
        sb3.append("\n\n\n📱\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627");
        sb3.append("\n🔗 channel.example/app_news");
        return sb3.toString();
    }

    /**
     * i is the 1-based sura and i2 the verse number. Out-of-range values throw
     * IllegalArgumentException.
     */
    public static QuranVerse getVerse(Context context, int i, int i2) {
        String readQuranJson = readQuranJson(context);
        List list = (List) new Gson().fromJson(readQuranJson, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
        if (i <= 0 || i > list.size()) {
            throw new IllegalArgumentException("Invalid Surah number");
        }
        Quran.Sure sure = (Quran.Sure) list.get(i - 1);
        // Suras 1 and 9 have no unnumbered opening entry, so verse n sits at index n - 1.
        int indexOf = (i == 1 || i == 9) ? i2 - 1 : i2;
        // i2 <= 0 is rejected, so the opening verse at index 0 cannot be fetched here. Use
        // getBasmalaVerse for it.
        if (i2 <= 0 || indexOf < 0 || indexOf >= sure.verses.size()) {
            throw new IllegalArgumentException("Invalid Verse number");
        }
        Quran.Vers vers = sure.verses.get(indexOf);
        int[] is = new int[3];
        String cleaned = vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", "");
        int juz = Integer.parseInt(vers.j);
        int page = Integer.parseInt(vers.p);
        is[0] = Integer.parseInt(vers.z);
        is[1] = 0;
        is[2] = 0;
        // The verse field receives the list index. In suras 1 and 9 that is i2 - 1, so verse 3
        // gives 2.
        return new QuranVerse(vers.id, cleaned, vers.t, i, indexOf, juz, page, is);
    }

    public static String normalizeArabic(String str) {
        // NFD splits letters such as آ into a base letter plus a mark. The final pattern strips
        // the Arabic marks U+064B–U+065F, U+0670 and the Quranic marks U+06D6–U+06ED; ٱ reads as ا.
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").replaceAll("[أإآٱ]", "ا").replaceAll("ؤ", "و").replaceAll("[ئى]", "ی").replaceAll("ة", "ه").replaceAll("ك", "ک").replaceAll("ي", "ی").replaceAll("ئ", "ی").replaceAll("[\u064b-\u065f\u0670\u06d6-\u06ed]", "");
    }

    public static String readQuranJson(Context context) {
        try {
            InputStream open = context.getAssets().open("quran.json");
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            return new String(bArr, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must handle null when the asset cannot be read.
            return null;
        }
    }

    public static String stripBrackets(String str) {
        // Removes bracketed segments and trims: "a [b] c" becomes "a  c".
        return Pattern.compile("\\[([^\\]]+)\\]").matcher(str).replaceAll("").trim();
    }
}
