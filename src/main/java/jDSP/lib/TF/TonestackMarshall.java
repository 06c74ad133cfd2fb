/*
 * Computes a three-knob tone-stack filter from nine component values and the bass, mid and treble
 * parameters. update() splits each pot into legs, builds cubic polynomials sb and sa, and passes
 * them with the inherited b, a and fs to Bilinear.transform. Components can be set all at once, or
 * one at a time by C_ index, and reach b and a only when update() runs. A static flag, shared by
 * every instance, can drop the lower mid leg.
 */
package jDSP.lib.TF;

import jDSP.lib.Bilinear;
import jDSP.lib.Transfer;

public class TonestackMarshall extends Transfer {

    public static final int P_BASS = 0;
    public static final int P_MID = 1;
    public static final int P_TREBLE = 2;
    /**
     * The C_ constants index component; setComponents, setComponent and update all go through
     * them, so changing a value moves where every one of them reads or writes.
     */
    public static final int C_C1 = 0;
    public static final int C_C2 = 1;
    public static final int C_C3 = 2;
    public static final int C_RI = 3;
    public static final int C_RO = 4;
    public static final int C_R2 = 5;
    public static final int C_T = 6;
    public static final int C_M = 7;
    public static final int C_B = 8;
    /**
     * This flag is static and mutable, so setting it changes the next update() of every instance,
     * not just one.
     */
    public static boolean FENDERMODE = false;
    public double component[] = new double[9];

    public TonestackMarshall(double fs) {
        super(3, 3, fs);
    }

    public void setComponents(double C1, double C2, double C3, double Ri, double Ro, double R, double T, double M, double B) {
        component[C_C1] = C1; //C1
        component[C_C2] = C2;
        component[C_C3] = C3;
        component[C_RI] = Ri;
        component[C_RO] = Ro;
        component[C_R2] = R; //R2
        component[C_T] = T; //Rt
        component[C_M] = M; //Rm
        component[C_B] = B; //Rb
    }

    /**
     * comp should be one of the C_ constants. An index of nine or more prints a message and leaves
     * component unchanged.
     */
    public void setComponent(double input, int comp) {
        if (comp < component.length) {
            component[comp] = input;
        } else {
            System.out.println("Wrong component vector length");
        }
    }

    @Override
    public void update() {
        double sb[] = new double[4];
        double sa[] = new double[4];
        double c1 = component[C_C1];
        double c2 = component[C_C2];
        double c3 = component[C_C3];
        double Ri = component[C_RI];
        double Ro = component[C_RO];
        double R2 = component[C_R2];
        // Treble splits T into two legs that always sum to T. For example, T = 250000 with treble
        // 0.2 gives T1 = 50000 and T2 = 200000. A parameter outside 0 to 1 makes one leg negative.
        double T1 = component[C_T] * params[P_TREBLE];
        double T2 = component[C_T] * (1 - params[P_TREBLE]);
        double B0 = component[C_B] * params[P_BASS];
        double M1 = component[C_M] * params[P_MID];
        double M2;
        // With the flag set, the mid pot has no lower leg. Otherwise mid 0.3 on M = 25000 gives M1
        // = 7500 and M2 = 17500.
        if (FENDERMODE) {
            M2 = 0;
        } else {
            M2 = component[C_M] * (1 - params[P_MID]);
        }
        /*b*/
        sb[0] = Ro * 0;
        sb[1] = Ro * (B0 * c1 + B0 * c2 + c1 * M1 + c2 * M1 + c3 * M1 + c1 * M2 + c2 * M2 + c1 * T1);
        sb[2] = Ro * (B0 * c1 * c3 * M1 + B0 * c2 * c3 * M1 + c1 * c3 * M1 * M2 + c2 * c3 * M1 * M2
                + B0 * c1 * c3 * R2 + c1 * c3 * M1 * R2 + c1 * c2 * M2 * R2 + c1 * c3 * M2 * R2 + c1 * c3 * M1 * T1
                + c1 * c2 * M2 * T1 + c1 * (c2 + c3) * R2 * T1 + c1 * c3 * M1 * T2
                + c1 * c2 * M2 * T2 + B0 * c1 * c2 * (R2 + T1 + T2) + c1 * c2 * M1 * (R2 + T1 + T2));
        // Every term in sb[3] and sa[3] contains c1*c2*c3, so setting any one capacitance to zero
        // empties both and the polynomials fall to second order.
        sb[3] = Ro * (B0 * c1 * c2 * c3 * R2 * T1 + c1 * c2 * c3 * M2 * R2 * T1 + B0 * c1 * c2 * c3 * M1 * (R2 + T1 + T2)
                + c1 * c2 * c3 * M1 * M2 * (R2 + T1 + T2));

        /*a*/
        sa[0] = B0 + M1 + M2 + Ro + T1;
        sa[1] = B0 * c3 * M1 + c3 * M1 * M2 + B0 * c3 * Ri + c3 * M1 * Ri + c1 * M2 * Ri + c2 * M2 * Ri + B0 * c3 * R2 + c3 * M1 * R2
                + c2 * M2 * R2 + c3 * M1 * Ro + c1 * M2 * Ro + c2 * M2 * Ro + c1 * Ri * Ro + B0 * c1 * (Ri + Ro) + c1 * M1 * (Ri + Ro) + c3 * M1 * T1
                + c2 * M2 * T1 + c1 * Ri * T1 + c2 * (Ri + R2) * (Ro + T1) + c3 * (Ri + R2) * (M2 + Ro + T1) + B0 * c2 * (Ri + R2 + Ro + T1)
                + c2 * M1 * (Ri + R2 + Ro + T1) + B0 * c1 * T2 + c1 * M1 * T2 + c1 * M2 * T2 + c1 * T1 * T2 + c1 * Ro * (T1 + T2);
        sa[2] = B0 * c1 * c3 * M1 * Ri + c1 * c3 * M1 * M2 * Ri + B0 * c1 * c3 * Ri * R2 + c1 * c2 * M2 * Ri * R2
                + B0 * c1 * c3 * M1 * Ro + c1 * c3 * M1 * M2 * Ro + B0 * c1 * c3 * Ri * Ro + B0 * c1 * c3 * R2 * Ro + c1 * c2 * M2 * R2 * Ro + c1 * c2 * M2 * Ri * T1
                + B0 * c1 * c2 * (Ri + Ro) * (R2 + T1) + c1 * c2 * M1 * (Ri + Ro) * (R2 + T1) + c2 * c3 * M2 * Ri * (Ro + T1)
                + c2 * c3 * M2 * R2 * (Ro + T1) + B0 * c2 * c3 * (Ri + R2) * (Ro + T1) + B0 * c2 * c3 * M1 * (Ri + R2 + Ro + T1)
                + c2 * c3 * M1 * M2 * (Ri + R2 + Ro + T1) + B0 * c1 * c3 * M1 * T2 + c1 * c3 * M1 * M2 * T2 + B0 * c1 * c3 * Ri * T2
                + c1 * c2 * M2 * Ri * T2 + B0 * c1 * c3 * R2 * T2 + c1 * c2 * M2 * R2 * T2 + c1 * c2 * M2 * T1 * T2
                + B0 * c1 * c2 * (Ri + R2 + Ro + T1) * T2 + c1 * c2 * M1 * (Ri + R2 + Ro + T1) * T2 + c1 * (c2 + c3) * Ri * T1 * (R2 + T2)
                + c1 * c3 * M2 * R2 * (Ro + T2) + c1 * c3 * M2 * Ri * (R2 + Ro + T2) + c1 * c2 * M2 * Ro * (T1 + T2) + c1 * (c2 + c3) * Ri * Ro * (R2 + T1 + T2)
                + c1 * c3 * M1 * ((Ri + Ro) * (R2 + T1) + (Ri + R2 + Ro + T1) * T2) + c1 * (c2 + c3) * R2 * (T1 * T2 + Ro * (T1 + T2));
        sa[3] = B0 * c1 * c2 * c3 * Ri * Ro * T1
                + c1 * c2 * c3 * M2 * Ri * Ro * T1
                + B0 * c1 * c2 * c3 * R2 * Ro * T1
                + c1 * c2 * c3 * M2 * R2 * Ro * T1
                + B0 * c1 * c2 * c3 * M1 * (Ri + Ro) * (R2 + T1)
                + c1 * c2 * c3 * M1 * M2 * (Ri + Ro) * (R2 + T1)
                + B0 * c1 * c2 * c3 * Ri * R2 * (Ro + T1)
                + c1 * c2 * c3 * M2 * Ri * R2 * (Ro + T1)
                + B0 * c1 * c2 * c3 * Ri * (Ro + T1) * T2
                + c1 * c2 * c3 * M2 * Ri * (Ro + T1) * T2
                + B0 * c1 * c2 * c3 * R2 * (Ro + T1) * T2
                + c1 * c2 * c3 * M2 * R2 * (Ro + T1) * T2
                + B0 * c1 * c2 * c3 * M1 * (Ri + R2 + Ro + T1) * T2
                + c1 * c2 * c3 * M1 * M2 * (Ri + R2 + Ro + T1) * T2;

        // sb and sa are rebuilt on each call, so only component, params and FENDERMODE carry over
        // from one update to the next.
        Bilinear.transform(sb, sa, b, a, fs);
        return;
    }
}
