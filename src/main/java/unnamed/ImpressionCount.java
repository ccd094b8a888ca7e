package unnamed;

/**
 * How many times one ad has been shown.
 */
public final class ImpressionCount {
    public int adId;
    public int count;

    public ImpressionCount(int adId, int count) {
        this.adId = adId;
        this.count = count;
    }
}
