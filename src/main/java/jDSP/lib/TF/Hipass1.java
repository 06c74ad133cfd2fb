/*
 * First-order high-pass: update() turns the cutoff in params[P_FREQ] into pre-warped Fe, then into
 * b and a.
 */
package jDSP.lib.TF;

import jDSP.lib.Transfer;

public class Hipass1 extends Transfer{

    public final static int P_FREQ=0;
       
    public Hipass1(double fs){
        super(1, 1, fs);
    }

    @Override
    public void update(){
        double Fe = 2.0*fs*Math.tan(params[P_FREQ]*2*Math.PI/(2*fs));        
        // A cutoff of 0 gives Fe 0; the small value keeps Fe positive so a[0] and a[1] do not
        // reduce to 2fs and -2fs.
        if (Fe==0) Fe=1.0e-4f;
        b[0] = 2.0*fs;
        b[1] = -2.0*fs;
        a[0] = Fe+2.0*fs;        
        a[1] = Fe-2.0*fs;        
        return;
    }


    
}
