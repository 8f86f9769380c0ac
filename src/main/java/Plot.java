import java.awt.Color;

/**
 * A plot either consists of a set of (x, y) points, a set of coefficients
 * defining a k-order polynomial, or features a periodicity.
 */
public class Plot {

    /**
     * Plot type indicator (0 = CONTINUOUS, 1 = FUNCTION, 2 = PERIODIC).
     */
    protected int type;

    /**
     * Data of the plot: relevant for CONTINUOUS and PERIODIC plots.
     */
    protected DoublePoint[] data;

    /**
     * coefficients of the plot: relevant for FUNCTION plots.
     */
    protected double[] coef;

    /**
     * period of the plot: relevant for PERIODIC plots.
     */
    protected double period;

    /**
     * Color of the plot.
     */
    protected Color color;

    /**
     * Constructor: builds a (CONTINUOUS) Plot from an array of DoublePoints.
     * A copy is made from the elements of the array.
     *
     * @param x the values that make up the plot.
     * @param color the color when the drawing is executed
     */
    public Plot(DoublePoint[] x, Color color) {

        this.type = 0;
        this.data = new DoublePoint[x.length];

        for (int i=0 ; i<data.length ; i++) {
            // Each point is cloned, so later changes to the caller's points do not reach the plot.
            data[i] = (DoublePoint) x[i].clone();
        }
        this.color = color;
    }

    /**
     * Constructor: builds a (PERIODIC) Plot from an array of DoublePoints.
     * A copy is made from the elements of the array.
     *
     * @param x the values that make up the plot.
     * @param color the color when the drawing is executed
     * @param period the period of the plot
     */
    public Plot(DoublePoint[] x, Color color, double period) {

        this.type = 2;
        this.data = new DoublePoint[x.length];

        for (int i=0 ; i<data.length ; i++) {
            data[i] = (DoublePoint) x[i].clone();
        }
        this.period = period;
        this.color = color;
    }

    /**
     * PRIVATE Constructor: builds a CONTINUOUS type plot from an array of
     * DoublePoints.  A copy is NOT made from the elements of the array.
     *
     * @param x the values that make up the plot.
     * @param color the color when the drawing is executed
     * @param direct indicates that the element is being directly
     *        incorporated into the class.
     */
    private Plot(DoublePoint[] x, Color color, boolean direct) {

        this.type = 0;
        // This shares the caller's array, and every call in this class passes a freshly built one.
        this.data = x;
        this.color = color;
    }

    /**
     * PRIVATE Constructor: builds a PERIODIC type plot from an array of
     * DoublePoints.  A copy is NOT made from the elements of the array.
     *
     * @param x the values that make up the plot.
     * @param color the color when the drawing is executed
     * @param period the period of the plot
     * @param direct indicates that the element is being directly
     *        incorporated into the class.
     */
    private Plot(DoublePoint[] x, Color color, double period, boolean direct) {

        this.type = 2;
        this.data = x;
        this.period = period;
        this.color = color;
    }

    /**
     * Constructor: builds a Plot from an array of doubles
     * representing the term coefficients.
     *
     * @param x the values of the coefficients.
     * @param color the color when the drawing is executed.
     */
    public Plot(double[] x, Color color) {

        this.type = 1;
        this.coef = new double[x.length];

        for (int i=0 ; i<x.length ; i++) {
            this.coef[i] = x[i];
        }
        this.color = color;
    }

    /**
     * Constructor: builds a FUNCTION plot from an array of double
     * coefficients.  A copy is NOT made from the elements of the array.
     *
     * @param x the values that make up the plot.
     * @param color the color when the drawing is executed
     * @param direct indicates that the element is being directly
     *        incorporated into the class.
     */
    public Plot(double[] x, Color color, boolean direct) {

        this.type = 1;
        // This constructor is public and shares the caller's array, so later writes to that array
        // change the plot.
        this.coef = x;
        this.color = color;
    }

    /**
     * GetType: Returns the type of the Plot.
     *
     * @return type of the Plot.
     */
    public int getType() {
        return type;
    }

    /**
     * GetDataPoint: Returns the i-th DoublePoint in the plot's data.
     *
     * @param i the index of the DoublePoint to return
     * @return the i-th DoublePoint in the plot's data
     */
    public DoublePoint getDataPoint(int i) {
        return data[i];
    }

    /**
     * Calculate and return the highest and lowest x and y values in the
     * data set.
     *
     * @return a MaxMin element with the convenient data.
     */
    public MaxMin getMaxMin() {

        if (type==1)
            return null;

        // At least one point is needed. A new MaxMin is built on each call, so callers may change
        // it.
        MaxMin mm = new MaxMin();
        mm.minX = mm.maxX = data[0].x;
        mm.minY = mm.maxY = data[0].y;
        for (int i=1 ; i<data.length ; i++) {
            if (mm.minX > data[i].x)
                mm.minX = data[i].x;
            else if (mm.maxX < data[i].x)
                mm.maxX = data[i].x;

            if (mm.minY > data[i].y)
                mm.minY = data[i].y;
            else if (mm.maxY < data[i].y)
                mm.maxY = data[i].y;

        }
        return mm;
    }

    /**
     * GetValue: Returns the plot's value at a given location (for FUNCTION
     * plots only).
     *
     * @param x the location where the plot is calculated
     * @return the plot's value at the given location
     */
    public double getValue(double x) {

        // Horner's rule: coef[0] is the constant term and the last coefficient the highest power.
        // For {1,2,3} at x=2 it goes 3, then 2+2*3=8, then 1+2*8=17. At least one coefficient is
        // needed.
        double v = coef[coef.length-1];
        for (int i=coef.length-2 ; i>=0 ; i--)
            v = coef[i] + x*v;
        return v;
    }

    /**
     * Size: Returns the size of the plot's data.
     * @return  the size of the plot's data
     */
    public int size() {
        return data.length;
    }

    /**
     * GetColor: Returns the color of the data in a plot.
     *
     * @return the color of the data
     */
    public Color getColor() {
        return color;
    }

    /**
     * SetColor: Changes the color of the data in a plot.
     *
     * @param color the new color of the plot's data
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * GetPeriod: Returns the period of a PERIODIC plot.
     *
     * @return the period of a PERIODIC plot
     */
    public double getPeriod() {
        return period;
    }

    /**
     * GetCoef: Returns the coefficient array of the plot's data.
     *
     * @return the plot's coefficient array
     */
    public double[] getCoef() {
        // The internal array is returned, so writes to it change the plot.
        return coef;
    }

    /**
     * GetSeason: estimates by moving average modeling the seasonal
     * influence in the plot's data and returns it as a PERIODIC plot.
     *
     * @param period The period of the plot (if PERIOD==0 there is no seasonal component)
     * @param color The color of the resultant PERIODIC plot
     */
    public Plot getSeason(double period, Color color) {

        // A period of about zero means there is no seasonal part, so zeros are returned at the
        // same x values.
        if (period<=1E-12) {
            DoublePoint[] da = new DoublePoint[data.length];
            for (int t=0 ; t<da.length ; t++)
                da[t] = new DoublePoint(data[t].x, 0.0);
            return new Plot(da, color, true);
        }

        // size counts the points in one period: it is the first index whose x lies a full period
        // after data[0]. With x=0,1,2,... and period 4 it is 4. The data must reach a full period
        // past data[0], or the index runs off the array.
        int size = 1;
        while (data[size].x - data[0].x < period - 1E-12)
            size++;

        double[] yt;
        if (size%2==0) {
            int k = size/2;
            // For an even size this is a centred 2xk moving average. The k-1 neighbours on each
            // side count fully and the two end points at half, giving exactly size weights. For
            // size 4 it is (y[t-1]+y[t]+y[t+1]+(y[t-2]+y[t+2])/2)/4.
            yt = new double[data.length-size];
            for (int t=k ; t+k < data.length ; t++) {
                yt[t-k] = data[t].y;
                int js;
                for (js=1 ; js<k ; js++) {
                    yt[t-k] += data[t-js].y + data[t+js].y;
                }
                // js ends at k, so these are the two half-weighted end points.
                yt[t-k] += (data[t-js].y + data[t+js].y)/2.0;
                yt[t-k] /= size;
                // yt holds each value minus its trend, for t from k to data.length-k-1.
                yt[t-k] = data[t].y - yt[t-k];
            }
            DoublePoint[] da = new DoublePoint[size];
            int kt;
            // This is the seasonal index for each phase: yt averaged over every period. The first
            // k points have no yt, so their average starts a period later, since yt[t+k] is
            // data[t+size].
            for (int t=0 ; t<k ; t++) {
                da[t] = new DoublePoint(data[t].x, 0.0);
                for (kt=0 ; t+k + kt*size < yt.length ; kt++)
                    da[t].y += yt[t+k + kt*size];
                da[t].y /= kt;

            }
            for (int t=k ; t<size ; t++) {
                da[t] = new DoublePoint(data[t].x, 0.0);
                for (kt=0 ; t-k + kt*size < yt.length ; kt++)
                    da[t].y += yt[t-k + kt*size];
                da[t].y /= kt;
            }

            double sum = 0.0;
            for (int t=0 ; t<size ; t++)
                sum += da[t].y;
            sum /= size;

            // The indices are centred so they sum to zero over one period.
            for (int t=0 ; t<size ; t++) {
                da[t].y -= sum;
            }
            return new Plot(da, color, period, true);
        }
        else {
            // For an odd size this is a plain centred average of size points, k on each side. yt
            // then has data.length-size+1 entries, and phase t<k starts at yt[t+k+1], which is
            // data[t+size].
            int k = (size-1)/2;
            yt = new double[data.length-size+1];
            for (int t=k ; t+k < data.length ; t++) {
                yt[t-k] = data[t].y;
                for (int js=1 ; js<=k ; js++) {
                    yt[t-k] += data[t-js].y + data[t+js].y;
                }
                yt[t-k] /= size;
                yt[t-k] = data[t].y - yt[t-k];
            }
            DoublePoint[] da = new DoublePoint[size];
            int kt;
            for (int t=0 ; t<k ; t++) {
                da[t] = new DoublePoint(data[t].x, 0.0);
                for (kt=0 ; t+k + 1 + kt*size < yt.length ; kt++)
                    da[t].y += yt[t+k + 1 + kt*size];
                da[t].y /= kt;
            }
            for (int t=k ; t<size ; t++) {
                da[t] = new DoublePoint(data[t].x, 0.0);
                for (kt=0 ; t-k + kt*size < yt.length ; kt++)
                    da[t].y += yt[t-k + kt*size];
                da[t].y /= kt;
            }

            double sum = 0.0;
            for (int t=0 ; t<size ; t++)
                sum += da[t].y;
            sum /= size;

            for (int t=0 ; t<size ; t++) {
                da[t].y -= sum;
            }
            return new Plot(da, color, period, true);
        }
    }

    /**
     * DeSeasonalize: Removes all seasonal influence in a CONTINUOUS Plot
     * according to the model given by a PERIODIC Plot.
     *
     * @param period the periodic model of the seasonal component
     * @param color the color of the resulting CONTINUOUS Plot
     * @return a plot where all seasonal influences are removed
     */
    public Plot deSeasonalize(Plot period, Color color) {

        DoublePoint[] tmp = new DoublePoint[data.length];

        for (int i=0 ; i<tmp.length ; ) {
            // The period's y values are subtracted cyclically by index, ignoring their x, so the
            // data is taken to start at the phase of the period's first point. period needs at
            // least one point, or i never advances.
            for (int j=0 ; j<period.size() && i<tmp.length ; j++, i++) {
                tmp[i] = new DoublePoint(data[i].x,
                                         data[i].y-period.getDataPoint(j).y);
            }
        }
        return new Plot(tmp, color, true);
    }

    /**
     * Subtract: Subtracts one plot from another, i.e.
     * this - plot.
     *
     * @param plot the plot which will be subtracted from "this" point.
     * @param color the color for the resulting subtracted plot.
     * @return the result of the subtraction.
     */
    public Plot subtract(Plot plot, Color color) {

        DoublePoint[] tmp = new DoublePoint[data.length];

        for (int i=0 ; i<tmp.length ; i++) {
            tmp[i] = new DoublePoint(data[i].x,
                                     data[i].y -
                                     plot.getValue(data[i].x));
        }
        return new Plot(tmp, color, true);
    }

    /**
     * LeastSquaresFit: Fits a polynom of order m through given data,
     * by least squares technique, and then returns the appropriate
     * polynom.
     * The normal equations are solved by a Cholesky decomposition.
     *
     * @param m the order of the polynomial model.
     * @param color the color of the plot where the model's
     *        prediction is drawn.
     * @return the least SquaresMethod model.
     */
    public Plot leastSquaresFit (int m, Color color) {

        double[] c = new double[m+1];
        double[][] p = new double[m+1][];
        for (int x=0 ; x < (m+1) ; x++)
            p[x] = new double[m+1];
        double[] d = new double[m+1];

        // power sums of x up to the power 2m
        double[] v = new double[2*m+1];

        // v[s] is the sum of x^s over all points, and entry (s, ii) of the normal matrix is
        // v[s+ii]. Only the upper triangle is filled, which is all the factorisation reads. For
        // m=1 the matrix is [[n, Σx], [Σx, Σx²]] and d is [Σy, Σxy].
        for (int s=0 ; s <= 2*m ; s++) {
            v[s] = 0.0;
            for (int r=0 ; r < data.length ; r++)
                v[s] += myPow(data[r].x, s);
        }

        for (int s=0 ; s<=m ; s++)
            for (int ii=s ; ii<=m ; ii++)
                p[s][ii] = v[s+ii];
        for (int s=0 ; s<=m ; s++) {
            d[s] = 0.0;
            for (int r=0 ; r < data.length ; r++)
                d[s] += myPow(data[r].x, s) * data[r].y;
        }

        // factor the normal matrix into the upper triangular R
        for (int s=0 ; s<=m ; s++) {
            // Each Cholesky step stores R in place of the upper triangle, with R transposed times
            // R equal to the normal matrix. It needs at least m+1 distinct x values, or the square
            // root gets a zero or negative argument.
            for (int ii=0 ; ii<s ; ii++)
                p[s][s] = p[s][s] - p[ii][s]*p[ii][s];
            p[s][s] = Math.sqrt(p[s][s]);

            for (int ii=s+1 ; ii<=m ; ii++) {
                for (int j=0 ; j<s ; j++)
                    p[s][ii] = p[s][ii] - p[j][s]*p[j][ii];
                p[s][ii] = p[s][ii]/p[s][s];
            }
        }

        // forward substitution with the transpose of R
        for (int s=0 ; s<=m ; s++) {
            c[s] = d[s];
            for (int ii=0 ; ii<s ; ii++)
                c[s] = c[s] - p[ii][s]*c[ii];
            c[s] = c[s]/p[s][s];
        }

        // back substitution with R
        for (int s=m ; s>=0 ; s--) {
            for (int ii=s+1 ; ii<=m ; ii++)
                c[s] = c[s] - p[s][ii]*c[ii];
            c[s] = c[s]/p[s][s];
        }
        // c[i] multiplies x^i, the order getValue expects. The array is passed on without a copy.
        return new Plot(c, color, true);
    }

    private double myPow(double x, int s) {

        // This is repeated multiplication; s=0 gives 1.0 even at x=0, which makes v[0] the point
        // count.
        double m = 1.0;
        for (int i=1 ; i<=s ; i++)
            m = m*x;
        return m;
    }


    /**
     * Return a string rep of a Plot object.
     *
     * @return a string representation.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        switch (type) {

        case 0:
        case 2:
            sb.append("Plot[").
                      append("type=").append(type).append(",").
                      append("\n");

            for (int i=0 ; i<data.length ; i++) {
                sb.append(i).append(":\t").
                    append(data[i].toString()).append(",").
                    append("\n");
            }
            sb.append(color).append("]");

            return sb.toString();

        case 1:
            sb.append("Plot[").
                      append("type=").append(type).append(",");
            for (int i=0 ; i<coef.length ; i++) {
                sb.append("coef[").append(i).append("]=").
                    append(coef[i]).append(",");
            }
            sb.append(color).append("]");

            return sb.toString();

        default:
            return "Plot[OOPS]";
        }
    }
}
