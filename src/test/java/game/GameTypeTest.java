/*
 * Drives the New Game screens on phone A and the Bluetooth join and invite flow between A and B.
 * Each tap is followed by a wait on the canvas's mode fields, because the game threads change them
 * asynchronously. The helpers build on one another: the game type screen, then multi player, then
 * the Bluetooth screen. connectPhones puts B in join first, so that A's search finds B's service.
 */
package game;

import static game.Phone.tap;
import static game.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Phone A is the MIDlet in the headless host; phone B is a second canvas whose game thread runs on
 * a Bluetooth stack of its own. Both stacks are devices of one in-process emulator server.
 */
public class GameTypeTest {

    static DisplayableCanvas a;
    static DisplayableCanvas b;

    @BeforeClass
    public static void startPhones() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // Threads with no stack of their own fall back to the emulated device made for this
        // thread, so A's host runs on it while B gets a second one below.
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        a = Phone.start();
        b = new DisplayableCanvas(Phone.midlet);
        // gameThread is set to this thread before run, since the game thread runs only while
        // gameThread names it.
        EmulatorTestsHelper.runNewEmulatorStack(() -> {
            b.gameThread = Thread.currentThread();
            b.run();
        });
        waitFor(() -> b.menu.MENU_MODE == b.menu.MAIN_MENU);
    }

    /**
     * Goes to B's canvas directly, one pixel inside the button, since the host's display delivers
     * input to A.
     */
    static void tapB(Button button) {
        b.pointerPressed(button.x + 1, button.y + 1);
        b.pointerReleased(button.x + 1, button.y + 1);
    }

    static void openGameType() throws InterruptedException {
        Phone.toMainMenu();
        tap(a.menu.butNewGame);
        waitFor(() -> a.menu.MENU_MODE == a.menu.GAME_TYPE);
    }

    static void openMultiPlayer() throws InterruptedException {
        openGameType();
        tap(a.menu.buttonMultiP);
        waitFor(() -> a.menu.MENU_MODE == a.menu.CHECK_SAMEPHONE);
    }

    static void openBluetoothScreenOnA() throws InterruptedException {
        openMultiPlayer();
        tap(a.menu.buttonNFC);
        waitFor(() -> a.GAME_MODE == a.BLUETOOTH);
    }

    static void openBluetoothScreenOnB() throws InterruptedException {
        b.resetMode(b.MENU);
        tapB(b.menu.butNewGame);
        tapB(b.menu.buttonMultiP);
        tapB(b.menu.buttonNFC);
        waitFor(() -> b.GAME_MODE == b.BLUETOOTH);
    }

    /** B joins, A invites and picks B's row: both phones show touch-to-start. */
    static void connectPhones() throws InterruptedException {
        openBluetoothScreenOnB();
        // B offers its service before A starts searching, so A's inquiry can find it.
        tapB(b.buttonJoin);
        waitFor(() -> b.GAME_MODE == b.TOUCH_TO_CONTINUE);
        openBluetoothScreenOnA();
        tap(a.buttonInvite);
        waitFor(() -> a.BLUETOOTH_MODE == a.BT_SELECT_DEVICE);
        // Discovery on the emulator can be slow, so this waits up to 40 seconds rather than
        // waitFor's five; with no key found, the tap below hits no row and the next wait fails.
        long end = System.currentTimeMillis() + 40000;
        while (a.keys.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The first device row, 285 pixels above the bottom of the screen, tapped 10 pixels in
        // from the device button's x.
        tap(a.buttonDevice.x + 10, a.GAME_HEIGHT - 285 + 10);
        waitFor(() -> a.isConnected && b.isConnected);
        waitFor(() -> a.GAME_MODE == a.TOUCH_TO_CONTINUE);
    }

    @Test
    public void newGameOpensTheGameTypeScreenWhereSinglePlayerStartsAndHomeReturns() throws InterruptedException {
        openGameType();
        tap(a.menu.buttonHome);
        waitFor(() -> a.menu.MENU_MODE == a.menu.MAIN_MENU);
        openGameType();
        tap(a.menu.buttonSingleP);
        waitFor(() -> a.GAME_MODE == a.TOUCH_TO_CONTINUE);
        assertTrue(a.isSinglePlayer);
    }

    @Test
    public void samePhonePlaysARoundOnThisPhone() throws InterruptedException {
        openMultiPlayer();
        tap(a.menu.buttonSamePhone);
        waitFor(() -> a.GAME_MODE == a.TOUCH_TO_CONTINUE);
        assertTrue(a.isSingleHandSet);
        assertFalse(a.isSinglePlayer);
        // As at every touch-to-start here, the counter must pass 15 before the tap near the lower
        // middle of the 640x360 screen.
        waitFor(() -> a.counter > 15);
        tap(320, 300);
        waitFor(() -> a.GAME_MODE == a.GAME_PLAY);
    }

    @Test
    public void nfcOpensTheBluetoothScreenAndHomeReturns() throws InterruptedException {
        openBluetoothScreenOnA();
        assertEquals(a.BT_SERVER_OR_CLIENT, a.BLUETOOTH_MODE);
        tap(a.buttonHome);
        waitFor(() -> a.GAME_MODE == a.MENU);
    }

    @Test
    public void cancelOnTheWaitingOrSearchingScreenGoesBackToJoinAndInvite() throws InterruptedException {
        openBluetoothScreenOnB();
        tapB(b.buttonJoin);
        waitFor(() -> b.GAME_MODE == b.TOUCH_TO_CONTINUE);
        assertFalse(b.isConnected);
        tapB(b.buttonCancel);
        waitFor(() -> b.GAME_MODE == b.BLUETOOTH);

        openBluetoothScreenOnA();
        tap(a.buttonInvite);
        // Once the discovery list exists, the search gets four seconds in which B, no longer
        // offering the service, must not appear.
        waitFor(() -> a.BLUETOOTH_MODE == a.BT_SELECT_DEVICE && a.serviceDiscoveryList != null);
        Thread.sleep(4000);
        assertTrue("B offers no game after its Cancel", a.keys.isEmpty());
        tap(a.buttonCancel);
        waitFor(() -> a.BLUETOOTH_MODE == a.BT_SERVER_OR_CLIENT);
        assertEquals(a.BLUETOOTH, a.GAME_MODE);
    }

    @Test
    public void joinAndInviteConnectAndOnlyTheInvitingPhoneStartsTheRound() throws InterruptedException {
        openGameType();
        tap(a.menu.buttonSingleP);
        waitFor(() -> a.GAME_MODE == a.TOUCH_TO_CONTINUE);
        connectPhones();
        // A came from a single-player touch-to-start, and after connecting both phones show
        // touch-to-start.
        assertEquals(b.TOUCH_TO_CONTINUE, b.GAME_MODE);
        waitFor(() -> a.counter > 15 && b.counter > 15);
        // B's own tap must not start the round: 300 ms later B still waits, and only A's tap below
        // starts play on both.
        b.pointerPressed(320, 300);
        b.pointerReleased(320, 300);
        Thread.sleep(300);
        assertEquals(b.TOUCH_TO_CONTINUE, b.GAME_MODE);
        tap(320, 300);
        waitFor(() -> a.GAME_MODE == a.GAME_PLAY && b.GAME_MODE == b.GAME_PLAY);
    }

    @Test
    public void continueBringsThePeerBackAndOpeningNfcAgainDropsIt() throws InterruptedException {
        connectPhones();
        waitFor(() -> a.counter > 15 && b.counter > 15);
        tap(320, 300);
        waitFor(() -> a.GAME_MODE == a.GAME_PLAY && b.GAME_MODE == b.GAME_PLAY);
        tap(a.buttonHome);
        waitFor(() -> a.GAME_MODE == a.MENU);
        tap(a.menu.butContinue);
        waitFor(() -> a.GAME_MODE == a.TOUCH_TO_CONTINUE && b.GAME_MODE == b.TOUCH_TO_CONTINUE);

        // B opening its Bluetooth screen again drops the link; A sees the loss and falls back to
        // single player.
        openBluetoothScreenOnB();
        waitFor(() -> !a.isConnected && a.isSinglePlayer);
        assertFalse(b.isConnected);
    }
}
