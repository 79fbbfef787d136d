/*
 * Holds a board layout (group, name, pixel size, rendering settings, drawable objects and macros)
 * that Jackson reads and writes, and turns it into images. getDocument copies the layout and fits
 * its static texts and pictograms to the lines and pictograms a device reports. getBufferedImage
 * paints every object in list order onto an RGB canvas using hints built from the four setting
 * strings, and its information overload adds yellow colour areas. The getRealisticImage methods
 * render first and then hand the picture to ArticImages for an LED-style image. Static factories
 * build objects that callers add to lobject.
 */
package art.library.vmsboard;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGTMATColorArea;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.utils.ArticImages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

/**
 * Properties are written in the order listed; Jackson writes Macros, which is not listed, after
 * the listed ones.
 */
@JsonRootName(value = "Vms board document")
@JsonPropertyOrder({"Group", "Name", "Width", "Height",
"General antialiasing",
"Text antialiasing", "Fractional metrics",
"Image interpolation",
"Elements"
})
public class BoardDocument {
    @JsonProperty(value = "Group")
    public String group;

    @JsonProperty(value = "Name")
    public String name;

    // Objects are painted in list order, so later ones draw over earlier ones; the order within
    // each class also decides which device line or pictogram each static object is paired with in
    // getDocument.
    @JsonProperty(value = "Elements")
    public List<BoardObject> lobject = new ArrayList<>();

    @JsonProperty(value = "Width")
    public int width;

    @JsonProperty(value = "Height")
    public int height;

    // Each setting string is matched exactly in getRenderingHints, and any unknown value falls
    // back to that switch's default case.
    @JsonProperty(value = "General antialiasing")
    public String generalAntiliasing = "Antialias DEFAULT";

    @JsonProperty(value = "Text antialiasing")
    public String textAntiliasing = "Antialias DEFAULT";

    @JsonProperty(value = "Fractional metrics")
    public String fractionaMetrics = "Fractional DEFAULT";

    @JsonProperty(value = "Image interpolation")
    public String imageInterpolation = "Interpolation NEAREST";

    // Searched by getVmsMacro, where the first macro with a matching identifier wins.
    @JsonProperty(value = "Macros")
    public List<VmsMacro> macros = new ArrayList<>();

    public BoardDocument() {}

    // Jackson passes Width and Height here and fills the remaining properties through the public
    // fields afterwards.
    @JsonCreator
    // Use this method to create the template object starting from JSON
    public BoardDocument(@JsonProperty(value = "Width") int width, @JsonProperty(value = "Height") int height) {
        this.width = width;
        this.height = height;
    }

    // Returns this same instance, not a copy, when the device has no dgt data or when any step
    // throws, so callers must not assume the result is safe to modify.
    @JsonIgnore
    public BoardDocument getDocument(VmsGeneralInformation information) {
        List<Object> remove = new ArrayList<>();
        try {
            if (information.dgt == null)
                return this;

            // Works on a serialized clone so the template keeps its full text, colours and
            // objects.
            BoardDocument document = (BoardDocument)Serialization.clone(this);

            int numberLines = 0;
            int numberPictograms = 0;
            // The nth static text in list order is matched with the nth device line; with 3 texts
            // and 2 lines, the third text is collected for removal.
            for (BoardObject object : document.getObjects(BoardStaticText.class)) {
                numberLines++;

                if (numberLines > information.dgt.lline.size()) {
                    // Removal waits until both loops finish, so the counts in these loops rest
                    // only on list position.
                    remove.add(object);
                    continue;
                }

                BoardStaticText boardText = (BoardStaticText)object;
                // Both colours are snapped to the nearest colour that line supports.
                boardText.foregroundColor = ArticImages.getNearestColor(information.dgt.lline.get(numberLines - 1).getForegroundColors(),
                    new Color(boardText.foregroundColor)).getRGB();

                boardText.backgroundColor = ArticImages.getNearestColor(information.dgt.lline.get(numberLines - 1).getBackgroundColors(),
                    new Color(boardText.backgroundColor)).getRGB();

                // Only texts longer than the line are changed, and these are trimmed before
                // cutting; with line length 10, " HELLO WORLD " (13 chars) trims to 11 and is cut
                // to "HELLO WORL".
                if (boardText.getText().length() > information.dgt.lline.get(numberLines - 1).length) {
                    String text = boardText.getText().trim();
                    boardText.setText(text.substring(0, Math.min(text.length(), information.dgt.lline.get(numberLines - 1).length)));

                    // Sets the existing alignment again so it is applied to the shortened text.
                    boardText.setAlingment(boardText.alignment);
                }
            }

            // Pictograms pair with device pictograms by position in the same way, and extra ones
            // are dropped.
            for (BoardObject object : document.getObjects(BoardStaticPictogram.class)) {
                numberPictograms++;

                if (numberPictograms > information.dgt.lpictogram.size()) {
                    remove.add(object);
                    continue;
                }

                BoardStaticPictogram boardPictogram = (BoardStaticPictogram)object;
                boardPictogram.setImage(ArticImages.swapToNearestColors(information.dgt.lpictogram.get(numberPictograms - 1).getColors(), boardPictogram.image));
            }

            // One removeAll after both loops drops the unmatched texts and pictograms together.
            document.lobject.removeAll(remove);
            return document;
        } catch (Exception e) {
        }

        return this;
    }

    @JsonIgnore
    public VmsMacro getVmsMacro(String identifier) {
        for (VmsMacro macro : macros) {
            if (macro.identifier.equals(identifier))
                return macro;
        }

        return null;
    }

    // Matches the exact runtime class, so subclasses of clazz are not returned; the list holds the
    // document's own object references, and any failure yields an empty or partial list.
    @JsonIgnore
    public List<BoardObject> getObjects(Class clazz) {
        List<BoardObject> result = new ArrayList<>();

        try {
            for (BoardObject object : lobject) {
                if (object.getClass().equals(clazz)) {
                    result.add(object);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    // Returns null when the canvas cannot be built, for example when width or height is zero,
    // which is the case for a document made by load().
    @JsonIgnore
    public BufferedImage getBufferedImage() {
        Graphics2D g2 = null;

        try {
            BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            g2 = (Graphics2D)result.getGraphics();
            g2.setRenderingHints(getRenderingHints());

            // A failing object is skipped so the remaining objects still paint.
            for (BoardObject object : lobject) {
                try {
                    object.paint(g2);
                } catch (Exception e) {

                }
            }

            g2.dispose();

            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both paths; the catch covers g2 being null when creating the image failed.
            try {
                g2.dispose();
            } catch (Exception e) {}

            g2 = null;
        }
    }

    // Unlike the other render methods, failures here are rethrown as RuntimeException instead of
    // being turned into null or a blank image.
    @JsonIgnore
    public BufferedImage getBufferedImage(VmsGeneralInformation information) {
        BufferedImage image = null;

        try {
            if (information.dgtmat != null) {
                BoardDocument documentclone = (BoardDocument) Serialization.clone(this);

                // Layout values are copied from the original texts to the clones by position so
                // the clone uses the same layout values as the original; when the counts differ
                // the copy is skipped.
                List<BoardObject> ltextdocument = this.getObjects(BoardText.class);
                List<BoardObject> ltextclone = documentclone.getObjects(BoardText.class);

                if (ltextdocument.size() == ltextclone.size()) {
                    for (int i = 0; i < ltextdocument.size(); i++) {
                        BoardObject object = ltextdocument.get(i);
                        BoardText text = (BoardText) object;

                        BoardObject objectclone = ltextclone.get(i);
                        BoardText textclone = (BoardText) objectclone;

                        textclone.bounds = text.bounds;
                        textclone.textField = text.textField;

                        textclone.ascent = text.ascent;
                        textclone.descent = text.descent;
                        textclone.leading = text.leading;
                    }
                }

                // Any text whose box overlaps an area with yellow colours gets a yellow
                // foreground; area (0,0)-(40,16) and a text at (30,4) 20 pixels wide overlap, so
                // that text turns yellow.
                for (VmsGeneralInformationDGTMATColorArea area : information.dgtmat.lcolorArea) {
                    if (area.numberColorsYellow > 0) {
                        for (BoardObject object : ltextclone) {
                            BoardText text = (BoardText) object;

                            Rectangle2D rectText = new Rectangle2D.Double(text.x, text.y, text.getWidth(), text.getHeight());
                            // The area rectangle runs from (x1,y1) to (x2,y2), so its size is the
                            // difference of the corners.
                            Rectangle2D rectArea = new Rectangle2D.Double(area.x1, area.y1, area.x2 - area.x1, area.y2 - area.y1);

                            if (rectArea.intersects(rectText)) {
                                text.colorForeground = Color.YELLOW.getRGB();
                            }
                        }
                    }
                }

                image = documentclone.getBufferedImage();

                // After painting, every pixel inside each yellow area is forced to a yellow shade.
                for (VmsGeneralInformationDGTMATColorArea area : information.dgtmat.lcolorArea) {
                    swapColors(image, area);
                }
            } else {
                image = getBufferedImage();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return image;
    }

    // A zero width or height is derived from the other to keep the aspect ratio, both zero keep
    // the native size, and a target smaller than the render is plainly scaled down with no LED
    // effect.
    @JsonIgnore
    public BufferedImage getRealisticImage(int width, int heigth, boolean round) {
        try {
            BufferedImage image = getBufferedImage();

            if (width == 0 && heigth > 0) {
                // For a 96x32 render and height 64 the ratio is 2, giving width 192.
                double ratio = (double)heigth / (double)image.getHeight();

                width = (int)((double)image.getWidth() * ratio);
            } else if (width != 0 && heigth == 0) {
                double ratio = (double)width / (double)image.getWidth();

                heigth = (int)((double)image.getHeight() * ratio);
            } else if (width == 0 && heigth == 0) {
                width = image.getWidth();
                heigth = image.getHeight();
            } else if (width < image.getWidth() || heigth < image.getHeight()) {
                double ratio = Math.min((double)width / (double)image.getWidth(), (double)heigth / (double)image.getHeight());

                return ArticImages.getScaledBufferedImage(image, (int)((double)image.getWidth() * ratio), (int)((double)image.getHeight() * ratio));
            }

            double pixelsx = (double)width / (double)image.getWidth();
            double pixelsy = (double)heigth / (double)image.getHeight();

            double pixels = Math.min(pixelsx, pixelsy);

            BufferedImage realistic;

            // Two thirds of each cell becomes the dot and the rest the gap; at 2 cells per pixel
            // the dot is floor(1.32)=1 and the gap ceil(1)=1, and at 5 the dot is 3 and the gap 2.
            int pixelsSize = (int)Math.max(1, Math.floor(pixels * 0.66));
            int pixelsSeparation = Math.max(0, (int)Math.ceil(pixels - (double)pixelsSize));

            if (round) {
                realistic = ArticImages.getRealisticImageRound(image, pixelsSize, pixelsSeparation);

                // Shrinks dot and gap by one each until the result fits, raising a value that
                // reaches zero back to 1 while the other is still positive; once either is at or
                // below zero it gives up and scales instead.
                while (realistic.getWidth() > width || realistic.getHeight() > heigth) {
                    pixelsSize--;
                    pixelsSeparation--;

                    // Dot 3 and gap 1 become 2 and 0, and the gap is raised to 1; dot 1 and gap 1
                    // become 0 and 0, nothing is raised, and the scaled fallback is used.
                    if (pixelsSize > 0 || pixelsSeparation > 0) {
                        if (pixelsSize == 0)
                            pixelsSize = 1;

                        if (pixelsSeparation == 0)
                            pixelsSeparation = 1;
                    }

                    if (pixelsSize <= 0 || pixelsSeparation <= 0) {
                        double ratio = Math.min((double) width / (double) image.getWidth(), (double) heigth / (double) image.getHeight());

                        return ArticImages.getScaledBufferedImage(image, (int) ((double) image.getWidth() * ratio), (int) ((double) image.getHeight() * ratio));
                    }

                    realistic = ArticImages.getRealisticImageRound(image, pixelsSize, pixelsSeparation);
                }
            } else {
                realistic = ArticImages.getRealisticImage(image, pixelsSize, pixelsSeparation);

                // Same shrinking loop as the round branch, using square dots.
                while (realistic.getWidth() > width || realistic.getHeight() > heigth) {
                    pixelsSize--;
                    pixelsSeparation--;

                    if (pixelsSize > 0 || pixelsSeparation > 0) {
                        if (pixelsSize == 0)
                            pixelsSize = 1;

                        if (pixelsSeparation == 0)
                            pixelsSeparation = 1;
                    }

                    if (pixelsSize <= 0 || pixelsSeparation <= 0) {
                        double ratio = Math.min((double) width / (double) image.getWidth(), (double) heigth / (double) image.getHeight());

                        return ArticImages.getScaledBufferedImage(image, (int) ((double) image.getWidth() * ratio), (int) ((double) image.getHeight() * ratio));
                    }

                    realistic = ArticImages.getRealisticImage(image, pixelsSize, pixelsSeparation);
                }
            }

            return realistic;
        } catch (Exception e) {
            // Any failure, including a null render, gives a black canvas of the target size, which
            // may already hold the derived width or height.
            return new BufferedImage(width, heigth, BufferedImage.TYPE_INT_RGB);
        }
    }

    // Uses the given dot and gap sizes with no fitting and returns null if rendering or conversion
    // fails.
    @JsonIgnore
    public BufferedImage getRealisticImageSize(int pixelsSize, int pixelsSeparation, boolean round) {
        try {
            BufferedImage image = getBufferedImage();

            if (round) {
                return ArticImages.getRealisticImageRound(image, pixelsSize, pixelsSeparation);
            } else {
                return ArticImages.getRealisticImage(image, pixelsSize, pixelsSeparation);
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Adapts the document to the device and renders it with yellow areas, then applies the LED
    // effect; there is no zero-size handling or fitting loop, so a zero width takes the scale-down
    // branch.
    @JsonIgnore
    public BufferedImage getRealisticImage(VmsGeneralInformation information, int width, int height, boolean round) {
        try {
            BufferedImage image = this.getDocument(information).getBufferedImage(information);

            if (width < image.getWidth() || height < image.getHeight()) {
                double ratio = Math.min((double)width / (double)image.getWidth(), (double)height / (double)image.getHeight());

                return ArticImages.getScaledBufferedImage(image, (int)((double)image.getWidth() * ratio), (int)((double)image.getHeight() * ratio));
            }

            double pixelsx = (double)width / (double)image.getWidth();
            double pixelsy = (double)height / (double)image.getHeight();

            double pixels = Math.min(pixelsx, pixelsy);

            int pixelsSize = (int)Math.max(1, Math.floor(pixels * 0.66));
            // The gap uses the truncated cell count, not a ceiling; at 2.5 cells the dot is
            // floor(1.65)=1 and the gap 2-1=1.
            int pixelsSeparation = Math.max(0, (int)pixels - pixelsSize);

            if (round) {
                return ArticImages.getRealisticImageRound(image, pixelsSize, pixelsSeparation);
            } else {
                return ArticImages.getRealisticImage(image, pixelsSize, pixelsSeparation);
            }
        } catch (Exception e) {
            // Also catches the RuntimeException thrown by the device-aware render and returns a
            // black canvas.
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }
    }

    // Builds the hints from the four setting strings; a null setting makes its switch throw
    // NullPointerException, which getBufferedImage catches and turns into a null image.
    @JsonIgnore
    public RenderingHints getRenderingHints() {
        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);


        switch (generalAntiliasing) {
            case "Antialias DEFAULT" : {
                renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
                break;
            }

            case "Antialias OFF" : {
                renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
            }

            case "Antialias ON" : {
                renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            }

            default : {
                renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            }
        }

        switch (textAntiliasing) {
            case "Antialias DEFAULT" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
                break;
            }

            case "Antialias GASP" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                break;
            }

            case "Antialias LCD HBGR" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);
                break;
            }

            case "Antialias LCD HRGB" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                break;
            }

            case "Antialias LCD VBGR" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR);
                break;
            }

            case "Antialias LCD VRGB" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB);
                break;
            }

            case "Antialias OFF" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                break;
            }

            case "Antialias ON" : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                break;
            }

            default : {
                renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            }
        }

        // "Fractional DEFAULT" and unknown values both turn fractional metrics off.
        switch (fractionaMetrics) {
            case "Fractional DEFAULT" : {
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            }

            case "Fractional OFF" : {
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            }

            case "Fractional ON" : {
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            }

            default : {
                renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            }
        }

        // Only these three exact strings are recognised; anything else uses nearest-neighbour.
        switch (imageInterpolation) {
            case "Interpolation BILINIAR" : {
                renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;
            }

            case "Interpolation BICUBIC" : {
                renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
            }

            case "Interpolation NEAREST" : {
                renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
            }

            default : {
                renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            }
        }

        return renderingHints;
    }

    // For an area with yellow colours, each pixel in [x1,x2) x [y1,y2) gets red and green raised
    // to the larger of the two and blue cleared, so (200,50,30) becomes (200,200,0) and black
    // stays black.
    @JsonIgnore
    private void swapColors(BufferedImage image, VmsGeneralInformationDGTMATColorArea area) {
        try {
            if (area.numberColorsYellow == 0)
                return;

            WritableRaster raster = image.getRaster();

            for (int i = area.x1; i < area.x2; i++) {
                for (int j = area.y1; j < area.y2; j++) {
                    // The canvas is TYPE_INT_RGB, so each pixel has three bands: red, green and
                    // blue.
                    int[] pixel = raster.getPixel(i, j, (int[])null);
                    boolean changes = false;

                    if (pixel[0] != pixel[1]) {
                        pixel[0] = Math.max(pixel[0], pixel[1]);
                        pixel[1] = pixel[0];
                        changes = true;
                    }

                    if (pixel[2] > 0) {
                        pixel[2] = 0;
                        changes = true;
                    }

                    if (changes)
                        raster.setPixel(i, j, pixel);
                }
            }
        } catch (Exception e) {

        }
    }

    // Deserialization errors reach the caller, unlike most methods here.
    @JsonIgnore
    public static BoardDocument load(byte[] data) throws Exception {
        BoardDocument boardDocument = (BoardDocument)Serialization.deserialize(BoardDocument.class, data);
        return boardDocument;
    }

    // Returns an empty document of size 0x0 with default settings.
    @JsonIgnore
    public static BoardDocument load() {
        BoardDocument boardDocument = new BoardDocument();
        return boardDocument;
    }

    // The line starts and ends at (x,y), and the colour is stored as its ARGB int.
    @JsonIgnore
    public static BoardObject createLine(int x, int y, Color color, float thickness) {
        BoardLine result = new BoardLine(x, y, x, y, thickness);
        result.color = color.getRGB();
        return result;
    }

    // Same zero-length start as createLine, plus the arrow type byte.
    @JsonIgnore
    public static BoardObject createArrow(byte type, int x, int y, Color color, float thickness) {
        BoardArrow result = new BoardArrow(x, y, x, y, thickness);
        result.color = color.getRGB();
        result.type = type;
        return result;
    }

    // The rectangle starts at (x,y) with zero width and height; only the border takes the given
    // colour.
    @JsonIgnore
    public static BoardObject createRectangle(int x, int y, Color color, float thickness) {
        BoardRectangle result = new BoardRectangle(x, y, 0, 0, thickness);
        result.borderColor = color.getRGB();
        result.fillColor = 3;
        return result;
    }

    // Like createRectangle, the circle starts with zero size at (x,y).
    @JsonIgnore
    public static BoardObject createCircle(int x, int y, Color color, float thickness) {
        BoardCircle result = new BoardCircle(x, y, 0, 0, thickness);
        result.borderColor = color.getRGB();
        result.fillColor = 3;
        return result;
    }

    @JsonIgnore
    public static BoardObject createImage(int x, int y, BufferedImage image) {
        BoardImage result = new BoardImage();
        result.setBufferedImage(image);
        result.x = x;
        result.y = y;
        return result;
    }

    // The font is applied last through setFont, after position, colours, leading and alignment are
    // set.
    @JsonIgnore
    public static BoardText createText(int x, int y, Color color, Font fuente, boolean horizontal, int leadingh, int leadingv, int alignment) {
        BoardText result = new BoardText();
        result.x = x;
        result.y = y;
        result.colorForeground = color.getRGB();
        result.colorBackground = 3;
        result.horizontal = horizontal;
        result.leadingHorizontal = leadingh;
        result.leadingVertical = leadingv;
        result.alignment = alignment;
        result.setFont(fuente);

        return result;
    }

    // Only sets fields; the text itself is not set here, and getDocument later fits colours and
    // length to a device line.
    @JsonIgnore
    public static BoardStaticText createStaticText(int x, int y, int w, int h, int length, Color foreground, Color background, String fontName, int alignment) {
        BoardStaticText result = new BoardStaticText();

        result.x = x;
        result.y = y;
        result.w = w;
        result.h = h;
        result.foregroundColor = foreground.getRGB();
        result.backgroundColor = background.getRGB();
        result.length = length;
        result.fontName = fontName;
        result.alignment = alignment;

        return result;
    }

    // No image is set; getDocument later passes the pictogram's image through colour swapping.
    @JsonIgnore
    public static BoardStaticPictogram createStaticPictogram(int x, int y, int w, int h) {
        BoardStaticPictogram result = new BoardStaticPictogram();

        result.x = x;
        result.y = y;
        result.w = w;
        result.h = h;

        return result;
    }
}
