import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas displaying information about the app, credits, and its functionality.
 * This screen provides details about the app's purpose and developers.
 */
public final class AboutCanvas extends Canvas {
    private Unizik app;                  // Reference to main app
    private Image logoImage;             // Small header logo
    private Image developerLogo;         // Icon shown beside the first credit
    private Image studioLogo;            // Logo shown beside the second credit
    private int creditsY;                // Y position for credits text
    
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
     * @param app Reference to the main app
     */
    public AboutCanvas(Unizik app) {
        this.app = app;
        // Full-screen mode is set before any size is read, so getWidth and getHeight below cover
        // the whole display.
        setFullScreenMode(true);
        
        // Calculate button dimensions
        buttonWidth = smallFont.stringWidth(okLabel) * 4;
        buttonHeight = smallFont.getHeight() + 5;
        // This centres the button horizontally; buttonY leaves a 2 px gap above the bottom edge.
        buttonX = (getWidth() / 2) - (buttonWidth / 2);
        buttonY = getHeight() - buttonHeight - 2;
        
        // Determine if device is large or small
        int canvasWidth = getWidth();
        // 128 px is the width threshold between small and large logo sizes; the same test is used
        // in HelpCanvas and MenuCanvas.
        if (canvasWidth > 128) {
            // Large screen
            logoWidth = 15;
            logoHeight = 20;
        } else {
            // Small screen
            logoWidth = 10;
            logoHeight = 15;
        }
        
        // Create and scale logo images
        try {
            Image logoimg = Image.createImage("/uniziklogosm.png");
            logoImage = ImageScaler.scaleImage(logoimg, logoWidth, logoHeight);
            
            Image developerimg = Image.createImage("/x8.png");
            developerLogo = ImageScaler.scaleImage(developerimg, 20, 20);
            
            Image studioimg = Image.createImage("/opusdei_logo.png");
            studioLogo = ImageScaler.scaleImage(studioimg, 20, 20);
        } catch (Exception ex) {
            // If any image fails, later ones stay null and paint will throw when it draws them.
            ex.printStackTrace();
        }
    }
    
    /**
     * Draws the about screen with app info, credits, and buttons.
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
        // The title starts 10 px right of the logo's actual scaled width, so it moves with the
        // chosen logo size.
        g.drawString("Campus Mobile", logoImage.getWidth() + 10, 2, Graphics.TOP | Graphics.LEFT);
        
        // Draw app information section
        String creditsText = "Campus Admission Mobile App\nversion 1.0.0\nA mobile app for "
                          + "Campus admission processess.\n#^Credits:&$";
        g.setColor(0x003366);
        g.setFont(regularFont);
        g.drawString("About", 2, smallFont.getHeight() + 8, Graphics.TOP | Graphics.LEFT);
        
        TextRenderer tr = new TextRenderer();
        g.setColor(0x000000);
        g.setFont(smallFont);
        // drawText returns the Y below the wrapped text, so the credits follow it however many
        // lines it took.
        creditsY = tr.drawText(g, creditsText, 2, regularFont.getHeight() + 20, 
                              getWidth() - 2, smallFont, Graphics.LEFT);
        
        // Draw OK button
        g.setColor(buttonColor);
        g.fillRoundRect(buttonX, buttonY, buttonWidth, buttonHeight, 10, 10);
        g.setColor(0xFFFFFF);
        g.setFont(smallFont);
        // Adding a third of the font height places the label roughly at the vertical centre of the
        // button.
        g.drawString(okLabel, (getWidth() / 2), 
                    buttonY + (smallFont.getHeight() / 3), 
                    Graphics.TOP | Graphics.HCENTER);
        
        // Draw credits below the info text
        g.setColor(0x000000);
        g.drawImage(developerLogo, 5, creditsY, Graphics.TOP | Graphics.LEFT);
        g.drawString("Devcraft8", 6 + developerLogo.getWidth(), creditsY + 2, Graphics.TOP | Graphics.LEFT);
        
        // Moving down by the icon height plus 2 px keeps the second credit from overlapping the
        // first.
        creditsY += developerLogo.getHeight() + 2;
        g.drawImage(studioLogo, 5, creditsY, Graphics.TOP | Graphics.LEFT);
        g.drawString("Northwind Software Group", 6 + studioLogo.getWidth(), creditsY + 2, 
                    Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Handles key presses on the about screen.
     * 
     * @param keyCode The key code from javax.microedition.lcdui.Canvas
     */
    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        
        // Only FIRE leaves the screen; other keys do nothing.
        if (gameAction == Canvas.FIRE) {
            // Return to main menu
            MenuCanvas menu = new MenuCanvas(app);
            app.display.setCurrent(menu);
        }
    }
    
    /**
     * Handles pointer presses on the about screen.
     * 
     * @param x X coordinate of the press
     * @param y Y coordinate of the press
     */
    protected final void pointerPressed(int x, int y) {
        // Highlight button when pressed
        if (contains(x, y, buttonX, buttonY, buttonWidth, buttonHeight)) {
            // The colour changes but is never reset, because leaving always builds a new canvas.
            buttonColor = 0x990000; // Change to dark red
        }
        repaint();
    }
    
    /**
     * Handles pointer releases on the about screen.
     * 
     * @param x X coordinate of the release
     * @param y Y coordinate of the release
     */
    protected final void pointerReleased(int x, int y) {
        // Return to main menu if OK button was clicked
        if (contains(x, y, buttonX - 2, buttonY - 2, buttonWidth + 2, buttonHeight + 2)) {
            MenuCanvas menu = new MenuCanvas(app);
            app.display.setCurrent(menu);
        }
    }
    
    /**
     * Utility method to check if a coordinate is within a rectangle.
     * 
     * @param x1 X coordinate to check
     * @param y1 Y coordinate to check
     * @param x X coordinate of the rectangle
     * @param y Y coordinate of the rectangle
     * @param width Width of the rectangle
     * @param height Height of the rectangle
     * @return True if the point is inside the rectangle, false otherwise
     */
    private static boolean contains(int x1, int y1, int x, int y, int width, int height) {
        // The left and top edges are inclusive and the right and bottom edges exclusive.
        return x1 >= x && x1 < x + width && y1 >= y && y1 < y + height;
    }
}
