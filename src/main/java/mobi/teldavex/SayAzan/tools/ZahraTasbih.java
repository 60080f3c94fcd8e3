/*
 * Built-in tasbih keyed TASBIH_Tasbih with a Persian title. It is locked and synced with default.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class ZahraTasbih extends Tasbih {
    public ZahraTasbih(List data) {
        super("TASBIH_Tasbih", "تسبیح حضرت زهرا (س)", "",data);
        setBuiltIn(true);
        setLocked(true);
        setSyncWithDefault(true);
    }
}
