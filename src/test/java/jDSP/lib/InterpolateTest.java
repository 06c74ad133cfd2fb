/*
 * Checks cubic interpolation on a cubic polynomial sampled at whole numbers, where a four-point
 * cubic must be exact. It also checks a straight line, where the edge intervals show how the third
 * argument supplies the missing outer point. The rest covers exact hits at whole positions, the
 * errors past the end and for fewer than four points, and linear interpolation.
 */
package jDSP.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolateTest {

    private static double poly(double x) {
        return x * x * x - 2 * x * x + 3 * x + 1;
    }

    private static double[] samples(int n) {
        double[] data = new double[n];
        for (int i = 0; i < n; i++) data[i] = poly(i);
        return data;
    }

    @Test
    public void cubicIsExactOnACubicIncludingTheEdgeIntervals() {
        double[] pos = {0.5, 0.7, 3.5, 4.5, 5.5};
        // With third argument 3, even positions 0.5 and 5.5 in the first and last intervals match
        // the polynomial. The two-argument call on four samples checks every interval of the
        // shortest allowed input.
        double[] out = Interpolate.cubic(samples(7), pos, 3);
        for (int i = 0; i < pos.length; i++) assertEquals(poly(pos[i]), out[i], 1e-9);
        for (double p : new double[]{0.5, 1.5, 2.5}) assertEquals(poly(p), Interpolate.cubic(samples(4), p), 1e-9);
    }

    @Test
    public void wrapAndRepeatOnlyInTheEdgeIntervals() {
        double[] line = {0, 1, 2, 3, 4, 5};
        for (double p : new double[]{1.5, 2.5, 3.5}) {
            // Away from the edges either mode reproduces a straight line exactly.
            assertEquals(p, Interpolate.cubic(line, p, 1), 1e-12);
            assertEquals(p, Interpolate.cubic(line, p, 2), 1e-12);
        }
        // In the first interval mode 1 gives 0.125 and mode 2 gives 0.4375 instead of 0.5. In the
        // last they give 4.875 and 4.5625 instead of 4.5, so neither mode extends the line there.
        assertEquals(0.125, Interpolate.cubic(line, 0.5, 1), 1e-12);
        assertEquals(0.4375, Interpolate.cubic(line, 0.5, 2), 1e-12);
        assertEquals(4.875, Interpolate.cubic(line, 4.5, 1), 1e-12);
        assertEquals(4.5625, Interpolate.cubic(line, 4.5, 2), 1e-12);
    }

    @Test
    public void integralPositionsReturnTheDataPoint() {
        double[] data = samples(7);
        // Whole positions return the stored sample exactly, both ends included.
        assertEquals(data[0], Interpolate.cubic(data, 0.0), 0);
        assertEquals(data[6], Interpolate.cubic(data, 6.0), 0);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void cubicPastTheEndThrows() {
        // 6.5 lies beyond the last sample at index 6; the expected failure is an index error, not
        // an argument check.
        Interpolate.cubic(samples(7), 6.5);
    }

    @Test(expected = IllegalArgumentException.class)
    public void cubicNeedsFourPoints() {
        // Fewer than four samples is refused up front with IllegalArgumentException.
        Interpolate.cubic(new double[]{0, 1, 2}, 0.5);
    }

    @Test
    public void linearInterpolatesBetweenPoints() {
        // A quarter of the way from 2 to 6 gives 3; position 1 returns the sample 6, and 1.5 lands
        // midway between 6 and 4.
        assertEquals(3, Interpolate.linear(new double[]{2, 6}, 0.25), 1e-12);
        assertArrayEquals(new double[]{3, 6, 5}, Interpolate.linear(new double[]{2, 6, 4}, new double[]{0.25, 1, 1.5}), 1e-12);
    }
}
