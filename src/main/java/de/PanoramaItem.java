package de;

/**
 * One virtual tour: the place, the shrine or site shown there, and the tour's web address.
 */
public final class PanoramaItem {
    public final String title;
    public final String subtitle;
    public final String url;

    public PanoramaItem(String title, String subtitle, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }
}
