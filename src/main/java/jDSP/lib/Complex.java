/*
 * A small complex number type used by Fourier.fft: every arithmetic method returns a new Complex
 * and leaves both operands unchanged, though re and im stay public and can be written.
 */
package jDSP.lib;

public class Complex {

    public double re;
    public double im;

    public Complex(double real, double imag){
        re = real;
        im = imag;
    }

    public Complex add(Complex rhs){
        return new Complex(this.re+rhs.re,this.im+rhs.im);
    }

    public Complex add(double rhs){
        return new Complex(this.re+rhs,this.im);
    }

    public Complex subtract(Complex rhs){
        return new Complex(this.re-rhs.re,this.im-rhs.im);
    }

    public Complex subtract(double rhs)
    {
        return new Complex(this.re-rhs,this.im);
    }

    public Complex mul(Complex rhs){
        return new Complex(this.re*rhs.re-this.im*rhs.im, this.im*rhs.re + this.re*rhs.im);
    }

    public Complex mul(double rhs){
        return new Complex(this.re*rhs,this.im*rhs);
    }

    public double abs(){
        return Math.sqrt(Math.pow(re,2)+Math.pow(im,2));
    }

    public Complex neg(){
        return new Complex(-this.re,-this.im);
    }

    public Complex conj(){
        return new Complex(this.re,-im);
    }

    /**
     * Uses 1/(a + jb) = (a - jb)/(a^2 + b^2), so 0 + 2j gives 0 - 0.5j; zero gives NaN parts.
     */
    public Complex reciprocal(){
        double mag = re*re+im*im;
        return new Complex(re/mag,-im/mag);
    }

    /**
     * Unit phasor cos(rad) + j*sin(rad); rad = pi gives about -1 + j0.
     */
    public static Complex exp(double rad){
        return new Complex(Math.cos(rad),Math.sin(rad));
    }

    @Override
    public String toString(){
        double real = re;
        double imag = im;
        // Snaps rounding leftovers such as -1e-17 to zero, so they print as 0.000000 rather than
        // -0.000000.
        if(Math.abs(re)<1e-10){
            real = 0;
        }
        if(Math.abs(im)<1e-10){
            imag = 0;
        }
        // A negative imaginary part prints as, for example, "1.000000 + j-2.000000".
        return ""+String.format("%f",real)+" + j"+String.format("%f",imag);
    }
}
