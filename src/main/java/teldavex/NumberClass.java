/*
 * Converts between ASCII and Persian digit characters and builds Persian words for numbers.
 * Cardinal text comes from num2str, which splits a number into three-digit groups, spells each
 * with getnum3 from the yakan, dahyek, dahgan and sadgan tables, and appends that group's
 * magnitude word from basex. Ordinals come from persianTh. There are also helpers for zero padding
 * and for splitting a number into its place values.
 */
package teldavex;

public class NumberClass {

    //-----------convert number to text
    public static final String[] yakan = new String[] {"صفر", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه"};
    /**
     * Indexed by the tens digit; entries 0 and 1 are empty because a tens digit of zero adds
     * nothing and 10 to 19 are taken from dahyek instead.
     */
    public static final String[] dahgan = new String[] {"", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"};
    public static final String[] dahyek = new String[] {"ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده"};
    public static final String[] sadgan = new String[] {"", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد"};
    /**
     * Indexed by a group's position counted from the right: 0 for the last three digits, 1 for the
     * next three, and so on up to index 4, which covers fifteen digits.
     */
    public static final String[] basex = new String[] {"", "هزار", "میلیون", "میلیارد", "تریلیون"};
    //-----------end

    public static String persianNumber(String src) {
        // Each replace passes once over the whole string, so every ASCII digit becomes its Persian
        // counterpart and all other characters stay as they are; englishNumber below does the
        // reverse.
        return src
                .replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹")
                .replace("0", "۰");
    }
    public static String englishNumber(String src) {
        return src
                .replace("۱","1")
                .replace("۲","2")
                .replace("۳","3")
                .replace("۴","4")
                .replace("۵","5")
                .replace("۶","6")
                .replace("۷","7")
                .replace("۸","8")
                .replace("۹","9")
                .replace("۰","0");
    }
    /**
     * Fixed ordinal words cover 1 through 30; any other value, including 0 or a negative number,
     * goes to the default case, which appends the suffix to the decimal digits, so 31 gives "31"
     * followed by the suffix.
     */
    public static String persianTh(int num) {


        String result;
        switch (num) {
            case 1:
                result = "اول";
                break;
            case 2:
                result = "دوم";
                break;
            case 3:
                result = "سوم";
                break;
            case 4:
                result = "چهارم";
                break;
            case 5:
                result = "پنجم";
                break;
            case 6:
                result = "ششم";
                break;
            case 7:
                result = "هفتم";
                break;
            case 8:
                result = "هشتم";
                break;
            case 9:
                result = "نهم";
                break;
            case 10:
                result = "دهم";
                break;
            case 11:
                result = "یازدهم";
                break;
            case 12:
                result = "دوازدهم";
                break;
            case 13:
                result = "سیزدهم";
                break;
            case 14:
                result = "چهاردهم";
                break;
            case 15:
                result = "پانزدهم";
                break;
            case 16:
                result = "شانزدهم";
                break;
            case 17:
                result = "هفدهم";
                break;
            case 18:
                result = "هجدهم";
                break;
            case 19:
                result = "نوزدهم";
                break;
            case 20:
                result = "بیستم";
                break;
            case 21:
                result = "بیست و یکم";
                break;
            case 22:
                result = "بیست و دوم";
                break;
            case 23:
                result = "بیست و سوم";
                break;
            case 24:
                result = "بیست و چهارم";
                break;
            case 25:
                result = "بیست و پنجم";
                break;
            case 26:
                result = "بیست و ششم";
                break;
            case 27:
                result = "بیست و هفتم";
                break;
            case 28:
                result = "بیست و هشتم";
                break;
            case 29:
                result = "بیست و نهم";
                break;
            case 30:
                result = "سی ام";
                break;

            default:
                result = num + "ام";
                break;
        }
        return result;
    }


    // Splits a number given as hundreds, tens and units digits into its parts, separated by "_;"
    public static String CalcNumber(int number1, int number2, int number3) {

        // Worked cases: (8,0,0) returns "800" early; (3,4,5) gives "300_;40_;5"; (3,4,0) gives
        // "300_;40"; (3,0,5) gives "300_;5"; (0,1,5) gives "15"; (0,0,0) falls through to the last
        // branch and gives "0".
        String s = "";

        // Only values above 9 are rejected, with an empty string.
        if (number1 > 9 || number2 > 9 || number3 > 9) {
            return "";
        }

        //1- 800-800
        if (number1 != 0 && number2 == 0 && number3 == 0) {
            return number1 * 100 + "";
        }


        if (number1 != 0) {
            s += number1 * 100 + "_;";
        }

        //2-  30-40
        if (number2 != 0 && number3 == 0) {
            s = s + number2 * 10;
            return s;
        } else if (number2 != 0) {
            // A tens digit of 1 is joined with the units into a single value from 10 to 19, and
            // nothing follows it.
            if (number2 == 1) {
                s = s + (number2 * 10 + number3);
                return s;
            } else {
                s = s + number2 * 10 + "_;";
            }
        }

        //3- 0-8
        if (number3 != 0) {
            s = s + number3;
            return s;
        } else {
            s = s + "0";
        }

        return s;

    }


    public static String getnum2(long i) {
        // Only values below 10 are padded: 5 becomes "05", while 12 stays "12".
        if (i < 10)
            return "0" + i;
        else
            return i + "";
    }



    /**
     * Expects 1 to 999. With 0 nothing is appended, so the final substring would get a negative
     * end index and throw; num2str calls it only for non-zero groups.
     */
    public static String getnum3(int i) {


        String x = "", result = "";
        int i_last2 = i % 100;
        int i_sadgan = i / 100;

        if (i_sadgan != 0)
            x = sadgan[i_sadgan] + " و ";

        // The teen branch uses one dahyek word and adds no trailing separator, so nothing needs
        // trimming here; for example, 215 gives sadgan[2], the separator, then dahyek[5].
        if (i_last2 >= 10 && i_last2 <= 19)
            result = x + dahyek[i_last2 - 10];
        else {
            int i_dahgan = i_last2 / 10;
            if (i_dahgan != 0)
                x += dahgan[i_dahgan] + " و ";

            int i_yakan = i_last2 % 10;
            if (i_yakan != 0)
                x += yakan[i_yakan] + " و ";

            // Each part is followed by the separator, three characters of space, letter, space, so
            // dropping the last three characters removes only the trailing one; 345 builds
            // sadgan[3], dahgan[4] and yakan[5], joined by that separator.
            result = x.substring(0, x.length() - 3);
        }

        return result;
    }
    public static String num2str(Integer number) {
        String input = String.valueOf(number);

        if (number == 0)
            return "صفر";

        if (input == "0") {
            return yakan[0];
        }

        // pad with leading zeros to a multiple of three digits
        int i = ((input.length() - 1) / 3 + 1) * 3;
        while (input.length() < i) {
            input = "0" + input;
        }
        String is = "";
        for (int idx = 0; idx <= (input.length() / 3) - 1; idx++) {

            Integer x = Integer.valueOf(input.substring(idx * 3, idx * 3 + 3));
            // All-zero groups are skipped, so 1000000 yields only yakan[1] followed by basex[2];
            // for the last group basex[0] is empty, leaving a space before the separator.
            if (x != 0) is += getnum3(x) + " " + basex[(input.length() / 3) - 1 - idx] + " و ";

        }

        // For a positive number at least one group is non-zero, so is is not empty and this trims
        // just the separator after the last group.
        return is.substring(0, is.length() - 3);
    }
}
