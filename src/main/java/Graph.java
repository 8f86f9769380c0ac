import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A Graph consists of a set of Plots (using the Vector plots) together with
 * the four bounds (high/low x/y), the two step sizes, and the marks.
 *
 * @see Plot
 */
public class Graph
    extends Canvas {

    /**
     * Distance between each mark on the x axis.
     */
    protected int xStepSize;

    /**
     * Size per step on the x axis.
     */
    protected int xSizeOfUnit;

    /**
     * Distance between each mark on the y axis.
     */
    protected int yStepSize;

    /**
     * Size per step on the y axis.
     */
    protected int ySizeOfUnit;

    /**
     * Maximum size of the x axis (in pixels).
     */
    protected int maxX;

    /**
     * Maximum size of the y axis (in pixels).
     */
    protected int maxY;

    /**
     * Size of the left axis (in pixels).
     */
    protected int xSide;

    /**
     * Size of the bottom axis (in pixels).
     */
    protected int ySide;

    /**
     * Total height of the graph (in pixels).
     */
    protected int h;

    /**
     * Total width of the graph (in pixels).
     */
    protected int w;

    /**
     * Position of the y axis in relation to the x axis.
     */
    protected int xZero;

    /**
     * Position of the x axis in relation to the y axis.
     */
    protected int yZero;

    /**
     * Number of x marks per x step size.
     */
    protected int xMult;

    /**
     * Number of y marks per y step size.
     */
    protected int yMult;

    /**
     * Starting x position.
     */
    protected int firstXMark;

    /**
     * Starting y position.
     */
    protected int firstYMark;

    /**
     * Maximal x value on the scale.
     */
    protected int highX;

    /**
     * Minimal x value on the scale.
     */
    protected int lowX;

    /**
     * Maximal y value on the scale.
     */
    protected int highY;

    /**
     * Minimal y value on the scale.
     */
    protected int lowY;

    /**
     * Font used on Graphs.
     */
    static final Font defaultFont = new Font("Times", Font.PLAIN, 14);

    /**
     * Font metrics for calculations.
     */
    static FontMetrics fm;

    /**
     * Font height for calculations.
     */
    static final int fontHeight = 11;

    /**
     * Vector of attached Plots.
     */
    protected Vector plots;

    /**
     * A flag telling whether a given maximum for the x scale was given.
     */
    protected boolean useHighX = true;

    /**
     * A flag telling whether a given maximum for the y scale was given.
     */
    protected boolean useHighY = true;

    /**
     * A flag telling whether a given minimum for the x scale was given.
     */
    protected boolean useLowX = true;

    /**
     * A flag telling whether a given minimum for the y scale was given.
     */
    protected boolean useLowY = true;

    /**
     * A flag telling whether a given x Step Size was given.
     */
    protected boolean useXStepSize = true;

    /**
     * A flag telling whether a given y Step Size was given.
     */
    protected boolean useYStepSize = true;

    /**
     * Constructor: sets the step sizes to the default.
     */
    public Graph() {
        // Every bound and step is left to be derived from the plots at paint time.
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
             Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Constructor: Sets the scale and step sizes of the Graph.
     *
     * @param lowX low limit for the x scale
     * @param highX high limit for the x scale
     * @param xStepSize the size of the step to be used on the x scale
     * @param lowY low limit for the y scale
     * @param highY high limit for the y scale
     * @param yStepSize the size of the step to be used on the y scale
     */
    public Graph(int lowX, int highX, int xStepSize,
                 int lowY, int highY, int yStepSize) {

        this.highX = highX;
        this.lowX = lowX;
        this.xStepSize = xStepSize;
        // Integer.MAX_VALUE means the value was not given, and paint then derives it from the
        // plots' data. That value can therefore never serve as a real bound or step.
        if (lowX == Integer.MAX_VALUE)
            useLowX = false;
        if (highX == Integer.MAX_VALUE)
            useHighX = false;
        if (xStepSize == Integer.MAX_VALUE)
            useXStepSize = false;

        this.highY = highY;
        this.lowY = lowY;
        this.yStepSize = yStepSize;
        if (lowY == Integer.MAX_VALUE)
            useLowY = false;
        if (highY == Integer.MAX_VALUE)
            useHighY = false;
        if (yStepSize == Integer.MAX_VALUE)
            useYStepSize = false;

        // fm is static, so every new Graph replaces it, and all instances measure with the metrics
        // of the last one built. ySide reserves one text line at the bottom for the x labels.
        fm = this.getFontMetrics(defaultFont);
        ySide = fm.getHeight();
        setBackground(Color.white);
        plots = new Vector(5,5);
        setForeground(Color.black);
    }

    /**
     * Paint: the main part, paints all the marks on the x and y axis,
     * along with all the different plots.
     *
     * @param g the Graphics element of this canvas.
     */
    public void paint(Graphics g) {
        // Layout is recomputed from the current size on every paint, so a resize needs no extra
        // call.
        w = getSize().width;
        h = getSize().height;
        maxY = h - ySide;
        MaxMin mm = null;

        // Data bounds are needed only when some bound was not given. FUNCTION plots yield none, so
        // a graph holding only FUNCTION plots draws nothing unless all four bounds were set.
        if (!useHighX || !useLowX || !useHighY || !useLowY) {
            mm = getMaxMin();
            // no plot with bounds to take the scale from: nothing to draw
            if (mm == null)
                return;
        }

        // The data bounds are rounded outward to whole numbers. Adding just under 0.5 before
        // Math.round acts as a ceiling, so 3.2 gives 4 and 3.0 stays 3.
        if (!useHighX) highX = (int)Math.round(mm.maxX+0.49999999999999);
        // Subtracting 0.5 acts as a floor because Math.round takes halves upward: 3.2 gives 3, 3.0
        // gives 3 and -3.5 gives -4.
        if (!useLowX) lowX = (int)Math.round(mm.minX-0.5);
        if (!useHighY) highY = (int)Math.round(mm.maxY+0.49999999999999);
        if (!useLowY) lowY = (int)Math.round(mm.minY-0.5);
        // a range of a single value still needs one unit to draw on
        if (highX == lowX) highX++;
        if (highY == lowY) highY++;

        // decide on an appropriate size for the y units
        double nSizeOfUnit = maxY / ((double)highY - (double)lowY);
        // nSizeOfUnit is pixels per data unit. The loop steps the unit through 1, 2, 5, 10, 20,
        // 50... until one unit spans at least 17.5 pixels. With maxY=300 over a range of 100 the
        // size goes 3, 6, 15, 30, ending with yMult=10. The loop ends only when the size reaches
        // 17.5, so it needs highY above lowY.
        yMult = 1;
        // if sizeOfUnit < 17.5 then screen is crowded when
        // sizeOfUnit is multiplied by 2,5 or 10
        while (nSizeOfUnit < 17.5) {
            int newSize = nextSize(yMult);
            nSizeOfUnit *= newSize / (double)yMult;
            yMult = newSize;
        }
        // A given step size is kept as it is. Labels then sit yStepSize*ySizeOfUnit/yMult pixels
        // apart, worked out in integer arithmetic.
        if (!useYStepSize) yStepSize = yMult;
        // This floors the pixel size: 29.7 becomes 29 and 30.0 stays 30.
        ySizeOfUnit = (int)Math.round(nSizeOfUnit-0.5);

        // find out how much space we need to leave on left for
        //  possibly very big values
        xSide = fm.stringWidth(String.valueOf(lowY));
        int drawWidth = fm.stringWidth(String.valueOf(highY));
        if (xSide < drawWidth)
            xSide = drawWidth;
        maxX = w - xSide;

        // now decide on an appropriate size for the x units
        nSizeOfUnit = maxX / ((double)highX - (double)lowX);
        xMult = 1;
        //  if sizeOfUnit < 25.5 then screen is crowded when
        //  sizeOfUnit is multiples of 2,5 or 10
        while (nSizeOfUnit < 25.5) {
            int newSize = nextSize(xMult);
            nSizeOfUnit *= newSize / (double)xMult;
            xMult = newSize;
        }
        if (!useXStepSize) xStepSize = xMult;
        xSizeOfUnit = (int)Math.round(nSizeOfUnit-0.5);

		    // if appropriate, highlight the range 0..max
        if (lowY <= 0 && highY >= 0) {
            // there is y range: 0..highY
            yZero = (h - ySide) + (maxY *
                                   lowY/ (highY - lowY)) -
                ((maxY - maxY/ySizeOfUnit*ySizeOfUnit) / 2);
            // yZero, set just above, is the screen row of value 0. It is the bottom edge moved up
            // by the pixels of the negative range, less half the pixels left over when maxY is not
            // a whole number of units. With h=320, ySide=20, lowY=-50 and highY=50, maxY is 300
            // and ySizeOfUnit is 30, so nothing is left over and yZero=300-150=150.
            String s = "0";
            int p = 0;
            // Labels go upward from 0 every yStepSize units. Adding half of the fixed fontHeight
            // lowers each baseline so the text centres on its mark.
            while (p * yStepSize <= highY) {
                g.drawString(s, xSide - fm.stringWidth(s),
                             yZero - p * yStepSize * ySizeOfUnit/yMult +
                             fontHeight / 2);
                p++;
                s = String.valueOf(p*yStepSize);
            }
            firstYMark = yZero;

            // if there is a y range: lowY..0
            p = 1;
            while (-p * yStepSize >= lowY) {
                firstYMark = yZero + p * yStepSize *
                    ySizeOfUnit/yMult;
                s = String.valueOf(-p * yStepSize);
                g.drawString(s, xSide - fm.stringWidth(s), firstYMark +
                             fontHeight / 2);
                p++;
            }
            // This turns the screen row of the lowest label into its height above the bottom of
            // the plotting area. The grid, the axis ticks and convertY all count marks upward from
            // this offset.
            firstYMark = (h - ySide) - firstYMark;
        }
        else {
            // there is only a y range lowy..highy
            firstYMark = 0;
            // With no zero inside the range, labels start at lowY on the bottom edge, so
            // firstYMark stays 0.
            int p = 0;
            while (p * yStepSize <= highY - lowY) {
                String s = String.valueOf(p*yStepSize + lowY);
                g.drawString(s, xSide - fm.stringWidth(s),
                             (h - firstYMark) - ySide -
                             p * yStepSize * ySizeOfUnit/yMult +
                             fontHeight / 2);
                p++;
            }
        }

        // if appropriate, highlight the range 0..max
        if (lowX <= 0 && highX >= 0) {
            // there is x range: 0..highX
            xZero = xSide - (maxX *
                             lowX/(highX - lowX)) +
                ((maxX - maxX/xSizeOfUnit*xSizeOfUnit)/2);
            // xZero, set just above, is the screen column of value 0. It is xSide moved right by
            // the pixels of the negative range, plus half the leftover pixels.
            String s = "0";
            g.drawLine(xZero, h - ySide, xZero, 0);

            // draw smaller marks on the y axis
            for (int p=0 ; p * yStepSize * ySizeOfUnit/yMult<=maxY ; p++) {
                g.drawLine(xZero - 2,
                           (h - ySide) - firstYMark -
                           p * yStepSize * ySizeOfUnit/yMult,
                           xZero + 2,
                           (h - ySide) - firstYMark -
                           p * yStepSize * ySizeOfUnit/yMult);
            }

            // put marks on x axis
            int p = 0;
            while (p * xStepSize <= highX) {
                // Each x label is centred on its mark by half its width. Its baseline is h, so the
                // text sits in the ySide strip at the bottom.
                g.drawString(s, p * xStepSize *
                             xSizeOfUnit/xMult + xZero -
                             fm.stringWidth(s)/2, h);
                p++;
                s = String.valueOf(p*xStepSize);
            }
            firstXMark = xZero;

            // if there is a x range: lowX .. 0
            p=1;
            while (-p * xStepSize >= lowX) {
                s = String.valueOf(-p * xStepSize);
                firstXMark = xZero - (p * xStepSize * xSizeOfUnit/xMult);
                g.drawString(s, firstXMark - (fm.stringWidth(s)/2), h);
                p++;
            }
            // firstXMark is left as the distance of the leftmost label from xSide. The grid, the
            // x-axis ticks and convertX all add it back.
            firstXMark = firstXMark - xSide;

        }
        else {

            // highlight just the range between lowX and highX

            // if there is only a x range lowX .. highX
            int p = 0;
            while (p * xStepSize <= highX - lowX) {
                String s = String.valueOf(p*xStepSize + lowX);
                g.drawString(s, xSide +
                             (p * xStepSize * xSizeOfUnit/xMult) -
                             fm.stringWidth(s)/2, h);
                p++;
            }
            // Marks start at lowX on the left edge, so no offset is kept.
            firstXMark = 0;
        }

        // now draw lines

        // there is a y range
        for (int j=0; (j * yStepSize * ySizeOfUnit/yMult -
                       firstYMark) <= maxY; j++) {
            for (int k=0; (k * xStepSize * xSizeOfUnit/xMult +
                           firstXMark) <= maxX; k++)
                g.drawLine(xSide + k * xStepSize * xSizeOfUnit/xMult
                           + firstXMark,
                           (h - ySide) - j * yStepSize * ySizeOfUnit/yMult
                           - firstYMark,
                           xSide + (k * xStepSize * xSizeOfUnit/xMult
                           + firstXMark),
                           (h - ySide) - (j * yStepSize * ySizeOfUnit/yMult
                           + firstYMark));
        }

        // if an axis is visible, draw it over the lines
        if (lowY <= 0 && highY >= 0) {
            g.drawLine(xSide, yZero, w, yZero);
            // Ticks on the x axis are spaced like the grid columns, starting at firstXMark.
            for (int p=0 ; p*xStepSize*xSizeOfUnit/xMult <= maxX ; p++) {
                g.drawLine(xSide + firstXMark + p * xStepSize *
                           xSizeOfUnit/xMult, yZero-2,
                           xSide + firstXMark + p * xStepSize *
                           xSizeOfUnit/xMult, yZero+2);
            }
        }

        // draw all plots
        for (int iPlot=0 ; iPlot<plots.size() ; iPlot++) {
            // Plots are drawn after the grid and the axes, in the order they were added, so later
            // plots cover earlier ones.
            draw((Plot) plots.elementAt(iPlot), g);
        }
    }

    /**
     * Draw: Draws a specific plot on this canvas.
     *
     * @param plot the specific plot to be drawn
     * @param g the Graphics element
     */
    public void draw(Plot plot, Graphics g) {

        g.setColor(plot.getColor());

        switch (plot.getType()) {

        case 0: // CONTINUOUS
        {
            Color dColor = plot.getColor().darker();
            int x1, y1;
            int size = plot.size();
            // p1 is a clone because copy() overwrites it below; copying into the plot's own first
            // point would change its data. The plot needs at least one data point.
            DoublePoint p1 = (DoublePoint) plot.getDataPoint(0).clone();
            DoublePoint p2 = new DoublePoint();
            x1 = y1 = 0;
            for (int i=1 ; i<size ; i++) {
                p2.copy(p1);
                p1.copy(plot.getDataPoint(i));
                int x0 = convertX(p2.x);
                x1 = convertX(p1.x);
                int y0 = convertY(p2.y);
                y1 = convertY(p1.y);
                g.drawLine(x0, y0, x1, y1);
                g.setColor(dColor);
                // A 3x3 marker is centred on the segment start in the darker colour, then the plot
                // colour is restored for the next line.
                g.fillRect(x0-1, y0-1, 3, 3);
                g.setColor(plot.getColor());
            }
            // The loop marks only segment starts, so the last point is marked here.
            g.setColor(dColor);
            g.fillRect(x1-1, y1-1, 3, 3);
            g.setColor(plot.getColor());
        }
        break;

        case 1: { // FUNCTION
            // The function is sampled once per pixel column from xSide to w, and neighbouring
            // samples are joined by one-pixel-wide segments. y1 carries the previous column's
            // value.
            int xOld2 = xSide + 1;
            double x1 = convertXBack(xSide);
            double d1 = plot.getValue(x1);
            int y1 = convertY(d1);
            while (xOld2<=w) {
                int xOld = xOld2;
                x1 = convertXBack(xOld2);
                d1 = plot.getValue(x1);
                xOld2++;
                int newy = convertY(d1);
                g.drawLine(xOld-1, y1, xOld2-1, newy);
                y1 = newy;
            }
        }
        break;

        case 2: // PERIODIC
        {
            // This is the period width in pixels; subtracting convertX(0) cancels the margin and
            // mark offsets. Copies repeat until x1 reaches w, so this width must be positive for
            // the loop to end.
            int period = convertX(plot.getPeriod()) - convertX(0);
            Color dColor = plot.getColor().darker();
            int x1, y1;
            x1 = y1 = 0;
            int size = plot.size();
            DoublePoint p1 = (DoublePoint) plot.getDataPoint(0).clone();
            DoublePoint p2 = new DoublePoint();
            int offSet = 0;

            while (x1 < w) {
                for (int i=1 ; i<size && x1<w ; i++) {
                    p2.copy(p1);
                    p1.copy(plot.getDataPoint(i));
                    int x0 = convertX(p2.x) + offSet*period;
                    x1 = convertX(p1.x) + offSet*period;
                    int y0 = convertY(p2.y);
                    y1 = convertY(p1.y);
                    g.drawLine(x0, y0, x1, y1);
                    g.setColor(dColor);
                    g.fillRect(x0-1, y0-1, 3, 3);
                    g.setColor(plot.getColor());
                }
                if (x1>=w) break;
                // connect the last point of this period to the first one of the next
                p2.copy(p1);
                p1.copy(plot.getDataPoint(0));
                int x0 = convertX(p2.x) + offSet*period;
                // The first point of the next copy is shifted one more period to the right.
                x1 = convertX(p1.x) + (offSet+1)*period;
                int y0 = convertY(p2.y);
                y1 = convertY(p1.y);
                g.drawLine(x0, y0, x1, y1);
                g.setColor(dColor);
                g.fillRect(x0-1, y0-1, 3, 3);
                g.setColor(plot.getColor());
                offSet++;
            }
            g.setColor(dColor);
            g.fillRect(x1-1, y1-1, 3, 3);
            g.setColor(plot.getColor());
        }
        break;

        default:
            break;
        }
    }

    /**
     * ConvertX: Converts an x scale coordinate to a screen coordinate.
     *
     * @param x x scaled offset value
     * @return pixel offset value
     */
    public int convertX(double x) {
        // the first mark is at lowX, or at the lowest label when the range spans 0
        int x0 = (lowX <= 0 && highX >= 0) ? lowX/xStepSize*xStepSize : lowX;
        // x0 truncates toward zero to a multiple of xStepSize: lowX=-7 with a step of 5 gives -5,
        // the leftmost label. One data unit spans xSizeOfUnit/xMult pixels.
        return xSide + firstXMark + (int)((x-x0)*
                                          ((double)this.xSizeOfUnit/
                                           (double)this.xMult));
    }

    /**
     * ConvertY: Converts an y scale coordinate to a screen coordinate.
     *
     * @param y y scaled offset value
     * @return pixel offset value
     */
    public int convertY(double y) {
        // the first mark is at lowY, or at the lowest label when the range spans 0
        int y0 = (lowY <= 0 && highY >= 0) ? lowY/yStepSize*yStepSize : lowY;
        int y2 = (h-firstYMark - ySide) - (int)((y-y0)*
                                               ySizeOfUnit/yMult);
        // Results are clamped to one pixel outside the canvas so far-off values reach drawLine as
        // small numbers. A segment to a clamped point ends at the edge instead of following its
        // true slope.
        if (y2 < -1)
            return -1;
        else if (y2 > (h+1))
            return (h+1);
        return y2;
    }

    /**
     * ConvertXBack: Converts a screen coordinate to an x scale coordinate.
     *
     * @param x pixel offset value
     * @return x scaled offset value
     */
    public double convertXBack(int x) {
        // This is the inverse of convertX up to integer truncation. FUNCTION plots use it to find
        // the x value of each pixel column.
        int x0 = (lowX <= 0 && highX >= 0) ? lowX/xStepSize*xStepSize : lowX;
        return (double)((x-xSide-firstXMark)*xMult) / (double)xSizeOfUnit + x0;
    }

    /**
     * Add a Plot to the Graph.
     *
     * @param plot the plot to be added
     */
    public void addPlot(Plot plot) {
        // There is no duplicate check and no repaint; the plot shows at the next paint.
        plots.addElement(plot);
    }

    /**
     * Remove a Plot from the Graph.
     *
     * @param plot the plot to be removed
     */
    public void removePlot(Plot plot) {
        // Vector.removeElement drops only the first match by equals, and Plot keeps the identity
        // equals of Object.
        plots.removeElement(plot);
    }

    /**
     * RemoveAll: Remove all Plots to the Graph in one fell swoop.
     */
    public void removeAll() {
        plots.removeAllElements();
    }

    /**
     * GetXMult: Returns the multiplier used for the XScale.
     *
     * @return the multiplier used for the XScale
     */
    public int getXMult() {
        return xMult;
    }

    /**
     * GetYMult: Returns the multiplier used for the YScale.
     *
     * @return the multiplier used for the YScale
     */
    public int getYMult() {
        return yMult;
    }

    /**
     * GetMaxMin: Returns the highest and lowest x and y values in the
     * data set.
     *
     * @return a MaxMin element with the convenient data.
     */
    protected MaxMin getMaxMin() {

        MaxMin mm = null;

        for (int i=0 ; i<plots.size() ; i++) {
            MaxMin x = ((Plot) plots.elementAt(i)).getMaxMin();
            if (mm == null) {
                // The first non-null result is kept and widened by the later ones. Plot.getMaxMin
                // builds a new MaxMin on every call, so this alters no plot. FUNCTION plots give
                // null and are skipped, and with no data plot the result is null.
                mm = x;
            }
            else {
                if (x == null)
                    continue;
                if (x.minX < mm.minX)
                    mm.minX = x.minX;
                if (x.maxX > mm.maxX)
                    mm.maxX = x.maxX;
                if (x.minY < mm.minY)
                    mm.minY = x.minY;
                if (x.maxY > mm.maxY)
                    mm.maxY = x.maxY;
            }
        }
        return mm;
    }

    /**
     * NextSize: A utility routine, used for trying to work out
     * good values for step sizes on both axis. These values
     * must be distributed evenly and compactly enough to distribute
     * the marks evenly, but so the numbers do not intermingle
     * with the marks. I.e. we want the smallest scale (number of
     * units per step) that is insufficiently small to cause
     * intermingling of marks and numbers. Note that the range
     * can be a negative number as well!
     *
     * @param step the current step size
     * @return an improved size for any step size
     */
    protected int nextSize(int step) {

        // Sizes step through 1, 2 and 5 times powers of ten: 1 to 2, 2 to 5, 5 to 10, 10 to 20, 20
        // to 50. Each pass strips a zero, so 20 becomes 2 with mult 10 and gives 50. Any other
        // value, such as 3, returns 0.
        int mult = 1;

        while (step != 0) {
            if (step==1)
                return 2*mult;
            if (step==2)
                return 5*mult;
            if (step==5)
                return 10*mult;
            step /= 10;
            mult *= 10;
        }
        return 0;
    }
}
