/*
 * Pins Utils' numeric helpers with small cases that can be checked by hand. They cover the taper
 * and decibel conversions, sinc, windows and the windowed-sinc filter, and basic statistics. They
 * also cover gain and clipping, which must leave their input unchanged, and the table cosine
 * against Math.cos.
 */
package jDSP.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void taperAndDecibels() {
        assertEquals(0f, Utils.exp(0f), 1e-7);
        assertEquals(1f, Utils.exp(1f), 1e-6);
        // exp maps 0 to 0 and 1 to 1 and sags between them: 0.5 gives about 0.1828.
        assertEquals(0.1828f, Utils.exp(0.5f), 1e-4);
        // -6 dB is 10^(-6/20), about 0.5012, and gain2db must map it back to -6.
        assertEquals(0.5012f, Utils.db2gain(-6f), 1e-4);
        assertEquals(-6f, Utils.gain2db(Utils.db2gain(-6f)), 1e-5);
    }

    @Test
    public void sincWindowsAndFilter() {
        assertArrayEquals(new double[]{0, 0.25, 0.5, 0.75, 1}, Utils.linspace(0, 1, 5), 1e-12);
        double s = 2 / Math.PI;
        // Five points for x from -2 to 2, consistent with sin(pi f x)/(pi f x) for f = 0.5: 0 at
        // the ends, 2/pi at -1 and 1, and 1 in the middle.
        assertArrayEquals(new double[]{0, s, 1, s, 0}, Utils.sinc(0.5, 2), 1e-12);
        // A half-width of 1 gives three points with 1 in the middle; only the end values differ
        // between window names.
        assertArrayEquals(new double[]{0.5, 1, 0.5}, Utils.window(1, "bartlett"), 1e-12);
        assertArrayEquals(new double[]{0.25, 1, 0.25}, Utils.window(1, "Hann"), 1e-12);
        assertArrayEquals(new double[]{0.31, 1, 0.31}, Utils.window(1, "Hamming"), 1e-12);
        assertArrayEquals(new double[]{0.13, 1, 0.13}, Utils.window(1, "Blackman"), 1e-12);
        assertArrayEquals(new double[]{1, 1, 1}, Utils.window(1, "Kaiser"), 0);
        // Matches sinc(0.5, 1) multiplied point by point by the Hann window of the same
        // half-width: 2/pi * 0.25 at the ends.
        assertArrayEquals(new double[]{0.25 * s, 1, 0.25 * s}, Utils.SincFilter(0.5, 1, "Hann"), 1e-12);
    }

    @Test
    public void statisticsGainAndSaturation() {
        double[] x = {1, -2, 3};
        assertEquals(-2, Utils.min(x), 0);
        assertEquals(3, Utils.max(x), 0);
        assertEquals(2.0 / 3, Utils.average(x), 1e-12);
        assertEquals(Math.sqrt(14.0 / 3), Utils.rms(x), 1e-12);
        assertArrayEquals(new double[]{2, -4, 6}, Utils.gain(x, 2), 0);
        assertArrayEquals(new double[]{1, -1, 1}, Utils.saturate(x, 1), 0);
        // The two-limit form clamps to -1 and 2, so -2 becomes -1 and 3 becomes 2.
        assertArrayEquals(new double[]{1, -1, 2}, Utils.saturate(x, -1, 2), 0);
        // None of the calls above altered x.
        assertArrayEquals(new double[]{1, -2, 3}, x, 0);
    }

    @Test
    public void fastCosFollowsMathCos() {
        // getTable is called before fastCos; positions step by 0.0137 across nearly a full turn of
        // 2 pi.
        Utils.getTable();
        for (double pos = 0; pos < 6.2; pos += 0.0137) assertEquals(Math.cos(pos), Utils.fastCos(pos), 1e-6);
    }
}
