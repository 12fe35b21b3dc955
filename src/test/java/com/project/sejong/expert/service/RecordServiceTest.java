/*
 * Tests RecordController by faking the microphone. The ShadowAudioRecord source reads sample
 * blocks that the test thread hands over through the mic queue with feed. stop waits for the save
 * to finish, and the file is compared byte for byte with a 16-bit mono 44100 Hz WAV image built by
 * wav. The saved file is named after today's date with an ".mp3" extension, and a second recording
 * on the same day gets a "-1" suffix. The tests check pause, discarding a recording and naming.
 */
package com.project.sejong.expert.service;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.service.controller.RecordController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {
    /**
     * A SynchronousQueue passes each block straight from the test thread to the recording thread.
     * An offer succeeds only when a read is polling for it.
     */
    private final SynchronousQueue<short[]> mic = new SynchronousQueue<>();
    /**
     * block and pos are the block being read and how far into it; only the recording thread's
     * reads change them.
     */
    private short[] block = new short[0];
    private int pos;
    private RecordController recorder;
    private String base;

    @Before
    public void bind() {
        // Mounted external storage is needed for the recorder to write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] out, int offset, int size, boolean blocking) {
                try {
                    // When the current block is used up, the read waits up to 5 ms for the next
                    // one and returns 0 samples if none comes, rather than blocking.
                    if (pos == block.length) {
                        short[] next = mic.poll(5, MILLISECONDS);
                        if (next == null) return 0;
                        block = next;
                        pos = 0;
                    }
                } catch (InterruptedException e) {
                    return 0;
                }
                // A block larger than the requested size comes back over several reads. For
                // example, 3000 samples read with size 1024 come back as 1024, 1024 and 952.
                int n = Math.min(size, block.length - pos);
                System.arraycopy(block, pos, out, offset, n);
                pos += n;
                return n;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        recorder = MyApplication.getInstance().getRecordController();
        // Expected file path without extension: the recording folder on external storage plus
        // today's date as yyMMdd and "_rec".
        base = Environment.getExternalStorageDirectory() + "/DotMini/Record/" + new SimpleDateFormat("yyMMdd").format(new Date()) + "_rec";
    }

    // Returns once the recording thread has written the samples and asks for more.
    private void feed(short[] samples) throws InterruptedException {
        // The empty block can only be taken once the first block is fully read, because a read
        // polls only when pos reaches the block's end. So the second offer's success shows that
        // every sample was consumed.
        assertTrue(mic.offer(samples, 10, SECONDS));
        assertTrue(mic.offer(new short[0], 10, SECONDS));
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in order, so once the latch task has run, any work
     * stopRecord queued there before it is done. The looper idle then delivers what that work
     * posted back.
     */
    private void stop(boolean save) throws InterruptedException {
        recorder.stopRecord(save);
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a 440 Hz sine at a 44100 Hz sample rate with an amplitude of 12000.
     */
    private static short[] tone(int n) {
        short[] s = new short[n];
        for (int i = 0; i < n; i++) s[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100));
        return s;
    }

    /**
     * The header holds PCM format 1, one channel, 44100 Hz, a byte rate of 88200 (44100 × 2) and a
     * block align of 2 for 16 bits. For example, 44100 samples give 88200 data bytes, a RIFF size
     * of 88236 and 88244 bytes in all.
     */
    private static byte[] wav(short[]... parts) {
        int samples = Arrays.stream(parts).mapToInt(p -> p.length).sum();
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(88200)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        for (short[] p : parts) for (short s : p) b.putShort(s);
        return b.array();
    }

    @Test
    public void savedRecordingIsWavOfTone() throws Exception {
        short[] second = tone(44100);
        recorder.startRecord();
        assertTrue(recorder.getRecordStatus());
        feed(second);
        stop(true);
        assertFalse(recorder.getRecordStatus());
        File file = new File(base + ".mp3");
        // The file is named ".mp3" but must hold exactly these WAV bytes.
        assertArrayEquals(wav(second), Files.readAllBytes(file.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    @Test
    public void unsavedRecordingLeavesNoFile() throws Exception {
        recorder.startRecord();
        feed(tone(4000));
        stop(false);
        assertFalse(new File(base + ".mp3").exists());
        // A discarded recording leaves no file, yet its path is still passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(base + ".mp3"));
    }

    @Test
    public void pauseDropsSamplesInBetween() throws Exception {
        // The paused block is filled with 77 so that any of its samples reaching the file would
        // break the byte comparison.
        short[] before = tone(3000), paused = new short[2000], after = tone(1000);
        Arrays.fill(paused, (short) 77);
        recorder.startRecord();
        feed(before);
        // togglePause returns true when it enters pause and false when it resumes.
        assertTrue(recorder.togglePause());
        feed(paused);
        assertFalse(recorder.togglePause());
        feed(after);
        stop(true);
        assertArrayEquals(wav(before, after), Files.readAllBytes(new File(base + ".mp3").toPath()));
    }

    @Test
    public void twoRecordingsOnOneDayGetDistinctNames() throws Exception {
        // The second recording on the same day must not overwrite the first; it gets the "-1"
        // suffix.
        short[] first = tone(500), second = new short[300];
        recorder.startRecord();
        feed(first);
        stop(true);
        recorder.startRecord();
        feed(second);
        stop(true);
        assertArrayEquals(wav(first), Files.readAllBytes(new File(base + ".mp3").toPath()));
        assertArrayEquals(wav(second), Files.readAllBytes(new File(base + "-1.mp3").toPath()));
    }
}
