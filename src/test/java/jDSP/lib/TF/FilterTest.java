/*
 * Tests Transfer filters through their shared interface: set a parameter, call update, then run
 * process on a block or a single sample. The first-order sections are checked at their cutoff, at
 * DC, and for a cutoff at Nyquist. The two tone stacks are checked through their normalised
 * coefficients for blocking DC and for agreement between the ways of setting components. A final
 * test checks that the Marshall stack reproduces the Fender one when its static FENDERMODE flag is
 * set.
 */
package jDSP.lib.TF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jDSP.lib.Transfer;
import org.junit.Test;

public class FilterTest {

    private static final double FS = 48000;

    private static Transfer tuned(Transfer filter, double freq) {
        filter.setParam(0, freq);
        // Every test calls update after changing parameters and before processing or reading
        // coefficients.
        filter.update();
        return filter;
    }

    /** Peak of the last 48 output samples for a 1 kHz sine, run through the array form. */
    private static double settledPeak(Transfer filter) {
        double[] in = new double[4800];
        for (int i = 0; i < in.length; i++) in[i] = Math.sin(2 * Math.PI * 1000 * i / FS);
        double[] out = filter.process(in);
        double peak = 0;
        // 4800 samples is 100 cycles at 1 kHz, and the last 48 are exactly one cycle, so their
        // peak is the steady amplitude.
        for (int i = in.length - 48; i < in.length; i++) peak = Math.max(peak, Math.abs(out[i]));
        return peak;
    }

    @Test
    public void firstOrderFiltersPassHalfThePowerAtTheCutoff() {
        // At the cutoff a first-order section has gain 1/sqrt(2), about 0.7071, whether low- or
        // high-pass.
        assertEquals(Math.sqrt(0.5), settledPeak(tuned(new Hipass1(FS), 1000)), 2e-3);
        assertEquals(Math.sqrt(0.5), settledPeak(tuned(new Lowpass1(FS), 1000)), 2e-3);
    }

    @Test
    public void dcPassesTheLowPassOnlyAndScalarMatchesArray() {
        Transfer low = tuned(new Lowpass1(FS), 100), high = tuned(new Hipass1(FS), 100);
        double[] ones = new double[4800];
        java.util.Arrays.fill(ones, 1);
        double[] lowOut = low.process(ones);
        // After 0.1 s a 100 Hz low-pass must have settled to unit gain on a constant input.
        assertEquals(1, lowOut[4799], 1e-6);
        Transfer scalar = tuned(new Lowpass1(FS), 100);
        // A fresh filter fed one sample at a time must reproduce the block result, so both forms
        // carry the same state from sample to sample.
        for (int i = 0; i < 4800; i++) assertEquals(lowOut[i], scalar.process(1.0), 1e-12);
        // The high-pass must settle to zero on the same constant input.
        assertEquals(0, high.process(ones)[4799], 1e-6);
    }

    @Test
    public void lowPassPullsACutoffAtNyquistBelowIt() {
        Transfer low = tuned(new Lowpass1(FS), FS / 2);
        // A cutoff of exactly Nyquist, 24000 Hz, is stored as 23900.
        assertEquals(FS / 2 - 100, low.params[Lowpass1.P_FREQ], 0);
    }

    /**
     * Nine component values in the order setComponents takes them; the checks below do not depend
     * on which part is which.
     */
    private static final double[] PARTS = {250e-12, 100e-9, 47e-9, 1e3, 1e6, 100e3, 250e3, 10e3, 250e3};

    private static double[] coefficients(Transfer stack) {
        // Parameters 0 to 2 are all set to 0.5 before the coefficients are computed.
        for (int p = 0; p < 3; p++) stack.setParam(p, 0.5);
        stack.update();
        double[] both = new double[8];
        for (int i = 0; i < 4; i++) {
            // Dividing by a[0] lets stacks built by different routes be compared directly; b and a
            // have four entries each, a third-order section.
            both[i] = stack.b[i] / stack.a[0];
            both[4 + i] = stack.a[i] / stack.a[0];
        }
        return both;
    }

    @Test
    public void fenderStackBlocksDcAndKeepsItsComponentsOnAWrongVector() {
        TonestackFender fender = new TonestackFender(FS);
        fender.setComponents(PARTS);
        double[] c = coefficients(fender);
        // A numerator summing to zero means zero response at z = 1, so DC is blocked.
        assertEquals(0, c[0] + c[1] + c[2] + c[3], 1e-12);
        TonestackFender listed = new TonestackFender(FS);
        listed.setComponents(PARTS[0], PARTS[1], PARTS[2], PARTS[3], PARTS[4], PARTS[5], PARTS[6], PARTS[7], PARTS[8]);
        assertArrayEquals(c, coefficients(listed), 1e-12);
        // A three-value array does not fit the nine components; it is ignored and the earlier
        // values stay.
        listed.setComponents(new double[]{1, 2, 3});
        assertArrayEquals(PARTS, listed.component, 0);
    }

    @Test
    public void marshallStackInFenderModeMatchesFender() {
        TonestackFender fender = new TonestackFender(FS);
        fender.setComponents(PARTS);
        TonestackMarshall marshall = new TonestackMarshall(FS);
        for (int i = 0; i < PARTS.length; i++) marshall.setComponent(PARTS[i], i);
        // setComponent takes the value first and the index second; the call at index 9 leaves the
        // nine-element component array unchanged, as the next line shows.
        marshall.setComponent(5, PARTS.length);
        assertArrayEquals(PARTS, marshall.component, 0);
        double[] own = coefficients(marshall);
        assertEquals(0, own[0] + own[1] + own[2] + own[3], 1e-12);
        // FENDERMODE is static and shared by every Marshall instance, so the finally block resets
        // it for the tests that follow.
        TonestackMarshall.FENDERMODE = true;
        try {
            double[] fenderMode = coefficients(marshall);
            assertArrayEquals(coefficients(fender), fenderMode, 1e-12);
            // The flag must change the result, so for these parts the Marshall stack's own
            // coefficients differ from Fender's.
            assertEquals(false, java.util.Arrays.equals(own, fenderMode));
        } finally {
            TonestackMarshall.FENDERMODE = false;
        }
    }
}
