/*
 * Checks WrappedTextBlock layout and drawing through TextPainter. Each test builds a block from
 * text, width, font ID, flags and icon ID (-1 for none), then checks its reported size or paints
 * it on a white 200 x 200 canvas. Painted tests locate the black, coloured or green pixels. setUp
 * registers one 12-point font and a 30 x 40 green icon.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

public class WrappedTextBlockTest {

    private static final int TEXT = Color.BLACK.getRGB();
    private static final int ICON = Color.GREEN.getRGB();

    private final BufferedImage canvas = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    private int fontHeight;


    @Before
    public void setUp() {
        // A 30 x 40 icon, so it counts 35 pixels wide
        BufferedImage icon = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        Graphics iconGraphics = icon.getGraphics();
        iconGraphics.setColor(Color.GREEN);
        iconGraphics.fillRect(0, 0, 30, 40);

        TextPainter.fonts = new Font[] { new Font(Font.SANS_SERIF, Font.PLAIN, 12) };
        TextPainter.images = new BufferedImage[] { icon };
        TextPainter.graphics = canvas.getGraphics();
        fontHeight = TextPainter.getFontHeight(0);
    }


    private static int textWidth(String s) {
        return TextPainter.getTextWidth(0, s, 0, s.length());
    }


    private void draw(WrappedTextBlock block, int clipHeight, int clipWidth) {
        TextPainter.graphics.setColor(Color.WHITE);
        TextPainter.graphics.fillRect(0, 0, 200, 200);
        block.draw(0, 0, clipHeight, clipWidth);
    }


    /**
     * The bounds { minX, minY, maxX, maxY } of the pixels of colour rgb in rows fromY to toY - 1, or null.
     */
    private int[] box(int rgb, int fromY, int toY) {
        int[] box = null;

        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < 200; x++) {
                if (canvas.getRGB(x, y) == rgb) {
                    // Rows are scanned top down, so the first hit fixes minY and each later hit
                    // becomes maxY; only the x bounds need min and max.
                    box = box == null ? new int[] { x, y, x, y }
                        : new int[] { Math.min(box[0], x), box[1], Math.max(box[2], x), y };
                }
            }
        }

        return box;
    }


    @Test
    public void wrapsTextAtSpaces() {
        // One pixel wider than "aaa bbb" lets those words fit but not " ccc", so two lines are
        // expected, and the width reported is the widest line.
        WrappedTextBlock block = new WrappedTextBlock("aaa bbb ccc", textWidth("aaa bbb") + 1, 0, 256, -1);

        assertEquals(2 * fontHeight, block.height);
        assertEquals(textWidth("aaa bbb"), block.width);
        assertEquals(0, new WrappedTextBlock(null, 100, 0, 0, -1).height);
    }


    /**
     * The timeout makes a wrap that never advances fail instead of hanging the run.
     */
    @Test(timeout = 10000)
    public void wrapsAfterHyphensAtNewlinesAndByForce() {
        // A width equal to the whole word still breaks it after the hyphen, so a line is expected
        // to fit only when strictly narrower.
        WrappedTextBlock hyphen = new WrappedTextBlock("well-known", textWidth("well-known"), 0, 256, -1);
        assertEquals(2 * fontHeight, hyphen.height);
        assertEquals(Math.max(textWidth("well-"), textWidth("known")), hyphen.width);

        assertEquals(3 * fontHeight, new WrappedTextBlock("a\n\nb", 100, 0, 0, -1).height);

        WrappedTextBlock forced = new WrappedTextBlock("aaaaaaaaaa", textWidth("aaaaa") + 1, 0, 256, -1);
        assertEquals(2 * fontHeight, forced.height);
        assertEquals(textWidth("aaaaa"), forced.width);

        // A line narrower than any character still takes one, with or without the icon beside it
        assertEquals(2 * fontHeight, new WrappedTextBlock("ab", 1, 0, 0, -1).height);
        // Flag 0x180 with icon 0 leaves 36 - 35 = 1 pixel for text, so each letter takes its own
        // line beside the icon.
        WrappedTextBlock narrow = new WrappedTextBlock("ab", 36, 0, 0x180, 0);
        assertEquals(Math.max(textWidth("a"), textWidth("b")) + 35, narrow.width);
    }


    @Test
    public void sizesBlockWithIconBelowOrBeside() {
        // Without flag 256 the block is expected to report the full given width; with 0x180 it
        // reports the text width plus the icon's 35.
        assertEquals(150, new WrappedTextBlock("a", 150, 0, 0, -1).width);
        assertEquals(textWidth("a") + 35, new WrappedTextBlock("a", 150, 0, 0x180, 0).width);

        // Without 0x80 the icon and text are stacked; with it they share rows, so the taller of
        // the two sets the height.
        assertEquals(fontHeight + 40, new WrappedTextBlock("a", 150, 0, 0, 0).height);
        assertEquals(Math.max(fontHeight, 40), new WrappedTextBlock("a", 150, 0, 0x80, 0).height);
        assertEquals(5 * fontHeight, new WrappedTextBlock("a\nb\nc\nd\ne", 150, 0, 0x80, 0).height);
        // A centred icon never has text beside it
        assertEquals(fontHeight + 40, new WrappedTextBlock("a", 150, 0, 0xA0, 0).height);
    }


    @Test
    public void flowsTextBesideIcon() {
        WrappedTextBlock block = new WrappedTextBlock("aaa ".repeat(40), 200, 0, 0x80, 0);
        draw(block, 200, 200);

        int[] beside = box(TEXT, 0, fontHeight);
        assertTrue(beside[0] >= 35 && beside[2] < 200);
        // Rounds the icon height up to whole lines: with a 15-pixel line, (40 + 14) / 15 * 15 =
        // 45, the first row wholly below the icon.
        int[] below = box(TEXT, (40 + fontHeight - 1) / fontHeight * fontHeight, 200);
        assertTrue(below[0] < 35);
    }


    @Test
    public void drawsTextAndIconLeftRightOrCentred() {
        // Each pair combines an icon placement (0 left, 4 right, 8 centred) with a text placement
        // (0, 16, 32), as the branches below check.
        int[][] cases = { { 0, 0 }, { 4, 16 }, { 8, 32 } };

        for (int[] flags : cases) {
            draw(new WrappedTextBlock("ab", 200, 0, flags[0] | flags[1], 0), 200, 200);
            int[] icon = box(ICON, 0, 200);
            int[] text = box(TEXT, 40, 200);

            if (flags[0] == 0) {
                assertEquals(0, icon[0]);
                assertTrue(text[0] <= 3);
            } else if (flags[0] == 4) {
                assertEquals(199, icon[2]);
                assertTrue(text[2] >= 196);
            } else {
                // A centred 30-pixel icon on the 200-pixel canvas starts at (200 - 30) / 2 = 85;
                // centred text has edges summing to about 199, within 4 pixels.
                assertEquals(85, icon[0]);
                assertTrue(Math.abs(text[0] + text[2] - 199) <= 4);
            }
        }
    }


    @Test
    public void stylePicksTextColour() {
        draw(new WrappedTextBlock("ab", 200, 0, 1, -1), 200, 200);
        assertNotNull(box(Color.BLUE.getRGB(), 0, 200));
        assertNull(box(TEXT, 0, 200));

        draw(new WrappedTextBlock("ab", 200, 0, 2, -1), 200, 200);
        assertNotNull(box(Color.RED.getRGB(), 0, 200));
    }


    @Test
    public void clipsText() {
        // A clip one line high and 10 pixels wide should keep only the start of the first line.
        draw(new WrappedTextBlock("aaaa\naaaa", 200, 0, 0, -1), fontHeight, 10);
        int[] text = box(TEXT, 0, 200);

        assertTrue(text[2] < 10 && text[3] < fontHeight);
    }


    @Test
    public void shortFormIsCentredWithoutIcon() {
        WrappedTextBlock block = new WrappedTextBlock("ab", 200, 0, 99);
        draw(block, 200, 200);
        int[] text = box(TEXT, 0, 200);

        assertEquals(fontHeight, block.height);
        assertTrue(Math.abs(text[0] + text[2] - 199) <= 4);
    }
}
