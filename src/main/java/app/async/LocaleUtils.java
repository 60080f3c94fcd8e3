/*
 * Static helpers that move locales between Configuration, the platform LocaleList and
 * AppLocaleList. Every conversion goes through a language-tag string.
 */
package app.async;

import android.content.res.Configuration;
import android.os.LocaleList;

import locale.AppLocaleList;
import util.ObjectHelper;

public abstract class LocaleUtils {

    public static void copyLocales(Configuration from, Configuration current, Configuration push) {
        LocaleList origin = from.getLocales();
        LocaleList target = current.getLocales();
        // push changes only when current's locales differ from from's. The legacy locale field is
        // then copied along.
        if (!ObjectHelper.areEqual(target, origin)) {
            push.setLocales(target);
            push.locale = current.locale;
        }
    }

    public static AppLocaleList toAppLocales(Configuration c) {
        return AppLocaleList.fromLanguageTags(c.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(AppLocaleList l) {
        // Changes the process-wide default locale list, not just one configuration.
        LocaleList.setDefault(LocaleList.forLanguageTags(l.impl.toLanguageTags()));
    }

    public static void applyLocales(Configuration config, AppLocaleList l) {
        config.setLocales(LocaleList.forLanguageTags(l.impl.toLanguageTags()));
    }

}
