/*
 * Taps Exit, waits until the host no longer runs this MIDlet, then checks that its game thread
 * ended within a second.
 */
package game;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        DisplayableCanvas dc = Phone.start();
        Thread game = dc.gameThread;
        Phone.tap(dc.menu.butExit);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        game.join(1000);
        assertFalse(game.isAlive());
    }
}
