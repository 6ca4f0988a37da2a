/*
 * Plays single-player rounds on the headless phone: it opens touch-to-start, taps falling words,
 * forces the end of a round and checks the score, level, sounds and menu flow that follow. Every
 * test turns sound and vibrate on first. The tests write fields such as score, timeLeft, level and
 * a word's text while the game thread runs, so that it acts on chosen values.
 */
package game;

import static game.Phone.tap;
import static game.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SinglePlayTest {

    static DisplayableCanvas dc;
    static MainMenu menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        dc = Phone.start();
        menu = dc.menu;
    }

    @Before
    public void soundAndVibrateOn() {
        menu.onoffs = true;
        menu.onoffv = true;
    }

    /** New Game, then Single Player. */
    static void openTouchToStart() throws InterruptedException {
        Phone.toMainMenu();
        tap(menu.butNewGame);
        waitFor(() -> menu.MENU_MODE == menu.GAME_TYPE);
        tap(menu.buttonSingleP);
        waitFor(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
    }

    static void startRound() throws InterruptedException {
        openTouchToStart();
        touchToStart();
    }

    static void touchToStart() throws InterruptedException {
        waitFor(() -> dc.counter > 15);
        tap(320, 300);
        waitFor(() -> dc.GAME_MODE == dc.GAME_PLAY);
    }

    /**
     * The time left just before tapWord's tap, kept for the bonus check.
     */
    static int timeLeftAtTap;

    /** Taps a falling word of the given type that is well inside the play area. */
    static Word tapWord(int type, String str) throws InterruptedException {
        Word word = null;
        // Polls until a word of the type is still in play (state 0) between y 130 and 300, so it
        // stays in the play area while the tap arrives; the last match in the array is taken.
        while (word == null) {
            for (int i = 0; i < dc.word3.length; i++) {
                Word w = dc.word3[i];
                if (w.type == type && w.state == 0 && w.y > 130 && w.y < 300) {
                    word = w;
                }
            }
            Thread.sleep(20);
        }
        // The text is replaced before the tap, so the points follow the chosen word rather than
        // whichever word was falling.
        word.str = str;
        timeLeftAtTap = dc.timeLeft;
        tap(word.x + 2, word.y + 20);
        return word;
    }

    static void endRound(int score) throws InterruptedException {
        dc.score = score;
        // A time of 1 runs out on the next tick, and the score is then judged against the target.
        dc.timeLeft = 1;
        waitFor(() -> dc.GAME_MODE == dc.GAME_OVER);
        // The game-over buttons are tapped only after the counter has passed 10.
        waitFor(() -> dc.counter > 10);
    }

    @Test
    public void newGameShowsTheTitleTargetAndTimeAndFiveStartsTheRound() throws InterruptedException {
        openTouchToStart();
        assertTrue(dc.vectorTitleWordlist.contains(dc.stringAllottedWord));
        assertEquals(15, dc.target);
        assertEquals(75, dc.timeLeft);
        // A new round's touch-to-start image is 457 wide; after Home and Continue it is 529, so
        // the width tells which one is shown.
        assertEquals(457, dc.imgtouchToContinue.getWidth());
        waitFor(() -> dc.counter > 15);
        Phone.key(53);
        waitFor(() -> dc.GAME_MODE == dc.GAME_PLAY);
        assertEquals(dc.PLAY_MOVES, dc.PLAY_MODE);
    }

    @Test
    public void tappingWordsScoresWithSoundSplashAndStreakBonus() throws InterruptedException {
        startRound();
        // Type 0 is a right word and 1 a wrong one: BEAR adds 2, GOLF then takes 2, and a tapped
        // right word goes to state 2.
        Word right = tapWord(0, "BEAR");
        waitFor(() -> dc.score == 2);
        assertEquals(2, dc.scoreTaken);
        assertTrue(dc.isSplash);
        assertNotNull(dc.player2);
        assertEquals(2, right.state);
        assertTrue(dc.vectorCorrectWordList.contains(right.str));

        tapWord(1, "GOLF");
        waitFor(() -> dc.score == 0);
        assertEquals(-2, dc.scoreTaken);
        assertNotNull(dc.player3);
        assertEquals(0, dc.scoreCounter);

        // A streak of 9 plus one right word makes 10, which adds level 0's 10 seconds; the check
        // allows one second for the clock to tick in between.
        dc.scoreCounter = 9;
        tapWord(0, "CAT");
        waitFor(() -> dc.isBonusTime);
        assertTrue(dc.timeLeft >= timeLeftAtTap + 9);
        assertEquals(0, dc.bonusIndex);
    }

    @Test
    public void pointsGoByWordLength() throws InterruptedException {
        startRound();
        String[] words = {"CAT", "BEAR", "TIGER", "MONKEY"};
        // Points double for each letter past three: CAT 1, BEAR 2, TIGER 4, MONKEY 8, and a wrong
        // six-letter word takes off 8.
        int[] points = {1, 2, 4, 8};
        for (int i = 0; i < words.length; i++) {
            int score = dc.score;
            tapWord(0, words[i]);
            waitFor(() -> dc.score != score);
            assertEquals(points[i], dc.score - score);
        }
        int score = dc.score;
        tapWord(1, "BANANA");
        waitFor(() -> dc.score != score);
        assertEquals(-8, dc.score - score);
    }

    @Test
    public void aWordThatFallsOffTheBottomComesBackFromTheTop() throws InterruptedException {
        startRound();
        Word word = dc.word3[2];
        // A tapped word moved to the bottom edge comes back above y 120, in play again, with a
        // text from its type's list.
        word.state = 2;
        word.y = 358;
        waitFor(() -> word.y < 300);
        assertEquals(0, word.state);
        assertTrue(word.y < 120);
        assertTrue((word.type == 0 ? dc.vectorCorrectWordList : dc.vectorWrongWordList).contains(word.str));
    }

    @Test
    public void timeRunningOutWinsAtTheTargetAndLosesBelowIt() throws InterruptedException {
        startRound();
        // Exactly the target wins and moves level 0 to 1; one short loses and leaves level 0; a
        // win at level 19 goes back to level 0.
        endRound(dc.target);
        assertTrue(dc.iswin);
        assertEquals(1, dc.level);

        startRound();
        endRound(dc.target - 1);
        assertFalse(dc.iswin);
        assertEquals(0, dc.level);

        startRound();
        dc.level = 19;
        endRound(dc.target);
        assertTrue(dc.iswin);
        assertEquals(0, dc.level);
        // Painting the screen after that last win must not throw.
        dc.paint(Image.createImage(640, 360).getGraphics());
    }

    @Test
    public void gameOverButtonsStartTheLevelOrGoToTheMenu() throws InterruptedException {
        startRound();
        endRound(dc.target);
        // Next Level after a win and Play Again after a loss both reopen touch-to-start at level 1
        // with the score cleared.
        tap(dc.buttonNextLevel);
        waitFor(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
        assertEquals(1, dc.level);
        assertEquals(0, dc.score);

        touchToStart();
        endRound(0);
        tap(dc.buttonPlayAgain);
        waitFor(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
        assertEquals(1, dc.level);

        touchToStart();
        endRound(0);
        tap(dc.buttonMenu);
        waitFor(() -> dc.GAME_MODE == dc.MENU);
        // After a loss, going to the menu offers no Continue; after a win it does.
        assertFalse(menu.isContinue);

        startRound();
        endRound(dc.target);
        tap(dc.buttonMenu);
        waitFor(() -> dc.GAME_MODE == dc.MENU);
        assertTrue(menu.isContinue);
    }

    @Test
    public void homeKeepsTheRoundForContinueAndAfterAWinContinueStartsTheNextLevel() throws InterruptedException {
        startRound();
        dc.score = 7;
        // Key -7 leaves play for the menu with Continue offered; Continue resumes the round with
        // score 7 kept and the clock at most a second lower.
        Phone.key(-7);
        waitFor(() -> dc.GAME_MODE == dc.MENU);
        assertTrue(menu.isContinue);
        int timeLeft = dc.timeLeft;
        tap(menu.butContinue);
        waitFor(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
        assertEquals(529, dc.imgtouchToContinue.getWidth());
        touchToStart();
        assertEquals(7, dc.score);
        assertTrue(dc.timeLeft >= timeLeft - 1 && dc.timeLeft <= timeLeft);

        // After a win, Continue starts the next level afresh: level 1, score 0 and a new time
        // above 60.
        endRound(dc.target);
        tap(dc.buttonMenu);
        waitFor(() -> dc.GAME_MODE == dc.MENU);
        tap(menu.butContinue);
        waitFor(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
        touchToStart();
        assertEquals(1, dc.level);
        assertEquals(0, dc.score);
        assertTrue(dc.timeLeft > 60);
    }

    @Test
    public void soundSwitchedOffSilencesTheRound() throws InterruptedException {
        // With sound off, no players are made: both are cleared first and stay null after CAT adds
        // 1 and FIG takes 1.
        menu.onoffs = false;
        dc.player2 = null;
        dc.player3 = null;
        startRound();
        tapWord(0, "CAT");
        tapWord(1, "FIG");
        waitFor(() -> dc.score == 0 && dc.scoreTaken == -1);
        assertNull(dc.player2);
        assertNull(dc.player3);
    }
}
