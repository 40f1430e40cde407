package musr.client.datacolumn;

/**
 * Bounds of a sub column; both ends are included.
 */
public class Range implements java.io.Serializable {
    /**
     * A range covers max - min + 1 rows, so min 3 and max 5 is three rows.
     */
    public int min;
    public int max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
