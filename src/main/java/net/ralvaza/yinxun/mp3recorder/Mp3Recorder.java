/*
 * Captures microphone audio and writes it as MP3 while hashing the bytes as they are written, then
 * files the recording under that hash. start creates the temp file, the encoder, the AudioRecord
 * and a DigestOutputStream, then launches a worker thread that runs run. stop clears the volatile
 * flag, joins the worker, and only then reads the sha1 the worker left. It then renames the temp
 * file and posts the hash. tempFile and sha1 are shared between the caller's thread and the
 * worker, and the join in stop orders their reads after the worker's writes.
 */
package net.ralvaza.yinxun.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.Date;

import net.ralvaza.yinxun.b.AudioDigest;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread and encodes it to MP3 with
 * jump3r's LAME port into a temp file; stop() names the file by the SHA-1 of its bytes and hands
 * that SHA-1 to the callback on the main thread.
 */
public class Mp3Recorder {

    /**
     * Runs on the main thread, and only for a recording that ended with a digest. A failed
     * recording produces no call.
     */
    public interface RecordCallback {
        void onRecordSaved(String sha1);
    }

    /**
     * The same rate is used for the AudioRecord, for the encoder's input and output rates, and for
     * the pacing in run.
     */
    static final int SAMPLE_RATE = 16000;
    private static final String TAG = "Mp3Recorder";

    private final File dir;
    private final RecordCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because stop writes it on the caller's thread while the worker's loop reads it. The
     * worker also clears it when it ends on its own, and isRecording reports this value.
     */
    private volatile boolean recording;
    /**
     * Non-null from start until stop has joined it. It is the guard that makes a second start, or
     * a stop with nothing running, do nothing.
     */
    private Thread thread;
    private Date startDate;
    private File tempFile;
    private String sha1; // set by the recording thread once the file is complete

    public Mp3Recorder(File dir, RecordCallback callback) {
        this.dir = dir;
        this.callback = callback;
    }

    /**
     * Throws IOException if the temp file cannot be created or the microphone fails to initialise.
     * In the second case the recorder, the encoder and the temp file are all released before the
     * throw.
     */
    public synchronized void start() throws IOException {
        if (thread != null) {
            return;
        }
        startDate = new Date();
        dir.mkdirs();
        // Made first, so a folder that takes no file fails before the microphone is taken.
        tempFile = File.createTempFile("rec", ".tmp", dir);
        Encoder encoder = new Encoder(SAMPLE_RATE);
        int minBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 2048 bytes, that is 1024 samples or 64 ms at 16 kHz. An error
        // result from getMinBufferSize is negative, so it is also raised to 2048 here.
        int bufBytes = Math.max(minBytes, 2048);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufBytes);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            encoder.close();
            tempFile.delete();
            throw new IOException("AudioRecord not initialised");
        }
        // The digest wraps the buffered stream, so it sees every byte the worker writes. Once the
        // stream is closed, the digest equals the SHA-1 of the file's contents.
        MessageDigest md = AudioDigest.newSha1();
        OutputStream out = new DigestOutputStream(
                new BufferedOutputStream(new FileOutputStream(tempFile)), md);
        // Cleared before the worker starts, so a failed run can never hand over the previous
        // recording's hash.
        sha1 = null;
        record.startRecording();
        recording = true;
        // Each 16-bit sample takes two bytes, so the short buffer holds bufBytes / 2 samples. For
        // example, 2048 bytes gives 1024 samples.
        thread = new Thread(() -> run(record, encoder, new short[bufBytes / 2], out, md), TAG);
        thread.start();
    }

    /**
     * This is the worker's body, and it owns the recorder, the encoder and the stream. Whether the
     * loop ends because of the flag, an error code from read, or an exception, the finally block
     * always releases the encoder and the recorder.
     */
    private void run(AudioRecord record, Encoder encoder, short[] pcm, OutputStream out,
            MessageDigest md) {
        // Sized for the worst case of one full read, as computed by outputSize. The final flush is
        // written into the same array.
        byte[] mp3 = new byte[Encoder.outputSize(pcm.length)];
        long begin = System.nanoTime();
        long samples = 0;
        try {
            int n;
            // A negative read result, which is an AudioRecord error code, ends the loop just as
            // stop does. What has been encoded so far is still flushed and hashed. A read of zero
            // keeps the loop going.
            while (recording && (n = record.read(pcm, 0, pcm.length)) >= 0) {
                out.write(mp3, 0, encoder.encode(pcm, n, mp3));
                // A microphone gives at most SAMPLE_RATE samples a second; keep to that pace
                // where read does not block (emulated recorders), so silence can't race ahead.
                samples += n;
                // Worked example: after 32000 samples (2 s of audio) with 1.5 s elapsed, ahead =
                // 2000 - 1500 = 500, so the thread sleeps 500 ms. When reads block at the real
                // rate, elapsed time keeps pace and the sleep is skipped.
                long ahead = samples * 1000 / SAMPLE_RATE - (System.nanoTime() - begin) / 1000000;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
            // The flush writes the final frames and must happen before close. The digest is taken
            // only after close, so every byte is already in it.
            out.write(mp3, 0, encoder.flush(mp3));
            out.close();
            // stop reads this after join, and the join makes this write visible to it. On any
            // exception sha1 stays null, and stop then deletes the temp file.
            sha1 = AudioDigest.toHex(md.digest());
        } catch (IOException | RuntimeException | InterruptedException e) {
            Log.e(TAG, "recording failed", e);
            try {
                out.close();
            } catch (IOException ignored) {
            }
        } finally {
            // Also cleared here so that isRecording turns false when the worker stops on its own,
            // for example after a read error.
            recording = false;
            encoder.close();
            record.stop();
            record.release();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Blocks the caller until the worker has flushed and closed the file. If the wait is
     * interrupted, the thread's interrupt status is set again and the method continues.
     */
    public synchronized void stop() {
        if (thread == null) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        // Copied into a final local so the posted lambda captures this run's value.
        final String hash = sha1;
        if (hash == null) {
            tempFile.delete();
            return;
        }
        File target = new File(dir, hash + ".mp3");
        // Because files are named by their content, an identical recording already stored keeps
        // its file and this copy is deleted. The callback still fires with the same hash.
        if (target.exists() || !tempFile.renameTo(target)) {
            tempFile.delete(); // same bytes already stored under that name
        }
        mainHandler.post(() -> callback.onRecordSaved(hash));
    }

    /** jump3r's encoder wired the way its LameEncoder does, minus the javax.sound parts. */
    static final class Encoder {
        private final Lame lame = new Lame();
        private final LameGlobalFlags gf;
        /**
         * A scratch int buffer that grows to the largest sample count seen so far and is reused on
         * every encode call.
         */
        private int[] buf = new int[0];

        /**
         * Every jump3r module is created by hand and wired to the others through setModules. All
         * of this wiring is finished before lame_init runs.
         */
        Encoder(int sampleRate) {
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets presets = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();
            lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            presets.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);

            // The settings are mono 16 kHz in and out, a constant 32 kbit/s and quality 5. No VBR
            // info tag and no automatic ID3 tag are written, so the output is only MPEG frames.
            // lame_init_params must accept them, or the constructor throws.
            gf = lame.lame_init();
            gf.num_channels = 1;
            gf.in_samplerate = sampleRate;
            gf.out_samplerate = sampleRate;
            gf.mode = MPEGMode.MONO;
            gf.brate = 32;
            gf.quality = 5;
            gf.bWriteVbrTag = false;
            gf.write_id3tag_automatic = false;
            if (lame.lame_init_params(gf) < 0) {
                throw new IllegalStateException("LAME rejected its parameters");
            }
        }

        /** LAME's worst case for n samples. */
        static int outputSize(int samples) {
            // 1.25 bytes per sample plus 7200. For example, 1024 samples give 1280 + 7200 = 8480
            // bytes.
            return samples * 5 / 4 + 7200;
        }

        /** Encodes n 16-bit samples into out; returns the number of MP3 bytes written. */
        int encode(short[] pcm, int n, byte[] out) {
            if (buf.length < n) {
                buf = new int[n];
            }
            for (int i = 0; i < n; i++) {
                // Moves each 16-bit sample into the top half of a 32-bit int, the scale
                // lame_encode_buffer_int works in. For example, 1 becomes 65536 and -1 becomes
                // -65536.
                buf[i] = pcm[i] << 16;
            }
            // The same array is passed as both channel arguments because the encoder is set up for
            // mono. Output is limited to out.length bytes.
            return check(lame.lame_encode_buffer_int(gf, buf, buf, n, out, 0, out.length));
        }

        /**
         * Writes out the frames still held inside the encoder. Call it once, after the last
         * encode.
         */
        int flush(byte[] out) {
            return check(lame.lame_encode_flush(gf, out, 0, out.length));
        }

        /**
         * Called on start's failure path and in run's finally block.
         */
        void close() {
            lame.lame_close(gf);
        }

        /**
         * Turns LAME's negative return codes into an IllegalStateException, which run catches as a
         * RuntimeException.
         */
        private static int check(int n) {
            if (n < 0) {
                throw new IllegalStateException("LAME error " + n);
            }
            return n;
        }
    }
}
