/*
 * Holds a title and subtitle together with a copy of the first three array values.
 */
package de;

public final class TimedEntry
{
    public final String title, subtitle;
    public final int[] times = new int[3];

    public TimedEntry(String t, String s, int[] arr) { title = t; subtitle = s; for (int i = 0; i < 3; i++) times[i] = arr[i]; }
}
