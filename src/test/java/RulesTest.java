import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The splitting, scaling and text layout rules the screens rest on. */
public class RulesTest {

    @BeforeClass
    public static void startPhone() {
        // Images and fonts come from the emulator's device.
        Phone.start();
    }

    @Test
    public void splitTokensSkipsRunsOfDelimiters() {
        // Runs of delimiters give no empty tokens, every character of the second argument splits
        // on its own, and empty input gives an empty array.
        assertArrayEquals(new String[] {"a", "b"}, StringSplitter.splitTokens("||a||b|", "|"));
        assertArrayEquals(new String[] {"a", "b", "c"}, StringSplitter.splitTokens("a,b;c", ",;"));
        assertArrayEquals(new String[0], StringSplitter.splitTokens("", "|"));
    }

    @Test
    public void scaleImagePicksSourcePixels() {
        int[] source = new int[16];
        for (int i = 0; i < source.length; i++) {
            // Pixel i gets grey level i * 0x0F, from 0x000000 to 0xE1E1E1, all opaque and all
            // distinct.
            source[i] = 0xFF000000 | (i * 0x0F0F0F);
        }
        // Row-major 4x4, so index = y * 4 + x: indices 0, 2, 8 and 10 below are (0,0), (2,0),
        // (0,2) and (2,2).
        Image image = Image.createRGBImage(source, 4, 4, true);

        // Shrinking to half keeps every other pixel of every other row.
        assertArrayEquals(new int[] {source[0], source[2], source[8], source[10]},
                pixels(ImageScaler.scaleImage(image, 2, 2)));

        // Enlarging a 2x2 corner repeats each pixel over a 2x2 block.
        Image corner = Image.createRGBImage(new int[] {source[0], source[1], source[4], source[5]}, 2, 2, true);
        int a = source[0], b = source[1], c = source[4], d = source[5];
        assertArrayEquals(new int[] {a, a, b, b, a, a, b, b, c, c, d, d, c, c, d, d},
                pixels(ImageScaler.scaleImage(corner, 4, 4)));
    }

    @Test
    public void drawTextReturnsTheYBelowItsLines() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Graphics g = Image.createImage(176, 220).getGraphics();
        // Each line moves down by the font height plus 1 px, so n lines starting at y 10 end at 10
        // + n * line.
        int line = font.getHeight() + 1;

        assertEquals(10 + line, new TextRenderer().drawText(g, "one line", 2, 10, 170, font, Graphics.LEFT));
        assertEquals(10 + 2 * line, new TextRenderer().drawText(g, "first\nsecond", 2, 10, 170, font, Graphics.LEFT));
        // Wraps where the next word would pass the width.
        int width = font.stringWidth("aaaa bbbb");
        // The width holds "aaaa bbbb" exactly, so cccc wraps to a second line; five words make
        // three lines.
        assertEquals(10 + 2 * line, new TextRenderer().drawText(g, "aaaa bbbb cccc", 2, 10, width, font, Graphics.LEFT));
        assertEquals(10 + 3 * line, new TextRenderer().drawText(g, "aaaa bbbb cccc dddd eeee", 2, 10, width, font, Graphics.LEFT));
        // A single character, alone or left by a wrap, takes a line of its own; a closing separator does not.
        assertEquals(10 + line, new TextRenderer().drawText(g, "a", 2, 10, 170, font, Graphics.LEFT));
        assertEquals(10 + 2 * line, new TextRenderer().drawText(g, "aaaa bbbb c", 2, 10, width, font, Graphics.LEFT));
        assertEquals(10 + line, new TextRenderer().drawText(g, "first\n", 2, 10, 170, font, Graphics.LEFT));
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }
}
