/*
 * Scratch driver: main prints the coefficients of two Hipass1 filters at 48 kHz and the -2 dB gain
 * factor, then sends a zeroed block through highpass, gain and highpass; sinewave and printeach
 * are helpers for such tests.
 */
package jDSP.Rodent;

import jDSP.lib.TF.Hipass1;
import jDSP.lib.Utils;

public class tester2 {
    public static void main(String[] args){

        Hipass1 h1 = new Hipass1(48e+3);
        Hipass1 h2 = new Hipass1(48e+3);

        h1.update();
        h2.update();

        h1.printCoeffs();
        h2.printCoeffs();

        System.out.println(""+Utils.db2gain(-2f));

        double[] temp = new double[100];

        temp = h1.process(temp);
        Utils.gain(temp,Utils.db2gain(-2f));
        temp = h2.process(temp);
    }

    /**
     * Samples cos(i*rad); rad = pi/2 gives 1, 0, -1, 0 up to rounding.
     */
    public static double[] sinewave(int len, double rad){
        double[] output = new double[len];

        for(int i=0;i<output.length;i++){
            output[i] = Math.cos(i*rad);
        }
        return output;
    }

    public static void printeach(double[] input){
        for(int i=0;i<input.length;i++){
            System.out.println(input[i]);
        }
    }
}
