/*
 * Runs off the main thread. doInBackground opens the microphone with AudioRecord at 44100 Hz,
 * writes a header with zero sizes, appends sample blocks until cancel() is called, and then
 * rewrites the header with the real data length. onToggleHoldController flips a volatile flag that
 * the loop reads, so pausing drops samples while the recorder keeps running. The result array
 * holds either the file and its data byte count, or the single exception that ended the recording.
 * Because the task normally ends by cancellation, onCancelled receives that result, and it acts
 * only on the exception case.
 */
package com.project.sejong.expert.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.project.sejong.expert.jni.JNIDefine;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Records 16-bit mono PCM from the microphone into the File it is executed with, as a WAV file,
 * until it is cancelled. While held (paused) the samples read are dropped. The header's sizes are
 * written when the recording stops.
 */
public class RecordWaveTask extends AsyncTask<File, Void, Object[]> {
    private static final int SAMPLE_RATE_HZ = 44100;
    private static final int CHANNEL_MASK = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int WAV_HEADER_SIZE = 44;

    private Context ctx;
    /**
     * The field is volatile because the UI thread toggles it while the background loop reads it.
     */
    private volatile boolean isHold = false;

    public RecordWaveTask(Context ctx) {
        setContext(ctx);
    }

    public void setContext(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 일시정지 / 재개
     *
     * @return true while the recording is paused
     */
    public boolean onToggleHoldController() {
        isHold = !isHold;
        return isHold;
    }

    @Override
    protected Object[] doInBackground(File... files) {
        // The buffer is twice the platform minimum for headroom. If the minimum were 3584 bytes,
        // the recorder would get 7168 bytes and the loop 3584 shorts.
        int bufferSize = 2 * AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, CHANNEL_MASK, ENCODING);
        AudioRecord audioRecord = null;
        RandomAccessFile wavOut = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_HZ, CHANNEL_MASK, ENCODING, bufferSize);
            // One handle writes the samples and then the header, so a file deleted meanwhile
            // (stopRecord(false)) is not made again.
            wavOut = new RandomAccessFile(files[0], "rw");
            // Truncating drops any bytes left from an earlier, longer recording in the same file.
            wavOut.setLength(0);
            // The zero-size header reserves the first 44 bytes, so samples start right after it.
            writeWavHeader(wavOut, 0);

            short[] buffer = new short[bufferSize / 2];
            int dataLength = 0;
            audioRecord.startRecording();
            while (!isCancelled()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Errors or empty reads are retried, and while held the samples just read are
                // thrown away, so the pause leaves no gap of silence in the file.
                if (read <= 0 || isHold) {
                    continue;
                }
                // A short read is trimmed first, so only the samples actually read are converted;
                // dataLength counts the bytes written.
                byte[] bytes = JNIDefine.shortToByte(read == buffer.length ? buffer : Arrays.copyOf(buffer, read));
                wavOut.write(bytes);
                dataLength += bytes.length;
            }
            audioRecord.stop();
            // Only now is the data size known; writeWavHeader overwrites the placeholder in place.
            writeWavHeader(wavOut, dataLength);
            return new Object[]{files[0], dataLength};
        } catch (IOException | RuntimeException e) {
            // Any failure becomes a one-element result, which onCancelled turns into a toast.
            return new Object[]{e};
        } finally {
            // The recorder and file are released on both the normal and the failure path.
            if (audioRecord != null) {
                audioRecord.release();
            }
            if (wavOut != null) {
                try {
                    wavOut.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    @Override
    protected void onCancelled(Object[] result) {
        if (result != null && result[0] instanceof Exception) {
            Toast.makeText(ctx, ((Exception) result[0]).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // RIFF/WAVE 헤더 (PCM, mono, 16 bit)
    private static void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, i.e. 36 + dataLength; one second of audio
        // (88200 bytes) gives 88236.
        header.put("RIFF".getBytes("US-ASCII")).putInt(WAV_HEADER_SIZE - 8 + dataLength);
        header.put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16);
        // Format 1 is PCM, followed by 1 channel.
        header.putShort((short) 1).putShort((short) 1);
        // The byte rate is the sample rate times 2 bytes per mono 16-bit sample: 44100 × 2 =
        // 88200.
        header.putInt(SAMPLE_RATE_HZ).putInt(SAMPLE_RATE_HZ * 2);
        // The block align is 2 bytes per frame, and there are 16 bits per sample.
        header.putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(dataLength);
        out.seek(0);
        out.write(header.array());
        // Moving back to the end keeps later writes appending after the samples rather than over
        // them.
        out.seek(out.length());
    }
}
