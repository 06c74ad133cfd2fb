package jDSP.lib;

public class b2 {
	double [] data;
	int len,ptr;

	/**
	 * This allocates init zeroed doubles, with ptr at index 0.
	 */
	public b2(int init) {
		len = init;
		data = new double[len];
		ptr = 0;
	}
}
