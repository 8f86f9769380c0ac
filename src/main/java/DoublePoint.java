/**
 * A point with double x and y coordinates: the data of a Plot.
 *
 * @see Plot
 */
public class DoublePoint
    implements Cloneable {

    /**
     * x value.
     */
    public double x;

    /**
     * y value.
     */
    public double y;

    /**
     * Constructor: the point (0, 0).
     */
    public DoublePoint() {
    }

    /**
     * Constructor: Used to initialize.
     *
     * @param x the x value
     * @param y the y value
     */
    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Override the clone method.
     */
    public Object clone() {
        // Returns a new point, so changing the clone never changes this one.
        return new DoublePoint(x, y);
    }

    /**
     * Copies the fields of another DoublePoint into this one.
     */
    public void copy(DoublePoint p) {
        // Changes this point in place, so every holder of this reference sees the new values.
        x = p.x;
        y = p.y;
    }

    /**
     * Return a string rep of a DoublePoint object.
     *
     * @return a string representation.
     */
    public String toString() {
        // PlotTest matches this exact text, for example "DoublePoint[x=3.0,y=4.5]".
        return new StringBuffer().
            append("DoublePoint[x=").append(x).append(",").
            append("y=").append(y).
            append("]").
            toString();
    }
}
