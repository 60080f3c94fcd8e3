/*
 * Built-in tasbih keyed TASBIH_Ashoora with a Persian title. It is left unlocked and synced with
 * default.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class AshooraTasbih extends Tasbih {
    public AshooraTasbih(List data) {
        super("TASBIH_Ashoora", "صد لعن و سلام زیارت عاشورا", "", data);
        setBuiltIn(true);
        setLocked(false);
        setSyncWithDefault(true);
    }
}
