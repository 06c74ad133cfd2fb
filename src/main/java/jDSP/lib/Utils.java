/*
 * Collects static signal helpers: gain and dB conversions, evenly spaced ranges, sinc and window
 * generation combined into a windowed-sinc filter, array statistics and clipping, and a cosine
 * table read through Interpolate.linear. linspace feeds both sinc and window, and SincFilter
 * multiplies their outputs element by element. fastCos reads sintable, so getTable must run first.
 */
package jDSP.lib;

public class Utils {

	//converts any input value to an exponential taper
	public static float exp(float input) {
		// Maps 0 to 0 and 1 to 1; 0.5 gives about 0.18.
		return (float) (Math.pow(20, input) - 1) / 19;
	}

	//takes a value between -infdB and 0dB and returns an amplitude value
	public static float db2gain(float input) {
		return (float) Math.pow(10, input / 20);
	}

	//takes an amplitude value and converts it to dB value
	public static float gain2db(float input) {
		// An input of 0 gives negative infinity.
		return (float) (20 * Math.log10(input));
	}
	
	// produces an array of num values from min to max
	public static double [] linspace(double min, double max, int num){
		// num must be at least 1, and with num 1 only min is returned. Values are built by
		// repeated addition, so the last may differ from max by rounding; linspace(0, 1, 5) gives
		// 0, 0.25, 0.5, 0.75, 1.
		double space = (max-min)/(num-1);
		double [] output = new double[num];
		output[0] = min;
		double runningVal = min;
		for(int i = 1; i<num; i++){
			runningVal += space;
			output[i] = runningVal;
		}
		return output;
	}
	
	// produces 2*num+1 samples of sinc(speed*x) for x from -num to num
	public static double [] sinc(double speed, int num){
		double [] x = linspace(-num,num,2*num+1);
		double [] output = new double[2*num+1];
		// Only the left half is computed and then mirrored, since sinc is even; the centre is set
		// after the loop because x there is 0 and the formula would give 0/0.
		for(int i = 0; i<num; i++){
			output[i] = Math.sin(Math.PI*x[i]*speed)/(Math.PI*x[i]*speed);
			output[2*num-i] = output[i];
		}
		output[num]=1;
		return output;
	}
	
	public static double [] window(int M, String type){
		double [] n = linspace(-M,M,2*M+1);
		double [] output = new double[2*M+1];
		if(type.equalsIgnoreCase("Bartlett")){
			for(int i=0; i<output.length; i++)
				output[i] = (n[i] > 0) ? 1-n[i]/(M+1) : 1+n[i]/(M+1);
		}else if(type.equalsIgnoreCase("Hann")){
			for(int i=0; i<output.length; i++)
				output[i] = 0.5*(1+Math.cos(2*Math.PI*n[i]/(2*M+1)));
		}else if(type.equalsIgnoreCase("Hamming")){
			for(int i=0; i<output.length; i++)
				output[i] = 0.54 + 0.46*Math.cos(2*Math.PI*n[i]/(2*M+1));
		}else if(type.equalsIgnoreCase("Blackman")){
			for(int i=0; i<output.length; i++)
				output[i] = 0.42 + 0.5*Math.cos(2*Math.PI*n[i]/(2*M+1))+0.08*Math.cos(4*Math.PI*n[i]/(2*M+1));
			
		}else{
			// Unrecognised types give a rectangular window of ones.
			for(int i=0; i<output.length; i++){
				output[i]=1;
			}
		}
		return output;
	}
	
	// wc is a value between 0 and .5
	public static double [] SincFilter(double wc, int M, String type){
		double [] a = sinc(wc, M);
		double [] b = window (M, type);
		// Both arrays have 2M+1 entries, and the window array is reused to hold the product.
		for(int i=0; i<b.length; i++)
			b[i]=a[i]*b[i];
		return b;
	}
	
	/**
	 * An empty array throws here and in max; average and rms of an empty array return NaN.
	 */
	public static double min(double [] in){
		double min = in[0];
		for(int i = 1; i < in.length; i++){
			if(in[i] < min) min = in[i];
		}
		return min;
	}
	
	public static double max(double [] in){
		double max = in[0];
		for(int i = 1; i < in.length; i++){
			if(in[i] > max) max = in[i];
		}
		return max;
	}
	
	public static double average(double [] in){
		double ave = 0;
		for(int i = 0; i<in.length; i++){
			ave += in[i];
		}
		return ave/in.length;
	}
	
	public static double rms(double [] in){
		double rms = 0;
		for(int i = 0; i<in.length; i++){
			rms += in[i]*in[i];
		}
		return Math.sqrt(rms/in.length);
	}
	
	public static double [] gain(double [] in, double gain){
		double [] output = new double[in.length];
		for(int i = 0; i<in.length; i++){
			output[i] = in[i]*gain;
		}
		return output;
	}
	
	public static double [] saturate(double [] in, double max){
		return saturate(in,-max,max);
	}
	public static double [] saturate(double [] in, double min, double max){
		double [] output = new double[in.length];
		for(int i = 0; i<in.length; i++){
			if(in[i]<min){
				output[i]=min;
			}else if(in[i]>max){
				output[i]=max;
			}else{
				output[i]=in[i];
			}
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
	
	/**
	 * Converts radians to a table index: pi becomes 5000.
	 */
	public static double factor=10000/(Math.PI*2);
	
	public static double fastCos(double pos){
		// Takes the remainder over one 10000-entry period, so angles past 2 pi wrap back to the
		// start of the table.
		return Interpolate.linear(sintable,(pos*factor)%10000);
	
	}

	
	public static void speedtest(){
		getTable();
		double [] x = linspace(0, 5.969026041820607,20000000);
		double [] y = new double[x.length];
		// Each loop evaluates all 20,000,000 points, and the elapsed time is printed in
		// microseconds.
		long time=System.nanoTime();		
		for(int i = 0; i < x.length; i++)
			y[i]=Math.cos(x[i]);
		time = System.nanoTime()-time;
		System.out.println("Tími Math.cos: "+time/1000);
		
		time = System.nanoTime();
		for(int i = 0; i < x.length; i++)
			y[i]=fastCos(x[i]);
		time = System.nanoTime()-time;
		System.out.println("Tími Utils.fastCos: "+time/1000);
	}
}
