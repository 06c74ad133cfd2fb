package jvst.wrapper;

/**
 * Stand-in for the base class of the jVSTwRapper VST bridge, whose jar no registry serves. It
 * holds only the members the plug-in calls, keeping what the plug-in declares so that a host can
 * read it back; the native bridge and a VST host are not part of it.
 */
public class VSTPluginAdapter {

    private int numInputs, numOutputs, uniqueID;
    private boolean processReplacing;

    /** The real bridge passes the handle of its native wrapper; here it is unused. */
    public VSTPluginAdapter(long wrapper) {
    }

    public void setNumInputs(int num) {
        numInputs = num;
    }

    public int getNumInputs() {
        return numInputs;
    }

    public void setNumOutputs(int num) {
        numOutputs = num;
    }

    public int getNumOutputs() {
        return numOutputs;
    }

    public void canProcessReplacing(boolean value) {
        processReplacing = value;
    }

    public boolean getProcessReplacing() {
        return processReplacing;
    }

    public void setUniqueID(int id) {
        uniqueID = id;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public static void log(String line) {
        System.out.println(line);
    }
}
