/*
 * A built-in, unlocked Tasbih with fixed constructor values, default sync on, and a zekr list from
 * the caller.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class NightTasbih extends Tasbih {

    public NightTasbih(List zekrs) {
        super("TASBIH_Night", "قنوت نماز وتر", "",zekrs);
        setBuiltIn(true); // Defined in code
        setLocked(false);
        setSyncWithDefault(true);
    }
}
