/*
 * Stores each multi-choice dialog toggle into the checked array at the clicked position; both
 * kinds make the same write, and the caller sees the changes through the shared array.
 */
package app.ui2;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   public final int kind;
   public final boolean[] checked;

   public MultiChoiceListener(boolean[] checked, int kind) {
      this.kind = kind;
      this.checked = checked;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      switch (this.kind) {
         case 0:
            // which must be below checked.length, or the write throws
            // ArrayIndexOutOfBoundsException.
            this.checked[which] = isChecked;
            return;
         default:
            this.checked[which] = isChecked;
            return;
      }
   }
}
