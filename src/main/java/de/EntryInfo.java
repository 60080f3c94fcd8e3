/*
 * Immutable holder of a title, id, subtitle and description for one entry.
 */
package de;

public final class EntryInfo
{
    public final String title, subtitle, description;
    public final int id;

    public EntryInfo(String t, int i, String s, String d) { title = t; id = i; subtitle = s; description = d; }
}
