/*
 * Maps inputs to outputs through a table read from a text file, interpolating linearly between
 * neighbouring entries and clamping to the end entries outside min to max. Both lookup methods add
 * bias to each input before the range test.
 */
package jDSP.lib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class LUT {
	public double bias,min,max,stepsize;
	public int length;
	public double [] table;
	public LUT(String filename){
		this(filename,0.0);
	}
	public LUT(String filename, double bias) {
		this.bias=bias;
		
		try{
			FileReader file = new FileReader(filename);
			BufferedReader reader = new BufferedReader(file);
			// The header line holds min, max and the entry count, tab-separated; each later line
			// holds one value, and entries beyond the end of the file stay 0.
			String line = reader.readLine();
			String [] vars = line.split("\t");
			min=Double.parseDouble(vars[0]);
			max=Double.parseDouble(vars[1]);
			length=Integer.parseInt(vars[2]);
			
			stepsize=(max-min)/(length-1);
			
			table=new double[length];
			int i=0;
			while((line = reader.readLine()) != null && i<length){
				table[i] = Double.parseDouble(line);
				i++;
			}
			reader.close();
		}catch(IOException e){
			System.out.println("Unable to read from file");
			System.exit(-1);
		}
	}
	
	public double lookup(double input){
		input+=bias;
		if(input>=max){
			return table[length-1];
		}else if(input <= min){
			return table[0];
		}else{
			// Example with min 0, max 10 and length 11 (stepsize 1): input 2.5 gives frac 0.5 and
			// point 2, so the result averages table[2] and table[3].
			double frac = ((input-min)/stepsize)%1;
			int point =(int) ((input-min)/stepsize - frac);
			return table[point]*(1-frac) + table[point+1]*frac;
		}
	}
	
	public double [] lookup(double [] input){
		double [] output = new double[input.length];
		for(int i = 0; i<input.length; i++){
			// The bias is written back into the caller's array, so it holds biased values
			// afterwards.
			input[i]=input[i] + bias;
			if(input[i]>=max){
				output[i]=table[length-1];
			}else if(input[i] <= min){
				output[i] = table[0];
			}else{
				double frac = ((input[i]-min)/stepsize)%1;
				int point =(int) ((input[i]-min)/stepsize - frac);
				output[i] = table[point]*(1-frac) + table[point+1]*frac;			
			}
		}
		return output;
	}
}
