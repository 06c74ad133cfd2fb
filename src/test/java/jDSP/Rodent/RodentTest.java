/*
 * Drives the Rodent plug-in as a host would: a 1 kHz sine is fed in 480-sample blocks, both output
 * channels are collected, and only the later half of the 9600 samples is measured. The tests check
 * the declared channel layout and ID, and construction from a copied class folder whose path
 * contains a space. They also check the shape of the distorted wave, that each switch and the
 * sample rate change the output, and the text the plug-in gives a host for its parameters.
 */
package jDSP.Rodent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jDSP.lib.Utils;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.Test;

public class RodentTest {

    /** Runs a 1 kHz sine of amplitude 0.5 at 48 kHz through the plug-in in blocks of 480. */
    private static float[][] run(Rodent plugin) {
        float[][] out = new float[2][9600];
        float[][] in = new float[1][480];
        // One pair of output blocks is reused for every call, so each result is copied into out
        // before the next call overwrites it.
        float[][] block = new float[2][480];
        for (int start = 0; start < 9600; start += 480) {
            // The phase comes from the absolute index start + i, so the sine runs on without a
            // jump at block boundaries. At 48 kHz a 1 kHz sine is exactly 48 samples per cycle, so
            // each 480-sample block holds ten whole cycles.
            for (int i = 0; i < 480; i++) in[0][i] = (float) (0.5 * Math.sin(2 * Math.PI * 1000 * (start + i) / 48000));
            plugin.processReplacing(in, block, 480);
            for (int c = 0; c < 2; c++) System.arraycopy(block[c], 0, out[c], start, 480);
        }
        return out;
    }

    private static double[] settled(float[] channel) {
        double[] d = new double[4800];
        // Keeps samples 4800 to 9599, the second 0.1 s of the run, so the first half does not
        // enter any measurement.
        for (int i = 0; i < d.length; i++) d[i] = channel[4800 + i];
        return d;
    }

    @Test
    public void loadsItsTablesAndDeclaresItsChannels() {
        Rodent plugin = new Rodent(0);
        assertEquals(1, plugin.getNumInputs());
        assertEquals(2, plugin.getNumOutputs());
        assertEquals(971194849, plugin.getUniqueID());
        assertTrue(plugin.getProcessReplacing());
    }

    @Test
    public void findsItsTablesInAFolderWithASpace() throws Exception {
        // The walk below copies a directory tree, so this expects the classes to be loaded from a
        // folder rather than a jar.
        Path classes = Paths.get(Rodent.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The folder name contains a space, which a file URL encodes as %20; the plug-in is
        // expected to construct from there all the same.
        Path copy = Files.createTempDirectory("plug in");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path f : (Iterable<Path>) files::iterator) if (Files.isRegularFile(f)) {
                // Parent folders are created first because Files.copy does not create them.
                Files.createDirectories(copy.resolve(classes.relativize(f)).getParent());
                Files.copy(f, copy.resolve(classes.relativize(f)));
            }
        }
        // without the parent class loader, Rodent and its tables come from the copy
        try (URLClassLoader loader = new URLClassLoader(new URL[]{copy.toUri().toURL()}, null)) {
            // Reflection is needed because this loader's Rodent is a different class from the one
            // the test was compiled against; newInstance throws if the constructor fails.
            Object plugin = loader.loadClass("jDSP.Rodent.Rodent").getConstructor(long.class).newInstance(0L);
            assertEquals(2, plugin.getClass().getMethod("getNumOutputs").invoke(plugin));
        }
    }

    @Test
    public void distortsASineOnBothOutputs() {
        float[][] out = run(new Rodent(0));
        // Both outputs must be identical sample for sample, with zero tolerance.
        assertArrayEquals(out[0], out[1], 0f);
        double[] s = settled(out[0]);
        double peak = Math.max(Utils.max(s), -Utils.min(s));
        // The peak is the larger of the highest sample and the magnitude of the lowest. The input
        // peaks at 0.5, and the output must stay below full scale 1 without being near silence.
        assertTrue(peak > 0.05 && peak < 1);
        // a clipped sine is close to a square wave: its peak is near its rms, unlike a sine's
        assertTrue(peak / Utils.rms(s) < 1.2);
    }

    private static boolean differs(double[] a, double[] b) {
        // Returns true at the first pair of samples more than 1e-3 apart; b must be at least as
        // long as a.
        for (int i = 0; i < a.length; i++) if (Math.abs(a[i] - b[i]) > 1e-3) return true;
        return false;
    }

    @Test
    public void switchesAndSampleRateChangeTheSound() {
        double[] off = settled(run(new Rodent(0))[0]);
        Rodent turbo = new Rodent(0);
        turbo.setParameter(Rodent.P_TURBO, 1f);
        // Turbo alone must raise the rms by more than half again over the default settings.
        assertTrue(Utils.rms(settled(run(turbo)[0])) > 1.5 * Utils.rms(off));
        for (int p : new int[]{Rodent.P_TIGHT, Rodent.P_RUETZ, Rodent.P_GAIN, Rodent.P_FILTER}) {
            // Each plug-in is fresh, so only the one control set below differs from the baseline
            // run.
            Rodent plugin = new Rodent(0);
            plugin.setParameter(p, p == Rodent.P_GAIN ? 0.1f : 1f);
            assertTrue("parameter " + p, differs(off, settled(run(plugin)[0])));
        }
        Rodent rate = new Rodent(0);
        // The input samples stay the same, so only the plug-in's assumed rate changes between the
        // two runs.
        rate.setSampleRate(96000);
        assertTrue(differs(off, settled(run(rate)[0])));
        Rodent silent = new Rodent(0);
        silent.setParameter(Rodent.P_VOL, 0f);
        // Volume at 0 must give exact silence: the tolerance is zero.
        assertEquals(0, Utils.rms(settled(run(silent)[0])), 0);
    }

    @Test
    public void answersTheHost() {
        Rodent plugin = new Rodent(0);
        assertEquals("Gain", plugin.getParameterName(Rodent.P_GAIN));
        // An index with no named parameter gets a generic name built from the index.
        assertEquals("param: 6", plugin.getParameterName(6));
        assertEquals("0.5", plugin.getParameterDisplay(Rodent.P_FILTER));
        assertEquals("Off", plugin.getParameterDisplay(Rodent.P_TURBO));
        // The text 0.5 turns Turbo on, so a switch reads On at 0.5 and Off at 0.49, as the next
        // lines check.
        assertTrue(plugin.string2Parameter(Rodent.P_TURBO, "0.5"));
        assertEquals("On", plugin.getParameterDisplay(Rodent.P_TURBO));
        plugin.setParameter(Rodent.P_TIGHT, 0.49f);
        assertEquals("Off", plugin.getParameterDisplay(Rodent.P_TIGHT));
        // A null text is accepted and unparsable text is refused; either way gain reads 0.5
        // afterwards.
        assertTrue(plugin.string2Parameter(Rodent.P_GAIN, null));
        assertFalse(plugin.string2Parameter(Rodent.P_GAIN, "abc"));
        assertEquals(0.5f, plugin.getParameter(Rodent.P_GAIN), 0f);
        // Reading at index NUM_PARAMS returns 0 rather than throwing.
        assertEquals(0f, plugin.getParameter(Rodent.NUM_PARAMS), 0f);
        // canDo answers 1 for a capability it supports and -1 for one it declines.
        assertEquals(1, plugin.canDo("plugAsSend"));
        assertEquals(-1, plugin.canDo("midiProgramNames"));
    }
}
