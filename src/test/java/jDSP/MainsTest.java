/*
 * Runs the two tester programs with standard output captured and checks fragments of what they
 * print. It then checks that the table-driven sine generator matches the direct one to within
 * 1e-6.
 */
package jDSP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class MainsTest {

    @Test
    public void testersPrintTheirNumbers() {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output is redirected before the calls and restored in the finally block, so a tester
        // that throws cannot leave System.out pointing at the buffer.
        System.setOut(new PrintStream(buffer));
        try {
            jDSP.lib.tester.main(new String[0]);
            jDSP.Rodent.tester2.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String out = buffer.toString();
        assertTrue(out, out.startsWith("5.0744457825"));
        assertTrue(out, out.contains("96000.0 , -96000.0 , "));
        assertTrue(out, out.contains("96000.0001 , -95999.9999 , "));
        assertTrue(out, out.contains("0.7943282"));
    }

    @Test
    public void fastSineWaveFollowsTheCosine() {
        jDSP.lib.tester.getTable();
        assertArrayEquals(jDSP.lib.tester.sinewave(50, 0.3), jDSP.lib.tester.fastsinewave(50, 0.3), 1e-6);
    }
}
