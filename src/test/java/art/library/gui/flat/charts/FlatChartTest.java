/*
 * Renders charts into images and counts pixels of a given colour to show that the data was drawn.
 * pixels shows the chart in a fresh frame, waits, prints it into an image of its own size on the
 * event thread and counts the matches. The XY test needs over 300 strongly red pixels from a red
 * series. The XYZ test first counts the coloured pixels of a block chart with no data, then needs
 * over 20000 more once a 10 by 10 grid of values is given.
 */
package art.library.gui.flat.charts;

import static org.junit.Assert.assertTrue;

import art.library.gui.FlatTesting;
import art.library.gui.flat.charts.xy.FlatChartXY;
import art.library.gui.flat.charts.xy.FlatChartXYData;
import art.library.gui.flat.charts.xy.FlatChartXYDataSerie;
import art.library.gui.flat.charts.xyz.FlatChartXYZ;
import art.library.gui.flat.charts.xyz.FlatChartXYZData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FlatChartXY and FlatChartXYZ draw the series they are given. */
public class FlatChartTest {

    private JFrame frame;

    @Before
    public void setUp() {
	FlatTesting.initialise();
    }

    @After
    public void tearDown() throws Exception {
	FlatTesting.close(frame);
    }

    /** Shows the chart and counts the pixels of its picture that pass the test. */
    private int pixels(Component chart, IntPredicate test) throws Exception {
	// The frame from an earlier call is closed first, so one test can show two charts in turn.
	FlatTesting.close(frame);
	frame = FlatTesting.show(chart, 600, 400);
	Thread.sleep(300);
	return FlatTesting.onEdt(() -> {
	    BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
	    Graphics2D g = image.createGraphics();
	    // printAll paints the chart and its children straight into the image.
	    chart.printAll(g);
	    g.dispose();
	    int count = 0;
	    for (int y = 0; y < image.getHeight(); y++) {
		for (int x = 0; x < image.getWidth(); x++) {
		    if (test.test(image.getRGB(x, y))) {
			count++;
		    }
		}
	    }
	    return count;
	});
    }

    private static boolean red(int rgb) {
	Color c = new Color(rgb);
	// The thresholds leave room for antialiased edges: pure red passes, while pink (255,150,150)
	// does not.
	return c.getRed() > 200 && c.getGreen() < 120 && c.getBlue() < 120;
    }

    private static boolean coloured(int rgb) {
	Color c = new Color(rgb);
	// The spread between the largest and the smallest channel must exceed 80, so black, white and
	// greys never count, while pure red has a spread of 255.
	return Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue())) - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) > 80;
    }

    @Test
    public void xyChartDrawsItsSerie() throws Exception {
	FlatChartXY chart = FlatTesting.onEdt(() -> {
	    FlatChartXYData data = new FlatChartXYData();
	    data.title = "chart";
	    data.titleX = "x";
	    data.titleY = "y";
	    data.addSerie(new FlatChartXYDataSerie("serie", Color.red, Color.red, null, 2f, true, data));
	    for (int x = 0; x < 20; x++) {
		// Series 0 gets y = x squared for x from 0 to 19.
		data.add(0, x, x * x);
	    }
	    return new FlatChartXY(data, true);
	});
	assertTrue(pixels(chart, FlatChartTest::red) > 300);
    }

    @Test
    public void xyzChartDrawsItsBlocks() throws Exception {
	FlatChartXYZ empty = FlatTesting.onEdt(() -> new FlatChartXYZ(xyz(false)));
	int legendOnly = pixels(empty, FlatChartTest::coloured);
	FlatChartXYZ chart = FlatTesting.onEdt(() -> new FlatChartXYZ(xyz(true)));
	assertTrue(pixels(chart, FlatChartTest::coloured) > legendOnly + 20000);
    }

    private static FlatChartXYZData xyz(boolean withBlocks) {
	FlatChartXYZData data = new FlatChartXYZData();
	data.title = "blocks";
	data.type = FlatChartXYZ.TYPE_XYZBlock;
	data.minimumZ = 0;
	data.maximumZ = 100;
	double[] x = new double[100], y = new double[100], z = new double[100];
	// Point i sits at column i % 10 and row i / 10 with value i, so i = 37 lands at (7,3) with z
	// 37. z spans 0 to 99, inside the 0 to 100 range.
	for (int i = 0; i < 100; i++) {
	    x[i] = i % 10;
	    y[i] = i / 10;
	    z[i] = i;
	}
	// Three empty arrays keep the dataset's three-array shape with no points.
	data.setDataset(withBlocks ? new double[][] { x, y, z } : new double[][] { {}, {}, {} });
	return data;
    }
}
