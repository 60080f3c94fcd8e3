package mobi.teldavex.SayAzan.tools;

import java.util.List;

/**
 * Built-in tasbih with key TASBIH_esteghfar. It is left unlocked and kept in sync with the
 * default.
 */
public final class EsteghfarTasbih extends Tasbih {
    public EsteghfarTasbih(List data) {
        super("TASBIH_esteghfar", "هفتاد مرتبه ذکر استغفار", "", data);
        setBuiltIn(true);
        setLocked(false);
        setSyncWithDefault(true);
    }
}
