/*
 * Computes a three-knob tone-stack filter from nine component values and the bass, mid and treble
 * parameters. update() splits each pot into legs and builds cubic polynomials sb and sa. It hands
 * them, with the inherited b, a and fs, to Bilinear.transform. Components are set through either
 * setComponents overload and reach b and a only when update() runs. The lower leg of the middle
 * pot is fixed at zero here.
 */
package jDSP.lib.TF;

import jDSP.lib.Bilinear;
import jDSP.lib.Transfer;

/*
 * FenderPreAmp SimpleTonstack 
 * 3 parametres
 * Bass
 * Middle
 * Trebble
 */
public class TonestackFender extends Transfer {

    public static final int P_BASS = 0;
    public static final int P_MID = 1;
    public static final int P_TREBLE = 2;

    /**
     * Order is C1, C2, C3, Ri, Ro, R (read as R2), T, M, B. update reads these positions directly,
     * so the array must keep nine entries in this order.
     */
    public double component[] = new double[9];

    /*
     * INIT
     */

    public TonestackFender(double fs) {
        super(3, 3, fs);
    }

    public void setComponents(double C1, double C2, double C3, double Ri, double Ro, double R, double T, double M, double B) {
        component[0] = C1;
        component[1] = C2;
        component[2] = C3;
        component[3] = Ri;
        component[4] = Ro;
        component[5] = R;
        component[6] = T;
        component[7] = M;
        component[8] = B;
    }

    /**
     * The array is cloned, so later edits to the caller's array do not change this filter. Any
     * length other than nine prints a message and keeps the current components.
     */
    public void setComponents(double[] vector) {
        if (vector.length == 9) {
            component = vector.clone();
        } else {
            System.out.println("Wrong component vector length");
        }
    }

    @Override
    public void update() {
        double sb[] = new double[4];
        double sa[] = new double[4];
        double c1 = component[0];
        double c2 = component[1];
        double c3 = component[2];
        double Ri = component[3];
        double Ro = component[4];
        double R2 = component[5];
        // Treble splits T into two legs that always sum to T. For example, T = 250000 with treble
        // 0.2 gives T1 = 50000 and T2 = 200000. A parameter outside 0 to 1 makes one leg negative.
        double T1 = component[6] * params[P_TREBLE];
        double T2 = component[6] * (1 - params[P_TREBLE]);
        double B0 = component[8] * params[P_BASS];
        double M1 = component[7] * params[P_MID];
        // With M2 fixed at zero, every term containing M2 drops out. With all three parameters at
        // 0, B0, M1 and T1 are also zero, every sb entry becomes zero, and the output is silent.
        double M2 = 0;
        /*b*/
        sb[0] = Ro * 0;
        sb[1] = Ro * (B0*c1 + B0*c2 + c1*M1 + c2*M1 + c3*M1 + c1*M2 + c2*M2 + c1*T1);
        sb[2] = Ro * (B0*c1*c3*M1 + B0*c2*c3*M1 + c1*c3*M1*M2 + c2*c3*M1*M2
                + B0*c1*c3*R2 + c1*c3*M1*R2 + c1*c2*M2*R2 + c1*c3*M2*R2 + c1*c3*M1*T1
                + c1*c2*M2*T1 + c1*(c2 + c3)*R2*T1 + c1*c3*M1*T2
                + c1*c2*M2*T2 + B0*c1*c2*(R2 + T1 + T2) + c1*c2*M1*(R2 + T1 + T2));
        sb[3] = Ro*(B0*c1*c2*c3*R2*T1 + c1*c2*c3*M2*R2*T1 + B0*c1*c2*c3*M1*(R2 + T1 + T2)
                        + c1*c2*c3*M1*M2*(R2 + T1 + T2));

        /*a*/
        sa[0] = B0 + M1 + M2 + Ro + T1;
        sa[1] = B0*c3*M1 + c3*M1*M2 + B0*c3*Ri + c3*M1*Ri + c1*M2*Ri + c2*M2*Ri + B0*c3*R2 + c3*M1*R2
                        + c2*M2*R2 + c3*M1*Ro + c1*M2*Ro + c2*M2*Ro + c1*Ri*Ro + B0*c1*(Ri + Ro) + c1*M1*(Ri + Ro) + c3*M1*T1
                        + c2*M2*T1 + c1*Ri*T1 + c2*(Ri + R2)*(Ro + T1) + c3*(Ri + R2)*(M2 + Ro + T1) + B0*c2*(Ri + R2 + Ro + T1)
                        + c2*M1*(Ri + R2 + Ro + T1) + B0*c1*T2 + c1*M1*T2 + c1*M2*T2 + c1*T1*T2 + c1*Ro*(T1 + T2);
        sa[2] = B0*c1*c3*M1*Ri + c1*c3*M1*M2*Ri + B0*c1*c3*Ri*R2 + c1*c2*M2*Ri*R2
                        + B0*c1*c3*M1*Ro + c1*c3*M1*M2*Ro + B0*c1*c3*Ri*Ro + B0*c1*c3*R2*Ro + c1*c2*M2*R2*Ro + c1*c2*M2*Ri*T1
                        + B0*c1*c2*(Ri + Ro)*(R2 + T1) + c1*c2*M1*(Ri + Ro)*(R2 + T1) + c2*c3*M2*Ri*(Ro + T1)
                        + c2*c3*M2*R2*(Ro + T1) + B0*c2*c3*(Ri + R2)*(Ro + T1) + B0*c2*c3*M1*(Ri + R2 + Ro + T1)
                        + c2*c3*M1*M2*(Ri + R2 + Ro + T1) + B0*c1*c3*M1*T2 + c1*c3*M1*M2*T2 + B0*c1*c3*Ri*T2
                        + c1*c2*M2*Ri*T2 + B0*c1*c3*R2*T2 + c1*c2*M2*R2*T2 + c1*c2*M2*T1*T2
                        + B0*c1*c2*(Ri + R2 + Ro + T1)*T2 + c1*c2*M1*(Ri + R2 + Ro + T1)*T2
                        + c1*(c2 + c3)*Ri*T1*(R2 + T2) + c1*c3*M2*R2*(Ro + T2) + c1*c3*M2*Ri*(R2 + Ro + T2)
                        + c1*c2*M2*Ro*(T1 + T2) + c1*(c2 + c3)*Ri*Ro*(R2 + T1 + T2)
                        + c1*c3*M1*((Ri + Ro)*(R2 + T1) + (Ri + R2 + Ro + T1)*T2) + c1*(c2 + c3)*R2*(T1*T2 + Ro*(T1 + T2));
        sa[3] = B0*c1*c2*c3*Ri*Ro*T1
                        + c1*c2*c3*M2*Ri*Ro*T1
                        + B0*c1*c2*c3*R2*Ro*T1
                        + c1*c2*c3*M2*R2*Ro*T1
                        + B0*c1*c2*c3*M1*(Ri + Ro)*(R2 + T1)
                        + c1*c2*c3*M1*M2*(Ri + Ro)*(R2 + T1)
                        + B0*c1*c2*c3*Ri*R2*(Ro + T1)
                        + c1*c2*c3*M2*Ri*R2*(Ro + T1)
                        + B0*c1*c2*c3*Ri*(Ro + T1)*T2
                        + c1*c2*c3*M2*Ri*(Ro + T1)*T2
                        + B0*c1*c2*c3*R2*(Ro + T1)*T2
                        + c1*c2*c3*M2*R2*(Ro + T1)*T2
                        + B0*c1*c2*c3*M1*(Ri + R2 + Ro + T1)*T2
                        + c1*c2*c3*M1*M2*(Ri + R2 + Ro + T1)*T2;

        // sb and sa are fresh locals on each call, so only component and params carry over from
        // one update to the next.
        Bilinear.transform(sb, sa, b, a, fs);
        return;
    }
}
