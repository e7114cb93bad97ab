// The device's part for Fresco's JPEG transcoder: on a phone NativeJpegTranscoder works through
// libnative-imagetranscoder.so, which is built for Android only. Under the host the class loads no
// library, and its rotate-and-scale steps run in Java (javax.imageio). Named in robolectric.properties.
package apphost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@Implements(className = "com.facebook.imagepipeline.nativecode.NativeJpegTranscoder", isInAndroidSdk = false)
public class ShadowNativeJpegTranscoder {
    /** The EXIF orientation that each clockwise rotation gives. */
    private static final int[] ORIENTATION_OF_ANGLE = {1, 6, 3, 8};

    @Implementation
    protected static void __staticInitializer__() {
        // The library load that the class's static block does on a phone.
    }

    @Implementation
    protected static void transcodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator,
                                        int quality) throws IOException {
        transcodeJpegWithExifOrientation(in, out, ORIENTATION_OF_ANGLE[rotationAngle / 90 % 4], scaleNumerator, quality);
    }

    /** Scales by scaleNumerator/8, then turns the image upright as its EXIF orientation (1 to 8) says. */
    @Implementation
    protected static void transcodeJpegWithExifOrientation(InputStream in, OutputStream out, int exifOrientation,
                                                           int scaleNumerator, int quality) throws IOException {
        BufferedImage source = ImageIO.read(in);
        if (source == null) throw new IOException("not a JPEG");
        int w = Math.max(1, source.getWidth() * scaleNumerator / 8);
        int h = Math.max(1, source.getHeight() * scaleNumerator / 8);
        boolean swap = exifOrientation >= 5;
        AffineTransform turn = new AffineTransform();
        switch (exifOrientation) {
            case 2: turn.setTransform(-1, 0, 0, 1, w, 0); break;
            case 3: turn.setTransform(-1, 0, 0, -1, w, h); break;
            case 4: turn.setTransform(1, 0, 0, -1, 0, h); break;
            case 5: turn.setTransform(0, 1, 1, 0, 0, 0); break;
            case 6: turn.setTransform(0, 1, -1, 0, h, 0); break;
            case 7: turn.setTransform(0, -1, -1, 0, h, w); break;
            case 8: turn.setTransform(0, -1, 1, 0, 0, w); break;
            default: break;
        }
        turn.concatenate(AffineTransform.getScaleInstance(scaleNumerator / 8.0, scaleNumerator / 8.0));
        BufferedImage result = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(source, turn, null);
        g.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(result, null, null), param);
        } finally {
            writer.dispose();
        }
    }
}
