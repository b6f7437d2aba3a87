import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas showing help information and usage instructions for the mobile app.
 * This screen provides guidance on how to use the various features of the app.
 */
public final class HelpCanvas extends Canvas {
    private Unizik app;                  // Reference to the main app
    private Image logoImage;             // Scaled-down header logo
    
    // Font configurations
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    // OK button dimensions and appearance
    private String okLabel = "OK";
    private int buttonWidth;
    private int buttonHeight;
    private int buttonX;
    private int buttonY;
    private int buttonColor = 0x003366;  // Normal dark blue
    
    // Logo dimensions
    private int logoWidth;
    private int logoHeight;
    
    /**
     * Constructor that initializes all UI components.
     * 
     * @param midlet Reference to the main app
     */
    public HelpCanvas(Unizik midlet) {
        app = midlet;
        // Full-screen mode comes first so the layout below uses the whole display size.
        setFullScreenMode(true);
        
        // Calculate button dimensions
        buttonWidth = smallFont.stringWidth(okLabel) * 4;
        buttonHeight = smallFont.getHeight() + 5;
        buttonX = (getWidth() / 2) - (buttonWidth / 2);
        buttonY = getHeight() - buttonHeight - 2;
        
        // Determine if device is large or small
        int screenWidth = getWidth();
        if (screenWidth > 128) {
            // Large screen
            logoWidth = 15;
            logoHeight = 20;
        } else {
            // Small screen
            logoWidth = 10;
            logoHeight = 15;
        }
        
        // Create and scale logo image
        try {
            Image logoimg = Image.createImage("/uniziklogosm.png");
            logoImage = ImageScaler.scaleImage(logoimg, logoWidth, logoHeight);
        } catch (Exception ex) {
            // A failed load leaves logoImage null, and paint then throws on getWidth.
            ex.printStackTrace();
        }
    }
    
    /**
     * Draws the help screen with instructions and buttons.
     * 
     * @param g The Graphics object to draw with
     */
    public final void paint(Graphics g) {
        // Clear the background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Draw header with logo and title
        g.setColor(0x990000);
        g.fillRect(0, 0, getWidth(), smallFont.getHeight() + 5);
        g.drawImage(logoImage, 5, 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.drawString("Campus Mobile", logoImage.getWidth() + 10, 2, Graphics.TOP | Graphics.LEFT);
        
        // Set up help content text
        String helpText = "*Post UTME$: To check your result, Press '#^PUTME&$', then, press '#^" + 
                          "Check PUTME Result&$', insert '#^Reg. No.&$' and press Check." + 
                          "\n" + "*Admission Status$: To check, press '#^Admission&$', select " + 
                          "program, then, insert '#^Reg. No.&$' or '#^Form No.&$', and press Check.";
        
        // Draw header text
        g.setColor(0x003366);
        g.setFont(regularFont);
        g.drawString("Help", 2, smallFont.getHeight() + 8, Graphics.TOP | Graphics.LEFT);
        
        // Draw help content using TextRenderer
        TextRenderer tr = new TextRenderer();
        g.setColor(0x000000);
        g.setFont(smallFont);
        // The returned end Y is unused, as nothing is drawn below the help text.
        tr.drawText(g, helpText, 2, regularFont.getHeight() + 20, 
                   getWidth() - 2, smallFont, Graphics.LEFT);
        
        // Draw OK button
        g.setColor(buttonColor);
        g.fillRoundRect(buttonX, buttonY, buttonWidth, buttonHeight, 10, 10);
        g.setColor(0xFFFFFF);
        g.setFont(smallFont);
        g.drawString(okLabel, (getWidth() / 2), 
                    buttonY + (smallFont.getHeight() / 3), 
                    Graphics.TOP | Graphics.HCENTER);
    }
    
    /**
     * Handles key presses on the help screen.
     * 
     * @param keyCode The key code from javax.microedition.lcdui.Canvas
     */
    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        
        if (gameAction == Canvas.FIRE) {
            // Return to main menu
            MenuCanvas menu = new MenuCanvas(app);
            app.display.setCurrent(menu);
        }
    }
    
    /**
     * Handles pointer presses on the help screen.
     * 
     * @param x X coordinate of the press
     * @param y Y coordinate of the press
     */
    protected final void pointerPressed(int x, int y) {
        // Highlight button when pressed
        if (contains(x, y, buttonX - 2, buttonY - 2, buttonWidth + 2, buttonHeight + 2)) {
            buttonColor = 0x990000; // Change to dark red
        }
        repaint();
    }
    
    /**
     * Handles pointer releases on the help screen.
     * 
     * @param x X coordinate of the release
     * @param y Y coordinate of the release
     */
    protected final void pointerReleased(int x, int y) {
        // Return to main menu if OK button was clicked
        if (contains(x, y, buttonX, buttonY, buttonWidth, buttonHeight)) {
            MenuCanvas menu = new MenuCanvas(app);
            app.display.setCurrent(menu);
        }
    }
    
    /**
     * Utility method to check if a coordinate is within a rectangle.
     * 
     * @param x X coordinate to check
     * @param y Y coordinate to check
     * @param rx X coordinate of the rectangle
     * @param ry Y coordinate of the rectangle
     * @param rw Width of the rectangle
     * @param rh Height of the rectangle
     * @return True if the point is inside the rectangle, false otherwise
     */
    private static boolean contains(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }
}
