package game;

import static org.junit.Assert.assertTrue;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host as a phone with a 640x360 screen, and sends it
 * taps and keys through the host's display, which queues them for the canvas as a screen would.
 */
class Phone {

    static RaindomWordsMidlet midlet;
    static DisplayableCanvas dc;
    static boolean splashAtStart;
    static long splashMillis;

    static DisplayableCanvas start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        long started = System.currentTimeMillis();
        Headless.main(new String[] {"--resizableDevice", "640", "360", "--appclassloader", "system", "game.RaindomWordsMidlet"});
        midlet = (RaindomWordsMidlet) MIDletBridge.getCurrentMIDlet();
        dc = midlet.canvas;
        splashAtStart = dc.menu.MENU_MODE == dc.menu.SPLASH && dc.menu.imgLogo != null;
        waitFor(() -> dc.menu.MENU_MODE == dc.menu.MAIN_MENU);
        splashMillis = System.currentTimeMillis() - started;
        return dc;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static void tap(Button button) {
        tap(button.x + 1, button.y + 1);
    }

    static void drag(int x, int fromY, int toY) {
        display().pointerPressed(x, fromY);
        display().pointerDragged(x, toY);
    }

    /** Holds a key down for a few ticks of the game thread, as a finger would. */
    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        Thread.sleep(150);
        display().keyReleased(keyCode);
        Thread.sleep(50);
    }

    /** Back to the main menu, as its Home buttons lead. */
    static void toMainMenu() throws InterruptedException {
        dc.resetMode(dc.MENU);
        waitFor(() -> dc.GAME_MODE == dc.MENU && dc.menu.MENU_MODE == dc.menu.MAIN_MENU);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
