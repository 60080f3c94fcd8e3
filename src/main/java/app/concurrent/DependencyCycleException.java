/*
 * Builds an error whose message reports a dependency cycle, listing the given items in their list
 * order.
 */
package app.concurrent;

import androidx.fragment.app.q_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class DependencyCycleException extends q_2 {
	public DependencyCycleException(ArrayList list) {
		super("Dependency cycle detected: " + Arrays.toString(list.toArray()), 9);
	}
}
