/*
 * Checks fixed game rules on the test thread: text and number layout through a Graphics that
 * records clip positions, the fall speed of words, the word list loaders, the level table and the
 * streak bonus. A phone is started only so the canvas and its word files are loaded. The tests set
 * the canvas's fields directly and then call one method at a time.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    static DisplayableCanvas dc;

    @BeforeClass
    public static void startPhone() throws Exception {
        dc = Phone.start();
    }

    /** Records where each glyph cell is clipped to, which is where DrawString puts its glyphs. */
    static class Pen extends Graphics {
        /**
         * One "x,y" entry per glyph, in drawing order.
         */
        final List<String> cells = new ArrayList<>();

        public void clipRect(int x, int y, int width, int height) {
            cells.add(x + "," + y);
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void drawImage(Image img, int x, int y, int anchor) {
        }

        /**
         * The clip reported is always the whole 640x360 screen, so no glyph is left out for
         * falling outside it.
         */
        public int getClipX() {
            return 0;
        }

        public int getClipY() {
            return 0;
        }

        public int getClipWidth() {
            return 640;
        }

        public int getClipHeight() {
            return 360;
        }
    }

    static List<String> cells(String... cells) {
        return Arrays.asList(cells);
    }

    @Test
    public void drawStringWrapsAWordThatDoesNotFitAndCentresALine() {
        Pen pen = new Pen();
        // At width 150 "CAT DOG" does not fit on one row, so DOG starts again at x 10 on a row 38
        // pixels down; at width 250 both words stay on row 0, with the space putting D at 106.
        DisplayableCanvas.ds.drawString("CAT DOG", pen, 10, 0, 0, 150, 0);
        assertEquals(cells("10,0", "39,0", "74,0", "10,38", "40,38", "75,38"), pen.cells);

        pen = new Pen();
        DisplayableCanvas.ds.drawString("CAT DOG", pen, 10, 0, 0, 250, 0);
        assertEquals(cells("10,0", "39,0", "74,0", "106,0", "136,0", "171,0"), pen.cells);

        pen = new Pen();
        // With 1 as the last argument, CAT is centred in the 200 width and starts at 64 rather
        // than 10.
        DisplayableCanvas.ds.drawString("CAT", pen, 10, 0, 0, 200, 1);
        assertEquals(cells("64,0", "93,0", "128,0"), pen.cells);
    }

    @Test
    public void drawStringLeavesAGapForACharacterTheSheetLacks() {
        // For each middle character the sheet has no glyph: nothing is drawn for it, but B still
        // lands past where it would follow A directly.
        for (String text : new String[] {"A.B", "A1B", "AbB", "A\u2019B"}) {
            Pen pen = new Pen();
            DisplayableCanvas.ds.drawString(text, pen, 10, 0, 0, 200, 0);
            assertEquals(text, cells("10,0", "48,0"), pen.cells);
        }
    }

    @Test
    public void drawNumberAlignsLeftCentredAndRight() {
        Pen pen = new Pen();
        // Alignment 0 starts at x; 1 places the two 20-pixel digits so they end at x, from 80; 2
        // draws them from x leftward, last digit first.
        DisplayableCanvas.ds.drawNumber("12", pen, 100, 5, 0, 0);
        assertEquals(cells("100,5", "120,5"), pen.cells);

        pen = new Pen();
        DisplayableCanvas.ds.drawNumber("12", pen, 100, 5, 0, 1);
        assertEquals(cells("80,5", "100,5"), pen.cells);

        pen = new Pen();
        DisplayableCanvas.ds.drawNumber("12", pen, 100, 5, 0, 2);
        assertEquals(cells("100,5", "80,5"), pen.cells);
    }

    @Test
    public void wordsFallOneTwoOrThreePixelsAStepByLevel() {
        // Levels 0 to 4 fall 1 pixel a step, 5 to 14 two and 15 to 19 three, checked at both ends
        // of each band.
        int[] levels = {0, 4, 5, 14, 15, 19};
        int[] steps = {1, 1, 2, 2, 3, 3};
        for (int i = 0; i < levels.length; i++) {
            Word word = new Word("CAT", 0, 100, 0, 0);
            word.wordRun(levels[i], 0);
            assertEquals("level " + levels[i], 100 + steps[i], word.y);
        }
    }

    @Test
    public void loadersReadTheTitlesAndTheTitlesRightAndWrongWords() {
        // getWord loads the titles in file order, so COLORS is at index 2.
        dc.getWord();
        assertEquals(Arrays.asList("ANIMALS", "FRUITS", "COLORS", "SPORTS"), dc.vectorTitleWordlist);
        dc.stringAllottedWord = "COLORS";
        dc.getTitleWordFromFile(0);
        assertEquals(2, dc.selectedFileIndex);
        assertEquals(23 + 33 + 21 + 33 + 25 + 23, dc.wLength);
        dc.getCurrectWordsFromSelectedFile();
        dc.getWrongWordsFromSelectedFile();
        // Both lists come back ordered by word length; the wrong words are two from each of the
        // other three titles.
        assertEquals(Arrays.asList("RED", "TAN", "BLUE", "PINK", "GREEN", "BLACK", "YELLOW", "PURPLE"), dc.vectorCorrectWordList);
        assertEquals(Arrays.asList("CAT", "FIG", "POLO", "MANGO", "RABBIT", "BOXING"), dc.vectorWrongWordList);
    }

    @Test
    public void eachOfTheTwentyLevelsHasItsTargetAndTime() {
        int[] targets = {15, 15, 20, 20, 25, 35, 40, 45, 45, 50, 55, 55, 60, 60, 65, 75, 85, 100, 120, 150};
        int[] times = {75, 70, 75, 70, 65, 75, 75, 70, 70, 65, 110, 100, 95, 90, 80, 130, 120, 110, 100, 90};
        dc.getWord();
        int[] gotTargets = new int[20];
        int[] gotTimes = new int[20];
        for (int level = 0; level < 20; level++) {
            // timeLeft starts at -1 each time, so the value read back is the one resetTime sets,
            // and the time bar's length must match it.
            dc.level = level;
            dc.timeLeft = -1;
            dc.resetTime();
            gotTargets[level] = dc.target;
            gotTimes[level] = dc.timeLeft;
            assertEquals(dc.timeLeft, dc.timeBarLength);
        }
        assertArrayEquals(targets, gotTargets);
        assertArrayEquals(times, gotTimes);
    }

    @Test
    public void tenRightWordsInARowAddTimeByLevel() {
        int[] levels = {0, 4, 5, 14, 15, 19};
        int[] bonus = {10, 10, 15, 15, 20, 20};
        int[] image = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < levels.length; i++) {
            dc.level = levels[i];
            dc.timeLeft = 30;
            dc.scoreCounter = 10;
            // A streak of 10 adds 10, 15 or 20 seconds and sets bonusIndex 0, 1 or 2, by the same
            // level bands as the fall speed, and resets the streak; a streak of 9 adds nothing.
            dc.setBonus();
            assertEquals(30 + bonus[i], dc.timeLeft);
            assertEquals(image[i], dc.bonusIndex);
            assertEquals(0, dc.scoreCounter);
        }
        dc.timeLeft = 30;
        dc.scoreCounter = 9;
        dc.setBonus();
        assertEquals(30, dc.timeLeft);
    }
}
