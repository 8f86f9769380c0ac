/*
 * Checks Plot's time series operations against series whose parts are known exactly: a polynomial
 * plus a pattern repeated every period. Each test builds its own plots, runs one operation (fit,
 * season, deseasonalising, subtraction, bounds or text) and compares the result with the known
 * parts within a small tolerance. The tests expect type 0 for point data, 1 for a coefficient plot
 * and 2 for a seasonal plot.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import org.junit.jupiter.api.Test;

/**
 * Tests of the time series operations on a Plot: trend, season,
 * deseasonalising, subtracting, bounds and text.
 */
public class PlotTest {

    /**
     * Builds a CONTINUOUS plot of y = a + b*x + c*x^2 + pattern[x % pattern.length]
     * at x = 0 .. n-1.  The moving average of c*x^2 is off by a constant,
     * which the season must not keep.
     */
    static Plot series(int n, double a, double b, double c, double[] pattern) {
        DoublePoint[] d = new DoublePoint[n];
        for (int i=0 ; i<n ; i++)
            d[i] = new DoublePoint(i, a + b*i + c*i*i + pattern[i % pattern.length]);
        return new Plot(d, Color.blue);
    }

    @Test
    public void leastSquaresFitGivesBackThePolynomial() {
        // y = 2 - 3x + 0.5x^2 at x = -2 .. 7
        DoublePoint[] d = new DoublePoint[10];
        for (int i=0 ; i<d.length ; i++)
            d[i] = new DoublePoint(i-2, 2 - 3*(i-2) + 0.5*(i-2)*(i-2));
        Plot fit = new Plot(d, Color.blue).leastSquaresFit(2, Color.red);

        assertEquals(1, fit.getType());
        // Exact degree 2 data fitted at order 2 leaves no residual, so the coefficients come back
        // lowest power first; at x = 4 that gives 2 - 12 + 8 = -2.
        assertArrayEquals(new double[] {2, -3, 0.5}, fit.getCoef(), 1e-9);
        assertEquals(-2.0, fit.getValue(4), 1e-9);
    }

    @Test
    public void seasonOfEvenPeriodIsThePatternAndDeseasonalizingLeavesTheTrend() {
        double[] pattern = {3, 2, 1, 0, -1, -2, -3, -2, -1, 0, 1, 2};
        Plot data = series(48, 10, 0.5, 0.02, pattern);
        Plot season = data.getSeason(12, Color.red);

        assertEquals(2, season.getType());
        assertEquals(12.0, season.getPeriod());
        assertEquals(12, season.size());
        for (int t=0 ; t<12 ; t++) {
            assertEquals(t, season.getDataPoint(t).x);
            // The pattern sums to zero, so the season must equal it with no shift, one point for
            // each x from 0 to 11.
            assertEquals(pattern[t], season.getDataPoint(t).y, 1e-9);
        }

        Plot trend = data.deSeasonalize(season, Color.green);
        assertEquals(48, trend.size());
        // Only the polynomial is left at all 48 points, so the season is taken off at every x, not
        // only in the first period.
        for (int i=0 ; i<48 ; i++)
            assertEquals(10 + 0.5*i + 0.02*i*i, trend.getDataPoint(i).y, 1e-9);
    }

    @Test
    public void seasonOfOddPeriodIsThePattern() {
        double[] pattern = {2, -1, 0, 1, -2};
        Plot season = series(23, -4, 2, 0.1, pattern).getSeason(5, Color.red);

        assertEquals(5, season.size());
        for (int t=0 ; t<5 ; t++)
            assertEquals(pattern[t], season.getDataPoint(t).y, 1e-9);

        // x in steps of 0.1, where 3*0.1 is not exactly the period 0.3
        double[] three = {3, -1, -2};
        DoublePoint[] d = new DoublePoint[20];
        for (int i=0 ; i<d.length ; i++)
            d[i] = new DoublePoint(0.1*i, 1 + i + three[i % 3]);
        // The expected season is indexed by i % 3, so rounding in x must not move a point to
        // another place in the period.
        season = new Plot(d, Color.blue).getSeason(0.3, Color.red);
        assertEquals(3, season.size());
        for (int t=0 ; t<3 ; t++)
            assertEquals(three[t], season.getDataPoint(t).y, 1e-9);
    }

    @Test
    public void periodZeroGivesNoSeasonalComponent() {
        Plot data = series(6, 1, 1, 0, new double[] {0});
        Plot season = data.getSeason(0, Color.red);

        assertEquals(0, season.getType());
        assertEquals(6, season.size());
        assertEquals(5, season.getDataPoint(5).x);
        // A period of 0 gives zeros at the data's x values, so deSeasonalize keeps y: at x = 5, 1
        // + 5 = 6.
        assertEquals(0, season.getDataPoint(5).y);
        assertEquals(6, data.deSeasonalize(season, Color.gray).getDataPoint(5).y);
    }

    @Test
    public void subtractRemovesTheFunctionAtEachX() {
        DoublePoint[] d = {new DoublePoint(-2, 0), new DoublePoint(1, 5),
                           new DoublePoint(4, 12)};
        // 1 + 3x is taken off at each data x: -5 at -2 leaves 5, 4 at 1 leaves 1, 13 at 4 leaves
        // -1.
        Plot rest = new Plot(d, Color.blue).subtract(new Plot(new double[] {1, 3}, Color.red),
                                                     Color.green);

        assertEquals(0, rest.getType());
        assertEquals(4, rest.getDataPoint(2).x);
        assertEquals(5, rest.getDataPoint(0).y, 1e-12);
        assertEquals(1, rest.getDataPoint(1).y, 1e-12);
        assertEquals(-1, rest.getDataPoint(2).y, 1e-12);
    }

    @Test
    public void boundsOfTheDataAndNoneForAFunction() {
        DoublePoint[] d = {new DoublePoint(3, 1), new DoublePoint(-1, 7),
                           new DoublePoint(5, -2), new DoublePoint(0, 4)};
        MaxMin mm = new Plot(d, Color.blue).getMaxMin();

        // Each axis is bounded on its own, so minX comes from (-1, 7) and minY from (5, -2); a
        // coefficient plot has no points and gives null.
        assertEquals(-1, mm.minX);
        assertEquals(5, mm.maxX);
        assertEquals(-2, mm.minY);
        assertEquals(7, mm.maxY);
        assertTrue(mm.toString().startsWith("MaxMin[minX=-1.0,"));
        assertNull(new Plot(new double[] {1, 2}, Color.red).getMaxMin());
    }

    @Test
    public void textListsPointsOrCoefficients() {
        DoublePoint[] d = {new DoublePoint(1, 2), new DoublePoint(3, 4.5)};
        String points = new Plot(d, Color.blue).toString();
        String function = new Plot(new double[] {1.5, -2}, Color.red).toString();

        // Each point is listed with its index and a tab, while a function lists its coefficients
        // in order.
        assertTrue(points.startsWith("Plot[type=0,"));
        assertTrue(points.contains("1:\tDoublePoint[x=3.0,y=4.5],"));
        assertTrue(function.startsWith("Plot[type=1,coef[0]=1.5,coef[1]=-2.0,"));
    }
}
