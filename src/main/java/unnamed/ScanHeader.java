/*
 * Parses a JPEG start-of-scan header from the stream: the length word, the component count, each
 * component's id and table selector, then three bytes that are read and discarded. count tracks
 * the bytes consumed, including the two length bytes, and must equal the stored length at the end.
 */
package unnamed;

import java.io.InputStream;

public final class ScanHeader {
    private int scanLength;
    public int componentCount;
    public ScanComponent[] components;
    private final JpegDecoder decoder;
    
    
    public ScanHeader(final JpegDecoder decoder){
        this.decoder = decoder;
    }

    public final int read(final InputStream stream) {

        int count=0;

        scanLength = JpegDecoder.readWord(decoder, stream);
        count+=2;
        componentCount = JpegDecoder.readByte(decoder, stream);
        count+=1;
        // With 3 components, the header holds 2+1+3*2+3 = 12 bytes, which count must reach.
        components = new ScanComponent[componentCount];

        for (int i = 0; i < componentCount; i++) {
            components[i] = new ScanComponent();
            // This check runs before each component's two bytes are read.
            if(count>scanLength) JpegDecoder.error("ERROR: scan header format error");
            components[i].componentId = JpegDecoder.readByte(decoder, stream);
            count+=1;
            final int tableSelector = JpegDecoder.readByte(decoder, stream);
            count+=1;
            // The high nibble picks the DC table and the low nibble the AC table, so 0x10 gives DC
            // 1 and AC 0.
            components[i].dcTableIndex = tableSelector >> 4;            //DC Entropy Coding Table
            components[i].acTableIndex = tableSelector & 0xF;           //AC Entropy Coding Table
        }
        JpegDecoder.readByte(decoder, stream);  // begin of frequency band
        count+=1;
        JpegDecoder.readByte(decoder, stream);     //end of freq band
        count+=1;
        JpegDecoder.readByte(decoder, stream);     //bit positioning
        count+=1;
        if(count!=scanLength) JpegDecoder.error("ERROR: scan header format error [count!=Ns]");
        return 1;
    }
   
    
}
