import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The splash, the main menu by keys and by touch, Help, About and Exit, in the running app. */
public class ScreensTest {

    @Test
    public void splashLeadsToMenuOnKeyRelease() {
        Phone.start();
        // Only the release is sent, so the splash must react to keyReleased alone.
        Phone.display().keyReleased(Phone.waitFor(SplashCanvas.class).getKeyCode(Canvas.FIRE));
        Phone.waitFor(MenuCanvas.class);
    }

    @Test
    public void splashLeadsToMenuAfterThreeSeconds() {
        long started = System.currentTimeMillis();
        Phone.start();
        Phone.waitFor(MenuCanvas.class);
        // With no input, the splash leaves on its own after at least 3 s.
        assertTrue(System.currentTimeMillis() - started >= 3000);
    }

    @Test
    public void menuKeysMoveTheSelectionWithinTheItems() {
        Phone.startAtMenu();
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(List.class, "Admission");
        Phone.command("Back");

        // UP on the first item stays there.
        Phone.waitFor(MenuCanvas.class);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(List.class, "PUTME");
        Phone.command("Back");

        // DOWN past Exit stays on Exit, so one UP reaches About.
        Phone.waitFor(MenuCanvas.class);
        // Menu rows are PUTME 0, Admission 1, Help 2, About 3 and Exit 4; seven DOWNs pass Exit.
        for (int i = 0; i < 7; i++) {
            Phone.key(Canvas.DOWN);
        }
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(AboutCanvas.class);
    }

    @Test
    public void menuRowTouchedOpensItsScreen() {
        MenuCanvas menu = Phone.startAtMenu();
        Phone.paint(menu);
        // On the default 176 px wide screen the rows start at y 35 and are 41 px apart; row 2 is Help.
        Phone.touch(60, 35 + 2 * 41 + 10);
        Phone.waitFor(HelpCanvas.class);

        // A press that leaves its row before the release opens nothing; the keys go on from that row.
        Phone.key(Canvas.FIRE);
        Phone.paint(Phone.waitFor(MenuCanvas.class));
        Phone.display().pointerPressed(60, 35 + 2 * 41 + 10);
        // Release at y 5, above the first row at 35, so outside the pressed row.
        Phone.display().pointerReleased(60, 5);
        // The selection is now Help, row 2, so one DOWN reaches About at row 3.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(AboutCanvas.class);
    }

    @Test
    public void helpAndAboutPaintAndReturnOnFireAndOk() {
        // Help is row 2 and About row 3, reached by that many DOWNs from row 0.
        int[] rowOfScreen = {2, 3};
        Class[] screens = {HelpCanvas.class, AboutCanvas.class};
        for (int s = 0; s < screens.length; s++) {
            for (int leave = 0; leave < 2; leave++) {
                Phone.startAtMenu();
                for (int i = 0; i < rowOfScreen[s]; i++) {
                    Phone.key(Canvas.DOWN);
                }
                Phone.key(Canvas.FIRE);
                Canvas screen = (Canvas) Phone.waitFor(screens[s]);
                Image painted = Phone.paint(screen);
                // The top-right pixel must be the screens' 0x990000 red.
                assertEquals(0x990000, Phone.pixel(painted, screen.getWidth() - 1, 1));
                // Rows 40 to 79 must hold at least one black text pixel.
                assertTrue("text drawn", hasInk(painted, 40, 80));

                if (leave == 0) {
                    Phone.key(Canvas.FIRE);
                } else {
                    // A touch 5 px above the bottom centre must return to the menu, as FIRE does.
                    Phone.touch(screen.getWidth() / 2, screen.getHeight() - 5);
                }
                Phone.waitFor(MenuCanvas.class);
            }
        }
    }

    @Test
    public void exitDestroysTheApp() {
        Phone.startAtMenu();
        // Four DOWNs from PUTME reach Exit, row 4.
        for (int i = 0; i < 4; i++) {
            Phone.key(Canvas.DOWN);
        }
        Phone.key(Canvas.FIRE);
        // Waits up to 2 s (100 × 20 ms) for the emulator to drop the destroyed MIDlet.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Unizik; i++) {
            Phone.pause(20);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Unizik);
    }

    /** True when some pixel between the two rows is black, the colour the screens draw their text in. */
    private static boolean hasInk(Image image, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (Phone.pixel(image, x, y) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
