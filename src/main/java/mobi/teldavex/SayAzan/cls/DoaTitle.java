/*
 * Holds one title entry with its subtitle, sound name and a three-value time array copied element
 * by element from the caller.
 */
package mobi.teldavex.SayAzan.cls;

public class DoaTitle
{
	public int id;
	public String title;
	public String subtitle;
	public String sound;
public int[] time=new int[3];
	
	public DoaTitle(int id, String title, String subTitle,String sound, int[] time)
	{
		this.id=id;
		this.title=title;
		this.subtitle=subTitle;
		this.sound=sound;
		for(int i=0;i<3;i++)
			this.time[i]=time[i];
	}
}
