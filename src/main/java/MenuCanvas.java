import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu canvas for the app.
 * This is the central navigation point that lets users access different
 * features of the app. It uses either touch or keyboard navigation.
 */
public final class MenuCanvas extends Canvas {
    private Unizik app;                         // Reference to the main app
    private Image[] menuIcons = new Image[5];   // Icons for menu items
    private Image logoImage;                    // Main app logo
    
    private Image selectionBackground;          // Highlight background for selected item
    private String[] menuLabels;                // Text labels for menu items
    
    // UI dimensions and positions
    private int iconSize;                       // Size of menu icons
    private int logoWidth;                      // Width of scaled logo
    private int logoHeight;                     // Height of scaled logo
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    // Navigation state tracking
    private int selectedIndex = 0;              // Currently selected menu item
    private int keyCursor = 0;                  // Cursor position for key navigation
    
    // Layout positions
    private int margin;                         // Margin from screen edges
    private int startY;                         // Starting Y position for menu items
    private int itemGap;                        // Gap between menu items
    private int[] itemYs = new int[5];          // Store Y positions for hit testing
    private int itemX;                          // X position for all items
    private int cursorY;                        // Current drawing Y position
    private int highlightY;                     // Y position for highlight background
    private int highlightX;                     // X position for highlight background
    
    /**
     * Constructor that sets up the menu with all necessary UI components.
     * 
     * @param midlet Reference to the main app
     */
    public MenuCanvas(Unizik midlet) {
        app = midlet;
        // Full-screen mode is set before getWidth is read for the layout.
        setFullScreenMode(true);
        
        // Set up basic layout measurements
        margin = 2;
        itemX = margin;
        highlightX = margin;
        
        // Determine if device is large or small
        int screenWidth = getWidth();
        // Wider screens get larger icons, a bigger gap and a lower start for the item list.
        if (screenWidth > 128) {
            // Large screen
            logoWidth = 15;
            logoHeight = 20;
            iconSize = 35;
            itemGap = 6;
            startY = 35;
            highlightY = startY;
            cursorY = startY;
        } else {
            // Small screen
            logoWidth = 10;
            logoHeight = 15;
            iconSize = 25;
            itemGap = 3;
            startY = 25;
            highlightY = startY;
            cursorY = startY;
        }
        
        // Create and scale images
        try {
            // Create and scale main logo
            Image logoImg = Image.createImage("/uniziklogosm.png");
            logoImage = ImageScaler.scaleImage(logoImg, logoWidth, logoHeight);
            
            // Create and scale selection background
            Image selBg = Image.createImage("/sel_bg.png");
            // The highlight spans the width inside both margins and one icon high, so it matches
            // the hit boxes in pointerPressed.
            selectionBackground = ImageScaler.scaleImage(selBg, getWidth() - (margin * 2), iconSize);
            
            // Create and scale menu item icons
            Image pumeImg = Image.createImage("/pume.png");
            menuIcons[0] = ImageScaler.scaleImage(pumeImg, iconSize, iconSize);
            
            Image admissionImg = Image.createImage("/admission.png");
            menuIcons[1] = ImageScaler.scaleImage(admissionImg, iconSize, iconSize);
            
            Image helpImg = Image.createImage("/help.png");
            menuIcons[2] = ImageScaler.scaleImage(helpImg, iconSize, iconSize);
            
            Image aboutImg = Image.createImage("/about.png");
            menuIcons[3] = ImageScaler.scaleImage(aboutImg, iconSize, iconSize);
            
            Image exitImg = Image.createImage("/exit.png");
            menuIcons[4] = ImageScaler.scaleImage(exitImg, iconSize, iconSize);
            
            // Set menu labels
            menuLabels = new String[]{"PUTME", "Admission", "Help", "About", "Exit"};
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Draws the menu on screen.
     * 
     * @param g The Graphics object to draw with
     */
    public final void paint(Graphics g) {
        // Clear the background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Draw header bar
        g.setColor(0x990000);
        g.fillRect(0, 0, getWidth(), font.getHeight() + 5);
        
        // Draw logo and title in header
        g.drawImage(logoImage, margin + 3, margin, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.drawString("Campus Mobile", (logoImage.getWidth() + 10),
                margin, Graphics.TOP | Graphics.LEFT);
        
        // Draw the highlight background behind selected item
        g.drawImage(selectionBackground, highlightX, highlightY, Graphics.TOP | Graphics.LEFT);
        
        // Draw menu items
        cursorY = startY;
        g.setFont(font);
        
        for (int i = 0; i < menuLabels.length; i++) {
            // Y positions are recorded during paint, so pointer hit tests are only valid after the
            // first paint.
            itemYs[i] = cursorY;  // Store position for hit testing
            
            // Set text color based on whether this item is selected
            if (i == selectedIndex) {
                g.setColor(0xFFFFFF);  // White text for selected item
            } else {
                g.setColor(0x000000);  // Black text for unselected items
            }
            
            // Draw the icon and label
            g.drawImage(menuIcons[i], itemX, cursorY, Graphics.TOP | Graphics.LEFT);
            // The label X comes from the icon width, not itemX, so it sits 3 px past the icon with
            // a 2 px margin.
            g.drawString(menuLabels[i], (menuIcons[i].getWidth() + 5),
                    (cursorY + font.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            
            // Move to next item position
            cursorY += menuIcons[i].getHeight() + itemGap;
        }
    }
    
    /**
     * Handles key presses for menu navigation.
     * 
     * @param keyCode The key code from javax.microedition.lcdui.Canvas
     */
    public final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        
        // Move selection up
        if (gameAction == Canvas.UP) {
            keyCursor--;
            // Each step is one icon height plus the gap, matching how paint advances cursorY.
            highlightY -= (menuIcons[0].getHeight() + itemGap);
            
            // Don't go above the first item
            if (keyCursor < 0) {
                keyCursor = 0;
                // Clamping resets to startY instead of undoing the subtraction, so the highlight
                // cannot drift above the first item.
                highlightY = startY;
            }
            
            selectedIndex = keyCursor;
            repaint();
        } 
        // Move selection down
        else if (gameAction == Canvas.DOWN) {
            keyCursor++;
            highlightY += (menuIcons[0].getHeight() + itemGap);
            
            // Don't go below the last item
            if (keyCursor > 0 && keyCursor >= menuLabels.length) {
                keyCursor = menuLabels.length - 1;
                // The bottom position uses startY in place of icon height; for a large screen,
                // (35+6)*5-6 = 199 while the step walk gives 35+4*41 = 199, and the small case
                // gives (25+3)*5-3 = 137 as well, because startY equals iconSize.
                highlightY = ((startY + itemGap) * menuLabels.length) - itemGap;
            }
            
            selectedIndex = keyCursor;
            repaint();
        } 
        // Open selected item
        else if (gameAction == Canvas.FIRE) {
            // Open the corresponding screen
            if (selectedIndex == 0) {
                app.showPutmeList();  // Show PUTME options
            } else if (selectedIndex == 1) {
                app.showAdmissionList();  // Show admission options
            } else if (selectedIndex == 2) {
                HelpCanvas helpCanvas = new HelpCanvas(app);
                app.display.setCurrent(helpCanvas);  // Show help screen
            } else if (selectedIndex == 3) {
                AboutCanvas aboutCanvas = new AboutCanvas(app);
                app.display.setCurrent(aboutCanvas);  // Show about screen
            } else if (selectedIndex == 4) {
                // destroyApp is called before notifyDestroyed, as the MIDlet lifecycle requires
                // when the app exits on its own.
                app.destroyApp(false);  // Exit the app
                app.notifyDestroyed();
            }
        }
    }
    
    /**
     * Handles pointer (touch) presses for menu navigation.
     * 
     * @param x X coordinate of the press
     * @param y Y coordinate of the press
     */
    protected final void pointerPressed(int x, int y) {
        // Check each menu item to see if it was touched
        if (contains(x, y, margin, itemYs[0], getWidth() - (margin * 2), iconSize)) {
            selectedIndex = 0;  // Select PUTME
            highlightY = startY;
        } else if (contains(x, y, margin, itemYs[1], getWidth() - (margin * 2), iconSize)) {
            selectedIndex = 1;  // Select Admission
            // This formula equals startY + step only because startY equals the icon height: for
            // large screens 2*41-6 = 76 = 35+41.
            highlightY = (((menuIcons[0].getHeight() + itemGap) * 2) - itemGap);
        } else if (contains(x, y, margin, itemYs[2], getWidth() - (margin * 2), iconSize)) {
            selectedIndex = 2;  // Select Help
            highlightY = (((menuIcons[0].getHeight() + itemGap) * 3) - itemGap);
        } else if (contains(x, y, margin, itemYs[3], getWidth() - (margin * 2), iconSize)) {
            selectedIndex = 3;  // Select About
            highlightY = (((menuIcons[0].getHeight() + itemGap) * 4) - itemGap);
        } else if (contains(x, y, margin, itemYs[4], getWidth() - (margin * 2), iconSize)) {
            selectedIndex = 4;  // Select Exit
            // Written with startY instead of icon height, this gives the same result as the key
            // path for the same reason.
            highlightY = (((startY + itemGap) * 5) - itemGap);
        }
        // The keys go on from the touched item.
        keyCursor = selectedIndex;
        repaint();
    }
    
    /**
     * Handles pointer releases for menu navigation.
     * 
     * @param x X coordinate of the release
     * @param y Y coordinate of the release
     */
    protected final void pointerReleased(int x, int y) {
        // Check each menu item to see if it was released on
        for (int i = 0; i < itemYs.length; i++) {
            if (contains(x, y, margin, itemYs[i], getWidth() - (margin * 2), iconSize)) {
                // Open the corresponding screen
                if (contains(x, y, margin, itemYs[0], getWidth() - (margin * 2), iconSize)) {
                    app.showPutmeList();  // Show PUTME options
                } else if (contains(x, y, margin, itemYs[1], getWidth() - (margin * 2), iconSize)) {
                    app.showAdmissionList();  // Show admission options
                } else if (contains(x, y, margin, itemYs[2], getWidth() - (margin * 2), iconSize)) {
                    HelpCanvas helpCanvas = new HelpCanvas(app);
                    app.display.setCurrent(helpCanvas);  // Show help screen
                } else if (contains(x, y, margin, itemYs[3], getWidth() - (margin * 2), iconSize)) {
                    AboutCanvas aboutCanvas = new AboutCanvas(app);
                    app.display.setCurrent(aboutCanvas);  // Show about screen
                } else if (contains(x, y, margin, itemYs[4], getWidth() - (margin * 2), iconSize)) {
                    app.destroyApp(false);  // Exit the app
                    app.notifyDestroyed();
                }
            }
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
        return x1 >= x && x1 < x + width && y1 >= y && y1 < y + height;
    }
}
