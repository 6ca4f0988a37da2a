package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It makes the one canvas, which runs the menus and the game, and
 * shows it.
 */
public class RaindomWordsMidlet extends MIDlet {

    public Display dis;
    DisplayableCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            dis = Display.getDisplay(this);
            canvas = new DisplayableCanvas(this);
        }
        dis.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    /**
     * Retires the game thread, which runs only while gameThread names it.
     */
    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.gameThread = null;
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
