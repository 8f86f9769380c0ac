import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.Vector;

/**
 * Example: reads the x y pairs of a file, shows them on a Graph with their
 * seasonal component, trend, residual and smoothed curve, and prints the
 * trend.  Usage: java Example FILE PERIOD ORDER
 */
public class Example {

    /**
     * Main: runs the example.
     *
     * @param args the file, the period and the order of the trend
     */
    public static void main(String[] args) throws IOException {

        // Each pass of the loop reads two tokens as one x y pair. An odd number of tokens makes
        // the second in.next() throw NoSuchElementException, and a non-numeric token throws
        // NumberFormatException.
        Vector<DoublePoint> points = new Vector<DoublePoint>();
        Scanner in = new Scanner(new File(args[0]));
        while (in.hasNext())
            points.addElement(new DoublePoint(Double.parseDouble(in.next()),
                                              Double.parseDouble(in.next())));
        in.close();
        DoublePoint[] d = points.toArray(new DoublePoint[0]);
        // The same points as {x, y} rows, the form getfits4.manipdata takes.
        double[][] xy = new double[d.length][2];
        for (int i=0 ; i<d.length ; i++) {
            xy[i][0] = d[i].x;
            xy[i][1] = d[i].y;
        }

        Plot data = new Plot(d, Color.blue);
        Plot season = data.getSeason(Double.parseDouble(args[1]), Color.red);
        Plot deSeasoned = data.deSeasonalize(season, Color.gray);
        // The trend is fitted to the data with the season already removed, and the residual is
        // what remains after removing both.
        Plot trend = deSeasoned.leastSquaresFit(Integer.parseInt(args[2]), Color.green);
        Plot residual = deSeasoned.subtract(trend, Color.magenta);
        // false leaves the smoothed curve free to rise and fall.
        double[][] fit = getfits4.manipdata(xy, 2, 2, false);
        DoublePoint[] smooth = new DoublePoint[fit.length];
        for (int i=0 ; i<fit.length ; i++)
            smooth[i] = new DoublePoint(fit[i][0], fit[i][1]);
        System.out.println(trend);

        Graph graph = new Graph();
        graph.addPlot(data);
        graph.addPlot(season);
        graph.addPlot(trend);
        graph.addPlot(residual);
        graph.addPlot(new Plot(smooth, Color.orange));

        Frame frame = new Frame("Example");
        // Without this listener, closing the window leaves the AWT thread and the program running.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.add(graph);
        frame.setSize(800, 500);
        frame.setVisible(true);
    }
}
