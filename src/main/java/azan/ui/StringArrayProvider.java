/*
 * Supplies spinner labels straight from a string array, where each kind returns the same element
 * values[index], and an index outside the array throws ArrayIndexOutOfBoundsException.
 */
package azan.ui;

import app.spinner.LabelProvider;

public final class StringArrayProvider implements LabelProvider {
	@Override
	public final String labelAt(int index) {
		switch (kind) {
		case 0:
			return this.values[index];

		default:
			return this.values[index];
		}
	}

	public final int kind;
	public final String[] values;

	public StringArrayProvider(String[] values, int kind) {
		this.values = values;
		this.kind = kind;
	}
}
