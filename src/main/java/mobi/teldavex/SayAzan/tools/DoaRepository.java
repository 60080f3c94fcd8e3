/*
 * Builds a fresh, ordered list of DoaTitle entries for a requested mode on every call, with no
 * state kept between calls. The single static method checks the mode string against fixed literals
 * and appends hard-coded entries, so the list order is simply the order of the add calls. When
 * both groups apply, the after-prayer group comes first. The general group starts with entries
 * chosen from the lunar month and day read from the MyDate argument, then adds a fixed tail that
 * every LIST or ALARM call receives.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.G;
import mobi.teldavex.SayAzan.cls.DoaTitle;
import mobi.teldavex.SayAzan.cls.MyDate;

import teldavex.NumberClass;

/**
 * Holds no fields, so the static method can be called from anywhere without setup.
 */
public class DoaRepository {

    // "TAQIB" and "ALARM" get the after-prayer supplications; "LIST" and "ALARM" get the
    // general list, with extra entries depending on the lunar month and day.
    public static ArrayList<DoaTitle> getDoaList(String Mode,MyDate md){
        // A new list is created per call, so a mode matching none of the literals returns an empty
        // list. A null Mode throws NullPointerException, because equals is called on it.
        ArrayList<DoaTitle> doa = new ArrayList<>();

        // The comparison is case-sensitive. ALARM satisfies both this test and the later one, so
        // an alarm list is these seven entries followed by the whole general list. md is not read
        // in this branch, so a TAQIB call never touches the date.
        if (Mode.equals("TAQIB")||Mode.equals("ALARM")){
            // In these entries the Arabic opening sits in the second argument and the third is
            // empty, while most general entries put a Persian title second and Arabic text third.
            // The ids are not ascending, and the order shown comes only from the add order; for
            // example, 11004 precedes 11002.
            doa.add(new DoaTitle(11,"يا مَنْ لا يَشْغَلُهُ سَمْعٌ عَنْ سَمْع ...","","sound11",new int[]{116,0,0}) );
            doa.add(new DoaTitle(11004,"اللّٰهُمَّ إنَّ مَغْفِرَتَكَ أَرْجَىٰ مِنْ عَمَلِى ...","","sound11_4",new int[]{90,0,0}) );
            doa.add(new DoaTitle(11005,"اللّٰهُمَّ أَنْتَ السَّلَامُ وَ مِنْكَ السَّلَامُ ...","","sound11_5", new int[]{254,0,0}) );

            doa.add(new DoaTitle(11002,"سُبْحَانَ مَنْ لَايَعْتَدِى عَلىٰ أَهْلِ مَمْلَكَتِهِ ...","","sound11_2",new int[]{55,0,0}) );
            doa.add(new DoaTitle(11006,"رَضِيتُ بِاللّٰهِ رَبّا وَ بِمُحَمَّدٍ نَبِيّاً ...","","sound11_6",new int[]{122,0,0}) );

            doa.add(new DoaTitle(11003,"أُعِيذُ نَفْسِى وَ دِينِى وَ أَهْلِى ...","","sound11_3", new int[]{111,0,0}) );
            doa.add(new DoaTitle(11001,"لَا إلٰهَ إلّا اللّٰهُ إلٰهاً وَاحِداً ...","","sound11_1",new int[]{ 97,0,0}) );
        }

        // From here on md is read, so a LIST or ALARM call with a null md fails at the first
        // getGhamariM call. The month tests below are separate ifs rather than else-if, so one
        // date can match both the month-9 block and the feast block.
        if (Mode.equals("LIST")||Mode.equals("ALARM")) {


            // The month is compared to plain integer literals. A value matching none of 2, 7, 8,
            // 9, 10 or 12 skips straight to the fixed tail.
            if (md.getGhamariM() == 2) {
                doa.add(new DoaTitle(200, "دعای روزهای ماه صفر", "يَا شَدِيدَ الْقُوىٰ وَ يَا شَدِيدَ الْمِحالٍِ ...", "sound200",new int[]{64,0,0}));
                doa.add(new DoaTitle(201, "زیارت اربعین", "السَّلامُ عَلَىٰ وَلِيِّ اللّٰهِ وَ حَبِيبِهِ ...", "sound201",new int[]{528,0,0}));
            }

            if (md.getGhamariM() == 7) {
                doa.add(new DoaTitle(700, "دعای روزهای ماه رجب", "يَا مَنْ أَرْجُوهُ لِكُلِّ خَيْرٍ ...", "sound700",new int[] {141,0,0}) );
                doa.add(new DoaTitle(701, "زیارت رجبیه", "الْحَمْدُ لِلّٰهِ الَّذِى أَشْهَدَنا مَشْهَدَ أَوْلِيائِهِ فِى رَجَبٍ ...", "sound701",new int[] {282,0,0}) );
                doa.add(new DoaTitle(702, "دعای امام سجاد علیه‌السلام", "يَا مَنْ يَمْلِكُ حَوائِجَ السَّائِلِينَ ...", "sound702",new int[] { 94,0,0}) );
                doa.add(new DoaTitle(703, "دعای امام صادق علیه‌السلام", "خابَ الْوافِدُونَ عَلَىٰ غَيْرِكَ ...", "sound703",new int[] {148,0,0}) );
                doa.add(new DoaTitle(704, "دعای دوم امام صادق علیه‌السلام", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ صَبْرَ الشَّاكِرِينَ لَكَ ...", "sound704",new int[] {185,0,0}) );
                doa.add(new DoaTitle(705, "دعای مسجد صعصعه", "اللّٰهُمَّ يَا ذَا الْمِنَنِ السَّابِغَةِ ...", "sound705",new int[]{408,0,0}));
                doa.add(new DoaTitle(706, "توقیع امام زمان(عج) به محمد بن عثمان", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ بِمَعانِى جَمِيعِ مَا يَدْعُوكََ ...", "sound706",new int[]{378,0,0}));
                doa.add(new DoaTitle(707, "توقیع امام زمان(عج) به شیخ ابوالقاسم", "اللّٰهُمَّ إِنِّى أَسْأَلُكَ بِالْمَوْلُودَيْنِ فِى رَجَبٍ ...", "sound707",new int[]{192,0,0}));
            }

            if (md.getGhamariM() == 8) {
                doa.add(new DoaTitle(800, "صلوات شعبانیه", "اللّٰهُمَّ صَلِّ عَلىٰ مُحَمَّدٍ وَ آلِ مُحَمَّدٍ شَجَرَةِ النُّبُوَّةِ", "sound800",new int[] {348,0,0}) );
                doa.add(new DoaTitle(801, "مناجات شعبانیه", "اللّٰهُمَّ صَلِّ عَلىٰ مُحَمَّدٍ وَ آلِ مُحَمَّدٍ وَاسْمَعْ دُعائِى إذا دَعَوْتُكَِ", "sound801",new int[]{955,0,0}) );
            }


            if (md.getGhamariM() == 9) {
                // The id stays 900 whatever the day, while the title embeds NumberClass.persianTh
                // of the lunar day. The sound key is "sound9" followed by G.Zerro2 of that day, so
                // this entry's title and sound key change day by day.
                doa.add(new DoaTitle(900, "دعای روز " + NumberClass.persianTh(md.getGhamariD()) + " ماه رمضان", "", "sound9" + G.Zerro2(md.getGhamariD()),new int[]{30,0,0}));
                // Like the after-prayer entries, these three leave the third argument empty.
                doa.add(new DoaTitle(952, "دعای یا علی یا عظیم", "", "sound952",new int[]{173,0,0}) );
                doa.add(new DoaTitle(950, "دعای اللهم ادخل علی اهل القبور", "", "sound950",new int[]{125,0,0}));
                doa.add(new DoaTitle(951, "دعای اللهم ارزقنی حج بیتک الحرام", "", "sound951",new int[] {149,0,0}));
                doa.add(new DoaTitle(955, "دعای افتتاح", "اللّٰهُمَّ إِنِّى أَفْتَتِحُ الثَّناءَ بِحَمْدِكَ ...", "sound955",new int[]{1265,0,0}));
                doa.add(new DoaTitle(953, "دعای ابوحمزه ثمالی", "إِلٰهِى لَاتُؤَدِّبْنِى بِعُقُوبَتِكَ، وَلَا تَمْكُرْ بِى فِى حِيلَتِكَ ...", "sound953",new int[]{3887,0,0}));
                doa.add(new DoaTitle(1, "دعای سحر", "اللَّهُمَّ إنِّي أَسْأَلُكَ مِنْ بَهَائِكَ بِأَبْهَاهُ ...", "sound1",new int[]{867,0,0}));
            }

            // && binds tighter than ||, so this reads (month 9 and day 29 or 30) or (month 10 and
            // day 1 or 2). Month 9 day 30 gets the seven month-9 entries and then 956. Month 10
            // day 1 gets only 956 before the tail.
            if (md.getGhamariM() == 9 && (md.getGhamariD() == 29||md.getGhamariD() == 30) ||
                    md.getGhamariM() == 10 && (md.getGhamariD() ==  1||md.getGhamariD() ==  2)) {
                doa.add(new DoaTitle(956, "دعای قنوت عید فطر", "اللّٰهُمَّ أَهْلَ الْكِبْرِياءِ وَالْعَظَمَةِ ...", "sound956",new int[]{88,0,0}));
            }

            // Because day < 11 is tested, days up to 10 of month 12 get these three entries, and
            // day 11 onward gets none.
            if (md.getGhamariM() == 12 && md.getGhamariD() < 11) {
                doa.add(new DoaTitle(1201, "تهلیلات امیرالمومنین(ع)", "لَا إِلٰهَ إِلّا اللّٰهُ عَدَدَ اللَّيالِى وَالدُّهُورِ...", "sound1201",new int[]{119,0,0}));
                doa.add(new DoaTitle(1202, "پنج دعای حضرت عیسی(ع)", "أَشْهَدُ أَنْ لَاإِلٰهَ إِلّا اللّٰهُ وَحْدَهُ لَاشَرِيكَ لَهُ، لَهُ الْمُلْكُ وَ لَهُ الْحَمْد...", "sound1202",new int[]{160,0,0}));
                doa.add(new DoaTitle(1200, "دعای عرفه", "الْحَمْدُ لِلّٰهِ الَّذِى لَيْسَ لِقَضائِهِ دافِعٌ ...", "sound1200",new int[]{2478,0,0}));
            }

            // This tail is added on every LIST or ALARM call, always after any date-specific
            // entries, and it holds 29 entries. For example, LIST in month 7 yields 8 + 29 = 37
            // entries, and ALARM on the same date yields 7 + 37 = 44.
            doa.add(new DoaTitle(19, "آیت الکرسی", "اللّهُ لاَ إلَهَ إلاَّ هُوَ الْحَیُّ الْقَیُّومُ ...", "sound19",new int[]{113,0,0}));
            doa.add(new DoaTitle(24, "دعای صبح و شام برای محافظت از بلا", "اللَّهُمَّ اجْعَلْنِي فِي دِرْعِكَ الْحَصِينَةِ", "sound24",new int[] { 70,0,0}));
            doa.add(new DoaTitle(39, "دعای نور حضرت زهرا(س)", "بِسْمِ اللّٰهِ النُّور ...", "sound39",new int[] {108,0,0}));
            doa.add(new DoaTitle(8, "دعای هفتم صحیفه سجادیه", "يَا مَنْ تُحَلُّ بِهِ عُقَدُ الْمَكَارِهِ ...", "sound8",new int[] {337,0,0}));
            doa.add(new DoaTitle(55, "دعای نصر (دعای چهاردهم صحیفه)", "يَا مَنْ لَا يَخْفَى عَلَيْهِ أَنْبَاءُ الْمُتَظَلِّمِينَ ...", "sound55",new int[] {318,0,0}));
            doa.add(new DoaTitle(59, "دعای باران (دعای نوزدهم صحیفه)", "اللَّهُمَّ اسْقِنَا الْغَيْث وَ انْشُرْ عَلَيْنَا رَحْمَتَكَِ ...", "sound59",new int[] {318,0,0}));

            doa.add(new DoaTitle(54, "دعا برای مدافعان مرزهای اسلام", "اللَّهُمَّ صَلِّ عَلَى مُحَمَّدٍ وَ آلِهِ وَ حَصِّنْ ثُغُورَ الْمُسْلِمِينَِ ...", "sound54",new int[] { 896,0,0}));
            doa.add(new DoaTitle(2, "حدیث شریف کساء", "عَنْ فاطِمَهَ الزَّهْراَّءِ عَلَیْهَا السَّلامُِ ...", "sound2",new int[] {886,0,0}));
            doa.add(new DoaTitle(13, "دعای توسل", "اللّٰهُمَّ إنِّى أَسْأَلُكَ وَ أَتَوَجَّهُ إلَيْكَ ...", "sound13",new int[] {974,0,0}));
            doa.add(new DoaTitle(16, "زیارت امین الله", "السَّلامُ عَلَيْكَ يَا أَمِينَ اللّٰهِ فِي أَرْضِهِ ...", "sound16",new int[] {517,0,0}));
            doa.add(new DoaTitle(43, "زیارت جامعه کبیره", "السَّلامُ عَلَيْكُمْ يَا أَهْلَ بَيْتِ النُّبُوَّةِ ...", "sound43",new int[] {1780,0,0}));
            doa.add(new DoaTitle(4, "زیارت عاشورا", "اَلسَّلاَمُ عَلَيْكَ يَا أَبَا عَبْدِ اللَّهِ ...", "sound4",new int[] {786,0,0}));
            doa.add(new DoaTitle(57, "دعای علقمه", "يَا اللّٰهُ يَا اللّٰهُ يَا اللّٰهُ، يَا مُجِيبَ دَعْوَةِ الْمُضْطَرِّينَ ...","sound57",new int[] {883,0,0}));
            doa.add(new DoaTitle(58, "زیارت وارث", "السَّلامُ عَلَيْكَ يَا وَارِثَ آدَمَ صَفْوَةِ اللّٰهِ ...", "sound58",new int[] {350,0,0}));
            doa.add(new DoaTitle(17, "صلوات خاصه امام رضا (ع)", "اللهّمَ صَلّ عَلی عَلی بنْ موسَی الرّضا المرتَضی ...", "sound17",new int[] {73,0,0}));
            doa.add(new DoaTitle(14, "دعای فرج امام زمان (عج)", "إلَهِی عَظُمَ الْبَلاءُ وَ بَرِحَ الْخَفَاء ...", "sound14",new int[] {221,0,0}));
            doa.add(new DoaTitle(15, "دعای سلامتی امام زمان (عج)", "اللَّهُمَ کُنْ لِوَلِیکَ الحُجَةِ بنِ الحَسَن ...", "sound15",new int[] { 88,0,0}));

            doa.add(new DoaTitle(5, "دعای عهد", "اللّٰهُمَّ رَبَّ النُّورِ الْعَظِيمِ ...", "sound5",new int[] {608,0,0}));
            doa.add(new DoaTitle(10, "زیارت آل یاسین", "سَلامٌ عَلَىٰ آلِ يس ...", "sound10",new int[] {1003,0,0}));
            doa.add(new DoaTitle(42, "دعای حضرت مهدی (عج)", "اللّٰهُمَّ ارْزُقْنا تَوْفِيقَ الطّاعَةِ ...", "sound42",new int[] {301,0,0}));
            doa.add(new DoaTitle(60, "دعای استغاثه به امام زمان (عج)", "سَلامُ اللّٰهِ الْكامِلُ التَّامُّ ِ ...", "sound60",new int[] {352,0,0}));
            doa.add(new DoaTitle(56, "صلوات ابوالحسن ضراب", "اللّٰهُمَّ صَلِّ عَلَىٰ مُحَمَّدٍ سَيِّدِ الْمُرْسَلِينَ ...", "sound56",new int[] {724,0,0}));
            doa.add(new DoaTitle(18, "مناجات امیرالمومنین(ع) در مسجد کوفه", "اللَّهُمَّ إنِّي أَسْأَلُكَ الْأَمَانَ ...", "sound18",new int[] {764,0,0}));
            doa.add(new DoaTitle(21, "دعای کمیل", "اللّٰهُمَّ إنِّى أَسْأَلُكَ بِرَحْمَتِكَ الَّتِى وَسِعَتْ كُلَّ شَىْء ...", "sound21",new int[] {1763,0,0}));
            doa.add(new DoaTitle(22, "دعای ندبه", "اللّٰهُمَّ لَكَ الْحَمْدُ عَلَىٰ مَا جَرىٰ بِهِ قَضاؤُكَ ...", "sound22",new int[] {1622,0,0}));
            doa.add(new DoaTitle(23, "دعای سمات", "اللّٰهُمَّ إنِّى أَسْأَلُكَ بِاسْمِكَ الْعَظِيمِ الْأَعْظَمِ الْأَعَزِّ الْأَجَلِّ الْأَكْرَم ...", "sound23",new int[] {1057,0,0}));
            doa.add(new DoaTitle(25, "دعای مجیر", "سُبْحانَكَ يَا اللّٰهُ، تَعالَيْتَ يَا رَحْمٰنُ، أَجِرْنا مِنَ النَّارِ يَا مُجِيرُ ...", "sound25",new int[] {1109,0,0}));
            doa.add(new DoaTitle(63, "دعای نادعلی", "نَادِ عَلِيّاً مَظْهَرَ الْعَجَائِبِ ...", "sound63",new int[] {240,0,0}));
            // The last add, so 954 always ends a LIST or ALARM list.
            doa.add(new DoaTitle(954, "دعای جوشن کبیر", "سُبْحانَكَ يَا لَاإِلٰهَ إِلّا أَنْتَ، الْغَوْثَ الْغَوْثَ، خَلِّصْنا مِنَ النَّارِ يَا رَبّ ...", "sound954",new int[] {4289,0,0}));
        }
        // The caller receives the mutable ArrayList itself. Changing it cannot affect later calls,
        // since each call rebuilds the list from scratch.
        return doa;
    }

}
