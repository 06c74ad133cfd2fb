/*
 * Builds a mono-in, stereo-out VST distortion effect whose processReplacing runs each block
 * through a fixed chain: a switchable highpass, a 5 kHz lowpass, the op-amp Gain stage,
 * saturation, a DC block, one of two diode lookup tables, a tone lowpass, a final highpass and a
 * volume scale. Knob values live in the single row of programs. setParameter, setProgram and
 * setSampleRate each change state and then call updateAll, which recomputes the coefficients of
 * every filter from that row. The constructor must find the class folder before it loads the two
 * LUT files from there.
 */
package jDSP.Rodent;

import jDSP.lib.Bilinear;
import jDSP.lib.LUT;
import jDSP.lib.TF.Hipass1;
import jDSP.lib.TF.Lowpass1;
import jDSP.lib.Transfer;
import jDSP.lib.Utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import jvst.wrapper.VSTPluginAdapter;

/*
* Distortion pedal emulator: input filtering, an op-amp gain stage, a diode clipper table lookup,
* a tone filter and an output volume.
*/
public class Rodent extends  VSTPluginAdapter
{
    // Enumerating parameters
    public static final int P_GAIN = 0, P_FILTER = 1, P_VOL = 2, P_RUETZ = 3, P_TURBO=4, P_TIGHT=5;
    public static final int NUM_PARAMS = 6;

    /**
     * PARAM_NAMES, PARAM_LABELS and PARAM_MULTIPLIER are parallel arrays indexed by the P_
     * constants above.
     */
    public static String[] PARAM_NAMES = {"Gain", "Filter", "Volume", "Ruetz Mod", "Turbo", "Tight"};
    public static String[] PARAM_LABELS = {"", "", "", "", "", ""};
    /**
     * Scales the value shown by getParameterDisplay; with every entry at 1 the display equals the
     * stored fraction.
     */
    public static float[] PARAM_MULTIPLIER = {1f,1f,1f,1f,1f,1f};

    // Private variables
    private float[][] programs = {              {0.5f, 0.5f, 0.5f, 0.0f, 0.0f, 0.0f}};
    // Default sampleRate in case no parameter is passed from the host;
    private float sampleRate = 48000.0f;
    /**
     * Row of programs read by every parameter method; programs has one row, so only 0 is a usable
     * value.
     */
    private int currentProgram = 0;
    /**
     * Folder with a trailing slash, set by getClassDirectory and prefixed to the LUT file names.
     */
    private String directory;


    // DSP filters
    private Hipass1 h1, hDC, h3;
    /**
     * l1 is the fixed 5 kHz lowpass ahead of the gain stage; filter is the tone control, tuned by
     * P_FILTER in updateAll.
     */
    private Lowpass1 l1, filter;
    private Gain gain;
    /**
     * clipper (1N914 table) is the default curve; clipper2 (LED table) is used when Turbo is on.
     */
    private LUT clipper, clipper2;

    /**
     * Steps run in a fixed order: the folder lookup precedes the LUT loads, and every filter and
     * the gain stage exist before updateAll touches them.
     */
    public Rodent(long wrapper)
    {
        super(wrapper);

        currentProgram = 0;

        // finding the directory of this class, so the LUT files can be loaded from there
        getClassDirectory();

        // Filters start at the 48 kHz default; a later setSampleRate call from the host retunes
        // them.
        h1 = new Hipass1(sampleRate);
        l1 = new Lowpass1(sampleRate);

        gain = new Gain(sampleRate);

        hDC = new Hipass1(sampleRate);
        // Relies on directory already being set, because the table files are read from the class
        // folder.
        clipper = new LUT(directory +"1N914_tf.txt");
        clipper2 = new LUT(directory +"LED_tf.txt");

        filter = new Lowpass1(sampleRate);
        h3 = new Hipass1(sampleRate);

        // updateAll, called a few lines below, sets this cutoff again using the 300 Hz step.
        h1.setParam(Hipass1.P_FREQ, 10+Math.round(programs[currentProgram][P_TIGHT])*700);
        l1.setParam(Lowpass1.P_FREQ, 5000.0);
        hDC.setParam(Hipass1.P_FREQ, 10.);  // DC-Block at 10Hz
        h3.setParam(Hipass1.P_FREQ, 7.7f);
        updateAll();

        setNumInputs(1);
        // One input and two outputs; processReplacing writes the same processed signal to both.
        setNumOutputs(2);
        canProcessReplacing(true);
        setUniqueID(971194849);


        log("Construktor Basic() INVOKED!");
    }

    private void getClassDirectory()
    {
        // Strips the "file:" prefix (with the slash before a Windows drive letter, so "file:/C:/x/"
        // gives "C:/x/" and "file:/home/x/" gives "/home/x/") and the class file name, and decodes
        // URL escapes such as "%20". The folder keeps its trailing slash, so file names can be
        // appended directly.
        String p = getClass().getResource(getClass().getSimpleName() + ".class").toString();
        p = p.replaceAll("file:/(?=[A-Za-z]:)|file:", "");
        // URLDecoder turns '+' into a space, so literal plus signs are escaped first and survive
        // decoding unchanged.
        p = URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8);
        p = p.replaceAll(getClass().getSimpleName() + ".class", "");
        directory = p;
        System.out.println("The directory is: " +p);
    }

    /**
     * Only the fs fields change here; the coefficients follow once updateAll calls update() on
     * each filter. The lookup tables do not depend on the rate.
     */
    public void setSampleRate(float sampleRate)
    {
        this.sampleRate = sampleRate;
        
        h1.fs = sampleRate;
        l1.fs = sampleRate;
        gain.fs = sampleRate;
        hDC.fs = sampleRate;
        filter.fs = sampleRate;
        h3.fs = sampleRate;
        updateAll();
    }

    // Should ALWAYS be called after a parameters adjustment
    private void updateAll()
    {
        // Tight is a switch: a stored value below 0.5 rounds to 0 and gives 10 Hz, while 0.5 or
        // more rounds to 1 and gives 310 Hz.
        h1.setParam(Hipass1.P_FREQ,10+Math.round(programs[currentProgram][P_TIGHT])*300);
        h1.update();
        l1.update();
        gain.setParam(Gain.P_GAIN,Utils.exp(programs[currentProgram][P_GAIN]));
        // Ruetz is rounded to 0 or 1 before Utils.exp, so the gain stage sees only two values for
        // it.
        gain.setParam(Gain.P_RUETZ,Utils.exp(Math.round(programs[currentProgram][P_RUETZ])));
        gain.update();
        hDC.update();
        // With k = 2.0734511513692637e-08, cutoff = 1/(k*(1500 + 100000*e)), where e is the
        // Utils.exp result: e = 0 gives about 32153 Hz and e = 1 about 475 Hz, so a larger e
        // darkens the tone.
        double Freq = 1/(2.0734511513692637e-08*(1500.0+100000.0*Utils.exp(programs[currentProgram][P_FILTER])));
        log("Frequency: "+Freq);
        filter.setParam(Lowpass1.P_FREQ,Freq);
        filter.update();
        h3.update();
    }

    /**
     * Returns 1 for the three features it supports and -1 for any other.
     */
    public int canDo(String feature)
    {
        int ret = -1;

        if (feature.equals("1in2out")) {ret = 1;}
        if (feature.equals("plugAsChannelInsert")) {ret = 1;} // plug-in appears in insert menu
        if (feature.equals("plugAsSend")) {ret = 1;} // plug-in appears in send menu

        log ("canDo: " + feature + " = " + ret);
        return ret;
    }

    public String getProductString()
    {
        return "Rodent - Pedal Emulator";
    }

    public String getEffectName()
    {
        return "Rodent - Pedal Emulator";
    }

    public String getProgramNameIndexed(int category, int index)
    {
        return "program: cat: " + category + ", " + index;
    }

    public String getVendorString()
    {
        return "Sample Vendor - Alex Sample";
    }

    public boolean setBypass(boolean value)
    {
        return false;
    }

    /**
     * A null value leaves parameters unchanged but still returns true; a parse error or a bad
     * index thrown by setParameter is caught and returns false.
     */
    public boolean string2Parameter(int index, String value)
    {
        try
        {
            if (value != null)
            {
                setParameter(index, Float.parseFloat(value));
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public int getNumParams()
    {
        return NUM_PARAMS;
    }

    public int getNumPrograms()
    {
        return programs.length;
    }

    /**
     * Indexes past the row return 0; a negative index is not checked and throws.
     */
    public float getParameter(int index)
    {

        if (index < programs[currentProgram].length)
        {
            return programs[currentProgram][index];
        } else
        {
            return 0;
        }
    }

    public String getParameterDisplay(int index)
    {
        // The three switch parameters show On or Off, split at a stored value of 0.5.
        if(index==P_RUETZ || index==P_TIGHT || index==P_TURBO)
            return "" + (Math.round(programs[currentProgram][index]) >= 0.5 ? "On" : "Off");
        // Truncates to two decimals: 0.537 becomes (int)53.7 = 53, times the multiplier, over 100,
        // giving "0.53".
        if (index < programs[currentProgram].length)
            return "" + (int)(100*programs[currentProgram][index])*PARAM_MULTIPLIER[index]/100.0;
        else
            return "0.0";
    }

    public String getParameterLabel(int index)
    {
        if (index < PARAM_LABELS.length)
        {
            return PARAM_LABELS[index];
        } else
        {
            return "";
        }
    }


    public String getParameterName(int index)
    {
        if (index < PARAM_NAMES.length)
        {
            return PARAM_NAMES[index];
        } else
        {
            return "param: " + index;
        }
    }

    public int getProgram()
    {
        return currentProgram;
    }

    public String getProgramName()
    {
        return "Rodent v1.1";
    }

    /**
     * No range check on index; updateAll then recomputes all coefficients, not just the one
     * touched.
     */
    public void setParameter(int index, float value)
    {
        programs[currentProgram][index] = value;
        updateAll();
    }

    public void setProgram(int index)
    {
        // Must be 0, since programs has one row; any other index makes the next lookup in
        // updateAll throw.
        currentProgram = index;
        updateAll();
    }

    public void setProgramName(String name)
    {
    }

    public int getPlugCategory()
    {
        log("getPlugCategory");
        return 1;
    }

    public void processReplacing(float[][] inputs, float[][] outputs, int sampleFrames)
    {
            float[] inBuffer = inputs[0];
            float[] outBuffer = outputs[0];
            float[] outBuffer2 = outputs[1];

            // Widened to double because the filters and lookup tables work on double arrays.
            double[] temp = new double[inBuffer.length];

            for(int i=0;i<inBuffer.length;i++){
                temp[i] = inBuffer[i];
            }

            temp = h1.process(temp);
            // A -3 dB pad before the 5 kHz lowpass and the gain stage.
            temp = Utils.gain(temp, Utils.db2gain(-3f));
            temp = l1.process(temp);
            temp = gain.process(temp);
            // Limits the amplified signal to a 4.0 level ahead of the DC block and the diode
            // curve.
            Utils.saturate(temp,4.0);
            temp = hDC.process(temp);
            // Turbo at 0.5 or above selects the LED curve and scales it down by 0.7; below that,
            // the 1N914 curve is used.
            if(programs[currentProgram][P_TURBO]>=0.5) {
                temp = clipper2.lookup(temp);
                temp = Utils.gain(temp,0.7);
            }else{
                temp = clipper.lookup(temp);
            }
            temp = filter.process(temp);
            temp = h3.process(temp);
            // Volume factor is Utils.exp of the P_VOL knob, applied last.
            temp = Utils.gain(temp,Utils.exp(programs[currentProgram][P_VOL]));
            // The same mono sample goes to both output channels.
            for(int i=0;i<sampleFrames;i++){
                outBuffer[i] = (float)temp[i];
                outBuffer2[i] = (float)temp[i];
            }

        }


    // Op-amp gain stage: 3rd order analog transfer function, converted with the bilinear transform
    public class Gain extends Transfer{

        /**
         * Indexes into the inherited params array that update reads.
         */
        public final static int P_GAIN = 0, P_RUETZ = 1;
        public Gain(double fs){
            super(3,2,fs);
        }

        @Override
        public void update(){
            // Builds the analog transfer function as coefficient arrays in ascending powers of s
            // from component values, then converts it with the bilinear transform into the
            // inherited b and a.
            double R1 = 560;
            // Ruetz adds up to 10e6 (ten million) ohms to the 47 ohm base resistor, scaled by
            // params[P_RUETZ].
            double R2 = 47+10e6*params[P_RUETZ];
            double C1 = 4.7e-6;
            double C2 = 2.2e-6;
            // The gain control scales a 150 kOhm resistance linearly, so params[P_GAIN] = 0.5
            // gives 75 kOhm.
            double Gain1 = 150e+3*params[P_GAIN];
            double C3 = 1e-10;

            // Both arrays hold four entries (third order), so Bilinear.transform runs sToZ3 and
            // only fills b and a when each holds at least four entries.
            double[] sb = {1, (C1*Gain1+C2*Gain1+C3*Gain1+C1*R1+C2*R2), ((C1*C2*Gain1*R1) +
                    (C1*C3*Gain1*R1)+(C1*C2*Gain1*R2)+(C2*C3*Gain1*R2)+(C1*C2*R1*R2)),
                    (C1*C2*C3*Gain1*R1*R2)};
            double[] sa = {1, (C3*Gain1) + (C1*R1) + (C2*R2), (C1*C3*Gain1*R1)+(C2*C3*Gain1*R2)+(C1*C2*R1*R2), (C1*C2*C3*Gain1*R1*R2)};
            Bilinear.transform(sb,sa,b,a,fs);
        }
    }
}
