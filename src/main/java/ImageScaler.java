import javax.microedition.lcdui.Image;

/**
 * Utility class for scaling images to different dimensions.
 * Used to adapt icons and logos for different device screen sizes.
 */
public final class ImageScaler {
    
    /**
     * Scales an image to the specified width and height.
     * This method uses a simple pixel-based scaling algorithm.
     * 
     * @param img The original image to scale
     * @param newWidth The desired width for the scaled image
     * @param newHeight The desired height for the scaled image
     * @return A new Image object with the requested dimensions
     */
    public static Image scaleImage(Image img, int newWidth, int newHeight) {
        // The whole source is copied into memory: width times height ints, for example 4,096 for a
        // 64x64 image.
        int[] rgbData = new int[img.getHeight() * img.getWidth()];
        
        // Get the RGB data from the original image
        img.getRGB(rgbData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        
        int[] rgbDest = new int[newWidth * newHeight];
        
        // Calculate scaling factors using integer division
        int heightInc = (img.getHeight() / newHeight) * img.getWidth() - img.getWidth();
        int heightPartial = img.getHeight() % newHeight;
        
        // A source x step with a remainder, for example 40 to 15 gives step 2 and remainder 10.
        int widthInc = (img.getWidth() / newWidth);
        int widthPartial = img.getWidth() % newWidth;
        
        // Loop controls
        int yd = 0;
        int yr = newHeight;
        int xd = 0;
        int xr = newWidth;
        
        int rd = 0;
        int rs = 0;
        
        while (yr-- > 0) {
            // Scale vertically
            xd = 0;
            xr = newWidth;
            
            while (xr-- > 0) {
                // Scale horizontally
                rgbDest[rd++] = rgbData[rs];
                rs += widthInc;
                
                // Carry the remainder of the horizontal step
                xd += widthPartial;
                
                if (xd >= newWidth) {
                    xd -= newWidth;
                    rs++;
                }
            }
            
            rs += heightInc;
            // The same carry is applied vertically, adding a whole source row when the remainder
            // overflows.
            yd += heightPartial;
            
            if (yd >= newHeight) {
                yd -= newHeight;
                rs += img.getWidth();
            }
        }
        
        // Create new image with the scaled pixel data
        return Image.createRGBImage(rgbDest, newWidth, newHeight, true);
    }
}
