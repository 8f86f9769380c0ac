import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

/**
 * Tests of the chart canvas: where the Graph draws its plots against the
 * marks of its labels, painted headless into an image.
 */
public class GraphTest {

    /**
     * Paints the graph at 800x500 into a white image, as AWT would.
     */
    static BufferedImage paint(Graph graph) {
        graph.setSize(800, 500);
        BufferedImage image = new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // The white fill means only what paint draws can match a colour. The tests find the grid
        // and the axes as black pixels.
        g.setColor(Color.white);
        g.fillRect(0, 0, 800, 500);
        g.setColor(Color.black);
        graph.paint(g);
        return image;
    }

    /**
     * Tells whether the image holds the color within d pixels of (x, y).
     */
    static boolean near(BufferedImage image, int x, int y, int d, Color color) {
        // The square is clamped to the image so getRGB never reads outside it. With d = 400 around
        // (400, 250) it covers the whole 800x500 image.
        for (int i=Math.max(0, x-d) ; i<=Math.min(799, x+d) ; i++)
            for (int j=Math.max(0, y-d) ; j<=Math.min(499, y+d) ; j++)
                if (image.getRGB(i, j) == color.getRGB())
                    return true;
        return false;
    }

    /**
     * Tells whether (x, y) is a black pixel of the image.
     */
    static boolean black(BufferedImage image, int x, int y) {
        // Pixels off the image count as not black, so neighbour checks at the edges need no
        // special case.
        return x>=0 && y>=0 && x<800 && y<500 &&
            image.getRGB(x, y) == Color.black.getRGB();
    }

    /**
     * Returns the columns (or rows) of the grid dots, from the left (or the
     * top): lines holding three or more black pixels with no black neighbour.
     */
    static int[] grid(BufferedImage image, boolean columns) {
        int[] count = new int[columns ? 800 : 500];
        for (int x=0 ; x<800 ; x++)
            for (int y=0 ; y<500 ; y++) {
                boolean dot = black(image, x, y);
                // A black pixel with any black neighbour belongs to a line or to text, not to a
                // grid dot.
                for (int i=-1 ; i<=1 ; i++)
                    for (int j=-1 ; j<=1 ; j++)
                        if ((i != 0 || j != 0) && black(image, x+i, y+j))
                            dot = false;
                if (dot)
                    count[columns ? x : y]++;
            }
        // Three or more dots in a line keep a column or row that crosses several marks and drop
        // stray single pixels.
        return IntStream.range(0, count.length).
            filter(i -> count[i] >= 3).toArray();
    }

    /**
     * Returns the column (or row) holding the most black pixels: the y axis
     * (or the x axis).
     */
    static int axis(BufferedImage image, boolean column) {
        int best = 0, most = -1;
        for (int i=0 ; i<(column ? 800 : 500) ; i++) {
            int n = 0;
            for (int j=0 ; j<(column ? 500 : 800) ; j++)
                if (column ? black(image, i, j) : black(image, j, i))
                    n++;
            // Strict > keeps the first of two equally full lines.
            if (n > most) {
                best = i;
                most = n;
            }
        }
        return best;
    }

    @Test
    public void fixedScalePutsPointsOnTheMarksOfTheirLabels() {
        // The marks give (30-10)/5+1 = 5 columns and (200-100)/20+1 = 6 rows.
        Graph graph = new Graph(10, 30, 5, 100, 200, 20);
        Plot plot = new Plot(new DoublePoint[] {new DoublePoint(10, 100),
                                                new DoublePoint(20, 140),
                                                new DoublePoint(35, 260)}, Color.blue);
        Plot other = new Plot(new DoublePoint[] {new DoublePoint(12, 110),
                                                 new DoublePoint(28, 190)}, Color.red);
        graph.addPlot(plot);
        graph.addPlot(other);
        // A removed plot must no longer be drawn.
        graph.removePlot(other);
        BufferedImage image = paint(graph);

        // marks of the labels 10, 15, .. 30 from the left, 100, 120, .. 200 from the bottom
        int[] cols = grid(image, true);
        int[] rows = grid(image, false);
        assertEquals(5, cols.length);
        assertEquals(6, rows.length);
        assertEquals(cols[2], graph.convertX(20));
        // Rows count from the top as 200, 180, 160, 140, so rows[3] is the mark of 140.
        assertEquals(rows[3], graph.convertY(140));
        assertTrue(near(image, cols[2], rows[3], 0, Color.blue.darker()));
        // nowhere in the image: the removed plot, then any plot at all
        assertFalse(near(image, 400, 250, 400, Color.red));

        graph.removeAll();
        assertFalse(near(paint(graph), 400, 250, 400, Color.blue));
    }

    @Test
    public void pointsAndFunctionsLandOnTheirLabelsWhenTheRangeSpansZero() {
        // scale from the data: lowX = lowY = -3, not multiples of the steps
        Graph graph = new Graph();
        graph.addPlot(new Plot(new DoublePoint[] {new DoublePoint(-3, -3),
                                                  new DoublePoint(6, 10),
                                                  new DoublePoint(40, 33)}, Color.blue));
        // The function y = 4 + 0.5x. At x = 20 it gives 14.
        Plot function = new Plot(new double[] {4, 0.5}, Color.green);
        graph.addPlot(function);
        BufferedImage image = paint(graph);

        int xZero = axis(image, true);
        int yZero = axis(image, false);
        assertEquals(2, graph.getXMult());
        assertEquals(2, graph.getYMult());
        // A tolerance of one pixel allows for rounding between the drawn axis and convertY.
        assertEquals(yZero, graph.convertY(0), 1);
        assertEquals(xZero, graph.convertX(0), 1);
        // the point (6, 10) on the third mark right of the y axis (labels 2, 4, 6)
        // and on the fifth above the x axis (labels 2, 4, .. 10)
        int[] right = IntStream.of(grid(image, true)).filter(c -> c > xZero).toArray();
        // above runs from the top, so above[above.length-5] is the fifth mark up from the x axis,
        // the label 10.
        int[] above = IntStream.of(grid(image, false)).filter(r -> r < yZero).toArray();
        assertTrue(near(image, right[2], above[above.length-5], 0, Color.blue.darker()));

        // the FUNCTION plot is drawn at the x of each column
        double pixel = graph.convertXBack(1) - graph.convertXBack(0);
        assertEquals(20, graph.convertXBack(graph.convertX(20)), pixel);
        assertTrue(near(image, graph.convertX(20), graph.convertY(function.getValue(20)),
                        1, Color.green));
    }

    @Test
    public void scaleFromTheDataWithNoBoundsOrASingleValue() {
        // nothing with bounds yet: a blank canvas
        Graph graph = new Graph();
        // With no plot giving bounds, not even axes or grid are drawn.
        assertFalse(near(paint(graph), 400, 250, 400, Color.black));

        // all y (then all x) are 0, a range of a single value: still drawn
        graph.addPlot(new Plot(new DoublePoint[] {new DoublePoint(1, 0),
                                                  new DoublePoint(4, 0)}, Color.blue));
        assertTrue(near(paint(graph), graph.convertX(4), graph.convertY(0), 1,
                        Color.blue.darker()));
        graph.removeAll();
        graph.addPlot(new Plot(new DoublePoint[] {new DoublePoint(0, 1),
                                                  new DoublePoint(0, 3)}, Color.blue));
        assertTrue(near(paint(graph), graph.convertX(0), graph.convertY(3), 1,
                        Color.blue.darker()));
    }

    @Test
    public void periodicPlotIsRepeatedEveryPeriod() {
        // 48 points make four periods of 12.
        DoublePoint[] d = new DoublePoint[48];
        for (int i=0 ; i<d.length ; i++)
            d[i] = new DoublePoint(i, 10 + 0.5*i + 3*Math.sin(2*Math.PI*i/12));
        Plot data = new Plot(d, Color.blue);
        Plot season = data.getSeason(12, Color.red);
        Graph graph = new Graph();
        graph.addPlot(data);
        graph.addPlot(season);
        BufferedImage image = paint(graph);

        // The season value at x = 3 should appear again at x = 15, 27 and 39.
        int y = graph.convertY(season.getDataPoint(3).y);
        for (int k=0 ; k<4 ; k++)
            assertTrue(near(image, graph.convertX(3 + 12*k), y, 1, Color.red.darker()),
                       "repeat " + k);
        // the last point of a period is joined to the first of the next
        assertTrue(near(image, graph.convertX(11.5), graph.convertY(-0.75), 1, Color.red));
    }
}
