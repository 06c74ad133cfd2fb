/*
 * First-order low-pass: update() keeps the cutoff below Nyquist, then writes b and a from the
 * pre-warped cutoff Fe.
 */
package jDSP.lib.TF;

import jDSP.lib.Transfer;

public class Lowpass1 extends Transfer{

    public final static int P_FREQ=0;
       
    public Lowpass1(double fs){
        super(1, 1, fs);

    }

    @Override
    public void update(){        
        // The clamp writes back into params, so it lasts beyond this call. For example, fs = 44100
        // turns 30000 into 21950, which keeps tan away from pi/2.
        if (params[P_FREQ]>=fs/2.0) 
            params[P_FREQ]=fs/2.0-100;
        double Fe = 2.0*fs*Math.tan(params[P_FREQ]*2*Math.PI/(2*fs));        
        if (Fe==0.0) Fe=1.0e-4f;
        b[0] = Fe;
        b[1] = Fe;
        a[0] = Fe+2.0*fs;        
        a[1] = Fe-2.0*fs;        
        return;
    }

    
    
}
