/*
 * Holds a resource name paired with a volume level in two public fields.
 */
package mobi.teldavex.SayAzan.cls;

public class Track {

    public String res;
    public int    vol;

    public Track(String res, int vol) {
        this.res = res;
        this.vol = vol;
    }
}
