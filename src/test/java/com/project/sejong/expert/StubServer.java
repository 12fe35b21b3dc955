package com.project.sejong.expert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in content and member server (stubs/server) in its own JVM, at the address the
 * build's hosts file gives the code's host names, and waits for the app's requests to it.
 */
public final class StubServer {
    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        String work = System.getProperty("stub.work");
        String root = System.getProperty("stub.root");
        String address = Files.readAllLines(Paths.get(work, "hosts")).get(1).split(" ")[0];
        if (answers(address)) {
            return;
        }
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", work + "/classes", "ContentServer", root, work, address).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null && !line.equals("ready")) {
            System.out.println("stub server: " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> reader.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    /** Server down, for the branches that need it. */
    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** Waits, idling the main looper, until what a request started shows (at most 30 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean answers(String address) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 9393), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
