/*
 * Reads the bundled quran.json asset, parses it with Gson into a list of Quran.Sure entries, and
 * turns entries into QuranVerse objects or into display and share text. The code treats index 0 of
 * every sura except 1 and 9 as an unnumbered opening verse. In those suras the list index equals
 * the aye number, while suras 1 and 9 are shifted by one, and getVerse, getBasmalaVerse and
 * buildShareMessage all rely on this layout. Each lookup reads and parses the whole asset again.
 */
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
     * Builds a translation excerpt, preceded by the opening verse's translation when z is set and
     * getBasmalaVerse finds one. Words are copied until a 21st word with more than two letters
     * appears; that word is dropped and "..." is appended without a space. Example: 20 long words,
     * then "و", then a long word yield the 20 words followed by "و...".
     */
    public static String buildVerseSnippet(Context context, QuranVerse quranVerse, boolean z) {
        QuranVerse basmalaVerse = z ? getBasmalaVerse(context, quranVerse) : null;
        StringBuilder sb = new StringBuilder();
        sb.append(basmalaVerse == null ? "" : stripBrackets(basmalaVerse.translation) + " ");
        sb.append(stripBrackets(quranVerse.translation));
        String text = sb.toString();
        // A blank result, such as a translation that holds only bracketed notes, returns an empty
        // string.
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        String[] words = text.trim().split("\\s+");
        StringBuilder snippet = new StringBuilder();
        int countedWords = 0;
        for (String word : words) {
            int letterCount = 0;
            // Counts by code point, so a surrogate pair is one character; digits and punctuation
            // are not letters and never make a word long.
            for (int offset = 0; offset < word.length(); offset += Character.charCount(word.codePointAt(offset))) {
                if (Character.isLetter(word.codePointAt(offset))) {
                    letterCount++;
                }
            }
            // Only words with more than two letters count toward the limit of 20.
            if (letterCount > 2 && countedWords >= 20) {
                if (snippet.length() > 0) {
                    snippet.append("...");
                }
                return snippet.toString();
            }
            if (snippet.length() > 0) {
                snippet.append(' ');
            }
            snippet.append(word);
            if (letterCount > 2) {
                countedWords++;
            }
        }
        return snippet.toString();
    }

    /**
     * Builds a preview of the Arabic text, optionally preceded by the opening verse's text: the
     * first 15 whitespace-separated words, whatever their length, plus "..." when more were cut.
     */
    public static String buildShortPreview(Context context, QuranVerse quranVerse, boolean z) {
        QuranVerse basmalaVerse = z ? getBasmalaVerse(context, quranVerse) : null;
        StringBuilder sb = new StringBuilder();
        sb.append(basmalaVerse == null ? "" : android.support.v4.media.session.g_2.b(new StringBuilder(), basmalaVerse.text, " "));
        sb.append(quranVerse.text);
        String text = sb.toString();
        String preview = "";
        if (text != null && !text.trim().isEmpty()) {
            String[] words = text.trim().split("\\s+");
            if (words.length <= 15) {
                preview = text.trim();
            } else {
                StringBuilder firstWords = new StringBuilder();
                for (int i = 0; i < 15; i++) {
                    if (i > 0) {
                        firstWords.append(' ');
                    }
                    firstWords.append(words[i]);
                }
                preview = firstWords.append("...").toString();
            }
        }
        // With z set, the result always ends in "...", even when nothing was cut or no opening
        // verse exists; a blank verse with z set yields just "...".
        return (!z || preview.endsWith("...")) ? preview : preview.concat("...");
    }

    /**
     * Returns null unless quranVerse is verse 1 of a sura other than 1 and 9, the asset is
     * readable, the sura number is within the parsed list, and that sura starts with an id-0
     * entry.
     */
    public static QuranVerse getBasmalaVerse(Context context, QuranVerse quranVerse) {
        if (quranVerse != null && quranVerse.verse == 1) {
            int sura = quranVerse.surah;
            if (sura != 1 && sura != 9) {
                String json = readQuranJson(context);
                if (json == null) {
                    return null;
                }
                List suras = (List) new Gson().fromJson(json, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
                if (sura >= 1 && sura <= suras.size()) {
                    Quran.Sure sure = (Quran.Sure) suras.get(sura - 1);
                    // The unnumbered opening verse is stored first with id 0.
                    if (!sure.verses.isEmpty() && sure.verses.get(0).id == 0) {
                        Quran.Vers vers = sure.verses.get(0);
                        int[] times = new int[3];
                        int id = vers.id;
                        // Drops the Quranic annotation marks U+06D6–U+06ED, the same cleanup that
                        // getVerse and buildShareMessage apply.
                        String cleaned = vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", "");
                        String translation = vers.t;
                        int verseSura = quranVerse.surah;
                        // These numbers are stored as strings; a non-numeric one throws
                        // NumberFormatException here instead of returning null.
                        int juz = Integer.parseInt(vers.j);
                        int page = Integer.parseInt(vers.p);
                        times[0] = Integer.parseInt(vers.z);
                        times[1] = 0;
                        times[2] = 0;
                        return new QuranVerse(id, cleaned, translation, verseSura, 0, juz, page, times);
                    }
                }
            }
        }
        return null;
    }

    /**
     * With z set, the message lists every verse whose page equals quranVerse.page, across all
     * suras in order. Each appears as cleaned Arabic text with its sura and aye label and its
     * translation, under a header from AppUtils.getPageDescription. Without z, the message covers
     * quranVerse alone. Both forms end with the same fixed footer.
     */
    public static String buildShareMessage(Context context, QuranVerse quranVerse, boolean z) {
        String pageDescription;
        String versesText;
        String label;
        if (z) {
            pageDescription = AppUtils.getPageDescription(quranVerse.page);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("سوره ");
            // surahNames is indexed by surah - 1, so a surah outside 1 to the array length throws
            // ArrayIndexOutOfBoundsException.
            sb.append(QuranVerse.surahNames[quranVerse.surah - 1]);
            int ayeNumber = quranVerse.ayeNumber;
            // Aye 0, the opening verse, gets no aye number in the label.
            sb.append(ayeNumber > 0 ? android.support.v4.media.session.f_2.a(" آیه ", ayeNumber) : "");
            pageDescription = sb.toString();
        }
        String persianDigits = AppUtils.toPersianDigits(pageDescription);
        if (!z) {
            String verseText = quranVerse.text;
            String translation = stripBrackets(quranVerse.translation);
            return "📖 " + verseText + "\n\n📜 " + translation + "\n📚 " + persianDigits + "\n\n📱\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627\n🔗 channel.example/app_news";
        }
        int page = quranVerse.page;
        String json = readQuranJson(context);
        if (json != null) {
            List<Quran.Sure> suras = (List) new Gson().fromJson(json, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
            StringBuilder verseLines = new StringBuilder();
            for (Quran.Sure sure : suras) {
                boolean noOpeningVerse = sure.id == 1 || sure.id == 9;
                for (int verseIndex = 0; verseIndex < sure.verses.size(); verseIndex++) {
                    Quran.Vers vers = sure.verses.get(verseIndex);
                    if (Integer.parseInt(vers.p) == page) {
                        // Example: sura 2 at index 0 gives 0 and a label with the sura name only;
                        // sura 2 at index 5 gives aye 5; sura 9 at index 0 gives aye 1.
                        int ayeNumber = !noOpeningVerse ? verseIndex : verseIndex + 1;
                        if (ayeNumber > 0) {
                            label = "سوره " + QuranVerse.surahNames[sure.id - 1] + " آیه " + ayeNumber;
                        } else {
                            label = "سوره " + QuranVerse.surahNames[sure.id - 1];
                        }
                        String persianLabel = AppUtils.toPersianDigits(label);
                        verseLines.append("🔹");
                        verseLines.append(vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", ""));
                        verseLines.append(" (");
                        verseLines.append(persianLabel);
                        verseLines.append(")");
                        verseLines.append("\n");
                        verseLines.append("🔹");
                        verseLines.append(stripBrackets(vers.t));
                        verseLines.append("\n\n");
                    }
                }
            }
            // Trimming drops the blank lines after the last verse; an unreadable asset leaves only
            // the header and footer.
            versesText = verseLines.toString().trim();
        } else {
            versesText = "";
        }
        StringBuilder message = new StringBuilder();
        message.append("📚 ");
        message.append(persianDigits);
        message.append("\n\n");
        message.append(versesText);
        message.append("\n\n\n📱\u0627\u0630\u0627\u0646\u06af\u0648\u060c \u0647\u0645\u0631\u0627\u0647 \u0644\u062d\u0638\u0647\u200c\u0647\u0627\u06cc \u0645\u0639\u0646\u0648\u06cc \u0634\u0645\u0627");
        message.append("\n🔗 channel.example/app_news");
        return message.toString();
    }

    /**
     * Sura i and aye i2 are both 1-based, and out-of-range values throw IllegalArgumentException.
     * Because an i2 of 0 is rejected, the opening entry cannot be fetched here.
     */
    public static QuranVerse getVerse(Context context, int i, int i2) {
        String json = readQuranJson(context);
        List suras = (List) new Gson().fromJson(json, TypeToken.getParameterized(List.class, Quran.Sure.class).getType());
        if (i <= 0 || i > suras.size()) {
            throw new IllegalArgumentException("Invalid Surah number");
        }
        Quran.Sure sure = (Quran.Sure) suras.get(i - 1);
        // Suras 1 and 9 have no unnumbered opening entry, so verse n sits at index n - 1.
        int verseIndex = (i == 1 || i == 9) ? i2 - 1 : i2;
        if (i2 <= 0 || verseIndex < 0 || verseIndex >= sure.verses.size()) {
            throw new IllegalArgumentException("Invalid Verse number");
        }
        Quran.Vers vers = sure.verses.get(verseIndex);
        int[] times = new int[3];
        String cleaned = vers.q.replaceAll("[\\u06D6-\\u06DC\\u06DD\\u06DE\\u06DF\\u06E0\\u06E1\\u06E2\\u06E3\\u06E4\\u06E5\\u06E6\\u06E7\\u06E8\\u06E9\\u06EA\\u06EB\\u06EC\\u06ED]", "");
        int juz = Integer.parseInt(vers.j);
        int page = Integer.parseInt(vers.p);
        times[0] = Integer.parseInt(vers.z);
        times[1] = 0;
        times[2] = 0;
        // The fifth argument is the list index, not i2: sura 2, aye 5 passes 5, while sura 9, aye
        // 1 passes 0.
        return new QuranVerse(vers.id, cleaned, vers.t, i, verseIndex, juz, page, times);
    }

    /**
     * Folds letter variants so that Arabic and Persian spellings compare equal: alef variants
     * become ا, ؤ becomes و, ئ, ى and ي become ی, ة becomes ه, and ك becomes ک.
     */
    public static String normalizeArabic(String str) {
        // NFD splits letters such as آ into a base letter plus a mark. The final pattern strips
        // the Arabic marks U+064B–U+065F, U+0670 and the Quranic marks U+06D6–U+06ED; ٱ reads as ا.
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").replaceAll("[أإآٱ]", "ا").replaceAll("ؤ", "و").replaceAll("[ئى]", "ی").replaceAll("ة", "ه").replaceAll("ك", "ک").replaceAll("ي", "ی").replaceAll("ئ", "ی").replaceAll("[\u064b-\u065f\u0670\u06d6-\u06ed]", "");
    }

    /**
     * Returns the whole asset as a UTF-8 string, or prints the stack trace and returns null on
     * IOException; getBasmalaVerse and buildShareMessage check for that null.
     */
    public static String readQuranJson(Context context) {
        try {
            InputStream input = context.getAssets().open("quran.json");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes each bracketed segment that has at least one character inside, then trims only the
     * ends. For example, "a [b] c" becomes "a  c" with the double space kept, while "[]" stays.
     */
    public static String stripBrackets(String str) {
        return Pattern.compile("\\[([^\\]]+)\\]").matcher(str).replaceAll("").trim();
    }
}
