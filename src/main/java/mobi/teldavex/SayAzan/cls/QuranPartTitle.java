/*
 * Mutable holder pairing an id with sure and aye integers, all set by the constructor.
 */
package mobi.teldavex.SayAzan.cls;

public class QuranPartTitle {
    public int id;
    public int sure, aye;

    public QuranPartTitle(int id, int sure, int aye) {
        this.id = id;
        this.sure = sure;
        this.aye = aye;
    }
}
