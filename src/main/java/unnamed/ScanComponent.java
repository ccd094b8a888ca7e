package unnamed;

/**
 * One component of a JPEG scan header, with the entropy tables it uses.
 */
public final class ScanComponent {
    public int componentId;
    public int dcTableIndex;
    public int acTableIndex;
}
