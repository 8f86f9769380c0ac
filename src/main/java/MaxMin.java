/**
 * Holds the x and y bounds of a data set in public fields, which Graph.getMaxMin widens in place.
 */
public class MaxMin
    implements Cloneable {

    /**
     * Maximal x value.
     */
    public double maxX;

    /**
     * Minimal x value.
     */
    public double minX;

    /**
     * Maximal y value.
     */
    public double maxY;

    /**
     * Minimal y value.
     */
    public double minY;

    /**
     * Constructor: sets all fields to NaN.
     */
    public MaxMin() {
        // NaN compares false with everything, so a < or > test never replaces a NaN bound. Set
        // real values before merging.
        maxX = Double.NaN;
        minX = Double.NaN;
        maxY = Double.NaN;
        minY = Double.NaN;
    }

    /**
     * Constructor: Used to initialize.
     *
     * @param minX lowest x value in the set
     * @param maxX highest x value in the set
     * @param minY lowest y value in the set
     * @param maxY highest y value in the set
     */
    public MaxMin(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Constructor: Used to initialize: ints entry.
     *
     * @param minX lowest x value in the set
     * @param maxX highest x value in the set
     * @param minY lowest y value in the set
     * @param maxY highest y value in the set
     */
    public MaxMin(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Override the clone method.
     */
    public Object clone() {
        // The clone is built through the double constructor, so it shares nothing with this
        // object.
        return new MaxMin(minX, maxX, minY, maxY);
    }

    /**
     * Copies the fields of another MaxMin into this one.
     */
    public void copy(MaxMin mm) {
        minX = mm.minX;
        maxX = mm.maxX;
        minY = mm.minY;
        maxY = mm.maxY;
    }

    /**
     * Return a string rep of a MaxMin object.
     *
     * @return a string representation.
     */
    public String toString() {
        return new StringBuffer().
            append("MaxMin[minX=").append(minX).append(",").
            append("maxX=").append(maxX).
            append("minY=").append(minY).append(",").
            append("maxY=").append(maxY).
            append("]").
            toString();
    }
}
