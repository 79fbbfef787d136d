/*
 * Builds a drawing of five geometric objects, saves it with guardarv2 to a temporary file and
 * reads it back with leerv2. It then checks that each object keeps its class, bounds and colour,
 * and that the first three keep the half-transparent composite. The objects read back are painted
 * onto an image to show that the path comes back filled. Last, a save meant to fail writes over
 * the same path, and a fresh read must still find the five objects written before.
 */
package art.library.adf;

import static org.junit.Assert.assertEquals;

import art.library.adf.entities.control.MyRenderingHints;
import art.library.adf.entities.dibujo.Camino;
import art.library.adf.entities.dibujo.Elipse;
import art.library.adf.entities.dibujo.Linea;
import art.library.adf.entities.dibujo.ObjetoGeometrico;
import art.library.adf.entities.dibujo.Rectangulo;
import art.library.adf.entities.dibujo.Texto;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

// An ADF drawing written and read back holds the same objects and paints them (the filled path too); a failed save keeps the old file
public class DocumentoADFTest {

    @Test
    public void writesAndReadsBack() throws Exception {
        BasicStroke stroke = new BasicStroke(2f);
        // The triangle path gets two appended lines, (420,200)-(520,200) and (520,200)-(470,110),
        // and finalizar(true) is called before the path is saved or drawn.
        Camino triangle = new Camino(stroke, Color.red, GeneralPath.WIND_NON_ZERO, false);
        triangle.append(new Linea(420, 200, 520, 200, stroke, Color.black));
        triangle.append(new Linea(520, 200, 470, 110, stroke, Color.black));
        triangle.finalizar(true);
        DocumentoADF written = new DocumentoADF();
        written.myRenderingHints = new MyRenderingHints();
        written.objetos = new ObjetoGeometrico[] {
            new Linea(20, 20, 300, 120, stroke, Color.blue),
            new Rectangulo(40, 150, 240, 260, stroke, Color.green),
            new Elipse(330, 240, 60, 40, stroke, Color.magenta),
            triangle,
            new Texto(40, 320, "ADF", new Font("Dialog", Font.PLAIN, 18), Color.black)
        };
        // the line, rectangle and ellipse are half transparent
        AlphaComposite half = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
        // Indices 0 to 2 are the line, the rectangle and the ellipse. The same bound limits the
        // composite check below, so the path and the text need not keep any composite.
        for (int i = 0; i < 3; i++) written.objetos[i].__alphaComposite = half;
        File file = File.createTempFile("test", ".adf");
        file.deleteOnExit();
        written.guardarv2(file.getPath());

        DocumentoADF read = new DocumentoADF();
        read.leerv2(file.getPath());
        ObjetoGeometrico[] objetos = read.getObjetosGeometricos();
        assertEquals(written.objetos.length, objetos.length);
        for (int i = 0; i < objetos.length; i++) {
            assertEquals(written.objetos[i].getClass(), objetos[i].getClass());
            // Rectangle2D equality compares the doubles exactly, so reading must give back the
            // same coordinates with no rounding.
            assertEquals(written.objetos[i].getInstancia().getBounds2D(), objetos[i].getInstancia().getBounds2D());
            assertEquals(written.objetos[i].__color, objetos[i].__color);
            if (i < 3) assertEquals(half, objetos[i].__alphaComposite);
        }

        // At 600 by 400 the image covers every coordinate used; the largest are x 520 and y 320.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        // At y 170 the triangle spans x from about 436.7 to 503.3, so the pixel checked at
        // (470,170) lies inside it and must carry the path's red.
        for (ObjetoGeometrico objeto : objetos) objeto.dibujar(g2);
        g2.dispose();
        // inside the filled triangle
        assertEquals(written.objetos[3].__color.getRGB(), image.getRGB(470, 170));

        // a save that fails on an object (a rectangle without colour) keeps the file saved before
        written.objetos = new ObjetoGeometrico[] { new Rectangulo(0, 0, 10, 10, stroke, null) };
        // guardarv2 is called outside any try, so the failure on the colourless rectangle must be
        // absorbed rather than thrown, and the earlier file must stay in place.
        written.guardarv2(file.getPath());
        DocumentoADF kept = new DocumentoADF();
        kept.leerv2(file.getPath());
        // Five objects, the count from the first read, show that the failed save neither replaced
        // nor truncated the file.
        assertEquals(objetos.length, kept.getObjetosGeometricos().length);
    }
}
