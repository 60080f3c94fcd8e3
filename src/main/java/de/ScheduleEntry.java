/*
 * Immutable entry holding an id, three texts and its own copy of the first three values of the
 * given array.
 */
package de;

public final class ScheduleEntry
{
    public final String title, subtitle, description;
    public final int id;
    public final int[] times = new int[3];

    public ScheduleEntry(int i, String t, String s, String d, int[] arr) { id = i; title = t; subtitle = s; description = d; for (int x = 0; x < 3; x++) times[x] = arr[x]; }
}
