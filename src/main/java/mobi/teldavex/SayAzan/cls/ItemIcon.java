/*
 * Pairs display text with an int icon; toString returns only the text.
 */
package mobi.teldavex.SayAzan.cls;

public class ItemIcon {

	public final String text;
	public final int icon;

	public ItemIcon(String text, Integer icon) {
		this.text = text;
		// Unboxing throws NullPointerException if icon is null.
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
