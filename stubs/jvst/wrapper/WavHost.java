package jvst.wrapper;

import jDSP.Rodent.Rodent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Example host, a stand-in for a VST host program with the native bridge: it runs a 16-bit PCM
 * WAV file (its first channel) through the plug-in and writes all of the plug-in's outputs.
 * Usage: WavHost in.wav out.wav [index=value ...]
 */
public class WavHost {

    public static final int BLOCK = 512;

    public static void main(String[] args) throws Exception {
        AudioInputStream in = AudioSystem.getAudioInputStream(new File(args[0]));
        AudioFormat format = in.getFormat();
        byte[] bytes = in.readAllBytes();
        int channels = format.getChannels();
        int frames = bytes.length / (2 * channels);
        float[] samples = new float[frames];
        for (int i = 0; i < frames; i++) {
            int at = 2 * channels * i;
            int lo = bytes[format.isBigEndian() ? at + 1 : at] & 0xff;
            int hi = bytes[format.isBigEndian() ? at : at + 1];
            samples[i] = ((hi << 8) | lo) / 32768f;
        }

        Rodent plugin = new Rodent(0);
        plugin.setSampleRate(format.getSampleRate());
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (!plugin.string2Parameter(Integer.parseInt(pair[0]), pair.length > 1 ? pair[1] : null)) {
                System.out.println("Refused: " + args[i]);
            }
        }

        System.out.println(plugin.getEffectName() + " | " + plugin.getVendorString() + " | "
                + plugin.getProductString() + " | " + plugin.getProgramName());
        for (int i = 0; i < plugin.getNumParams(); i++) {
            System.out.println(plugin.getParameterName(i) + ": " + plugin.getParameterDisplay(i) + " "
                    + plugin.getParameterLabel(i));
        }

        float[][] inputs = new float[plugin.getNumInputs()][BLOCK];
        float[][] outputs = new float[plugin.getNumOutputs()][BLOCK];
        int outChannels = outputs.length;
        byte[] out = new byte[2 * outChannels * frames];
        for (int start = 0; start < frames; start += BLOCK) {
            int n = Math.min(BLOCK, frames - start);
            for (float[] input : inputs) {
                Arrays.fill(input, 0f);
                System.arraycopy(samples, start, input, 0, n);
            }
            plugin.processReplacing(inputs, outputs, n);
            for (int i = 0; i < n; i++) {
                for (int c = 0; c < outChannels; c++) {
                    int v = Math.round(Math.max(-1f, Math.min(1f, outputs[c][i])) * 32767);
                    int at = 2 * (outChannels * (start + i) + c);
                    out[at] = (byte) v;
                    out[at + 1] = (byte) (v >> 8);
                }
            }
        }
        AudioFormat outFormat = new AudioFormat(format.getSampleRate(), 16, outChannels, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(out), outFormat, frames),
                AudioFileFormat.Type.WAVE, new File(args[1]));
    }
}
