/*
 * Small manual checks: main prints the rms of a fixed array, and helpers generate cosine waves
 * directly or from a lookup table, print arrays and find a maximum. fastsinewave reads sintable,
 * so getTable must run first.
 */
package jDSP.lib;

public class tester {
	
	public static void main(String [] args){
		double [] b = {1,10,1,1};
		// Prints sqrt(103/4), about 5.07.
		System.out.println(Utils.rms(b));
	}
	
	public static double[] sinewave(int len, double rad){
		double [] output = new double[len];
		for(int i = 0; i<output.length; i++){
			output[i] = Math.cos(i*rad);
		}
		return output;
	}
	
	public static double [] sintable;
	
	public static void getTable(){
		sintable=new double [10000];
		for(int i = 0; i<10000; i++)
		{
			sintable[i] = Math.cos((i*2.0*Math.PI)/10000);
		}
	}
	
	public static double[] fastsinewave(int len, double rad){
		double [] output = new double[len];
		for(int i = 0; i<output.length; i++){
			// Converts the angle for sample i to table steps and keeps it within one period; the
			// next index wraps with % 10000, so the last entry blends with the first.
			double pos=(rad*10000.0/(2.0*Math.PI) * i)%10000.0;
			// This interpolates linearly between two adjacent table entries.
			double frac=pos-(int) pos;
			output[i] = sintable[(int) pos]*(1-frac)+sintable[((int) pos +1) % 10000]*frac;
		}
		return output;
	}

	
	public static void printeach(double [] input){
		for(int i = 0; i<input.length; i++){
			// Values below 1e-6 in magnitude print as 0, and no newline is added at the end.
			if(Math.abs(input[i])<1e-6)
				System.out.print("0, ");
			else
				System.out.print(input[i]+", ");
		}
	}
	
	public static double max(double [] t){
		double  maximum = t[0];   
		for (int i = 1; i < t.length; i++) {
			if (t[i] > maximum) {
			   maximum = t[i];   
			}
		}
		return maximum;
	}
}
