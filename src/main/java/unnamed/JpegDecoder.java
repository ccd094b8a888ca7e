package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The stream reading and error reporting that ScanHeader uses.
 */
public final class JpegDecoder {

    public JpegDecoder() {
    }

    /**
     * The next byte, 0 to 255. The end of the stream is a format error.
     */
    public static int readByte(final JpegDecoder decoder, final InputStream stream) {
        int value = -1;
        try {
            value = stream.read();
        } catch (IOException e) {
            error("ERROR: " + e);
        }
        if (value < 0) error("ERROR: unexpected end of stream");
        return value;
    }

    /**
     * Two bytes, big-endian.
     */
    public static int readWord(final JpegDecoder decoder, final InputStream stream) {
        return (readByte(decoder, stream) << 8) | readByte(decoder, stream);
    }

    public static void error(final String message) {
        throw new RuntimeException(message);
    }
}
