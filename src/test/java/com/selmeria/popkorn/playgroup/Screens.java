/*
 * Helpers the Robolectric tests share: building a screen through its lifecycle, following the
 * intent it launched, writing small PDF files, serving bytes over HTTP on localhost:8080, and
 * polling until background work is done. A test opens a screen, clicks, calls follow, then calls
 * await while the main looper is drained.
 */
package com.selmeria.popkorn.playgroup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: opening a screen as the app does, PDF files, the content server on this
 * machine and waiting for work off the main thread.
 */
class Screens {

    /**
     * setup() runs create, start, resume and visible, so the screen comes back as it would after a
     * normal launch.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T openLevel(Class<T> screen, String level) {
        return open(screen, new Intent().putExtra(AppConstant.Extra.LEVELSELECTION, level));
    }

    /** Follows the intent that the screen started last. */
    static Activity follow(Activity from) {
        // Idling first runs the work the click posted, so the start is recorded;
        // getNextStartedActivity removes the intent it returns, so each follow needs its own
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static File pdf(String path, int pages) throws IOException {
        // Example: pages = 2 writes object 1 with /Count 2 and a 300 by 400 MediaBox, then objects
        // 2 and 3 of /Type /Page.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " /MediaBox [0 0 300 400] >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        }
        return write(path, pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    static File write(String path, byte[] data) throws IOException {
        File file = new File(path);
        // mkdirs creates missing parent folders; the path must name a parent, or getParentFile
        // returns null.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** The content server at download_url: serves these files, and answers 404 to the rest. */
    static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // The port is fixed, so each test must stop its server before the next one starts;
        // /math/shapes.mp4 looks up the key math/shapes.mp4, and length -1 sends the 404 with no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls 20 ms apart, about ten seconds, idling the main looper each time so
        // results posted from worker threads land before done is checked again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
