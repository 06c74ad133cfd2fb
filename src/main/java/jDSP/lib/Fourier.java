/*
 * Computes a recursive radix-2 decimation-in-time FFT in two forms: one on Complex arrays that
 * returns a new array, and one on a real input that writes real and imaginary parts into arrays
 * from the caller. Both split the samples into even and odd halves, transform each half
 * recursively and combine them with twiddle factors e^(-j2πk/N). The length must be a power of
 * two: any odd length above 1 reached while halving throws, for example 12, then 6, then 3. main
 * times both forms on the same linspace input.
 */
package jDSP.lib;

public class Fourier {

    public static Complex[]fft(Complex[] x)
    {
        int N = x.length;

        if(N==1)
        {
            return new Complex[]{x[0]};
        }

        if(N%2!=0)
        {
            throw new ArithmeticException("Not dividable by 2");
        }

        Complex[] even = new Complex[N/2];

        for(int i=0; i<N/2;i++)
        {
            even[i] = x[2*i];
        }
        Complex[] q = fft(even);

        // Reusing the even array is possible because q already holds its results in a new array.
        Complex[] odd = even;
        for(int i=0;i<N/2;i++)
        {
            odd[i] = x[2*i+1];
        }
        Complex[] r = fft(odd);

        Complex[] y = new Complex[N];
        for(int k=0; k<N/2; k++)
        {
            double twiddle = -2*k*Math.PI/N;
            Complex wk = new Complex(Math.cos(twiddle),Math.sin(twiddle));
            // Butterfly: for N = 2, k = 0 and wk = 1, so y[0] = x0 + x1 and y[1] = x0 - x1.
            y[k] = q[k].add(wk.mul(r[k]));
            y[k+N/2] = q[k].subtract(wk.mul(r[k]));
        }

        return y;
    }

    /**
     * re and im need at least N entries; the spectrum is written into their first N.
     */
    public static void fft(double[] x, double[] re, double[] im)
    {
        int N = x.length;

        if(N==1)
        {
            re[0] = x[0];
            im[0] = 0;
            return;
        }

        if(N%2!=0)
        {
            throw new RuntimeException("N is not a power of 2");
        }

        double[] even = new double[N/2];

        for(int k=0;k<N/2;k++)
        {
            even[k] = x[2*k];
        }
        double[] qRe = new double[N/2];
        double[] qIm = new double[N/2];
        fft(even, qRe, qIm);

        // Reused for the odd samples, since the even half's results are already in qRe and qIm.
        double[] odd = even;
        for(int k=0; k<N/2; k++)
        {
            odd[k] = x[2*k+1];
        }
        double[] rRe = new double[N/2];
        double[] rIm = new double[N/2];
        fft(odd,rRe,rIm);


        for(int k=0; k<N/2;k++)
        {
            double kth = -2*k*Math.PI/N;
            // The complex product e^(j*kth)*(rRe + j*rIm) written out in real and imaginary parts,
            // then added to and subtracted from the even half.
            re[k] = qRe[k] + Math.cos(kth)*rRe[k] - Math.sin(kth)*rIm[k];
            im[k] = qIm[k] + Math.sin(kth)*rRe[k] + Math.cos(kth)*rIm[k];

            re[k+N/2] = qRe[k] - (Math.cos(kth)*rRe[k] - Math.sin(kth)*rIm[k]);
            im[k+N/2] = qIm[k] - (Math.sin(kth)*rRe[k] + Math.cos(kth)*rIm[k]);
        }
    }

    public static void main(String[] args)
    {
        double[] x = Utils.linspace(0,25,32768);

        long time = System.nanoTime();

        double[] re = new double[x.length];
        double[] im = new double[x.length];

        fft(x, re, im);

        // Integer division gives whole milliseconds; the second timing also counts building the
        // Complex array.
        time = System.nanoTime()-time;
        System.out.println("\r\nTími 1 (ms):"+time/1000000);

        time = System.nanoTime();
        Complex[] nums = new Complex[x.length];
        for(int i=0;i<x.length;i++)
        {
            nums[i] = new Complex(x[i],0);
        }

        fft(nums);

        time = System.nanoTime()-time;
        System.out.println("\r\nTími 2 (ms):"+time/1000000);
    }
}
