/*
 * Compares both FFT entry points against a direct O(n^2) DFT of the same eight real samples: the
 * one taking a Complex array and the one filling separate real and imaginary arrays. It also
 * checks that they reject lengths 3 and 6, and pins the Complex arithmetic and its text format.
 */
package jDSP.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FourierTest {

    @Test
    public void bothFormsMatchADirectDft() {
        double[] x = {1, -2, 3.5, 0, 4, 2, -1, 0.5};
        int n = x.length;
        Complex[] in = new Complex[n];
        for (int i = 0; i < n; i++) in[i] = new Complex(x[i], 0);
        Complex[] y = Fourier.fft(in);
        double[] re = new double[n], im = new double[n];
        Fourier.fft(x, re, im);
        for (int k = 0; k < n; k++) {
            Complex direct = new Complex(0, 0);
            // X[k] is the sum of x[i] times e^(-2 pi j k i / n); Complex.exp(theta) is expected to
            // be the unit phasor cos theta + j sin theta, as the exp(pi/2) check below confirms.
            for (int i = 0; i < n; i++) direct = direct.add(Complex.exp(-2 * Math.PI * k * i / n).mul(x[i]));
            assertEquals(direct.re, y[k].re, 1e-9);
            assertEquals(direct.im, y[k].im, 1e-9);
            assertEquals(direct.re, re[k], 1e-9);
            assertEquals(direct.im, im[k], 1e-9);
        }
    }

    @Test(expected = ArithmeticException.class)
    public void complexFormRejectsAnOddLength() {
        Fourier.fft(new Complex[]{new Complex(1, 0), new Complex(2, 0), new Complex(3, 0)});
    }

    @Test(expected = RuntimeException.class)
    public void realFormRejectsAnOddLength() {
        // Six is even but not a power of two, and this form still refuses it.
        Fourier.fft(new double[6], new double[6], new double[6]);
    }

    @Test
    public void complexArithmeticAndPrinting() {
        Complex a = new Complex(1, 2), b = new Complex(3, -1);
        assertEquals("5.000000 + j5.000000", a.mul(b).toString());
        // (1+2j) - (3-j) + (1-2j) = -1+j; adding and then subtracting the real -1 leaves it
        // unchanged.
        assertEquals("-1.000000 + j1.000000", a.subtract(b).add(a.conj()).add(-1).subtract(-1).toString());
        // 1/(3+4j) = (3-4j)/25 = 0.12 - 0.16j; a negative imaginary part still prints after a plus
        // sign, as j-0.160000.
        assertEquals("0.120000 + j-0.160000", new Complex(3, 4).reciprocal().toString());
        assertEquals(5, new Complex(3, 4).neg().abs(), 1e-12);
        assertEquals("0.000000 + j1.000000", Complex.exp(Math.PI / 2).toString());
        // Tiny negative parts must print as 0.000000 with no minus sign.
        assertEquals("0.000000 + j0.000000", new Complex(-1e-12, -1e-11).toString());
    }
}
