package jDSP.lib;

/**
 * ptr always points at the latest entry. len must be above zero, or the modulo throws.
 */
public class Buffer {

    // Implemented as a ring-buffer with a write pointer
    double[] data;
    int len;
    int ptr;

    /**
     * Buffer can work as a ring buffer. This constructor allocates the size needed for the ring buffer.
     * This allocates init zeroed doubles, with ptr at index 0.
     * @param init length of buffer
     */
    public Buffer(int init){
        len = init;
        data = new double[len];
        ptr = 0;
    }

    /**
     * Adds a scalar value to buffer, overwriting oldest entry when full;
     * @param input scalar value to be entered
     */
    public void add(double input){
        // Advances before writing, so the first value lands at index 1 and a full buffer
        // overwrites the oldest entry.
        ptr = (ptr+1) % len;
        data[ptr] = input;
    }

    /**
     * Adds an array of values to the buffer by appending them from the last entry and onwards.
     * @param input An array of double values to be added.
     */
    public void add(double[] input){
        for(int i=0;i<input.length;i++){
            ptr = (ptr+1)%len;
            data[ptr] = input[i];
        }
    }

    /**
     * Returns a value offset from the given value of a buffer pointer.
     */
    public double read(int loc){
        // loc 0 is the latest entry and -1 the one before. A loc below -len gives a negative
        // index.
        loc = (ptr+loc+len)%len;
        return data[loc];
    }

    /**
     * <h1>readArray</h1>
     * Returns an array of values going past the buffer pointer from 0 (the latest entry) to size.
     * Array indices grow backwards.
     */
    public double[] readArray(int size){
        return readArray(size, false);
    }

    /**
     * Returns an array of values for the entire range of values in the buffer.
     * Array indices grow forwards, starting from the oldest entry.
     */
    public double[] readArray(){
        return readArray(data.length,true);
    }

    /**
     * <h1>readArray</h1>
     * An array of values going past or forwards of the buffer pointer, of the given size.
     * <br>Change the forward flag to determine direction:
     * <br>false    =       backwards, starting from the latest entry
     * <br>true     =       forwards, starting from the oldest entry
     */
    public double[] readArray(int size, boolean forward){
        double[] output = new double[size];
        if(forward==false) {
            for (int i = 0; i < size; i++) {
                // Sizes above len wrap around and repeat entries.
                int reader = (ptr - i + len) % len;
                output[i] = data[reader];
            }
        }else{
            for(int i=0; i<size; i++){
                // Once the buffer has filled, ptr+1 is the oldest entry.
                int reader = (ptr+1+i)%len;
                output[i] = data[reader];
            }
        }
        return output;
    }



}
