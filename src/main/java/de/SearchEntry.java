package de;

/**
 * One row of the sure list: the sure number, its title ("سوره " and the name), the tone that
 * plays it ("forooghi" and the number) and three extra values.
 */
public final class SearchEntry {
    public final int number;
    public final String name;
    public final String tone;
    public final int[] times;

    public SearchEntry(int number, String name, String tone, int[] times) {
        this.number = number;
        this.name = name;
        this.tone = tone;
        this.times = times;
    }
}
