// Part of the stand-in for the app's backend (see StubServer): the files it serves, made in code.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Files of the stand-in backend, made in code: placeholder images, album zips, audio/video, and Range serving. */
final class Media {
    private Media() {}

    /** A colour picked from the name, so the same name always gives the same picture. */
    static int colour(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        return (h >>> 8) & 0xFFFFFF | 0x404040;
    }

    /** A solid-colour PNG written byte by byte (no AWT needed). */
    static byte[] png(String name, int w, int h) {
        int rgb = colour(name);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A solid-colour JPEG; falls back to PNG bytes where the JDK has no JPEG writer. */
    static byte[] jpg(String name, int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = colour(name);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (ImageIO.write(img, "jpg", out)) return out.toByteArray();
        } catch (Throwable ignored) {
        }
        return png(name, w, h);
    }

    /** An album zip: one image per content id, named "<contentId>.jpg". */
    static byte[] zip(int[] contentIds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int id : contentIds) {
                    zip.putNextEntry(new ZipEntry(id + ".jpg"));
                    zip.write(jpg("c" + id, 120, 160));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A short mono 8 kHz WAV holding a quiet tone (pitch from the name). */
    static byte[] wav(String name, int seconds) {
        int rate = 8000, n = rate * seconds;
        double f = 220 + (colour(name) & 0xFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, rate, 4); le(out, rate * 2, 4); le(out, 2, 2); le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) le(out, (int) (Math.sin(2 * Math.PI * f * i / rate) * 2000), 2);
        return out.toByteArray();
    }

    /**
     * A video placeholder: an ISO-BMFF "ftyp" box followed by an "mdat" box of filler. Players in this
     * build are stand-ins, so the file only has to be fetchable (with Range) and sized like a media file.
     */
    static byte[] mp4(String name, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        be(out, 24); out.writeBytes("ftypisom".getBytes(StandardCharsets.US_ASCII));
        be(out, 0x200); out.writeBytes("isomiso2".getBytes(StandardCharsets.US_ASCII));
        be(out, size - 24); out.writeBytes("mdat".getBytes(StandardCharsets.US_ASCII));
        byte[] fill = new byte[size - 32];
        int c = colour(name);
        for (int i = 0; i < fill.length; i++) fill[i] = (byte) (c >> (i % 3 * 8));
        out.writeBytes(fill);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream o, int v, int n) {
        for (int i = 0; i < n; i++) o.write(v >> (8 * i));
    }

    private static void be(ByteArrayOutputStream o, int v) {
        o.write(v >> 24); o.write(v >> 16); o.write(v >> 8); o.write(v);
    }

    /** Sends bytes for GET/HEAD, honouring a single "Range: bytes=a-b" (206, or 416 when unsatisfiable). */
    static void send(HttpExchange ex, byte[] data, String type) throws IOException {
        int len = data.length, from = 0, to = len - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] p = range.substring(6).trim().split("-", -1);
            try {
                if (p[0].isEmpty()) {
                    from = Math.max(0, len - Integer.parseInt(p[1].trim()));
                } else {
                    from = Integer.parseInt(p[0].trim());
                    if (!p[1].isEmpty()) to = Math.min(len - 1, Integer.parseInt(p[1].trim()));
                }
                if (from >= len || from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                    ex.sendResponseHeaders(416, -1);
                    ex.close();
                    return;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            } catch (NumberFormatException ignored) {
                from = 0;
                to = len - 1;
            }
        }
        int n = to - from + 1;
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(n));
        ex.sendResponseHeaders(code, head ? -1 : n);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data, from, n);
            }
        }
        ex.close();
    }
}
