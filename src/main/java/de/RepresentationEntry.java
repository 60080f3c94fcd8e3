package de;

/**
 * One proxy-pilgrimage office: its Arabic name, its Persian name and the address of its request
 * form.
 */
public final class RepresentationEntry {
    public final String title;
    public final String subtitle;
    public final String url;

    public RepresentationEntry(String title, String subtitle, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }
}
