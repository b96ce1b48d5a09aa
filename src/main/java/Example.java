/*
 * Builds a 32-pixel grey icon and a 14-point sans-serif font, and registers both with TextPainter.
 * It lays out the command-line text twice at 240 pixels wide, stacks the two blocks in one white
 * PNG, and prints their sizes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Lays out TEXT centred with no icon, then beside an icon, and draws both into OUT.png.
 * Usage: java -cp target/classes Example OUT.png "TEXT"
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        int width = 240;

        // A blank placeholder icon, 32 pixels square
        BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics iconGraphics = icon.getGraphics();
        iconGraphics.setColor(Color.LIGHT_GRAY);
        iconGraphics.fillRect(0, 0, 32, 32);
        iconGraphics.dispose();

        // Fonts and images must be registered before either block is built, since blocks are
        // measured when they are constructed.
        TextPainter.fonts = new Font[] { new Font(Font.SANS_SERIF, Font.PLAIN, 14) };
        TextPainter.images = new BufferedImage[] { icon };

        WrappedTextBlock centred = new WrappedTextBlock(args[1], width, 0, 0);
        WrappedTextBlock beside = new WrappedTextBlock(args[1], width, 0, 0x80, 0);

        // The image is exactly as tall as both blocks together, so the second block starts at the
        // first block's height.
        BufferedImage out = new BufferedImage(width, centred.height + beside.height, BufferedImage.TYPE_INT_RGB);
        TextPainter.graphics = out.getGraphics();
        TextPainter.graphics.setColor(Color.WHITE);
        TextPainter.graphics.fillRect(0, 0, out.getWidth(), out.getHeight());

        centred.draw(0, 0, out.getHeight(), width);
        beside.draw(0, centred.height, out.getHeight(), width);
        ImageIO.write(out, "png", new File(args[0]));

        System.out.println("centred: " + centred.width + " x " + centred.height);
        System.out.println("beside icon: " + beside.width + " x " + beside.height);
    }
}
