import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen loader that cycles six frames every 100 ms under a "Checking..." message while it is
 * shown.
 */
public final class LoadingCanvas extends Canvas implements Runnable {
    /**
     * Kept across hide and show, so a loader shown again resumes from the frame it stopped on.
     */
    private Image[] frames ;
    private int index = 0;
    private Thread t;
    private boolean active = false;

    LoadingCanvas() {
        // One slot per frame image; index runs 0 to 5 over them.
        frames = new Image[6];
        index = 0;
        setFullScreenMode(true);
    }

    /**
     * Frames are reloaded and a new animation thread is started each time the canvas becomes
     * visible; a failed image load leaves that slot null.
     */
    protected final void showNotify() {
        try {
            frames[0] = Image.createImage("/prel1.png");
            frames[1] = Image.createImage("/prel2.png");
            frames[2] = Image.createImage("/prel3.png");
            frames[3] = Image.createImage("/prel4.png");
            frames[4] = Image.createImage("/prel5.png");
            frames[5] = Image.createImage("/prel6.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        active = true;
        t = new Thread(this);
        t.start();
    }

    protected final void hideNotify() {
        // Clearing active ends the animation loop once the loader is hidden; the interrupt ends it
        // at once, so a thread still asleep does not run on when the loader is shown again.
        active = false;
        t.interrupt();
        t = null;
    }

    public final void run() {
        // The interrupt sent by hideNotify arrives here as InterruptedException, and the empty
        // catch below ends the thread normally.
        try {
            while (active) {
                // Six frames at 100 ms each make one full cycle every 600 ms.
                Thread.sleep(100);
                // Wraps from frame 5 back to 0, keeping index inside the six-element array.
                if (index >= 5)
                    index = 0;
                else
                    index++;
                // repaint only asks for a paint, which comes later on the event thread and reads
                // index then.
                this.repaint();
            }
        } catch (InterruptedException ie) { }
    }

    protected final void paint(Graphics g) {
    	String checkingMsg = "Checking...";
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The image sits above the centre line by one frame width plus 4 px, so the message drawn
        // at the centre does not overlap it.
        g.drawImage(frames[index], getWidth() / 2, (getHeight() / 2 - (frames[0].getWidth() + 4)), Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x000000);
		g.drawString(checkingMsg, getWidth() / 2,getHeight() / 2,Graphics.TOP | Graphics.HCENTER);
    }
}
