/*
 * Checks Bilinear.transform on analog polynomials of orders 1 to 5 by two properties that need no
 * reference values. First, the gains at DC and at infinite frequency survive the mapping. Second,
 * raising the order by padding a zero top coefficient multiplies both results by (1 + z^-1). The
 * file also checks arrayPower, a numerator shorter than the denominator, and output arrays of the
 * wrong length.
 */
package jDSP.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class BilinearTest {

    private static final double FS = 1.5;
    private static final double[] NUM = {2, 3, -1, 4, 0.5, 1};
    private static final double[] DEN = {1, 2, 5, -3, 2, 0.25};

    /** The polynomial in z^-1 at z = 1 (sign 1) or at z = -1 (sign -1). */
    private static double at(double[] x, int sign) {
        // Summing with weights that are all 1, or alternately +1 and -1, evaluates the polynomial
        // at z = 1 or at z = -1; for {1, 2, 3} that gives 6 and 2.
        double s = 0, w = 1;
        for (double v : x) {
            s += v * w;
            w *= sign;
        }
        return s;
    }

    @Test
    public void everyOrderAgreesWithTheNextOnePadded() {
        for (int n = 1; n <= 5; n++) {
            double[] b = Arrays.copyOf(NUM, n + 1), a = Arrays.copyOf(DEN, n + 1);
            double[] zb = new double[n + 1], za = new double[n + 1];
            Bilinear.transform(b, a, zb, za, FS);
            // s = 0 maps to z = 1 and s = infinity to z = -1
            assertEquals(b[0] / a[0], at(zb, 1) / at(za, 1), 1e-12);
            // Index n holds the highest power of s, so b[n] / a[n] is the gain as s grows without
            // bound.
            assertEquals(b[n] / a[n], at(zb, -1) / at(za, -1), 1e-12);
            double[] pb = new double[n + 2], pa = new double[n + 2];
            Bilinear.transform(Arrays.copyOf(b, n + 2), Arrays.copyOf(a, n + 2), pb, pa, FS);
            // Under the bilinear map each order adds a factor (1 + z^-1) to numerator and
            // denominator, so the padded outputs equal the unpadded ones convolved with {1, 1}.
            assertArrayEquals("order " + n, Conv.conv(zb, new double[]{1, 1}), pb, 1e-9);
            assertArrayEquals(Conv.conv(za, new double[]{1, 1}), pa, 1e-9);
        }
        // {1, 1} cubed gives the binomial row 1, 3, 3, 1, and the zeroth power is {1}.
        assertArrayEquals(new double[]{1, 3, 3, 1}, Bilinear.arrayPower(new double[]{1, 1}, 3), 0);
        assertArrayEquals(new double[]{1}, Bilinear.arrayPower(new double[]{1, 1}, 0), 0);
    }

    @Test
    public void padsAShorterNumeratorAndSkipsArraysThatDoNotFit() {
        double[] zb = new double[3], za = new double[3], pb = new double[3], pa = new double[3];
        // A numerator one shorter than the denominator gives the same result as the same numerator
        // padded with a trailing zero.
        Bilinear.transform(new double[]{1, 2}, new double[]{1, 2, 3}, zb, za, FS);
        Bilinear.transform(new double[]{1, 2, 0}, new double[]{1, 2, 3}, pb, pa, FS);
        assertArrayEquals(pb, zb, 0);
        assertArrayEquals(pa, za, 0);
        double[] small = {7}, other = {7, 7};
        // The order here is 1, so outputs need length 2. Because small has length 1, neither array
        // is written, not even other, which has the right length, and nothing is thrown.
        Bilinear.transform(new double[]{1, 2}, new double[]{1, 2}, small, other, FS);
        assertArrayEquals(new double[]{7}, small, 0);
        assertArrayEquals(new double[]{7, 7}, other, 0);
    }
}
