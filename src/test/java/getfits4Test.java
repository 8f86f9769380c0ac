import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Tests of the smoothing utility getfits4.
 */
public class getfits4Test {

    /**
     * Builds {x, y} rows at x = 0, 1, ... from the y values.
     */
    static double[][] rows(double... y) {
        double[][] data = new double[y.length][2];
        for (int i=0 ; i<y.length ; i++) {
            data[i][0] = i;
            data[i][1] = y[i];
        }
        return data;
    }

    /**
     * The y column of {x, y} rows.
     */
    static double[] ys(double[][] data) {
        double[] y = new double[data.length];
        for (int i=0 ; i<data.length ; i++)
            y[i] = data[i][1];
        return y;
    }

    @Test
    public void linRegGivesInterceptAndSlope() {
        double[][] data = {{-1, -1}, {0, 1}, {2, 5}, {5, 11}};
        // The points lie on y = 1 + 2x. The result is {intercept, slope}.
        assertArrayEquals(new double[] {1, 2}, getfits4.LinReg(data), 1e-12);
    }

    @Test
    public void smoothFitsALineThroughTheNeighboursOfEachNewX() {
        // y = x^2; at a data x the window holds one point each side, between
        // two data x it holds the two around it
        double[][] fit = getfits4.smooth(rows(0, 1, 4, 9, 16), 2, 1);

        assertEquals(9, fit.length);
        for (int i=0 ; i<9 ; i++)
            assertEquals(i/2.0, fit[i][0], 1e-12);
        assertArrayEquals(new double[] {0, 0.5, 5/3.0, 2.5, 14/3.0, 6.5, 29/3.0, 12.5, 16},
                          ys(fit), 1e-9);

        // unevenly spaced x: the new x 1.5 and 3 each lie past two more data points
        double[][] uneven = {{0, 0}, {1, 1}, {1.5, 2.25}, {2, 4}, {6, 36}};
        assertArrayEquals(new double[] {0, 29/12.0, 12, 24, 36},
                          ys(getfits4.smooth(uneven, 1, 1)), 1e-9);
    }

    @Test
    public void monotonicAveragesRunsAgainstTheDirection() {
        // The falling run 5, 3, 2 inside rising data is replaced by its mean 10/3.
        assertArrayEquals(new double[] {1, 10/3.0, 10/3.0, 10/3.0, 6},
                          ys(getfits4.monotonic(rows(1, 5, 3, 2, 6))), 1e-12);
        assertArrayEquals(new double[] {6, 10/3.0, 10/3.0, 10/3.0, 1},
                          ys(getfits4.monotonic(rows(6, 2, 3, 5, 1))), 1e-12);
    }

    @Test
    public void manipdataSmoothsAndForcesMonotonicOnlyWhenAsked() {
        double[][] data = rows(0, 9, 0, 0, 0, 9);

        // At x = 1 the window 0, 9, 0 averages to 3. At x = 3 the window 0, 0, 0 gives 0.
        assertArrayEquals(new double[] {0, 3, 3, 0, 3, 9},
                          ys(getfits4.manipdata(data, 1, 1, false)), 1e-12);
        assertArrayEquals(new double[] {0, 4/3.0, 2, 7/3.0, 14/3.0, 9},
                          ys(getfits4.manipdata(data, 1, 1, true)), 1e-12);
        // manipdata leaves the array it is given unchanged.
        assertArrayEquals(new double[] {0, 9, 0, 0, 0, 9}, ys(data));
    }
}
