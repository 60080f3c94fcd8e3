/*
 * Holds one entry with its text, its translation, an active flag and a three-value time array
 * copied from the caller.
 */
package mobi.teldavex.SayAzan.cls;

public class DoaModel
{
	public int id;
	public String matn;
	public String tarjome;
	public boolean isActive=false;
	public int[] time=new int[3];
	
	public DoaModel(int id, String matn, String tarjome,int[] time)
	{
		this.id=id;
		this.matn=matn;
		this.tarjome=tarjome;
		 
		for(int i=0;i<3;i++)
			 this.time[i]=time[i];
	}
}
