package jDSP.lib;

/**
 * Static helpers that read data at fractional indices; every method reads data starting at index
 * 0.
 */
public class Interpolate {
	
	/** This is a static function.  It returns a linearly interpolated value
	  * of the data, based off of the given position
	  * <br><br>
	  * @param data The data to be interpolated
	  * @param pos The position where the data is to be found
	  * @return The linearly interpolated value of the data, at pos position
	  */
	public static double linear(double [] data, double pos){
		double [] in={pos};
		double [] out;
		out=linear(data,in);
		return out[0];
	}
	
	/** This is a static function.  It returns a linearly interpolated data array
	  * based off of the positions array
	  * <br><br>
	  * @param data The data to be interpolated
	  * @param pos The position array for each data points interpolated value
	  * @return The linearly interpolated array of the data, at each corresponding position
	  */
	public static double [] linear(double [] data, double [] pos){
		double [] output = new double[pos.length];
		for(int i=0; i<pos.length; i++){
			// positions that are (almost) integral return the data point directly
			int x0 = (int)pos[i];
			// This compares truncated positions, so negative positions are not supported here. For
			// example, 2.0 returns data[2] and never reads data[3], so the last index can be asked
			// for directly.
			if(pos[i]-x0 < 1e-13){
				output [i] = data[x0];
			}else{
				// For example, with data {2, 6} and pos 0.25 the result is 2 + 0.25 * 4 = 3.
				output [i] = data[x0] + (pos[i]-x0) * (data[x0+1] - data[x0]);
			}
		}
		return output;
	}
	
	
	/** This is a static function.  It returns a cubic interpolated value
	  * of the data, based off of the given position
	  * <br><br>
	  * @param data The data to be interpolated
	  * @param pos The position where the data is to be found
	  * @return The cubic interpolated value of the data, at pos position
	  */
	public static double cubic(double [] data, double pos){
		return cubic(data, pos,3);
	}
	
	/** This is a static function.  It returns a cubic interpolated value
	  * of the data, based off of the given position
	  * <br><br>
	  * @param data The data to be interpolated
	  * @param pos The position where the data is to be found
	  * @param method Changes what to do at the edges:
	  * "1" -> wrap around to the other end of the data
	  * "2" -> repeat the edge value
	  * other -> shift the interpolation points inside the data
	  * @return The cubic interpolated value of the data, at pos position
	*/
	public static double cubic(double [] data, double pos, int method){
		double [] in = {pos};
		double [] out;
		out = cubic(data, in, method);
		return out[0];
	}
	
	/** This is a static function.  It returns a cubic interpolated data array
	  * based off of the positions array
	  * <br><br>
	  * @param data The data to be interpolated
	  * @param pos The position array for each data points interpolated value
	  * @param method Changes what to do at the edges:
	  * "1" -> wrap around to the other end of the data
	  * "2" -> repeat the edge value
	  * other -> shift the interpolation points inside the data
	  * @return The cubic interpolated array of the data, at each corresponding position
	*/
	public static double [] cubic(double [] data, double [] pos, int method){
		double [] output = new double[pos.length];
		
		double y0, y1, y2, y3, b, c, d, x;
		y0 = y1 = y2 = y3 = b = c = d = x = 0.0f;
		int oldx0 = -100;	// dummy value so the coefficients are computed on the first pass
		for(int i=0; i<pos.length; i++){
			// positions that are (almost) integral return the data point directly
			int x0 = (int)pos[i]-1;
			// Integral positions return here, before the range and length checks below.
			if(pos[i]-(x0+1) < 1e-13){
				output [i] = data[x0+1];
			}else{
				if(pos[i] > data.length-1){
					throw new ArrayIndexOutOfBoundsException("pos can not lie outside data array");
				}
				if(data.length < 4){
					throw new IllegalArgumentException("Data needs to be 4 points or more");
				}
				
				if(x0 < 0){
					if(method==1){
						y0 = data[data.length-1];	
					}else if(method==2){
						y0 = data[x0+1];
					}else{
						x0 = x0+1;
						y0 = data[0];
					}
				}else{
					y0 = data[x0];
				}
				y1 = data[x0+1];
				y2 = data[x0+2];
				// The window is adjusted only when y3 would lie past the last sample.
				if(x0+3 > data.length-1){
					if(method==1){
						y3 = data[0];	
					}else if(method==2){
						y3 = data[x0+2];
					}else{
						x0 = x0-1;
						y0 = data[x0];
						y1 = data[x0+1];
						y2 = data[x0+2];
						y3 = data[x0+3];
					}
				}else{
					y3 = data[x0+3];
				}
				// oldx0 starts at -100, which x0 can never equal, since x0 is always at least -1.
				// Sorted positions within one interval reuse b, c and d.
				if(x0!=oldx0){
					// coefficients only need recalculating when the interpolation points change
					b = 1.0/6.0 * (-11.0 * y0 + 18.0 * y1 - 9.0 * y2 + 2.0 * y3);
					c = 1.0/2.0 * (2.0 * y0 - 5.0 * y1 + 4.0 * y2 - y3);
					d = 1.0/6.0 * (-y0 + 3.0 * y1 - 3.0 * y2 + y3);
					oldx0 = x0;
				}
				// x lies between 1 and 2, or between 2 and 3 after the window has been shifted
				// left.
				x = pos[i] - x0;
				// cubic polynomial through the four points
				output [i] = y0 + b * x + c * x * x + d * x * x * x; 
				
			}
		}
		return output;
	}
}
