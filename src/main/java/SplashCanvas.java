import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash screen canvas that appears when the app first starts.
 * It displays the app logo for a few seconds before showing the main menu.
 */
public final class SplashCanvas extends Canvas implements Runnable {
    private Image logoImage;     // App logo to display
    private Unizik app;          // Reference to the main app
    
    /**
     * Constructor that sets up the splash screen.
     * 
     * @param midlet Reference to the main app
     */
    public SplashCanvas(Unizik midlet) {
        app = midlet;
        setFullScreenMode(true);
        // If the logo fails to load, no thread is started, so only a key or touch leaves the
        // splash.
        try {
            // Load the logo image
            logoImage = Image.createImage("/uniziklogo2.png");
            // Start a thread to wait before proceeding
            Thread th = new Thread(this);
            th.start();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Draws the splash screen.
     * 
     * @param g The Graphics object to draw with
     */
    public final void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        
        // Clear the background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        
        // Draw logo in the center
        g.drawImage(logoImage, (canvasWidth / 2), (canvasHeight / 2),
                Graphics.VCENTER | Graphics.HCENTER);
    }
    
    /**
     * Called after the splash delay to move to the main menu.
     * If the canvas is still visible, it shows the main menu.
     */
    private void proceed() {
        // The isShown check keeps a late timer, or a second key release, from changing the screen
        // once the user has moved on.
        if (isShown()) {
            app.showMenu();
        }
    }
    
    /**
     * Thread that waits for 3 seconds and then shows the main menu.
     */
    public final void run() {
        try {
            // Sleeping on a separate thread keeps the UI thread free to paint and to take key
            // presses that skip the wait.
            Thread.sleep(3000);  // Wait 3 seconds
        } catch (InterruptedException ie) {
            System.out.println("InterruptedException");
            ie.printStackTrace();
        }
        // proceed runs even if sleep is interrupted, so the menu still appears.
        proceed();  // Move to the main menu
    }
    
    /**
     * Any key release will skip the splash screen.
     */
    public final void keyReleased(int keyCode) {
        proceed();
    }
    
    /**
     * Any touch will skip the splash screen.
     */
    public final void pointerReleased(int x, int y) {
        proceed();
    }
}
