/*
 * Built-in tasbih keyed TASBIH_Salavat with a Persian title. It is locked and synced with default.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class SalavatTasbih extends Tasbih {
    public SalavatTasbih(List data) {
        super("TASBIH_Salavat", "ذکر شریف صلوات", "", data);
        setBuiltIn(true);
        setLocked(true);
        setSyncWithDefault(true);
    }
}
