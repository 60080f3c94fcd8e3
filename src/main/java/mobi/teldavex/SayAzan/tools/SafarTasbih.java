/*
 * A fixed Tasbih preset: it passes its key, a phrase and a description, both as escaped text, plus
 * the caller's Zekr list to the Tasbih constructor. It then marks the preset built in, locked and
 * synced with the default.
 */
package mobi.teldavex.SayAzan.tools;

import java.util.List;

public final class SafarTasbih extends Tasbih {
    public SafarTasbih(List<Zekr> items) {
        super("TASBIH_Safar",
                "\u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u06cc\u0645",
                "\u062a\u0648\u0635\u06cc\u0647 \u0634\u062f\u0647 \u062f\u0631 \u0622\u063a\u0627\u0632 \u06a9\u0627\u0631\u0647\u0627 \u0627\u0632 \u062c\u0645\u0644\u0647 \u0633\u0641\u0631 \u0646\u0648\u0632\u062f\u0647 \u0628\u0627\u0631 \u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u062d\u0645\u0646 \u0627\u0644\u0631\u062d\u06cc\u0645 \u06af\u0641\u062a\u0647 \u0634\u0648\u062f (\u0628\u0647 \u062a\u0639\u062f\u0627\u062f \u062d\u0631\u0648\u0641 \u0627\u06cc\u0646 \u0622\u06cc\u0647)",
                items);
        // isBuiltIn is what TasbihSpinnerAdapter checks to hide the delete button for entries past
        // the third.
        setBuiltIn(true);
        setLocked(true);
        setSyncWithDefault(true);
    }
}
