/*
 * Checks the splash timing and the main menu's keys, options, help scrolling and about screen on
 * one started phone, returning to the main menu before each test. Keys are sent through the host
 * as character codes: 50, 56 and 53 are '2', '8' and '5', and 35 is '#'. Each check either waits
 * on the menu's fields or reads them right after key, which holds the key for about 200 ms.
 */
package game;

import static game.Phone.key;
import static game.Phone.tap;
import static game.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    static DisplayableCanvas dc;
    static MainMenu menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        dc = Phone.start();
        menu = dc.menu;
    }

    @Before
    public void mainMenu() throws InterruptedException {
        Phone.toMainMenu();
    }

    @Test
    public void splashTurnsIntoTheMainMenuAfterAboutTwoSeconds() {
        assertTrue(Phone.splashAtStart);
        assertTrue(Phone.splashMillis > 1500 && Phone.splashMillis < 4000);
        assertNotNull(menu.imgMenuLogo);
    }

    @Test
    public void keysTwoAndEightMoveTheSelectionWithWrapAndFiveSelects() throws InterruptedException {
        // Without Continue the items run from 1 to 5: 2 from 1 wraps to 5, 8 from 5 wraps to 1,
        // then 8 moves to 2.
        menu.isContinue = false;
        menu.selectIndex = 1;
        key(50);
        assertEquals(5, menu.selectIndex);
        key(56);
        assertEquals(1, menu.selectIndex);
        key(56);
        assertEquals(2, menu.selectIndex);

        // With Continue shown, index 0 is in range: 2 from 0 wraps to 5, and 8 from 5 wraps to 0.
        menu.isContinue = true;
        menu.selectIndex = 0;
        key(50);
        assertEquals(5, menu.selectIndex);
        key(56);
        assertEquals(0, menu.selectIndex);
        menu.isContinue = false;

        // Key 5 on index 3 opens Help.
        menu.selectIndex = 3;
        key(53);
        assertEquals(menu.HELP, menu.MENU_MODE);
    }

    @Test
    public void optionsToggleSoundAndVibrateByTapAndKeysAndGoHome() throws InterruptedException {
        tap(menu.butOption);
        waitFor(() -> menu.MENU_MODE == menu.OPTIONS);
        // Sound starts on; its on button turns it off and its off button turns it back on, and
        // vibrate's on button turns vibrate off.
        assertTrue(menu.onoffs);
        tap(menu.butSoundon);
        waitFor(() -> !menu.onoffs);
        tap(menu.butSoundoff);
        waitFor(() -> menu.onoffs);
        tap(menu.butVibrateon);
        waitFor(() -> !menu.onoffv);

        // By keys, 8 moves from sound to vibrate, 5 turns vibrate back on, 2 returns to sound, and
        // two presses of 5 turn it off and on.
        menu.optionIndex = 0;
        key(56);
        assertEquals(1, menu.optionIndex);
        key(53);
        assertTrue(menu.onoffv);
        key(50);
        key(53);
        assertFalse(menu.onoffs);
        key(53);
        assertTrue(menu.onoffs);

        tap(menu.buttonHome);
        waitFor(() -> menu.MENU_MODE == menu.MAIN_MENU);
        tap(menu.butOption);
        waitFor(() -> menu.MENU_MODE == menu.OPTIONS);
        // Key -7 and key # each leave Options for the main menu.
        key(-7);
        assertEquals(menu.MAIN_MENU, menu.MENU_MODE);
        tap(menu.butOption);
        waitFor(() -> menu.MENU_MODE == menu.OPTIONS);
        key(35);
        assertEquals(menu.MAIN_MENU, menu.MENU_MODE);
    }

    @Test
    public void helpTextScrollsByDragWithinItsViewport() throws InterruptedException {
        tap(menu.butHelp);
        waitFor(() -> menu.MENU_MODE == menu.HELP);
        Button text = menu.buttonHelpData;
        // The text starts at y 70, and a drag up of 100 pixels moves it by 100, to -30.
        assertEquals(70, text.nameY);
        Phone.drag(400, 200, 100);
        waitFor(() -> text.nameY == -30);
        // A drag far upward stops it at 70 - (600 - 250) = -280, and one far downward stops it
        // back at 70, its starting place.
        Phone.display().pointerDragged(400, -1000);
        waitFor(() -> text.nameY == 70 - (600 - 250));
        Phone.display().pointerDragged(400, 2000);
        waitFor(() -> text.nameY == 70);
        Phone.display().pointerReleased(400, 2000);

        tap(menu.buttonHome);
        waitFor(() -> menu.MENU_MODE == menu.MAIN_MENU);
    }

    @Test
    public void aboutShowsItsImageAndHomeReturns() throws InterruptedException {
        tap(menu.butAbout);
        waitFor(() -> menu.MENU_MODE == menu.ABOUT);
        assertNotNull(menu.imgAboutLogo);
        tap(menu.buttonHome);
        waitFor(() -> menu.MENU_MODE == menu.MAIN_MENU);
    }
}
