/*
 * Converts analog transfer functions, given as coefficients in ascending powers of s, into digital
 * ones with the substitution s = 2fs(1 - z^-1)/(1 + z^-1). Results go into arrays supplied by the
 * caller, indexed by power of z^-1. transform pads numerator and denominator to the same length,
 * then picks by that length a closed-form routine for orders 1 to 4, or supertransform for order 5
 * and above, which builds the products of (1 + z^-1) and (1 - z^-1) powers with Conv.conv through
 * arrayPower. Results are not divided by za[0].
 */
package jDSP.lib;

public class Bilinear {

    /**
     * Performs bilinear transform on two arrays of coefficients.
     *  @param b          Numerator array of coefficients
     * @param a          Denominator array of coefficients
     * @param zb         Storage for the z-domain numerator
     * @param za         Storage for the z-domain denominator
     * @param fs         Sampling frequency to be used
     */
    public static void transform(double[] b, double[] a, double[] zb, double[] za, double fs){
        // Padding the shorter array with zeros
        if(b.length>a.length){
            // Padding lets the length match choose the order: b = {1} with a = {1, 0.01} becomes b
            // = {1, 0}, which runs sToZ1.
            double[] newA = new double[b.length];
            for(int i=0;i<b.length;i++){
                if(i<a.length){
                    newA[i]=a[i];
                }else{
                    newA[i]=0;
                }
            }
            a = newA;
        }else if(a.length>b.length){
            double[] newB = new double[a.length];
            for(int i=0; i<a.length;i++){
                if(i<b.length){
                    newB[i]=b[i];
                }else{
                    newB[i]=0;
                }
            }
            b = newB;
        }

        // The output arrays must be at least as long as the padded inputs; otherwise zb and za are
        // left untouched and only a message is printed.
        if(b.length==2 && a.length==2 && zb.length>=2 && za.length>=2){
            sToZ1(b, a, zb, za, fs);
        }else if(b.length==3 && a.length==3 && zb.length>=3 && za.length>=3){
            sToZ2(b, a, zb, za, fs);
        }else if(b.length==4 && a.length==4 && zb.length>=4 && za.length>=4){
            sToZ3(b, a, zb, za, fs);
        }else if(b.length==5 && a.length==5 && zb.length>=5 && za.length>=5){
            sToZ4(b, a, zb, za, fs);
        }else if( b.length>5 && a.length>5 && zb.length>=b.length && za.length>=a.length){
            supertransform(b, a, zb, za, fs);
        }else{
            System.out.println("No match, provided arrays' lengths are not correct");
        }
    }

    // Specific order transformations begin
    private static void sToZ1(double[] b, double[] a, double[] zb, double[] za, double fs){
        // 1st order transform

        /* Numerator */
        zb[1] = b[0] - 2*b[1]*fs;
        // Multiplying through by (1 + z^-1): b0(1 + z^-1) + b1*2fs(1 - z^-1) gives zb[0] = b0 +
        // 2fs*b1 and zb[1] = b0 - 2fs*b1.
        zb[0] = b[0] + 2*b[1]*fs;

        /* Denominator */
        za[1] = a[0] - 2*a[1]*fs;
        za[0] = a[0] + 2*a[1]*fs;


        System.out.println("Hello from sToz1");
    }

    private static void sToZ2(double[] b, double[] a, double[] zb, double[] za, double fs){
        double fs2 = fs*fs;
        // 2nd order transform

        /* Numerator */
        zb[2] = b[0] -2*b[1]*fs + 4*b[2]*fs2;
        // The b1 term cancels here because (1 + z^-1)(1 - z^-1) = 1 - z^-2 has no z^-1 term.
        zb[1] = 2*b[0] - 8*b[2]*fs2;
        zb[0] = b[0] + 2*b[1]*fs + 4*b[2]*fs2;

        /* Denominator */
        za[2] = a[0] -2*a[1]*fs + 4*a[2]*fs2;
        za[1] = 2*a[0] - 8*a[2]*fs2;
        za[0] = a[0] + 2*a[1]*fs + 4*a[2]*fs2;
        System.out.println("Hello from sToz2");

    }

    private static void sToZ3 (double[] b, double[] a, double[] zb, double[] za, double fs){
        double fs2 = fs*fs, fs3 = fs*fs*fs;
        // 3rd order transform

        /* Numerator */
        zb[3] = b[0] - 2*b[1]*fs + 4*b[2]*fs2 - 8*b[3]*fs3;
        // Each row expands (1 + z^-1)^(3-k)(1 - z^-1)^k times (2fs)^k for the s^k coefficient.
        zb[2] = 3*b[0] - 2*b[1]*fs - 4*b[2]*fs2 + 24*b[3]*fs3;
        zb[1] = 3*b[0] + 2*b[1]*fs - 4*b[2]*fs2 - 24*b[3]*fs3;
        zb[0] = b[0] + 2*b[1]*fs + 4*b[2]*fs2 + 8*b[3]*fs3;

        /* Denominator */
        za[3] = a[0] - 2*a[1]*fs + 4*a[2]*fs2 - 8*a[3]*fs3;
        za[2] = 3*a[0] - 2*a[1]*fs - 4*a[2]*fs2 + 24*a[3]*fs3;
        za[1] = 3*a[0] + 2*a[1]*fs - 4*a[2]*fs2 - 24*a[3]*fs3;
        za[0] = a[0] + 2*a[1]*fs + 4*a[2]*fs2 + 8*a[3]*fs3;
        System.out.println("Hello from sToz3 ");

    }

    private static void sToZ4(double[] b, double[] a, double[] zb, double[] za, double fs){
        double fs2 = fs*fs, fs3 = fs*fs*fs, fs4 = fs*fs*fs*fs;
        // 4th order transform

        /* Numerator */
        zb[4] = b[0] - 2*b[1]*fs + 4*b[2]*fs2 - 8*b[3]*fs3 + 16*b[4]*fs4;
        zb[3] = 4*b[0] -4*b[1]*fs + 16*b[3]*fs3 - 64*b[4]*fs4;
        // In the z^-2 row the b1 and b3 terms cancel, since their expansions have no z^-2 term.
        zb[2] = 6*b[0] - 8*b[2]*fs2 + 96*b[4]*fs4;
        zb[1] = 4*b[0] + 4*b[1]*fs - 16*b[3]*fs3- 64*b[4]*fs4;
        zb[0] = b[0] + 2*b[1]*fs + 4*b[2]*fs2 + 8*b[3]*fs3 + 16*b[4]*fs4;

        /* Denominator */
        za[4] = a[0] - 2*a[1]*fs + 4*a[2]*fs2 - 8*a[3]*fs3 + 16*a[4]*fs4;
        za[3] = 4*a[0] -4*a[1]*fs + 16*a[3]*fs3 - 64*a[4]*fs4;
        za[2] = 6*a[0] - 8*a[2]*fs2 + 96*a[4]*fs4;
        za[1] = 4*a[0] + 4*a[1]*fs - 16*a[3]*fs3- 64*a[4]*fs4;
        za[0] = a[0] + 2*a[1]*fs + 4*a[2]*fs2 + 8*a[3]*fs3 + 16*a[4]*fs4;
        System.out.println("Hello from sToz4");
    }

    /**
     * <h1>Supertransform</h1>
     * <p>
     *     General s-to-z transform for systems of any order, built from powers of (z+1) and (z-1).
     * </p>
     * Used for order 5 and above.
     */
    private static void supertransform(double [] b, double[] a, double[] zb, double[] za, double fs){
        // Sized from b alone; the padding in transform has already made a the same length.
        int numOfCoeffs = b.length;
        int order = numOfCoeffs-1;

        final double[] zplus1 =  {1, 1};
        final double[] zminus1 = {1, -1};

        final double[][] polys = new double[numOfCoeffs][];

        for(int i=0;i<numOfCoeffs;i++){
            // For order 5, i = 0 gives {1, 5, 10, 10, 5, 1} and i = 5 gives {1, -5, 10, -10, 5,
            // -1}; each product has order+1 entries.
            polys[i] = Conv.conv(arrayPower(zplus1,order-i),arrayPower(zminus1,i));
        }

        for(int i=0;i<numOfCoeffs;i++){
            zb[i] = 0;
            za[i] = 0;

            for(int j=0;j<numOfCoeffs;j++){
                // Math.pow(2*fs, j) carries the (2fs)^j factor that the s^j term picks up under
                // the substitution.
                zb[i] += polys[j][i]*b[j]*Math.pow(2*fs,j);
                za[i] += polys[j][i]*a[j]*Math.pow(2*fs,j);
            }
        }
    }


    /**
     * Repeated convolution, starting from {1}, so pow = 0 returns {1} and {1, -1} squared gives
     * {1, -2, 1}.
     */
    public static double[] arrayPower(double[] a, int pow){
        double[] output = {1};
        for(int i=0; i<pow;i++){
            output = Conv.conv(output, a);
        }
        return output;
    }
}
