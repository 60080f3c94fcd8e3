/*
 * Holds one Quran entry's id, title, subtitle and sound file name, and copies the first three
 * values of the given array into time.
 */
package mobi.teldavex.SayAzan.cls;

public class QuranTitle{
	public int id;
	public String title;
	public String sound;
	public String subtitle;
	public int[] time = new int[3];
    
    public QuranTitle(int id, String title, String subtitle, String file, int[] tamparr) {
    	this.id = id;
    	this.title = title;
    	this.subtitle = subtitle;
    	this.sound = file;
    	for (int j=0; j<3; j++)
        	time[j] = tamparr[j];
    }
}
