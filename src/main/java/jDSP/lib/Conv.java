/*
 * Linear convolution in two forms: a static one-shot conv, and a block filter whose process
 * convolves each input block with the stored response using overlap-add. The response.length-1
 * samples that spill past a block are kept in tail and added to the start of the next block's
 * output.
 */
package jDSP.lib;

public class Conv {

    private double[] response, tail;

    public Conv(double[] responseIn){
        response = responseIn;
        // The response must have at least one entry, or the tail size is negative and allocation
        // throws.
        tail = new double[response.length-1];
    }

    public void setResponse(double[] inResponse){
        response = inResponse;
        // Allocating a new tail drops any spill still pending from the previous block.
        tail = new double[response .length-1];
    }

    public double[] process(double[] input){
        double[] data = conv(response,input);
        double[] output = new double[input.length];

        double[] newTail = new double[tail.length];

        // With a response of 3 and a block of 4, data has 6 samples: outputs 0 to 3 add tail[0..1]
        // to their first two, and data[4..5] become the new tail.
        for(int i=0; i<data.length;i++){
            if(i<output.length){
                output[i] = data[i];
                if(i<tail.length){
                    output[i] += tail[i];
                }
            }else{
                newTail[i-output.length] = data[i];
                // When a block is shorter than the tail, old tail entries past the block are
                // shifted down and added into the new tail, so they are not lost.
                if(i<tail.length){
                    newTail[i-output.length] += tail[i];
                }
            }
        }
        tail = newTail;
        return output;
    }

    public static double[] conv(double[] h, double[] g){
        /*
            conv(h,g)[n] = sum over k of h[k]*g[n-k]
         */
        double[] output = new double[(h.length + g.length - 1)];

        int lg = g.length, lh = h.length;

        // Direct O(len(h) * len(g)) sum; conv({1,1},{1,1}) gives {1, 2, 1}.
        for (int i = 0; i < output.length; i++) {
            for(int j=0; j <= i; j++) {
                if(j<lh && (i-j)<lg){

                    output[i] += h[j] * g[i - j];
                }
            }
        }

        return output;
    }
}
