import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Measures and draws text and icons for WrappedTextBlock on java.awt. Before a block is made, the caller sets
 * the fonts and images; before it is drawn, the graphics.
 */
public final class TextPainter {

    /**
     * The graphics that draw calls paint on.
     */
    public static Graphics graphics;


    /**
     * The fonts, by ID.
     */
    public static Font[] fonts;


    /**
     * The icon images, by ID.
     */
    public static BufferedImage[] images;


    /**
     * The text colours of styles 1, 2 and 3.
     */
    private static final Color[] styleColors = { Color.BLACK, Color.BLUE, Color.RED };


    /**
     * Measures fonts when no drawing is under way.
     */
    private static final Graphics measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();


    /**
     * The font and colour of the text drawn next.
     */
    private static Font font;
    private static Color color;


    /**
     * Text is not drawn at or past this height and width.
     */
    private static int clipHeight;
    private static int clipWidth;


    private TextPainter() {
    }


    /**
     * Gets the width (which 0) or height (which 1) in pixels of an icon.
     */
    public static int getImageSize(int id, int which) {
        return which == 0 ? images[id].getWidth() : images[id].getHeight();
    }


    /**
     * Gets the height in pixels of a line in the font.
     */
    public static int getFontHeight(int font) {
        // Measuring uses its own 1 x 1 graphics, so blocks can be sized before graphics is set.
        return measure.getFontMetrics(fonts[font]).getHeight();
    }


    /**
     * Gets the width in pixels of length characters of text from start, in the font.
     */
    public static int getTextWidth(int font, String text, int start, int length) {
        // Throws if start + length passes the end of text.
        return measure.getFontMetrics(fonts[font]).stringWidth(text.substring(start, start + length));
    }


    /**
     * Sets the font and style (1, 2 or 3) of the text drawn next. The style picks its colour.
     */
    public static void setFont(int font, int style) {
        TextPainter.font = fonts[font];
        // A style outside 1 to 3 falls outside styleColors and throws.
        color = styleColors[style - 1];
    }


    /**
     * Sets the clip height (which 0) or clip width (which 1) of the text drawn next.
     */
    public static void setClip(int which, int value) {
        if (which == 0) {
            clipHeight = value;
        } else {
            clipWidth = value;
        }
    }


    /**
     * Draws an icon with its top edge at y, placed on x by the anchor.
     */
    public static void drawImage(int x, int y, int anchor, int id) {
        // Icons are not clipped; setClip only limits text.
        graphics.drawImage(images[id], left(x, anchor, images[id].getWidth()), y, null);
    }


    /**
     * Draws length characters of text from start with their top edge at y, placed on x by the anchor, within the
     * clip.
     */
    public static void drawText(String text, int start, int length, int x, int y, int anchor) {
        String part = text.substring(start, start + length);
        FontMetrics metrics = measure.getFontMetrics(font);
        // A copy keeps the clip, font and colour from sticking to the shared graphics.
        Graphics g = graphics.create();

        // The clip starts at the graphics origin, so clipWidth and clipHeight are absolute, not
        // relative to x and y.
        g.clipRect(0, 0, clipWidth, clipHeight);
        g.setFont(font);
        g.setColor(color);
        // drawString places the baseline, so adding the ascent puts the text's top at y.
        g.drawString(part, left(x, anchor, metrics.stringWidth(part)), y + metrics.getAscent());
        g.dispose();
    }


    /**
     * Gets the left edge of something width pixels wide placed on x: centred on x (anchor 17), its right edge at x
     * (anchor 24), or else its left edge at x.
     */
    private static int left(int x, int anchor, int width) {
        // Bit 1 wins over bit 8. Example: a 30-pixel icon centred on 100 starts at 100 - 15 = 85.
        if ((anchor & 1) != 0) {
            return x - width / 2;
        }

        return (anchor & 8) != 0 ? x - width : x;
    }
}
