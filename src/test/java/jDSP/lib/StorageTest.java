/*
 * Checks three storage classes. Buffer is a fixed-size ring read relative to its newest sample.
 * Conv convolves in blocks, and blocks of uneven size must join up as if the signal were convolved
 * whole. LUT is loaded from a text file; it interpolates, clamps outside its range and can shift
 * its input by a bias.
 */
package jDSP.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ringBufferReadsBackwardsAndForwardsAcrossTheWrap() {
        Buffer buffer = new Buffer(4);
        buffer.add(new double[]{1, 2, 3, 4, 5});
        buffer.add(6);
        // Capacity 4 after six values keeps 3, 4, 5 and 6; read(0) is the newest, negative offsets
        // go back, and -4 wraps round to the newest again.
        assertEquals(6, buffer.read(0), 0);
        assertEquals(5, buffer.read(-1), 0);
        assertEquals(6, buffer.read(-4), 0);
        // readArray(n) lists the newest first, while readArray() returns the whole buffer oldest
        // first.
        assertArrayEquals(new double[]{6, 5, 4}, buffer.readArray(3), 0);
        assertArrayEquals(new double[]{3, 4, 5, 6}, buffer.readArray(), 0);
    }

    @Test
    public void convolutionInBlocksJoinsUp() {
        double[] response = {1, -0.5, 0.25, 2};
        double[] signal = {3, 1, -4, 1, 5, -9, 2, 6, 5, 3};
        double[] whole = Conv.conv(response, signal);
        assertEquals(signal.length + response.length - 1, whole.length);
        Conv conv = new Conv(response);
        double[] blocks = new double[signal.length];
        int at = 0;
        for (int size : new int[]{4, 1, 5}) {
            double[] block = new double[size];
            System.arraycopy(signal, at, block, 0, size);
            // Blocks of 4, 1 and 5 cover all 10 samples, so the Conv object must carry each
            // block's tail into the next call.
            System.arraycopy(conv.process(block), 0, blocks, at, size);
            at += size;
        }
        // Only the first signal.length samples of the full convolution are compared, since the
        // test takes just size samples from each block's output.
        assertArrayEquals(java.util.Arrays.copyOf(whole, signal.length), blocks, 1e-12);
        conv.setResponse(new double[]{2});
        // After a single tap of 2 the output is exactly the input doubled, with nothing left over
        // from the old response.
        assertArrayEquals(new double[]{6, 2}, conv.process(new double[]{3, 1}), 0);
    }

    @Test
    public void lookupTableInterpolatesClampsAndBiases() throws IOException {
        File file = folder.newFile("square.txt");
        try (FileWriter writer = new FileWriter(file)) {
            // The lookups below treat this header as a range 0 to 10 with 11 points; the eleven
            // lines that follow hold i squared.
            writer.write("0\t10\t11\n");
            for (int i = 0; i <= 10; i++) writer.write(i * i + "\n");
        }
        LUT table = new LUT(file.getPath());
        // 2.25 lies between 4 at 2 and 9 at 3, so linear interpolation gives 4 + 0.25 * 5 = 5.25.
        assertEquals(5.25, table.lookup(2.25), 1e-12);
        assertEquals(0, table.lookup(-1), 0);
        // Inputs outside the range clamp to the end values 0 and 100.
        assertEquals(100, table.lookup(11), 0);
        LUT biased = new LUT(file.getPath(), 1.0);
        // With bias 1.0 the input is shifted up by one before the lookup, so 1.25 reads the same
        // 5.25.
        assertEquals(5.25, biased.lookup(1.25), 1e-12);
        double[] input = {1.25, -3, 12};
        assertArrayEquals(new double[]{5.25, 0, 100}, biased.lookup(input), 1e-12);
        // The array form writes the biased inputs back into the caller's array: 1.25, -3 and 12
        // become 2.25, -2 and 13.
        assertArrayEquals(new double[]{2.25, -2, 13}, input, 0);
    }
}
