/*
 * Built-in tasbih keyed TASBIH_DayZekr with a Persian title. It is locked and synced with default.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class DayZekrTasbih extends Tasbih {
    public DayZekrTasbih(List data) {
        super("TASBIH_DayZekr", "ذکر روز هفته", "", data);
        setBuiltIn(true);
        setLocked(true);
        setSyncWithDefault(true);
    }
}
