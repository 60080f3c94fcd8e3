package mobi.teldavex.SayAzan;

import android.os.Build;

/**
 * کلاس مسئول تشخیص برند دستگاه
 */
public class BrandDetector {

    /**
     * Null means not yet detected. After the first getBrand call the result is reused and never
     * recomputed. Concurrent first calls may both compute, and each gets the same answer.
     */
    private static DeviceBrand cachedBrand = null;

    /**
     * برندهای شناخته شده
     */
    public enum DeviceBrand {
        XIAOMI,      // شیائومی و زیرمجموعه‌ها
        HUAWEI,      // هواوی و زیرمجموعه‌ها
        SAMSUNG,     // سامسونگ
        OPPO,        // اوپو
        VIVO,        // ویوو
        ONEPLUS,     // وان پلاس
        REALME,      // ریلمی
        UNKNOWN      // نامشخص
    }

    private BrandDetector() {
    }

    /**
     * دریافت برند دستگاه
     * @return DeviceBrand
     */
    public static DeviceBrand getBrand() {
        if (cachedBrand != null) {
            return cachedBrand;
        }

        // A null manufacturer or brand becomes "", so contains never throws. Both are lowercased,
        // so keywords must be lowercase.
        String manufacturer = getSafe(Build.MANUFACTURER);
        String brand = getSafe(Build.BRAND);

        // چک کردن برند‌ها با جستجوی ترکیبی
        if (containsAny(manufacturer, brand, "xiaomi", "redmi", "poco")) {
            cachedBrand = DeviceBrand.XIAOMI;
        } else if (containsAny(manufacturer, brand, "huawei", "honor")) {
            cachedBrand = DeviceBrand.HUAWEI;
        } else if (containsAny(manufacturer, brand, "samsung")) {
            cachedBrand = DeviceBrand.SAMSUNG;
        } else if (containsAny(manufacturer, brand, "oppo")) {
            cachedBrand = DeviceBrand.OPPO;
        } else if (containsAny(manufacturer, brand, "vivo")) {
            cachedBrand = DeviceBrand.VIVO;
        } else if (containsAny(manufacturer, brand, "oneplus")) {
            cachedBrand = DeviceBrand.ONEPLUS;
        } else if (containsAny(manufacturer, brand, "realme")) {
            cachedBrand = DeviceBrand.REALME;
        } else {
            cachedBrand = DeviceBrand.UNKNOWN;
        }

        return cachedBrand;
    }

    /**
     * دریافت رشته ایمن با حروف کوچک
     */
    private static String getSafe(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    /**
     * چک کردن وجود هر کدام از کلمات کلیدی در manufacturer یا brand
     */
    private static boolean containsAny(String manufacturer, String brand, String... keywords) {
        for (String keyword : keywords) {
            if (manufacturer.contains(keyword) || brand.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * بررسی آیا دستگاه شیائومی است
     */
    public static boolean isXiaomiLike() {
        return getBrand() == DeviceBrand.XIAOMI;
    }

    /**
     * بررسی آیا دستگاه هواوی است
     */
    public static boolean isHuaweiLike() {
        return getBrand() == DeviceBrand.HUAWEI;
    }

    /**
     * بررسی آیا دستگاه نیاز به کمک در AutoStart دارد
     */
    public static boolean supportsAutostartPermission() {
        // True for XIAOMI, HUAWEI, OPPO, VIVO and REALME. SAMSUNG, ONEPLUS and UNKNOWN return
        // false.
        switch (getBrand()) {
            case XIAOMI:
            case HUAWEI:
            case OPPO:
            case VIVO:
            case REALME:
                return true;
            default:
                return false;
        }
    }

    /**
     * بررسی آیا دستگاه قابلیت نمایش بر روی صفحه قفل را دارد
     */
    public static boolean supportsLockScreenPermission() {
        return getBrand() == DeviceBrand.XIAOMI;
    }

}
