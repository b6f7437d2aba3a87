import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator with no display and works it as a user would: keys,
 * touches and commands go through the emulator's display, which hands them to the app.
 */
final class Phone {
    private Phone() {
    }

    /** Starts a new Unizik and waits for its splash screen. */
    static void start() {
        // Each call starts a fresh Unizik, so a test that calls it begins at the splash screen.
        Headless.main(new String[] {"--usesystemclassloader", "Unizik"});
        waitFor(SplashCanvas.class);
    }

    /** Starts the app and skips the splash with a key, as a user does. */
    static MenuCanvas startAtMenu() {
        start();
        key(Canvas.FIRE);
        return waitFor(MenuCanvas.class);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Display.setCurrent runs on the emulator's event thread, so the screen changes a little later. */
    static <T> T waitFor(Class<T> type) {
        return waitFor(type, null);
    }

    /** Waits for a screen of the given type and, unless null, title. */
    static <T> T waitFor(Class<T> type, String title) {
        // Each screen change gets up to 10 s, polled every 20 ms; the assertion names the screen
        // actually shown.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (type.isInstance(d) && (title == null || title.equals(d.getTitle()))) {
                return type.cast(d);
            }
            pause(20);
        }
        throw new AssertionError("expected " + type.getSimpleName() + " " + title + " on screen, found " + current());
    }

    /** Presses and releases the key of a game action on the canvas shown. */
    static void key(int gameAction) {
        // Key codes differ by device, so the canvas maps the game action to its own code; the
        // current screen must be a Canvas or the cast throws.
        int code = ((Canvas) current()).getKeyCode(gameAction);
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static void touch(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Chooses the command with this label on the screen shown, as from its soft key menu. */
    static void command(String label) {
        Displayable d = current();
        try {
            // getCommands is not part of the public MIDP API, so it is reached by reflection on
            // the emulator's Displayable.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector list = (Vector) commands.invoke(d);
            for (int i = 0; i < list.size(); i++) {
                Command c = (Command) list.elementAt(i);
                // The first command with this exact, case-sensitive label is chosen.
                if (c.getLabel().equals(label)) {
                    command(c, d);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Delivers the command on the emulator's event thread, as a soft key press does. */
    static void command(Command c, Displayable d) {
        // callSerially returns before the command runs, so callers wait for its screen with
        // waitFor.
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> display().commandAction(c, d));
    }

    static void dismiss(Alert alert) {
        command(Alert.DISMISS_COMMAND, alert);
    }

    /** Paints the canvas shown into an image of the screen's size, as the phone does before a touch. */
    static Image paint(Canvas canvas) {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // This paints whatever the display shows; the canvas passed only sets the image size.
        display().paint(screen.getGraphics());
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte, so results compare with plain 0xRRGGBB colours.
        return rgb[0] & 0xFFFFFF;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so a caller that checks it still sees it.
            Thread.currentThread().interrupt();
        }
    }
}
