/*
 * Builds JPEG scan headers byte by byte and parses them through ScanHeader.read from a
 * ByteArrayInputStream. It then checks the parsed fields, or the message of the RuntimeException
 * thrown. The bytes are laid out as a two-byte length, the count Ns, an id and a table byte for
 * each component (high nibble DC, low nibble AC), and three closing bytes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Job 16: reading a JPEG scan header.
 */
public class ScanHeaderTest {

    private static ScanHeader read(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low eight bits, so values up to 255 can be written as plain ints.
            data[i] = (byte) bytes[i];
        }
        ScanHeader header = new ScanHeader(new JpegDecoder());
        header.read(new ByteArrayInputStream(data));
        return header;
    }

    @Test
    public void readsEachComponentWithItsTables() {
        // The length 12 is 2 + 1 + 3×2 + 3. The table byte 0x23 of the third component gives DC 2
        // and AC 3, and 0x11 gives AC 1.
        ScanHeader header = read(0, 12, 3, 1, 0x00, 2, 0x11, 3, 0x23, 0, 63, 0);
        assertEquals(3, header.componentCount);
        assertEquals(3, header.components[2].componentId);
        assertEquals(2, header.components[2].dcTableIndex);
        assertEquals(3, header.components[2].acTableIndex);
        assertEquals(1, header.components[1].acTableIndex);
    }

    @Test
    public void aLengthThatDoesNotMatchIsAnError() {
        String[] expected = {"ERROR: scan header format error [count!=Ns]", "ERROR: scan header format error"};
        // The first header claims a length of 10 where Ns 3 needs 12. The second claims a length
        // of 3 with Ns 2. Each is expected to give the message at the same index.
        int[][] headers = {{0, 10, 3, 1, 0, 2, 0x11, 3, 0x11, 0, 63, 0}, {0, 3, 2, 1, 0, 2, 0x11, 0, 63, 0}};
        for (int i = 0; i < headers.length; i++) {
            try {
                read(headers[i]);
                fail("no error for header " + i);
            } catch (RuntimeException e) {
                assertEquals(expected[i], e.getMessage());
            }
        }
    }
}
