/*
 * Applies a recursive difference equation: recent inputs weighted by b, minus earlier outputs
 * weighted by a, all divided by a[0]. The two buffers persist, so successive single-value and
 * array calls continue one filter state.
 */
package jDSP.lib;

public class Transfer {
	public double [] b, a, params;
	public Buffer input, output;
	public double fs;
	
	public Transfer(){
	
	}
	/**
	 * Each coefficient array gets degree+1 entries, all starting at 0, so a[0] must be set before
	 * processing or the division gives NaN or infinity.
	 */
	public Transfer(int degree, int adjustableParams, double fs){
		b = new double[degree + 1];
		a = new double[degree + 1];
		params = new double [adjustableParams];
		input = new Buffer(degree+1);
		output = new Buffer(degree+1);
		this.fs = fs;
	}
	
	/**
	 * Indices outside params are ignored without error.
	 */
	public void setParam(int paramNumber, double param){
		if(paramNumber < params.length && paramNumber >= 0)
			params[paramNumber] = param;
	}
	
	public void update(){}
	
	public void printCoeffs() {
		for(int i = 0; i<b.length; i++)
			System.out.print(b[i]+" , ");
		System.out.print('\n');
		System.out.println("-------------------------------");
		for(int i = 0; i<a.length; i++)
			System.out.print(a[i]+" , ");
		System.out.print('\n');
	}
	
	public double process(double in){
		double out= 0.0;
		// The new input is added before the taps are read and the new output only afterwards, so
		// the output offsets run one step higher than the input offsets.
		input.add(in);
		for(int i = 0; i < b.length; i++)
			out += b[i]*input.read(-i);
		for(int i = 1; i < a.length; i++)
			out -= a[i]*output.read(-i+1);
		out = out/a[0];
		output.add(out);
		return out;
	}
	
	public double [] process(double[] in){
		double [] out = new double[in.length];
		for(int i = 0; i < in.length; i++){
			input.add(in[i]);
			for(int j = 0; j < b.length; j++)
				out[i] += b[j] * input.read(-j);
			for(int k = 1; k < a.length; k++)
				out[i] -= a[k] * output.read(-k+1);
			out[i] = out[i]/a[0];
			output.add(out[i]);
			}
		return out;		
	}
}
