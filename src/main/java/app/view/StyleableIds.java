/*
 * Holds ten int arrays of attribute resource ids. Each array is meant to be passed whole to
 * obtainStyledAttributes. The position of an id in its array is the index used to read that
 * attribute back from the returned TypedArray.
 */
package app.view;

/* Attribute id arrays passed to obtainStyledAttributes. */
public abstract class StyleableIds {
    /**
     * Each array lists its ids in ascending order. Inserting or moving an entry shifts the index
     * of every entry after it.
     */
    public static final int[] colorAttrs = new int[]{16843247, 16843248, 16843249, 2130968984, 2130969722, 2130969723};
    public static final int[] preferenceAttrs = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968976, 2130968977, 2130968978, 2130968982, 2130969490, 2130969546};
    /**
     * This array and switchPreferenceAttrs hold the same four ids, as toolbarAttrs and dialogAttrs
     * share ten, yet each is a separate array, so editing one leaves its twin unchanged.
     */
    public static final int[] checkBoxPreferenceAttrs = {16842930, 16843256, 2130969043, 2130969044};
    public static final int[] switchPreferenceAttrs = {16842930, 16843256, 2130969043, 2130969044};
    public static final int[] colorPickerAttrs = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968624, 2130968626, 2130968968, 2130968972, 2130969031, 2130969152, 2130969187, 2130969192, 2130969223, 2130969254, 2130969264, 2130969503, 2130969532, 2130969616, 2130969638, 2130969668, 2130969721, 2130969845, 2130969941};
    public static final int[] alarmAttrs = {16843239, 2130969208, 2130969504};
    public static final int[] tabAttrs = {16843039, 16843040, 2130969419, 2130969424};
    /**
     * The fields are final but their elements are not. A write into any array changes it for every
     * reader.
     */
    public static final int[] seekBarAttrs = {16842994, 16843062, 2130968618, 2130969432, 2130969613, 2130969646};
    public static final int[] toolbarAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968984, 2130969722, 2130969723, 2130969731, 2130969732};
    public static final int[] dialogAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968984, 2130969722, 2130969723, 2130969731, 2130969732};
}
