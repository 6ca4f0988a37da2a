/*
 * Runs a timed falling-word game on a full-screen Canvas: six words drop past a level's title
 * word, tapping one from the title's correct list adds points, tapping one from its wrong list
 * subtracts them, and reaching target before timeLeft runs out wins the round. A thread started by
 * the constructor ticks no faster than once per 35 ms; each tick feeds the last key code to
 * input(), moves and recycles words, then repaints. paint and the pointer callbacks share these
 * fields, and GAME_MODE and PLAY_MODE steer all of them. Word lists load in a fixed order: the
 * title list, then the chosen title's numbered file, then the file one hundred higher. Two phones
 * can pair over Bluetooth, exchange request-coded byte messages and take turns through checkTurn.
 */
package game;

import bluetooth1.Client;
import bluetooth1.ClientInterface;
import bluetooth1.Server;
import bluetooth1.ServerInterface;
import bluetooth1.ServiceDiscoveryList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class DisplayableCanvas extends Canvas implements Runnable, ClientInterface, ServerInterface {

    public RaindomWordsMidlet midlet;
    /**
     * word1 and word2 are only sized in initGame. Their lengths, 4 and 2, size stringCorrectWord
     * and stringWrongWord, which the list readers fill with random picks.
     */
    Word word1[];
    Word word2[];
    /**
     * The six words in play. run moves each one with wordRun and refills any that pass y 360.
     * paintGamePlay draws those in state 0 or 1. pointerPressed sets state 1 on a press, and
     * pointerReleased sets 2 on a scored hit.
     */
    Word word3[];
    static DrawString ds;
    MainMenu menu;
    Thread gameThread;
    /**
     * stopSound types 0 to 3 map to player1 to player4. playSound creates only player2, for type
     * 1, and player3, for type 2.
     */
    Player player1;
    Player player2;
    Player player3;
    Player player4;
    long duration;
//modes
    final byte MENU = 0;
    final byte GAME_PLAY = 1;
    final byte LEVEL_COMPLETE = 3;
    final byte GAME_OVER = 4;
    final byte TOUCH_TO_CONTINUE = 5;
    final byte INITIAL_MOVES = 0;
    final byte PLAY_MOVES = 1;
    final byte COIN_MOVING = 2;
    final byte REMOVE_ONE_COIN = 3;
    int GAME_MODE;
    int PLAY_MODE;
    int GAME_WIDTH;
    int GAME_HEIGHT;
    /**
     * Latest key code. keyPressed, pointerReleased and the message handlers set it, and
     * keyReleased clears it. input() acts on it once per tick and then zeroes it, so a code
     * written twice before a tick counts once.
     */
    int KEY = 0;
    int tempKey;
    /**
     * keyPressed compares Math.abs(keyCode) with these values, so either 6 or -6 becomes
     * KEY_LEFT_SOFT and either 7 or -7 becomes KEY_RIGHT_SOFT. KEY_RIGHT_SOFT during play returns
     * to the menu.
     */
    int KEY_LEFT_SOFT = 6;
    int KEY_RIGHT_SOFT = 7;
    /**
     * Tick count. run adds one per tick, and resetMode zeroes it on entering GAME_OVER,
     * LEVEL_COMPLETE or TOUCH_TO_CONTINUE, so checks such as counter > 10 ignore input for a
     * screen's first ticks. paintGamePlay steps the clock every 20 ticks and the splash frames
     * every 2.
     */
    int counter;
    int WIDTH;
    int HEIGHT;
    /**
     * Choice passed from the pointer handlers to input(). On the result screen, 0 starts a game
     * through initGame and any other value goes to the menu. In BLUETOOTH it holds Join 0, Invite
     * 1, or a device row. -1 means nothing is chosen.
     */
    int selectIndex;
    /**
     * Index of the title word in vectorTitleWordlist, used as the correct-word file number in
     * /res/wordlist/<n>.txt. getWrongWordsFromSelectedFile adds 100 to it in place, so it then
     * holds the wrong-word number until the next title is picked.
     */
    int selectedFileIndex;
    int getSelectIndex1;
    int getSelectIndex2;
    int getSelectIndex3;
    int PSCORE;
    int MSCORE;
    /**
     * Points needed to win, set per level by resetTime. resetMode(GAME_OVER) wins the round when
     * score is at least target: with target 15, a score of 15 wins and 14 loses.
     */
    int target;
    /**
     * Correct hits since the last wrong hit or bonus. pointerReleased zeroes it on a wrong word,
     * and setBonus zeroes it after granting time at exactly ten.
     */
    int scoreCounter;
    /**
     * Starting timeLeft of the level, from 65 to 130 as set by resetTime. It is the full span of
     * the time bar and the divisor both in the bar width and in timebarCounter's limit.
     */
    int timeBarLength;
    /**
     * Pixels added to the red bar's width to make up what whole-pixel steps lose. paintGamePlay
     * grows it by one per clock step until it reaches the bar width modulo timeBarLength.
     * resetLevel and initGame zero it.
     */
    int timebarCounter;
    int rainCounter;
    int level;
    /**
     * Points for the level. Each hit changes it by 1, 2, 4 or 8 according to word length, and
     * wrong hits can take it below zero.
     */
    int score;
    /**
     * Signed points of the last hit. During the splash it shows as a popup that starts at
     * scoreTakenX, scoreTakenY and rises 2 pixels per paint; a value of zero shows nothing.
     */
    int scoreTaken;
    int scoreTakenX;
    int scoreTakenY;
    int minutesLeft;
    int secondsLeft;
    /**
     * Clock units left in the round. resetTime sets it, paintGamePlay lowers it, and setBonus
     * raises it. run ends the round once it is at or below 0.
     */
    int timeLeft;
    /**
     * Upper-case title word of the level, picked by resetTime from vectorTitleWordlist. wLength
     * holds its pixel width for centring.
     */
    String stringAllottedWord;
    String stringCorrectWord[];
    String stringWrongWord[];
    Random rand;
    RecordStore rs;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    Button buttonHome;
//main game images
    Image imgGameBg;
    Image imgCloudBg;
    Image imgtempCloudBg;
    Image imgLevelText;
    Image imgLevelBox;
    Image imgScoreBox;
    Image imgScoreText;
    Image imgWhiteBar;
    Image imgRedBar;
    Image imgDimBar;
    Image imgTarget;
    Image imgTarget1;
    Image imgtouchToContinue;
    Image imgResult;
    Image imgBonus[] = new Image[3];
    Button buttonNextLevel;
    Button buttonPlayAgain;
    Button buttonMenu;
    Image imgCongratulation;
    Image imageWin;
    Image imageLose;
    /**
     * Five splash frames, each a 183 by 67 sprite. pointerReleased centres the 183-pixel frame
     * over the tapped word, and paintGamePlay steps through the frames while isSplash is set.
     */
    Sprite spriteWater[] = new Sprite[5];
    int waterFrameNo;
    int waterX;
    int waterY;
    int bonusIndex;
    int bonusCounter = 0;
    boolean isSplash = false;
    boolean isBonusTime;
    byte messageIndex;
    Player mp1;
    /**
     * Eighteen objects built once in resetMode(TOUCH_TO_CONTINUE). On a networked joining side
     * they are laid out as two rows of nine.
     */
    Word coins[];
    /**
     * Coin and board position of a networked move; both are -1 when no move is pending. Both
     * travel as single bytes in request code 2.
     */
    byte selectedCoin = -1;
    byte selectedPosition = -1;
    byte tempSelected[];
    byte tempS;
    /**
     * Whose turn it is. checkTurn lets the inviting side (isServer) act on 0 and the joining side
     * on 1. sendData code 2 carries turn to the peer, and in single play resetMode flips it each
     * round.
     */
    byte turn;
    int boardPositionsX[];
    int boardPositionsY[];
    /**
     * Direction in degrees, length and start point of a coin move. All are sent and received as
     * ints in request code 2.
     */
    int coinMovingAngle;
    int distance;
    int coinOx;
    int coinOy;
    int coinRadius;
    byte linesFomed[];
    boolean showConfirmation;
    int wLength;
    int wtempLength;
    /**
     * Per-letter pixel widths for A to Z, in wWord's order. wWidth measures the title for
     * centring. wtempWidth, slightly wider for each letter, measures falling words for hit boxes
     * and splash placement.
     */
    int wWidth[] = {32, 22, 23, 27, 21, 20, 28, 25, 10, 17, 27, 21, 35, 28, 33, 23, 34, 25, 23, 25, 27, 30, 38, 32, 30, 28};
    int wtempWidth[] = {34, 27, 28, 29, 24, 23, 32, 28, 15, 21, 28, 24, 36, 31, 34, 25, 36, 28, 25, 26, 28, 30, 39, 33, 32, 29};
    /**
     * Lookup letters for both width tables. Only these 26 capitals are measured; any other
     * character adds 0.
     */
    char wWord[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * When isSinglePlayer and isSingleHandSet are both false the game is networked. That turns on
     * sendData, the waiting screen in paintGamePlay and the turn test in checkTurn.
     */
    public boolean isSinglePlayer;
    public boolean isSingleHandSet;
    public boolean changeDirection;
    public boolean isFirstTimePlace;
    public boolean iswin;
    public Vector vectorTitleWordlist;
    public Vector vectorCorrectWordList;
    public Vector vectorWrongWordList;
    byte GameOverBy;
    /**
     * Title words already used since the last level 0. resetTime clears it at level 0 and, on
     * later levels, redraws once when a pick is already listed.
     */
    public Vector vectorCheck = new Vector();

    /**
     * ds is static, so every canvas shares one DrawString. The game thread starts here and runs
     * for as long as gameThread names it.
     */
    public DisplayableCanvas(RaindomWordsMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        WIDTH = getWidth();
        HEIGHT = getHeight();
        // Drawing is laid out for a fixed 640 by 360 area. WIDTH and HEIGHT keep the canvas's real
        // size, and a few positions, such as the home button and the bonus image's y, use those
        // instead.
        GAME_WIDTH = 640;
        GAME_HEIGHT = 360;
        if (menu == null) {
            if (ds == null) {
                ds = new DrawString();
            }

            menu = new MainMenu(this, ds);
        }
        // GAME_MODE starts at 0, which is MENU, so the first ticks only drive the menu. rand is
        // assigned after the thread starts and is first needed once a level is set up.
        menu.resetSplash();
        startThread();
        rand = new Random();
    }

    /**
     * Plays the sound for a correct hit (type 1) or a wrong hit (type 2), only while menu.onoffs
     * is set. Each Player is created from its wav resource on first use and kept. A call while
     * that Player is already started does nothing, so quick repeated taps do not restart it. Other
     * types and any media error are ignored.
     */
    public void playSound(int type) {
        if (menu.onoffs) {
            try {
                InputStream is;

                switch (type) {
                    case 1:
                        if (player2 == null) {
                            is = this.getClass().getResourceAsStream("/res/sounds/correct.wav");
                            player2 = Manager.createPlayer(is, "audio/x-wav");
                            if (player2.getState() != Player.STARTED) {
                                player2.start();
                            }
                        } else {
                            if (player2.getState() != Player.STARTED) {
                                player2.start();
                            }
                        }
                        break;
                    case 2:
                        if (player3 == null) {
                            is = this.getClass().getResourceAsStream("/res/sounds/wrong.wav");
                            player3 = Manager.createPlayer(is, "audio/x-wav");
                            if (player3.getState() != Player.STARTED) {
                                player3.start();
                            }
                        } else {
                            if (player3.getState() != Player.STARTED) {
                                player3.start();
                            }
                        }
                        break;

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops player1 to player4 for types 0 to 3 when that Player exists and is started. Other
     * types and errors are ignored, so it can be called before any sound has played.
     */
    public void stopSound(int type) {
        try {
            switch (type) {
                case 0:
                    if (player1 != null) {
                        if (player1.getState() == Player.STARTED) {
                            player1.stop();
                        }
                    }
                    break;
                case 1:
                    if (player2 != null) {
                        if (player2.getState() == Player.STARTED) {
                            player2.stop();
                        }
                    }
                    break;
                case 2:
                    if (player3 != null) {
                        if (player3.getState() == Player.STARTED) {
                            player3.stop();
                        }
                    }
                    break;
                case 3:
                    if (player4 != null) {
                        if (player4.getState() == Player.STARTED) {
                            player4.stop();
                        }
                    }
                    break;

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Vibrates for 300 ms when menu.onoffv is set; pointerReleased calls it on a wrong hit and
     * resetMode on a lost round. Failures are ignored.
     */
    public void playVibrate() {
        if (menu.onoffv) {
            try {
                midlet.dis.vibrate(300);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the touch-to-continue prompt image. Request code 0 from the peer calls it before
     * putting this side on the TOUCH_TO_CONTINUE screen. The load is skipped when the held image
     * is 529 pixels wide, and a failed load keeps the old image.
     */
    public void continueGame() {
        if (imgtouchToContinue == null || (imgtouchToContinue != null && imgtouchToContinue.getWidth() != 529)) {
            try {
                imgtouchToContinue = Image.createImage("/res/touchToContinue.png");
            } catch (Exception e) {
            }
        }

    }

    /**
     * Starts a game at the current level. It loads the touch-to-start prompt, zeroes score, bar
     * and splash state, allocates fresh word arrays and enters TOUCH_TO_CONTINUE, whose resetMode
     * branch sets up the level. level is not reset, so after a win the next level plays and after
     * a loss the same one.
     */
    public void initGame() {
        if (imgtouchToContinue == null || (imgtouchToContinue != null && imgtouchToContinue.getWidth() != 457)) {
            try {
                imgtouchToContinue = Image.createImage("/res/touchToStart.png");
            } catch (Exception e) {
            }
        }
        GameOverBy = -1;
        score = 0;
        timebarCounter = 0;
        scoreCounter = 0;
        isSplash = false;
        waterFrameNo = 0;
        rainCounter = 0;
        word3 = new Word[6];
        word1 = new Word[4];
        word2 = new Word[2];
        getSelectIndex1 = -1;
        getSelectIndex2 = -1;
        stringCorrectWord = new String[word1.length];
        stringWrongWord = new String[word2.length];
        resetMode(TOUCH_TO_CONTINUE);

    }

    public void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Picks the level's title word and sets target and timeLeft by level % 20. Target climbs from
     * 15 to 150 across the 20 levels, and timeLeft also seeds timeBarLength, the full span of the
     * time bar.
     */
    public void resetTime() {
        switch (level % 20) {
            case 0:
                System.out.println("vectorTitleWordlist.size0:" + vectorTitleWordlist.size());
                // Math.abs of the remainder keeps the index within 0 to size - 1, so the list must
                // hold at least one entry. getTitleWordFromFile then sets selectedFileIndex and
                // wLength for this pick.
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                // Level 0 begins a new run of twenty levels, so the record of used words is
                // cleared and restarted with this pick.
                vectorCheck.removeAllElements();
                vectorCheck.addElement(stringAllottedWord);
                target = 15;
                timeLeft = 75;
                timeBarLength = timeLeft;
                break;
            case 1:
                System.out.println("vectorTitleWordlist.size1:" + vectorTitleWordlist.size());
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                // A word already used in this run is redrawn once. The redraw is neither checked
                // again nor added to vectorCheck. getTitleWordFromFile runs again so the file
                // index and width follow the new word.
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);
                }

                target = 15;
                timeLeft = 70;
                timeBarLength = timeLeft;
                break;
            case 2:
                System.out.println("vectorTitleWordlist.size2:" + vectorTitleWordlist.size());
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);
                }
                target = 20;
                timeLeft = 75;
                timeBarLength = timeLeft;
                break;
            case 3:
                System.out.println("vectorTitleWordlist.size3:" + vectorTitleWordlist.size());
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);
                }
                target = 20;
                timeLeft = 70;
                timeBarLength = timeLeft;
                break;

            case 4:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);
                }
                target = 25;
                timeLeft = 65;
                timeBarLength = timeLeft;
                break;
            case 5:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);
                }

                target = 35;
                timeLeft = 75;
                timeBarLength = timeLeft;
                break;
            case 6:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 40;
                timeLeft = 75;
                timeBarLength = timeLeft;
                break;
            case 7:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 45;
                timeLeft = 70;
                timeBarLength = timeLeft;
                break;
            case 8:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt()) % vectorTitleWordlist.size())).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 45;
                timeLeft = 70;
                timeBarLength = timeLeft;
                break;
            case 9:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 50;
                timeLeft = 65;
                timeBarLength = timeLeft;
                break;
            case 10:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 55;
                timeLeft = 110;
                timeBarLength = timeLeft;
                break;
            case 11:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 55;
                timeLeft = 100;
                timeBarLength = timeLeft;
                break;
            case 12:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 60;
                timeLeft = 95;
                timeBarLength = timeLeft;
                break;
            case 13:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 60;
                timeLeft = 90;
                timeBarLength = timeLeft;
                break;
            case 14:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 65;
                timeLeft = 80;
                timeBarLength = timeLeft;
                break;
            case 15:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 75;
                timeLeft = 130;
                timeBarLength = timeLeft;
                break;
            case 16:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 85;
                timeLeft = 120;
                timeBarLength = timeLeft;
                break;
            case 17:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 100;
                timeLeft = 110;
                timeBarLength = timeLeft;
                break;
            case 18:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 120;
                timeLeft = 100;
                timeBarLength = timeLeft;
                break;
            case 19:
                stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                getTitleWordFromFile(level);
                if (vectorCheck.contains(stringAllottedWord)) {
                    stringAllottedWord = String.valueOf(vectorTitleWordlist.elementAt(Math.abs(rand.nextInt() % vectorTitleWordlist.size()))).toUpperCase();
                    getTitleWordFromFile(level);
                } else {
                    vectorCheck.addElement(stringAllottedWord);

                }

                target = 150;
                timeLeft = 90;
                timeBarLength = timeLeft;
                break;
        }
    }

    public void resetWords1(int inTex) {
    }

    /**
     * State 0 makes the word drawn and tappable again.
     */
    public void resetWords3(int i) {
        word3[i].state = 0;
    }

    public void resetWords2(int inTex) {
        word2[inTex].state = 0;
    }

    /**
     * Sets up a level. It zeroes the hit streak and the rain and bar counters and rereads the
     * title list. resetTime then picks the title, target and clock, and the list readers load that
     * title's correct and wrong lists before six falling words are dealt. The order matters:
     * resetTime picks from the list that getWord fills, and the readers use the file index that
     * resetTime leaves.
     */
    public void resetLevel() {
        scoreCounter = 0;
        rainCounter = 0;
        timebarCounter = 0;
        getWord();
        resetTime();
        minutesLeft = timeLeft / 60;
        secondsLeft = timeLeft % 60;

        // The correct list must be read before the wrong list, because the wrong-list read adds
        // 100 to selectedFileIndex in place.
        getCurrectWordsFromSelectedFile();
        getWrongWordsFromSelectedFile();


        // These six objects only seed each slot's type for the loop below, which replaces every
        // one. Their y values, 250 down to -250, match the loop's 250 - i * 100.
        word3[0] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, 250, 0, 0);
        word3[1] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, 150, 0, 1);
        word3[2] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, 50, 0, 0);
        word3[3] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, -50, 0, 1);
        word3[4] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, -150, 0, 0);
        word3[5] = new Word("", 2 + Math.abs(rand.nextInt()) % 200, -250, 0, 0);
        // Each slot is rebuilt from vectorCorrectWordList when its type is 0 and from
        // vectorWrongWordList otherwise, at y 250 - i * 100. Slot 0 starts at 250 and slot 5 at
        // -250, so the words enter one after another, 100 pixels apart.
        for (int i = 0; i < word3.length; i++) {
            if (word3[i].type == 0) {
                word3[i] = new Word(String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size()))), 2 + Math.abs(rand.nextInt() % 250), 250 - (i * 100), 0, 0);
            } else {
                word3[i] = new Word(String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size()))), 2 + Math.abs(rand.nextInt() % 250), 250 - (i * 100), 0, 1);
            }
            // String.valueOf of a stored String returns that same object, so == here finds an
            // earlier slot holding the same list entry. Slot i is then redrawn from its own list
            // until it no longer matches slot j.
            for (int j = 0; j < i; j++) {
                if (word3[j].str != null) {
                    if (i != j) {
                        while (word3[i].str == word3[j].str) {
                            if (word3[i].type == 0) {
                                word3[i].str = String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size())));
                            } else {
                                word3[i].str = String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size())));
                            }
                        }
                    }
                }
            }
            // Longer words get narrower x ranges. Up to 4 letters gives 30 to 509, 5 to 8 letters
            // 0 to 329, 9 letters 0 to 249, and 10 or more 0 to 229; a 7-letter word can start
            // anywhere from 0 to 329.
            if (word3[i].str.length() <= 4) {
                word3[i].x = 30 + Math.abs(rand.nextInt() % 480);
            } else if (word3[i].str.length() <= 6) {
                word3[i].x = Math.abs(rand.nextInt()) % 330;
            } else if (word3[i].str.length() <= 8) {
                word3[i].x = Math.abs(rand.nextInt()) % 330;
            } else if (word3[i].str.length() == 9) {
                word3[i].x = Math.abs(rand.nextInt()) % 250;
            } else if (word3[i].str.length() >= 10) {
                word3[i].x = Math.abs(rand.nextInt()) % 230;
            } else if (word3[i].str.length() > 11) {
                word3[i].x = Math.abs(rand.nextInt()) % 190;
            }
            word3[i].state = 0;
        }


    }

    /**
     * Switches to gameMode after doing that mode's entry work. GAME_MODE is written last, so code
     * run inside still sees the old mode. GAME_PLAY has no branch here and only sets the mode.
     */
    public void resetMode(int gameMode) {
        switch (gameMode) {
            case MENU:
                menu.resetMode(1);
                break;
            case LEVEL_COMPLETE:
                counter = 0;
                break;
            case GAME_OVER:
                // A win advances level and wraps it within 0 to 19: winning level 19 gives 20 % 20
                // = 0, which paint reads as a finished run. A loss vibrates and keeps level.
                if (score >= target) {
                    level++;
                    level %= 20;
                    iswin = true;
                } else {
                    playVibrate();
                    iswin = false;
                }
                // messageIndex is random in 0 to 3.
                messageIndex = (byte) Math.abs(rand.nextInt() % 4);
                // The result-screen buttons and images are made once, on the first game over.
                // buttonMenu is the same object as buttonHome, so buttonHome must already exist
                // from TOUCH_TO_CONTINUE or resetBlueToothMode.
                if (buttonPlayAgain == null) {
                    buttonPlayAgain = new Button(GAME_WIDTH - 330 + 71 - 10, GAME_HEIGHT - 85,
                            "/res/playAgain0.png", "/res/playAgain1.png");
                    buttonNextLevel = new Button(GAME_WIDTH - 330 + 79 - 10, GAME_HEIGHT - 85,
                            "/res/nextLevel0.png", "/res/nextLevel1.png");
                    buttonMenu = buttonHome;
                    try {
                        imageWin = Image.createImage("/res/youWin.png");
                        imageLose = Image.createImage("/res/youLose.png");
                        imgCongratulation = Image.createImage("/res/congratulation.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                counter = 0;
                break;
            case TOUCH_TO_CONTINUE:
                if (buttonHome == null) {
                    buttonHome = new Button(WIDTH - 55, 2, "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
                }

                // Game images, splash sprites and coin objects load once, guarded by imgGameBg. A
                // failed load prints the error and leaves every image after it unset.
                if (imgGameBg == null) {
                    try {
                        
                        imgCloudBg = Image.createImage("/res/cloud.png");
                        imgtempCloudBg = Image.createImage("/res/cloudtemp.png");
                        imgGameBg = Image.createImage("/res/gameBg.png");
                        imgTarget = Image.createImage("/res/target.png");
                        imgTarget1 = Image.createImage("/res/target1.png");
                        for (int i = 0; i < imgBonus.length; i++) {
                            imgBonus[i] = Image.createImage("/res/bonus" + i + ".png");
                        }
                        imgLevelBox = Image.createImage("/res/imglevelBox.png");
                        imgScoreBox = Image.createImage("/res/imgscoreBox.png");
                        imgLevelText = Image.createImage("/res/level.png");
                        imgScoreText = Image.createImage("/res/scoreText.png");
                        imgWhiteBar = Image.createImage("/res/timeBar1.png");
                        imgRedBar = Image.createImage("/res/timeBar2.png");
                        imgDimBar = Image.createImage("/res/timeBar3.png");
                        for (int i = 0; i < spriteWater.length; i++) {
                            spriteWater[i] = new Sprite(Image.createImage("/res/water/" + i + ".png"), 183, 67);
                        }
                        coins = new Word[18];
                        for (int i = 0; i < coins.length; i++) {
                            coins[i] = new Word("", 0, 0, 0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // resetLevel runs on every entry, so each touch-to-start screen already shows the
                // new title, target and empty red bar.
                resetLevel();
                // Only a networked joining side lays the coins out. Indices 0 to 8 go across the
                // top at y 23 and 9 to 17 across the bottom at GAME_HEIGHT - 35. Each row starts
                // at x 100 in steps of 20, so coin 10 sits at (120, 325).
                if (!isServer && !isSinglePlayer && !isSingleHandSet) {
                    for (byte i = 0; i < coins.length; i++) {
                        if (i < (coins.length >> 1)) {
                            coins[i].x = 100 + i * 20;
                            coins[i].y = 23;
                        } else {
                            coins[i].x = 100 + (i - (coins.length >> 1)) * 20;
                            coins[i].y = GAME_HEIGHT - 35;
                        }
                    }
                }
                MSCORE = 0;
                PSCORE = 0;
                counter = 0;
                scoreCounter = 0;
                KEY = 0;
                // Single play alternates turn every round; landing on 1 sets isFirstTimePlace.
                if (isSinglePlayer) {
                    turn = (byte) ((turn + 1) % 2);
                    if (turn == 1) {
                        isFirstTimePlace = true;
                    }
                }

                PLAY_MODE = INITIAL_MOVES;
                // Both answer sounds are stopped on a short-lived thread, so the caller does not
                // wait on Player.stop.
                Thread music = new Thread() {
                    public void run() {
                        stopSound(1);
                        stopSound(2);
                    }
                };
                music.start();
                break;
        }
        GAME_MODE = gameMode;
    }

    /**
     * Tangent of each whole degree from 0 to 45, scaled by 1024: index 10 holds 181 and index 45
     * holds 1024. findAngle searches it to turn a slope ratio into degrees.
     */
    public static final short[] tanValue = {
        0, 18, 36, 54, 72, 90, 108, 126, 144, 162, 181, 199,
        218, 236, 255,
        274, 294, 313, 333, 353,
        373, 393, 414, 435, 456,
        477, 499, 522, 544, 568,
        591, 615, 640, 665, 691,
        717, 744, 772, 800, 829,
        859, 890, 922, 955, 989, 1024};

    /**
     * Returns the direction from (ox, oy) to (tx, ty) in whole degrees from 0 to 359, with 0
     * toward larger x and angles growing toward larger y. It finds the angle of the smaller over
     * the larger of |dx| and |dy| within 0 to 45, then mirrors it into the right octant and
     * quadrant. From (100, 33) to (130, 73): dx 30, dy 40, ratio 30 * 1024 / 40 = 768, the first
     * entry not below it is 772 at 37, giving 90 - 37 = 53.
     */
    public static final int findAngle(int ox, int oy, int tx, int ty) {
        int result;
        int dx = Math.abs(tx - ox);
        int dy = Math.abs(ty - oy);
        int ratio = 0;

        // A zero dx or dy leaves ratio 0, so the result is 0 before mirroring. Straight right
        // gives 0, left 180, down 90 and up 270; identical points give 0.
        if (dx != 0 && dy != 0) {
            if (dx >= dy) {
                ratio = (dy << 10) / dx;
            } else {
                ratio = (dx << 10) / dy;
            }

        }

        switch (ratio) {
            case 0:
                result = ratio;
                break;
            case 1024:
                result = 45;
                break;
            default:
                // The start index skips ahead by band. For example, 512 lies between 353 and 544,
                // so the scan starts at 19 and stops at 27, where 522 is the first entry of at
                // least 512.
                if (ratio < 181) {
                    result = 1;
                } else if (ratio < 353) {
                    result = 10;
                } else if (ratio < 544) {
                    result = 19;
                } else if (ratio < 772) {
                    result = 28;
                } else {
                    result = 37;
                }
                for (; ratio > tanValue[result]; result++) {
                }
                break;
        }


        // Steep slopes were measured against the other axis, so the angle becomes 90 minus it. A
        // target left of the origin then mirrors to 180 - result, and one above it (smaller y) to
        // 360 - result; both together give 180 + result.
        result = (dx >= dy ? result : (90 - result));
        if (tx < ox) {
            result = 180 - result;
        }
        if (ty < oy) {
            result = 360 - result;
        }
        return result;
    }

    /**
     * Integer square root by Newton's iteration on i - 1 with a +1 rounding step, stopping when an
     * update leaves j unchanged. Negative input returns 0, and 0 to 2 return 1. For 2500, i - 1 is
     * 2499 and j runs 1250, 626, 315, 161, 88, 58, 51, 50, 50, giving 50. For 100 it settles at
     * 10, and for 10 at 3.
     */
    public static int sqrt(long i) {

        if (i < 0) {
            return 0;
        } else if (i < 3) {
            return 1;
        }

        i -= 1;
        long j = i;
        long k = 0;

        do {
            k = j;
            j = (j + i / j + 1) >> 1;

        } while (j != k);
        return (int) j;
    }

    /**
     * Returns true when two rectangles, each given as x, y, width, height, overlap. Edges that
     * only touch do not count, so (0, 0, 10, 10) and (10, 0, 10, 10) give false.
     */
    public boolean collide(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if ((x1 + w1 > x2) && (x1 < x2 + w2)) {
            if ((y1 + h1 > y2) && (y1 < y2 + h2)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkInitialMoveCompleted() {
        boolean result = true;
        int i = 0, n = coins.length;
        if (turn == 0) {
            n = coins.length >> 1;
        } else {
            i = coins.length >> 1;
        }
        return result;
    }

    /**
     * Rebuilds vectorTitleWordlist from /res/wordlist/titleword.txt, read as UTF-8. The returned
     * string carries nothing, so callers use the vector. Any read error is swallowed and keeps
     * what was parsed so far.
     */
    public String getWord() {
        String result = "";
        if (vectorTitleWordlist == null) {
            vectorTitleWordlist = new Vector();
        } else {
            vectorTitleWordlist.removeAllElements();
            vectorTitleWordlist.setSize(0);
        }

        try {
            InputStream is = this.getClass().getResourceAsStream("/res/wordlist/titleword.txt");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            int ch = isr.read();
            StringBuffer buf = new StringBuffer();
            while (ch != -1) {
                // A line feed, comma, space or colon ends a word. The word is trimmed, which drops
                // a trailing carriage return, and added even when empty, so ", " yields an empty
                // entry. Text after the last separator is not added, so each word needs a
                // separator after it.
                if (ch == 0x0A || ch == ',' || ch == 0x0A || ch == 0X20 || ch == ':') {
                    String word = buf.toString().trim();
                    vectorTitleWordlist.addElement(word);
                    buf.delete(0, buf.length());
                } else {
                    buf.append((char) ch);
                }
                ch = isr.read();
            }
            isr.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Finds stringAllottedWord in vectorTitleWordlist, comparing upper-cased, and keeps the last
     * match in selectedFileIndex; with no match the previous index stays. It then sums wWidth per
     * letter into wLength, which centres the title at (GAME_WIDTH - wLength) >> 1: "CAT" gives 23
     * + 32 + 25 = 80 and x = 280.
     */
    public void getTitleWordFromFile(int level) {
        for (int i = 0; i < vectorTitleWordlist.size(); i++) {
            if (stringAllottedWord.equals(vectorTitleWordlist.elementAt(i).toString().toUpperCase())) {
                selectedFileIndex = i;
            }
        }

        wLength = 0;
        for (int i = 0; i < stringAllottedWord.length(); i++) {
            for (int j = 0; j < wWord.length; j++) {
                if (wWord[j] == stringAllottedWord.charAt(i)) {
                    wLength += wWidth[j];
                }
            }
        }
    }

    /**
     * Reads /res/wordlist/<selectedFileIndex>.txt into vectorCorrectWordList with getWord's
     * separators, then fills stringCorrectWord with random picks. With an empty list the picks
     * throw and the error is swallowed, as is any read error, keeping the list as far as it was
     * read.
     */
    public void getCurrectWordsFromSelectedFile() {

        if (vectorCorrectWordList == null) {
            vectorCorrectWordList = new Vector();
        } else {
            vectorCorrectWordList.removeAllElements();
            vectorCorrectWordList.setSize(0);
        }

        try {
            InputStream is1 = this.getClass().getResourceAsStream("/res/wordlist/" + selectedFileIndex + ".txt");
            InputStreamReader isr1 = new InputStreamReader(is1, "UTF-8");
            int ch = isr1.read();
            StringBuffer buf1 = new StringBuffer();
            while (ch != -1) {
                if (ch == 0x0A || ch == ',' || ch == 0x0A || ch == 0X20 || ch == ':') {
                    String word1 = buf1.toString().trim();
                    vectorCorrectWordList.addElement(word1);
                    buf1.delete(0, buf1.length());
                } else {
                    buf1.append((char) ch);
                }
                ch = isr1.read();
            }
            for (int i = 0; i < stringCorrectWord.length; i++) {
                stringCorrectWord[i] = String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size())));
            }

            isr1.close();

        } catch (Exception e) {
        }
    }

    /**
     * Works like the correct-word reader, but for vectorWrongWordList and stringWrongWord. It must
     * run after getCurrectWordsFromSelectedFile because it changes selectedFileIndex.
     */
    public void getWrongWordsFromSelectedFile() {

        if (vectorWrongWordList == null) {
            vectorWrongWordList = new Vector();
        } else {
            vectorWrongWordList.removeAllElements();
            vectorWrongWordList.setSize(0);
        }

        try {

            // wrong-word lists are stored 100 files after the matching correct-word list
            selectedFileIndex += 100;
            InputStream is2 = this.getClass().getResourceAsStream("/res/wordlist/" + selectedFileIndex + ".txt");
            InputStreamReader isr2 = new InputStreamReader(is2, "UTF-8");
            int ch = isr2.read();
            StringBuffer buf2 = new StringBuffer();
            while (ch != -1) {
                if (ch == 0x0A || ch == ',' || ch == 0x0A || ch == 0X20 || ch == ':') {
                    String word2 = buf2.toString().trim();
                    vectorWrongWordList.addElement(word2);
                    buf2.delete(0, buf2.length());
                } else {
                    buf2.append((char) ch);
                }
                ch = isr2.read();
            }
            for (int i = 0; i < stringWrongWord.length; i++) {
                stringWrongWord[i] = String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size())));
            }
            isr2.close();

        } catch (Exception e) {
        }
    }

    /**
     * Game loop. Each tick adds to counter and runs input(). It then drives the menu or, in
     * PLAY_MOVES, the falling words, repaints, and sleeps out the rest of 35 ms. Exceptions are
     * printed and the next tick goes on.
     */
    public void run() {
        Thread thisThread = Thread.currentThread();
        // The loop ends after its current tick once gameThread names another thread, so calling
        // startThread again retires the old loop.
        while (thisThread == gameThread) {
            duration = System.currentTimeMillis();
            try {
                counter++;
                input();

                switch (GAME_MODE) {
                    case MENU:
                        menu.run();
                        break;
                    case GAME_PLAY:
                        switch (PLAY_MODE) {
                            case PLAY_MOVES:
                                // Both count PLAY_MOVES ticks. setBonus zeroes bonusCounter, which
                                // then times the 50-tick bonus display.
                                rainCounter++;
                                bonusCounter++;

                                // timeLeft is lowered only in paintGamePlay. Once it reaches 0 the
                                // round ends here through GAME_OVER, which compares score with
                                // target. The rest of this tick still moves the words.
                                if (timeLeft <= 0) {
                                    menu.isContinue = false;
                                    stopSound(1);
                                    stopSound(2);
                                    resetMode(GAME_OVER);
                                }
                                // Each word moves through wordRun with the level and the tick
                                // count. A word that has passed y 360, the bottom of the game
                                // area, is refilled and put back on top below.
                                for (int i = 0; i < word3.length; i++) {
                                    word3[i].wordRun(level, counter);
                                }
                                for (int i = 0; i < word3.length; i++) {
                                    if (word3[i].y > 360) {
                                        if (word3[i].type == 0) {
                                            // A new string comes from the list matching the slot's
                                            // type. The == loop then redraws while another slot
                                            // holds the same list entry, as in resetLevel.
                                            word3[i].str = String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size())));
                                        } else {
                                            word3[i].str = String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size())));
                                        }
                                        for (int j = 0; j < word3.length; j++) {
                                            while (i != j && word3[i].str == word3[j].str) {
                                                if (word3[i].type == 0) {
                                                    word3[i].str = String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size())));
                                                } else {
                                                    word3[i].str = String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size())));
                                                }

                                            }

                                        }

                                        // place the fallen word above the previous one
                                        word3[i].y = word3[(i + (word3.length - 1)) % word3.length].y - 100;
                                        // Slot i pairs with its predecessor (i + 5) % 6, so slot 0
                                        // pairs with slot 5: with slot 5 at -240, slot 0 moves to
                                        // -340. While that predecessor is still above y 70 and of
                                        // the other type, the two swap strings and types and both
                                        // get new x values, so the count of each type stays the
                                        // same.
                                        if (word3[(i + (word3.length - 1)) % word3.length].y < 70) {
                                            if (word3[(i + (word3.length - 1)) % word3.length].type != word3[i].type) {
                                                String tempstr = word3[(i + (word3.length - 1)) % word3.length].str;
                                                word3[(i + (word3.length - 1)) % word3.length].str = word3[i].str;
                                                word3[i].str = tempstr;
                                                if (word3[i].type == 0) {
                                                    word3[i].type = 1;
                                                } else {
                                                    word3[i].type = 0;
                                                }
                                                if (word3[(i + (word3.length - 1)) % word3.length].type == 0) {
                                                    word3[(i + (word3.length - 1)) % word3.length].type = 1;
                                                } else {
                                                    word3[(i + (word3.length - 1)) % word3.length].type = 0;
                                                }


                                                if (word3[(i + (word3.length - 1)) % word3.length].str.length() <= 4) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = 30 + Math.abs(rand.nextInt()) % 480;
                                                } else if (word3[(i + (word3.length - 1)) % word3.length].str.length() <= 6) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = Math.abs(rand.nextInt()) % 330;
                                                } else if (word3[(i + (word3.length - 1)) % word3.length].str.length() <= 8) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = Math.abs(rand.nextInt()) % 330;
                                                } else if (word3[(i + (word3.length - 1)) % word3.length].str.length() == 9) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = Math.abs(rand.nextInt()) % 250;
                                                } else if (word3[(i + (word3.length - 1)) % word3.length].str.length() >= 10) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = Math.abs(rand.nextInt()) % 230;
                                                } else if (word3[(i + (word3.length - 1)) % word3.length].str.length() > 11) {
                                                    word3[(i + (word3.length - 1)) % word3.length].x = Math.abs(rand.nextInt()) % 190;
                                                }
                                                if (word3[i].str.length() <= 4) {
                                                    word3[i].x = 30 + Math.abs(rand.nextInt()) % 480;
                                                } else if (word3[i].str.length() <= 6) {
                                                    word3[i].x = Math.abs(rand.nextInt()) % 330;
                                                } else if (word3[i].str.length() <= 8) {
                                                    word3[i].x = Math.abs(rand.nextInt()) % 300;
                                                } else if (word3[i].str.length() == 9) {
                                                    word3[i].x = Math.abs(rand.nextInt()) % 250;
                                                } else if (word3[i].str.length() >= 10) {
                                                    word3[i].x = Math.abs(rand.nextInt()) % 230;
                                                } else if (word3[i].str.length() > 11) {
                                                    word3[i].x = Math.abs(rand.nextInt()) % 190;
                                                }
                                            }
                                        }
                                        // Whatever happened above, slot i's x is chosen again from
                                        // its final string length. The bands are those of
                                        // resetLevel, except that 7 and 8 letters take 0 to 299.
                                        if (word3[i].str.length() <= 4) {
                                            word3[i].x = 30 + Math.abs(rand.nextInt()) % 480;
                                        } else if (word3[i].str.length() <= 6) {
                                            word3[i].x = Math.abs(rand.nextInt()) % 330;
                                        } else if (word3[i].str.length() <= 8) {
                                            word3[i].x = Math.abs(rand.nextInt()) % 300;
                                        } else if (word3[i].str.length() == 9) {
                                            word3[i].x = Math.abs(rand.nextInt()) % 250;
                                        } else if (word3[i].str.length() >= 10) {
                                            word3[i].x = Math.abs(rand.nextInt()) % 230;
                                        } else if (word3[i].str.length() > 11) {
                                            word3[i].x = Math.abs(rand.nextInt()) % 190;
                                        }

                                        // State 0 makes the refilled word drawn and tappable
                                        // again, clearing any press or score mark it carried.
                                        word3[i].state = 0;
                                    }

                                }

                                break;

                        }
                        break;

                }
                repaint();
                duration = System.currentTimeMillis() - duration;
                // A tick that took 10 ms sleeps 25 more, while one that took 35 ms or longer goes
                // straight on, so ticks never run faster than one per 35 ms.
                if (duration < 35) {
                    Thread.sleep(35 - duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on KEY according to GAME_MODE and then zeroes it, so each code is used once. The
     * message handlers also set KEY and call this method directly, which is how a peer's key
     * replays on this side.
     */
    public void input() {
        switch (GAME_MODE) {
            case MENU:
                menu.input(KEY);
                KEY = 0;
                break;
            case GAME_PLAY:
                // The right soft key, also raised by releasing the home button, leaves play for
                // the menu with menu.isContinue set, just as hideNotify does.
                if (KEY == KEY_RIGHT_SOFT) {
                    stopSound(1);
                    stopSound(2);
                    menu.isContinue = true;
                    resetMode(MENU);
                }
                KEY = 0;
                break;
            case GAME_OVER:
                // The result screen ignores keys for its first ten ticks.
                if (counter > 10) {
                    if (KEY == KEY_NUM5) {
                        // selectIndex 0 starts a game through initGame. resetMode(GAME_OVER) has
                        // already advanced level on a win, so that is the next level; after a loss
                        // it is the same one. Any other choice returns to the menu, setting
                        // menu.isContinue only after a win, once resetLevel has prepared the next
                        // level.
                        if (selectIndex == 0) {
                            iswin = false;
                            initGame();
                        } else {
                            if (!iswin) {
                                menu.isContinue = false;
                            } else {
                                resetLevel();
                                menu.isContinue = true;
                            }
                            score = 0;
                            iswin = false;
                            resetMode(MENU);
                        }
                    }
                }
                KEY = 0;
                break;
            case TOUCH_TO_CONTINUE:
                // The start prompt needs more than 15 ticks before KEY_NUM5 sets PLAY_MODE to
                // PLAY_MOVES and enters GAME_PLAY.
                if (counter > 15) {
                    if (KEY == KEY_NUM5) {
                        counter = 0;
                        PLAY_MODE = PLAY_MOVES;
                        resetMode(GAME_PLAY);
                    }
                }
                KEY = 0;
                break;
            case BLUETOOTH:
                if (KEY == KEY_NUM5) {
                    // In the first step selectIndex 0 is Join, a client, and
                    // 1 is Invite, a server.
                    switch (BLUETOOTH_MODE) {
                        case BT_SERVER_OR_CLIENT:
                            // The choice from the buttons or phone images sets isServer.
                            // settingsListStart then starts discovery on the inviting side or
                            // offers the service on the joining side, and canLaunch follows
                            // isServer.
                            if (selectIndex > -1) {
                                if (selectIndex == 0) {
                                    isServer = false;
                                } else if (selectIndex == 1) {
                                    isServer = true;
                                }
                                settingsListStart();
                                if (isServer) {
                                    canLaunch = true;
                                } else {
                                    canLaunch = false;
                                }
                            }
                            break;
                        case BT_SELECT_DEVICE:
                            System.out.println("selectIndex:" + selectIndex);
                            if (selectIndex > -1) {
                                // Opens the device at selectIndex in keys. pointerReleased sends
                                // KEY_NUM5 here only after press and release on the same row.
                                if (keys.size() > 0) {
                                    serviceDiscoveryList.openConnection((String) keys.elementAt(selectIndex));
                                }
                                if (isServer) {
                                    canLaunch = true;
                                } else {
                                    canLaunch = false;
                                }
                            }
                            break;
                    }
                }
                KEY = 0;
                break;
        }
    }

    /**
     * Draws the level screen for GAME_PLAY and the start prompt for TOUCH_TO_CONTINUE. Both show
     * the backdrop, the level and score boxes and the home button. During play it adds the falling
     * words, cloud, time bar, title, splash and bonus; on the prompt it adds the bar, target and
     * prompt image. Networked play that is not connected shows the waiting screen instead and
     * stops there.
     */
    public void paintGamePlay(Graphics g) {
        // multiplayer: wait for the other device to connect
        if (!isSinglePlayer && !isSingleHandSet && !isConnected) {
            g.drawImage(menu.imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgConnectTitle, GAME_WIDTH - imgConnectTitle.getWidth() >> 1, 54, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgText, GAME_WIDTH - imgText.getWidth() >> 1, 7, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgPhone, 200, 114, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgPhone, 380, 114, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFF0000);
            g.drawString("WAITING", WIDTH - font.stringWidth("WAITING") >> 1, buttonJoin.y, Graphics.TOP | Graphics.LEFT);
            buttonCancel.paint(g);
            return;
        }
        g.drawImage(imgGameBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgLevelBox, 0, 10, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imgLevelText, 10, 13, Graphics.TOP | Graphics.LEFT);
        // level is kept 0-based, so level 0 shows as 1.
        ds.drawNumber("" + (level + 1), g, 28 + imgLevelText.getWidth(), 12, 0, 1);
        g.drawImage(imgScoreBox, GAME_WIDTH - 176, 8, Graphics.TOP | Graphics.LEFT);
        ds.drawNumber("" + score, g, GAME_WIDTH - 176 + imgScoreBox.getWidth() / 2, 12, 0, 1);
        buttonHome.paint(g);
        g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
        switch (PLAY_MODE) {
            case PLAY_MOVES:
                if (GAME_MODE == GAME_PLAY) {
                    // The countdown lives in paint. timeLeft drops by one on each paint that sees
                    // counter at a multiple of 20, so its pace depends on paint seeing those
                    // counter values.
                    if (counter % 20 == 0) {
                        if (timebarCounter < imgRedBar.getWidth() % timeBarLength) {
                            timebarCounter++;
                        }
                        timeLeft = timeLeft - 1;
                    }
                    // minutesLeft and secondsLeft split timeLeft into sixties and remainder; 75
                    // gives 1 and 15. Both are clamped at 0 once timeLeft has run out.
                    if (counter % 3 == 0) {
                        minutesLeft = timeLeft / 60;
                        secondsLeft = timeLeft % 60;
                    }
                    if (minutesLeft <= 0) {
                        minutesLeft = 0;
                    }
                    if (secondsLeft <= 0) {
                        secondsLeft = 0;
                    }

                    for (int i = 0; i < word3.length; i++) {
                        switch (word3[i].state) {
                            case 0:
                                // This clip hides anything above y 120, the same line above which
                                // pointerPressed refuses taps, so words appear and become tappable
                                // together. States 0 and 1 draw alike, and any other state is
                                // skipped.
                                g.setClip(0, 120, GAME_WIDTH, GAME_HEIGHT);
                                ds.drawString("" + word3[i].str, g, word3[i].x, word3[i].y, 0, WIDTH, 0);
                                break;
                            case 1:


                                g.setClip(0, 120, GAME_WIDTH, GAME_HEIGHT);
                                ds.drawString("" + word3[i].str, g, word3[i].x, word3[i].y, 0, WIDTH, 0);
                                break;
                        }


                        g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
                    }
                    // The cloud is drawn after the words, so it lies over them.
                    g.drawImage(imgCloudBg, GAME_WIDTH - imgCloudBg.getWidth() >> 1, 20, Graphics.TOP | Graphics.LEFT);



                    g.drawImage(imgWhiteBar, (GAME_WIDTH - imgWhiteBar.getWidth() >> 1) - 15, 13, Graphics.TOP | Graphics.LEFT);

                    // The red bar's width is (timeBarLength - timeLeft) times the whole pixels per
                    // timeLeft unit, plus timebarCounter for the pixels that integer division
                    // drops. A 310-pixel bar over 75 units gives 4 pixels per unit plus up to 10
                    // extra.
                    // Math.abs keeps the width positive after a bonus pushes timeLeft above
                    // timeBarLength.
                    g.setClip((GAME_WIDTH - imgRedBar.getWidth() >> 1) - 15, 13, Math.abs((timeBarLength * (imgRedBar.getWidth() / timeBarLength)) - (timeLeft * (imgRedBar.getWidth() / timeBarLength))) + timebarCounter, imgRedBar.getHeight());
                    g.drawImage(imgRedBar, (GAME_WIDTH - imgRedBar.getWidth() >> 1) - 15, 13, Graphics.TOP | Graphics.LEFT);

                    g.drawImage(imgDimBar, (GAME_WIDTH - imgDimBar.getWidth() >> 1) - 10, 13, Graphics.TOP | Graphics.LEFT);

                    g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);

                    // GAME_WIDTH - wLength >> 1 groups as (GAME_WIDTH - wLength) >> 1, since minus
                    // binds tighter than shift: 640 and 80 give x 280.
                    ds.drawString("" + stringAllottedWord.toUpperCase(), g, GAME_WIDTH - wLength >> 1, 77, 2, GAME_WIDTH, 0);


                    // While a splash runs, the points popup rises 2 pixels per paint and the
                    // sprite advances one frame on each even tick. After the fifth frame, isSplash
                    // clears and the frame index returns to 0.
                    if (isSplash) {
                        if (scoreTaken > 0) {
                            ds.drawNumber1("+" + scoreTaken, g, scoreTakenX, scoreTakenY, 0, 1);
                        } else if (scoreTaken < 0) {
                            ds.drawNumber2("" + scoreTaken, g, scoreTakenX, scoreTakenY, 0, 1);
                        }

                        scoreTakenY -= 2;
                        spriteWater[waterFrameNo].setPosition(waterX, waterY);
                        spriteWater[waterFrameNo].paint(g);
                        if (counter % 2 == 0 && waterFrameNo < spriteWater.length) {
                            waterFrameNo++;
                        }
                        if (waterFrameNo >= spriteWater.length) {
                            isSplash = false;
                            waterFrameNo = 0;
                        }
                    }
                    g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
                    // The bonus image shows for 50 ticks after setBonus zeroes bonusCounter. It is
                    // hidden on ticks divisible by 6, so it blinks. It is centred across
                    // GAME_WIDTH and down HEIGHT.
                    if (isBonusTime && bonusCounter < 50) {
                        if (bonusCounter % 6 != 0) {
                            g.drawImage(imgBonus[bonusIndex], GAME_WIDTH - imgBonus[bonusIndex].getWidth() >> 1, HEIGHT - imgBonus[bonusIndex].getHeight() >> 1, Graphics.TOP | Graphics.LEFT);

                        }
                    } else {
                        isBonusTime = false;
                    }
                }
                break;
        }
        // On the start prompt timeLeft still equals timeBarLength, so only timebarCounter, zeroed
        // by resetLevel, gives the red bar any width. target is drawn at (395, 178), between the
        // two target images.
        if (GAME_MODE == TOUCH_TO_CONTINUE) {
            g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
            g.drawImage(imgtempCloudBg, 90, 35, Graphics.TOP | Graphics.LEFT);


            g.drawImage(imgWhiteBar, (GAME_WIDTH - imgWhiteBar.getWidth() >> 1) - 15, 13, Graphics.TOP | Graphics.LEFT);

            g.setClip((GAME_WIDTH - imgRedBar.getWidth() >> 1) - 15, 13, Math.abs((timeBarLength * (imgRedBar.getWidth() / timeBarLength)) - (timeLeft * (imgRedBar.getWidth() / timeBarLength))) + timebarCounter, imgRedBar.getHeight());
            g.drawImage(imgRedBar, (GAME_WIDTH - imgRedBar.getWidth() >> 1) - 15, 13, Graphics.TOP | Graphics.LEFT);

            g.drawImage(imgDimBar, (GAME_WIDTH - imgDimBar.getWidth() >> 1) - 10, 13, Graphics.TOP | Graphics.LEFT);

            g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);

            g.drawImage(imgTarget, 78, 178, Graphics.TOP | Graphics.LEFT);
            g.drawImage(imgTarget1, 438, 178, Graphics.TOP | Graphics.LEFT);
            ds.drawNumber("" + target, g, 395, 178, 2, 1);
            ds.drawString("" + stringAllottedWord.toUpperCase(), g, GAME_WIDTH - wLength >> 1, 77, 2, GAME_WIDTH, 0);

            g.drawImage(imgtouchToContinue, GAME_WIDTH - imgtouchToContinue.getWidth() >> 1, 260, Graphics.TOP | Graphics.LEFT);
        }
        if (PLAY_MODE == REMOVE_ONE_COIN) {
        }
    }

    /**
     * Clears the game area to a near-black colour and dispatches on GAME_MODE: to the menu, to
     * paintGamePlay for play and the prompt, to the result screen, or to the Bluetooth screens.
     */
    public void paint(Graphics g) {
        g.setColor(0x080C08);
        g.fillRect(0, 0, GAME_WIDTH, GAME_HEIGHT);
        g.setFont(font);
        switch (GAME_MODE) {
            case MENU:
                menu.paint(g);
                break;
            case GAME_PLAY:
            case TOUCH_TO_CONTINUE:
                paintGamePlay(g);
                break;
            case GAME_OVER:
                g.drawImage(menu.imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
                // iswin with level 0 means level 19 was just won and wrapped. The finished-run
                // layout then moves the logo and draws the congratulation image with the
                // play-again button instead of next level.
                if (iswin) {
                    if (level == 0) {
                        
                        g.drawImage(menu.imgMenuLogo, 15, HEIGHT - menu.imgMenuLogo.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(menu.imgMenuLogo, 45, HEIGHT - menu.imgMenuLogo.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(menu.imgMenuLogo, 45, HEIGHT - menu.imgMenuLogo.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                }
                if (iswin) {
                    if (level == 0) {
                        g.translate(-30, 30);
                        g.drawImage(imgScoreText, GAME_WIDTH - 330 + ((330 - imgScoreText.getWidth()) >> 1) - 10, 155, Graphics.TOP | Graphics.LEFT);
                        g.translate(30, -30);
                    } else {
                        g.drawImage(imgScoreText, GAME_WIDTH - 330 + ((330 - imgScoreText.getWidth()) >> 1) - 10, 155, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(imgScoreText, GAME_WIDTH - 330 + ((330 - imgScoreText.getWidth()) >> 1) - 10, 155, Graphics.TOP | Graphics.LEFT);
                }
                if (iswin) {
                    if (level == 0) {
                        g.drawImage(imgCongratulation, 225, 50, Graphics.TOP | Graphics.LEFT);
                        g.translate(-34, 30);
                        g.drawImage(imageWin, 322, 92, Graphics.TOP | Graphics.LEFT);
                        buttonPlayAgain.paint(g);
                        ds.drawNumber("" + score, g, (GAME_WIDTH - 175) + 4, (GAME_HEIGHT - 155), 1, 2);
                        g.translate(30, -30);
                    } else {
                        g.drawImage(imageWin, GAME_WIDTH - 330 + ((330 - imageWin.getWidth()) >> 1) - 10, 75, Graphics.TOP | Graphics.LEFT);
                        buttonNextLevel.paint(g);
                        ds.drawNumber("" + score, g, (GAME_WIDTH - 175), (GAME_HEIGHT - 155), 1, 2);
                    }

                } else if (!iswin) {
                    g.drawImage(imageLose, GAME_WIDTH - 330 + ((330 - imageLose.getWidth()) >> 1) - 10, 75, Graphics.TOP | Graphics.LEFT);
                    buttonPlayAgain.paint(g);
                    ds.drawNumber("" + score, g, (GAME_WIDTH - 175), (GAME_HEIGHT - 155), 1, 2);
                }

                buttonMenu.paint(g);
                break;
            case BLUETOOTH:
                switch (BLUETOOTH_MODE) {

                    case BT_SERVER_OR_CLIENT:
                        g.drawImage(menu.imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);

                        g.drawImage(imgConnectTitle, GAME_WIDTH - imgConnectTitle.getWidth() >> 1, 54, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgText, GAME_WIDTH - imgText.getWidth() >> 1, 7, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgPhone, 200, 114, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgPhone, 380, 114, Graphics.TOP | Graphics.LEFT);

                        buttonJoin.paint(g);

                        buttonInvite.paint(g);
                        buttonHome.paint(g);
                        break;
                    case BT_SELECT_DEVICE:
                        g.drawImage(menu.imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgConnectTitle, GAME_WIDTH - imgConnectTitle.getWidth() >> 1, 54, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgText, GAME_WIDTH - imgText.getWidth() >> 1, 7, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgPhone, 200, 114, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(imgPhone, 380, 114, Graphics.TOP | Graphics.LEFT);

                        // SEARCHING and the cancel button show until keys has an entry. After that
                        // each key is drawn as a row with one shared buttonDevice, row i at y 75 +
                        // i * (buttonDevice.height + 2), and highlighted when selectIndex equals
                        // i.
                        if (keys != null) {
                            if (keys.size() <= 0) {
                                g.setColor(0xFF0000);
                                g.drawString("SEARCHING", WIDTH - font.stringWidth("SEARCHING") >> 1, buttonJoin.y, Graphics.TOP | Graphics.LEFT);
                                buttonCancel.paint(g);
                            } else {
                                buttonDevice.y = GAME_HEIGHT - 285;

                                for (byte i = 0; i < keys.size(); i++) {
                                    buttonDevice.name = keys.elementAt(i).toString();
                                    buttonDevice.y = (GAME_HEIGHT - 285) + i * (buttonDevice.height + 2);
                                    buttonDevice.nameX = buttonDevice.x + ((buttonDevice.width - font.stringWidth(buttonDevice.name)) >> 1);
                                    buttonDevice.nameY = buttonDevice.y + ((buttonDevice.height - font.getHeight()) >> 1);
                                    if (selectIndex == i) {
                                        buttonDevice.buttonState = 1;
                                    } else {
                                        buttonDevice.buttonState = 0;
                                    }
                                    buttonDevice.paint(g);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }




    }

    /**
     * Game actions are fed back in as number-key codes (UP KEY_NUM2, LEFT KEY_NUM4, RIGHT
     * KEY_NUM6, DOWN KEY_NUM8, FIRE KEY_NUM5), so the rest of the class tests only those codes;
     * KEY_NUM5 acts as select everywhere.
     */
    protected void keyPressed(int keyCode) {
        if (GAME_MODE == GAME_PLAY) {
            
        }
        // Soft keys are compared by absolute value; star and pound are stored as they are.
        if (Math.abs(keyCode) == KEY_LEFT_SOFT) {
            KEY = KEY_LEFT_SOFT;
        } else if (Math.abs(keyCode) == KEY_RIGHT_SOFT) {
            KEY = KEY_RIGHT_SOFT;
        } else if (keyCode == KEY_NUM2) {
            KEY = KEY_NUM2;
        } else if (keyCode == KEY_NUM4) {
            KEY = KEY_NUM4;
        } else if (keyCode == KEY_NUM5) {
            KEY = KEY_NUM5;
        } else if (keyCode == KEY_NUM6) {
            KEY = KEY_NUM6;
        } else if (keyCode == KEY_NUM8) {
            KEY = KEY_NUM8;
        } else if (keyCode == KEY_STAR) {
            KEY = KEY_STAR;
        } else if (keyCode == KEY_POUND) {
            KEY = KEY_POUND;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    keyPressed(KEY_NUM2);
                    break;
                case LEFT:
                    keyPressed(KEY_NUM4);
                    break;
                case RIGHT:
                    keyPressed(KEY_NUM6);
                    break;
                case DOWN:
                    keyPressed(KEY_NUM8);
                    break;
                case FIRE:
                    keyPressed(KEY_NUM5);
                    break;
            }
        }
    }

    /**
     * Leaving the screen during play stops the answer sounds and returns to the menu with
     * menu.isContinue set. Other modes are left as they are.
     */
    protected void hideNotify() {
        if (GAME_MODE == GAME_PLAY) {
            stopSound(1);
            stopSound(2);
            menu.isContinue = true;
            resetMode(MENU);
        }
    }

    /**
     * Any release clears KEY, so a key pressed and released before the next tick's input() is not
     * acted on.
     */
    protected void keyReleased(int keyCode) {
        KEY = 0;
    }

    protected void keyRepeated(int keyCode) {
    }

    /**
     * Records where a touch starts. During play it marks the word under the finger as pressed; on
     * the result screen it notes which button was hit; on the Bluetooth screens it picks Join,
     * Invite or a device row. Most actions then happen on release, in pointerReleased.
     */
    protected void pointerPressed(int x, int y) {
        boolean result = false;
        switch (GAME_MODE) {
            case MENU:
                menu.pointerPressed(x, y);
                break;
            case GAME_PLAY:
                switch (PLAY_MODE) {
                    case INITIAL_MOVES:
                    case PLAY_MOVES:
                        // A touch on the home button skips word picking; its release raises
                        // KEY_RIGHT_SOFT.
                        result = buttonHome.isPressed(x, y);
                        if (!result) {
                            for (int i = 0; i < word3.length; i++) {
                                if (word3[i].state == 0 && word3[i].y > 120) {
                                    // A word qualifies in state 0 and below y 120. Its box runs
                                    // from x to x plus getStringWidth, and from 15 above y to 60
                                    // below it. The first match becomes getSelectIndex3 in state
                                    // 1, and the search stops.
                                    if (word3[i].x < x && word3[i].x + getStringWidth(i) > x && word3[i].y - 15 < y && word3[i].y + 60 > y) {
                                        getSelectIndex3 = i;
                                        word3[getSelectIndex3].state = 1;
                                        break;
                                    }

                                } else {
                                    getSelectIndex3 = -1;
                                }

                            }
                        }
                        break;
                    case REMOVE_ONE_COIN:
                        if (!checkTurn()) {
                            KEY = 0;
                            return;
                        } else {
                            if (result) {
                                sendData(2);
                            }
                        }
                        break;
                }
                break;
            case GAME_OVER:
                if (counter > 10) {

                    // result keeps only the next-level test: a hit there sets selectIndex 0, and
                    // otherwise a hit on the menu button sets 1.
                    result = buttonPlayAgain.isPressed(x, y);
                    result = buttonNextLevel.isPressed(x, y);
                    if (!result) {
                        result = buttonMenu.isPressed(x, y);

                        if (result) {
                            selectIndex = 1;
                        }
                    } else {
                        selectIndex = 0;
                    }
                }
                break;
            case TOUCH_TO_CONTINUE:
                // While waiting for a peer, only the cancel button is tested, and its release does
                // the work.
                if (!isSinglePlayer && !isSingleHandSet && !isConnected) {
                    result = buttonCancel.isPressed(x, y);
                    return;
                }
                break;
            case BLUETOOTH:
                switch (BLUETOOTH_MODE) {
                    case BT_SERVER_OR_CLIENT:
                        result = buttonJoin.isPressed(x, y);
                        if (result) {
                            selectIndex = 0;
                        } else if (y > 114 && y < 114 + imgPhone.getHeight() && x > 200 && x < 200 + imgPhone.getWidth()) {
                            selectIndex = 0;
                            buttonJoin.buttonState = 1;
                            result = true;
                        } else {
                            result = buttonInvite.isPressed(x, y);
                            if (result) {
                                selectIndex = 1;
                            } else if (y > 114 && y < 114 + imgPhone.getHeight() && x > 380 && x < 380 + imgPhone.getWidth()) {
                                result = true;
                                selectIndex = 1;
                                buttonInvite.buttonState = 1;

                            } else {
                                result = buttonHome.isPressed(x, y);
                            }
                        }
                        break;
                    case BT_SELECT_DEVICE:
                        // Device rows are tested by moving tempButton to each row's y in turn. The
                        // first row hit becomes selectIndex, and a touch outside every row leaves
                        // -1. With no devices yet, the cancel button is tested instead.
                        if (keys.size() > 0) {
                            selectIndex = -1;
                            tempButton.y = GAME_HEIGHT - 285;
                            for (byte i = 0; i < keys.size(); i++) {
                                tempButton.y = (GAME_HEIGHT - 285) + i * (buttonDevice.height + 2);
                                result = tempButton.isPressed(x, y);

                                if (result) {
                                    selectIndex = i;
                                    break;
                                }
                            }
                            System.out.println("pressed:" + selectIndex);
                        } else {
                            result = buttonCancel.isPressed(x, y);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void checkCurrectorNotWord() {
        if (PLAY_MODE == PLAY_MODE) {
        }
    }

    /**
     * Ten correct hits in a row add time to timeLeft: +10 at levels 0 to 4, +15 at 5 to 14 and +20
     * at 15 to 19, showing bonus image 0, 1 or 2. resetMode always keeps level within 0..19.
     */
    public void setBonus() {
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:

                // Zeroing bonusCounter here restarts the 50-tick bonus display in paintGamePlay.
                // For example, timeLeft 30 on level 3 becomes 40 on the tenth hit in a row.
                if (scoreCounter == 10) {
                    timeLeft += 10;
                    isBonusTime = true;
                    bonusCounter = 0;
                    bonusIndex = 0;
                    scoreCounter = 0;
                }
                break;

            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (scoreCounter == 10) {
                    timeLeft += 15;
                    isBonusTime = true;
                    bonusCounter = 0;
                    bonusIndex = 1;
                    scoreCounter = 0;
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (scoreCounter == 10) {
                    timeLeft += 15;
                    isBonusTime = true;
                    bonusCounter = 0;
                    bonusIndex = 1;
                    scoreCounter = 0;
                }
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                if (scoreCounter == 10) {
                    timeLeft += 20;
                    isBonusTime = true;
                    bonusCounter = 0;
                    bonusIndex = 2;
                    scoreCounter = 0;
                }
                break;
        }

    }

    /**
     * Measures slot index's word with wtempWidth, the hit-box widths, and also leaves the sum in
     * wtempLength. "CAT" gives 28 + 34 + 26 = 88. Only the capitals A to Z count.
     */
    public int getStringWidth(int index) {
        wtempLength = 0;
        for (int i = 0; i < word3[index].str.length(); i++) {
            for (int j = 0; j < wWord.length; j++) {
                if (wWord[j] == word3[index].str.charAt(i)) {
                    wtempLength += wtempWidth[j];
                }
            }
        }

        return wtempLength;
    }

    /**
     * The same measure, applied to stringCorrectWord[index].
     */
    public int getCorrectStringWidth(int index) {
        wtempLength = 0;
        for (int i = 0; i < stringCorrectWord[index].length(); i++) {
            for (int j = 0; j < wWord.length; j++) {
                if (wWord[j] == stringCorrectWord[index].charAt(i)) {
                    wtempLength += wtempWidth[j];
                }
            }
        }

        return wtempLength;
    }

    /**
     * The same measure, applied to stringWrongWord[index].
     */
    public int getWrongStringWidth(int index) {
        wtempLength = 0;
        for (int i = 0; i < stringWrongWord[index].length(); i++) {
            for (int j = 0; j < wWord.length; j++) {
                if (wWord[j] == stringWrongWord[index].charAt(i)) {
                    wtempLength += wtempWidth[j];
                }
            }
        }

        return wtempLength;
    }

    /**
     * Completes touches. During play it scores the pressed word if the release falls in its box.
     * On the result screen it turns a button release into KEY_NUM5 for input(). On the Bluetooth
     * screens it confirms a choice made on press.
     */
    protected void pointerReleased(int x, int y) {
        boolean result = false;
        switch (GAME_MODE) {
            case MENU:
                menu.pointerReleased(x, y);
                break;
            case GAME_PLAY:

                switch (PLAY_MODE) {
                    case INITIAL_MOVES:
                    case PLAY_MOVES:
                        result = buttonHome.isReleased(x, y);
                        if (result) {
                            KEY = KEY_RIGHT_SOFT;
                        }
                        // The pressed mark is cleared first, so a release off the word leaves it
                        // tappable; a release inside marks it 2 and scores it.
                        if (getSelectIndex3 != -1) {
                            if (word3[getSelectIndex3].state == 1) {
                                word3[getSelectIndex3].state = 0;
                            }
                            if (word3[getSelectIndex3].x < x && word3[getSelectIndex3].x + getStringWidth(getSelectIndex3) > x && word3[getSelectIndex3].y - 15 < y && word3[getSelectIndex3].y + 60 > y) {
                                word3[getSelectIndex3].state = 2;

                                if (word3[getSelectIndex3].type == 0) {
                                    playSound(1);
                                    // Points by length: up to 3 letters 1, 4 letters 2, 5 letters
                                    // 4, 6 or more 8. A correct word adds them, plays type 1 and
                                    // counts toward the bonus streak. A wrong word subtracts them,
                                    // plays type 2, vibrates and zeroes the streak.
                                    if (word3[getSelectIndex3].str.length() <= 3) {
                                        score += 1;
                                        scoreTaken = 1;
                                    } else if (word3[getSelectIndex3].str.length() == 4) {
                                        score += 2;
                                        scoreTaken = 2;
                                    } else if (word3[getSelectIndex3].str.length() == 5) {
                                        score += 4;
                                        scoreTaken = 4;
                                    } else if (word3[getSelectIndex3].str.length() >= 6) {
                                        score += 8;
                                        scoreTaken = 8;
                                    }
                                    scoreCounter++;
                                    setBonus();
                                } else {
                                    playSound(2);
                                    playVibrate();
                                    if (word3[getSelectIndex3].str.length() <= 3) {
                                        score -= 1;
                                        scoreTaken = -1;
                                    } else if (word3[getSelectIndex3].str.length() == 4) {
                                        score -= 2;
                                        scoreTaken = -2;
                                    } else if (word3[getSelectIndex3].str.length() == 5) {
                                        score -= 4;
                                        scoreTaken = -4;
                                    } else if (word3[getSelectIndex3].str.length() >= 6) {
                                        score -= 8;
                                        scoreTaken = -8;
                                    }
                                    scoreCounter = 0;
                                }
                                if (!isSplash) {
                                    // Centres the 183-pixel splash on the word: a word 123 wide at
                                    // x 100 gives 100 - 30 = 70, and one 243 wide gives 100 + 30 =
                                    // 130.
                                    waterX = ((getStringWidth(getSelectIndex3) > 183) ? (word3[getSelectIndex3].x + (Math.abs(getStringWidth(getSelectIndex3) - 183)) / 2) : (word3[getSelectIndex3].x - (Math.abs(getStringWidth(getSelectIndex3) - 183)) / 2));
                                    waterY = word3[getSelectIndex3].y;
                                    if (getStringWidth(getSelectIndex3) == 183) {
                                        waterX = word3[getSelectIndex3].x;
                                    }

                                    scoreTakenX = word3[getSelectIndex3].x + (getStringWidth(getSelectIndex3) / 2);
                                    scoreTakenY = word3[getSelectIndex3].y + 30;
                                    isSplash = true;
                                }

                                
                                // This also runs after the block above, so every hit restarts the
                                // splash from frame 0 at the new word, even while one is playing.
                                if (isSplash) {
                                    waterFrameNo = 0;
                                    waterX = ((getStringWidth(getSelectIndex3) > 183) ? (word3[getSelectIndex3].x + (Math.abs(getStringWidth(getSelectIndex3) - 183)) / 2) : (word3[getSelectIndex3].x - (Math.abs(getStringWidth(getSelectIndex3) - 183)) / 2));
                                    waterY = word3[getSelectIndex3].y;
                                    if (getStringWidth(getSelectIndex3) == 183) {
                                        waterX = word3[getSelectIndex3].x;
                                    }
                                    waterY = word3[getSelectIndex3].y;
                                    scoreTakenX = word3[getSelectIndex3].x + (getStringWidth(getSelectIndex3) / 2);
                                    scoreTakenY = word3[getSelectIndex3].y + 30;
                                    isSplash = true;
                                }


                                // The scored slot keeps its place and type but takes a fresh
                                // string from its list at once.
                                if (word3[getSelectIndex3].type == 0) {
                                    word3[getSelectIndex3].str = String.valueOf(vectorCorrectWordList.elementAt(Math.abs(rand.nextInt() % vectorCorrectWordList.size())));
                                } else if (word3[getSelectIndex3].type == 1) {
                                    word3[getSelectIndex3].str = String.valueOf(vectorWrongWordList.elementAt(Math.abs(rand.nextInt() % vectorWrongWordList.size())));
                                }
                            } else {
                                // A release outside the pressed word scores nothing and forgets
                                // the selection.
                                scoreTaken = 0;
                                getSelectIndex3 = -1;
                            }
                        }
                        repaint();
                        break;
                    case REMOVE_ONE_COIN:
                        if (!checkTurn()) {
                            KEY = 0;
                            return;
                        } else {
                            if (result) {
                                sendData(2);
                            }
                        }
                        break;
                }
                break;
            case GAME_OVER:
                // Releases on next level and on play again both choose 0 and queue KEY_NUM5. A
                // release on the menu button queues KEY_NUM5 with the selectIndex that
                // pointerPressed left, which is 1.
                if (counter > 10 && !result) {
                    result = buttonNextLevel.isReleased(x, y);
                    if (result) {
                        selectIndex = 0;
                        KEY = KEY_NUM5;
                    }
                    result = buttonPlayAgain.isReleased(x, y);
                    if (result) {
                        selectIndex = 0;
                        KEY = KEY_NUM5;
                    }
                    if (!result) {
                        result = buttonMenu.isReleased(x, y);
                        if (result) {
                            KEY = KEY_NUM5;
                        }
                    }
                }

                // A release on no button clears the choice.
                if (KEY == 0) {
                    selectIndex = -1;
                }
                break;
            case TOUCH_TO_CONTINUE:
                if (!isSinglePlayer && !isSingleHandSet && !isConnected) {
                    result = buttonCancel.isReleased(x, y);
                    if (result) {
                        // As on the searching screen, the teardown also closes the offered service.
                        isConnected = true;
                        resetBlueToothMode(BLUETOOTH);
                    }
                    return;
                }
                // In networked play only the side whose turn it is may start. The start key
                // KEY_NUM5 is then sent to the peer as request 1, and the peer's input() replays
                // it.
                if (!checkTurn()) {
                    KEY = 0;
                    return;
                }
                KEY = KEY_NUM5;
                sendData(1);
                break;
            case BLUETOOTH:
                switch (BLUETOOTH_MODE) {
                    case BT_SERVER_OR_CLIENT:
                        // Releasing on Join or Invite confirms at once. Releasing on a phone image
                        // confirms only if the press chose that same side, and it restores the
                        // button images.
                        result = buttonJoin.isReleased(x, y);
                        if (result) {
                            KEY = KEY_NUM5;
                        } else if (y > 114 && y < 114 + imgPhone.getHeight() && x > 200 && x < 200 + imgPhone.getWidth()) {
                            if (selectIndex == 0) {
                                KEY = KEY_NUM5;
                            }
                            result = true;
                            buttonJoin.buttonState = 0;
                            buttonInvite.buttonState = 0;
                        } else {
                            result = buttonInvite.isReleased(x, y);
                            if (result) {
                                KEY = KEY_NUM5;
                            } else if (y > 114 && y < 114 + imgPhone.getHeight() && x > 380 && x < 380 + imgPhone.getWidth()) {
                                if (selectIndex == 1) {
                                    KEY = KEY_NUM5;
                                }
                                buttonInvite.buttonState = 0;
                                result = true;

                            } else {
                                result = buttonHome.isReleased(x, y);
                                if (result) {
                                    resetMode(MENU);
                                }
                            }
                        }
                        break;
                    case BT_SELECT_DEVICE:
                        if (keys.size() > 0) {
                            tempButton.y = GAME_HEIGHT - 285;
                            for (byte i = 0; i < keys.size(); i++) {
                                tempButton.y = (GAME_HEIGHT - 285) + i * (buttonDevice.height + 2);
                                tempButton.buttonState = 0;
                                result = tempButton.isPressed(x, y);

                                if (result) {
                                    // Pressing a row only selects it. Releasing on the same row
                                    // confirms with KEY_NUM5; releasing elsewhere clears the
                                    // choice.
                                    if (selectIndex == i) {
                                        KEY = KEY_NUM5;
                                    } else {
                                        selectIndex = -1;
                                    }
                                    break;
                                }
                            }
                            tempButton.buttonState = 0;
                        } else {
                            // isConnected is forced true so that resetBlueToothMode runs its
                            // teardown branch. GAME_MODE is BLUETOOTH here, so no code 3 goes to a
                            // peer.
                            result = buttonCancel.isReleased(x, y);
                            if (result) {
                                isConnected = true;
                                resetBlueToothMode(BLUETOOTH);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Only the menu uses drags.
     */
    protected void pointerDragged(int x, int y) {
        switch (GAME_MODE) {
            case MENU:
                menu.pointerDragged(x, y);
                break;
        }
    }
    /**
     * True on the inviting side, which runs device discovery and the Server; false on the joining
     * side, which uses Client. sendData picks the link by it, and checkTurn picks the turn value.
     */
    public boolean isServer;

    /**
     * Handles bytes from the peer. The first byte is a request code, and the rest follows
     * sendData's layout for that code. A message that arrives while this side is sending or
     * handling another one is dropped.
     */
    public void messageToServer(byte[] messageBytes) {
        if (!isDataRecieving && !isDataSending) {
            isDataRecieving = true;
            try {
                DataInputStream din = new DataInputStream(new ByteArrayInputStream(messageBytes, 0, messageBytes.length));
                byte requestCode = din.readByte();
                switch (requestCode) {
                    // Code -1 means the peer left, so this side falls back to single play.
                    case -1:
                        isConnected = false;
                        isSinglePlayer = true;
                        isSingleHandSet = false;
                        isServer = false;
                        break;
                    // Code 0 with byte 5 shows the touch-to-continue prompt, setting GAME_MODE
                    // directly rather than through resetMode.
                    case 0:
                        byte messagecode = din.readByte();
                        if (messagecode == 5) {
                            continueGame();
                            GAME_MODE = TOUCH_TO_CONTINUE;
                        }
                        break;
                    // Code 1 carries the peer's key code as an int; input() replays it here, and
                    // KEY is then cleared.
                    case 1:
                        KEY = din.readInt();//keyCode the user pressed
                        input();
                        KEY = 0;
                        break;
                    // Code 2 must be read in sendData's order: coin and position bytes; angle,
                    // distance, x and y ints; a boolean; selectIndex and KEY ints; then turn. A
                    // positive distance enters COIN_MOVING. The key is replayed before turn is
                    // read from the message.
                    case 2:
                        selectedCoin = din.readByte();
                        selectedPosition = din.readByte();


                        coinMovingAngle = din.readInt();
                        distance = din.readInt();
                        coinOx = din.readInt();
                        coinOy = din.readInt();
                        if (distance > 0) {
                            checkCurrectorNotWord();
                            PLAY_MODE = COIN_MOVING;
                        }
                        showConfirmation = din.readBoolean();
                        selectIndex = din.readInt();
                        KEY = din.readInt();


                        input();
                        KEY = 0;
                        turn = din.readByte();

                        break;
                    // Code 3 means the peer closed the game: discovery is aborted, both links are
                    // closed and this side returns to single play.
                    case 3:
                        if (serviceDiscoveryList != null) {
                            serviceDiscoveryList.abort();
                        }

                        if (server != null) {
                            server.close();
                        }
                        if (client != null) {
                            client.close();
                        }
                        isConnected = false;
                        canLaunch = false;
                        isServer = false;
                        isSinglePlayer = true;
                        isSingleHandSet = false;
                        break;
                    // Code 5 with byte 5 starts a game here through initGame.
                    case 5:
                        messagecode = din.readByte();
                        if (messagecode == 5) {
                            initGame();
                        }
                }

                din.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            isDataRecieving = false;
        }
    }
    /**
     * Link state, set by setDeviceConnection and cleared by codes -1 and 3. While it is false in
     * networked play, paintGamePlay stays on the waiting screen.
     */
    public boolean isConnected;
    /**
     * Set true on the inviting side and false on the joining side when a Bluetooth choice is
     * confirmed; cleared on teardown.
     */
    public boolean canLaunch;

    /**
     * Stores the name passed in, falling back to "NONAME" when it is null.
     */
    public void setDeviceName(String name) {
        try {
            deviceName = name;
        } catch (Exception e) {
        }
        if (deviceName == null) {
            deviceName = "NONAME";
        }

    }

    public void setDeviceConnection(boolean flag) {
        isConnected = flag;
    }

    /**
     * Handles peer bytes the same way as messageToServer, with the same codes, the same read order
     * and the same drop rule.
     */
    public void messageToClient(byte[] messageBytes) {
        if (!isDataRecieving && !isDataSending) {
            isDataRecieving = true;
            try {
                DataInputStream din = new DataInputStream(new ByteArrayInputStream(messageBytes, 0, messageBytes.length));
                byte requestCode = din.readByte();
                switch (requestCode) {
                    case -1:
                        isConnected = false;
                        isSinglePlayer = true;
                        isSingleHandSet = false;
                        isServer = false;
                        break;
                    case 0:
                        byte messagecode = din.readByte();
                        if (messagecode == 5) {
                            continueGame();
                            
                            GAME_MODE = TOUCH_TO_CONTINUE;
                        }
                        break;
                    case 1:
                        KEY = din.readInt();//keyCode the user pressed
                        input();
                        KEY = 0;
                        break;
                    case 2:
                        selectedCoin = din.readByte();
                        selectedPosition = din.readByte();
                        coinMovingAngle = din.readInt();
                        distance = din.readInt();
                        coinOx = din.readInt();
                        coinOy = din.readInt();
                        if (distance > 0) {
                            checkCurrectorNotWord();
                            PLAY_MODE = COIN_MOVING;
                        }
                        showConfirmation = din.readBoolean();
                        selectIndex = din.readInt();
                        KEY = din.readInt();
                        input();
                        KEY = 0;
                        turn = din.readByte();

                        break;
                    case 3:
                        if (serviceDiscoveryList != null) {
                            serviceDiscoveryList.abort();
                        }

                        if (server != null) {
                            server.close();
                        }
                        if (client != null) {
                            client.close();
                        }
                        isConnected = false;
                        canLaunch = false;
                        isServer = false;
                        isSinglePlayer = true;
                        isSingleHandSet = false;
                        break;
                    case 5:
                        messagecode = din.readByte();
                        if (messagecode == 5) {
                            initGame();
                        }
                }

                din.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            isDataRecieving = false;
        }
    }

    /**
     * Given a found service record, builds the Server over it and starts a game with initGame.
     */
    public void serviceDiscoveryListOpen(ServiceRecord rec) {
        int security = 0;
        server = new Server(this);
        server.makeConnections(rec, security);
        initGame();
    }

    /**
     * Sends one request-coded message to the peer through Server or Client. It works only in
     * networked play and only when no message is being sent or handled; otherwise it does nothing
     * and the message is lost. I/O errors are printed, and the busy flag still clears.
     */
    public void sendData(int requestCode) {
        if (!isSinglePlayer && !isSingleHandSet) {
            if (!isDataSending && !isDataRecieving) {
                isDataSending = true;
                try {
                    byte[] data = null;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(60);
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeByte(requestCode);
                    switch (requestCode) {
                        // Code -1 also switches this side to single play. isServer is cleared only
                        // after the message goes out, since it picks the link used.
                        case -1:
                            isConnected = false;
                            isSinglePlayer = true;
                            isSingleHandSet = false;
                            break;
                        case 0:
                            dos.writeByte(5);
                            break;

                        case 1:
                            dos.writeInt(KEY);
                            break;
                        case 2:
                            dos.writeByte(selectedCoin);
                            dos.writeByte(selectedPosition);
                            // For a move to a board position with changeDirection set, the angle
                            // and distance are recomputed from (coinOx, 33) to that position. From
                            // x 100 to (130, 73) that gives findAngle 53 and sqrt(2500) = 50.
                            // Otherwise the stored values are sent as they are.
                            if (selectedPosition > 0 && changeDirection && !isSinglePlayer && !isSingleHandSet) {

                                changeDirection = false;
                                dos.writeInt(findAngle(coinOx, 33, boardPositionsX[selectedPosition], boardPositionsY[selectedPosition]));
                                dos.writeInt(sqrt((coinOx - boardPositionsX[selectedPosition]) * (coinOx - boardPositionsX[selectedPosition]) + (33 - boardPositionsY[selectedPosition]) * (33 - boardPositionsY[selectedPosition])));
                                dos.writeInt(coinOx);
                                dos.writeInt(33);
                            } else {
                                dos.writeInt(coinMovingAngle);
                                dos.writeInt(distance);
                                dos.writeInt(coinOx);
                                dos.writeInt(coinOy);
                            }


                            // The remaining fields complete the code 2 layout that messageToServer
                            // and messageToClient read.
                            dos.writeBoolean(showConfirmation);

                            dos.writeInt(selectIndex);
                            dos.writeInt(KEY);
                            dos.writeByte(turn);

                            break;

                        case 3:
                            dos.writeBoolean(true);
                            break;
                        case 5:
                            dos.writeByte(5);

                            break;
                    }

                    data = bos.toByteArray();
                    if (isServer) {
                        server.sendData(data);
                    } else {
                        client.sendData(data);
                    }
                    bos.close();
                } catch (IOException ex) {
                    System.out.println("Error on Sending data");

                }
                if (requestCode == -1) {
                    isServer = false;
                }
                isDataSending = false;
            }
        }
    }

    /**
     * Starts Bluetooth for the confirmed choice. The inviting side clears keys, shows the device
     * list and searches for the service by UUID with the general inquiry code. The joining side
     * makes itself discoverable, opens the service through Client and goes to the start prompt
     * through initGame.
     */
    public void settingsListStart() {
        int inquiryAccessCode = DiscoveryAgent.GIAC;
        if (isServer) {
            System.out.println("server sideeeeeeeeeeeee newgame");
            keys = new Vector();
            BLUETOOTH_MODE = BT_SELECT_DEVICE;
            serviceDiscoveryList = new ServiceDiscoveryList(this, UUID, inquiryAccessCode);
        } else {
            System.out.println("client sideeeeeeeeeeee join game");
            try {
                LocalDevice.getLocalDevice().setDiscoverable(inquiryAccessCode);
            } catch (BluetoothStateException e) {
                System.out.println("Error changing inquiry access type: " + e.getMessage());
            }
            // The URL is SERVICE_URL with authentication, authorization and encryption turned off
            // and a service name added.
            StringBuffer url = new StringBuffer(SERVICE_URL);
            url.append(";authenticate=false");
            url.append(";authorize=false");
            url.append(";encrypt=false");
            url.append(";name=" + "btl2capEcho");
            client = new Client(this, url.toString());
            initGame();
        }
    }

    /**
     * Returns to the Bluetooth choice screen in gamemode. If a link was up it is torn down:
     * outside BLUETOOTH the peer first gets code 3, then discovery is cancelled and aborted and
     * both links are closed. Screen images and buttons are made on first use, and the selection
     * and turn are reset.
     */
    public void resetBlueToothMode(byte gamemode) {
        if (isConnected) {
            isConnected = false;
            // Outside BLUETOOTH the peer is first told with code 3. The spin waits only for a send
            // running on another thread, because a sendData call made here clears the flag before
            // it returns.
            if (GAME_MODE != BLUETOOTH) {
                sendData(3);
                while (true) {
                    if (!isDataSending) {
                        break;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
            if (serviceDiscoveryList != null) {
                if (discoveryAgent != null) {
                    discoveryAgent.cancelInquiry(serviceDiscoveryList);
                }

                serviceDiscoveryList.abort();
            }

            if (server != null) {
                server.close();
            }
            if (client != null) {
                client.close();
            }
            canLaunch = false;
            isServer = false;
        }
        // buttonJoin guards the whole set. Pointer tests move tempButton, which copies
        // buttonDevice's box and colours, from row to row, leaving buttonDevice's position to
        // paint.
        if (buttonJoin == null) {
            try {
                imgPhone = Image.createImage("/res/new_phone.png");
                imgConnectTitle = Image.createImage("/res/bluetooth.png");
                imgText = Image.createImage("/res/playWithFriend.png");
            } catch (Exception e) {
            }
            buttonJoin = new Button(165, 250, "/res/join0.png", "/res/join1.png");
            buttonInvite = new Button(375, buttonJoin.y, "/res/new0.png", "/res/new1.png");
            buttonCancel = new Button(GAME_WIDTH - 116 >> 1, GAME_HEIGHT - 45, "/res/cancel0.png", "/res/cancel1.png");
            buttonDevice = new Button(WIDTH - 200 >> 1, buttonJoin.y, 200, 40, 0x445878, 0x424142);
            buttonDevice.nameColor = 0xFFFFFF;
            tempButton = new Button(buttonDevice.x, buttonDevice.y, buttonDevice.width, buttonDevice.height, buttonDevice.buttonColor[0], buttonDevice.buttonColor[1]);
            tempButton.nameColor = buttonDevice.nameColor;
        }
        if (buttonHome == null) {
            buttonHome = new Button(WIDTH - 55, 2, "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
        }
        selectIndex = -1;
        // Single play alternates turn; a two-phone round starts on the inviting phone's turn.
        turn = 0;
        System.out.println("resetBlueToothMode");
        GAME_MODE = gamemode;
        BLUETOOTH_MODE = BT_SERVER_OR_CLIENT;
    }

    /**
     * Names of found devices, shown as rows in BT_SELECT_DEVICE. selectIndex indexes it, and the
     * chosen entry is passed to openConnection.
     */
    public Vector keys = new Vector();
    /**
     * Busy flags shared by sendData and the two message handlers; none of them starts while either
     * flag is set.
     */
    public boolean isDataSending;
    public boolean isDataRecieving;
    public String deviceName;
    /**
     * Service identifier used for discovery on the inviting side. SERVICE_URL embeds it in the
     * local L2CAP URL passed to Client.
     */
    private static final String UUID = "4af244c22f8f46d6b8ba64595b0fd7e1";
    private static final String SERVICE_URL = "btl2cap://localhost:" + UUID;
    private DiscoveryAgent discoveryAgent;
    ServiceDiscoveryList serviceDiscoveryList;
    private Client client;
    private Server server;
    Image imgPhone;
    Image imgConnectTitle;
    Image imgText;
    Button buttonJoin;
    Button buttonInvite;
    Button buttonCancel;
    Button buttonDevice;
    Button tempButton;
    /**
     * Static, so every canvas shares the Bluetooth sub-screen: BT_SERVER_OR_CLIENT for the Join or
     * Invite choice and BT_SELECT_DEVICE for the device list.
     */
    public static int BLUETOOTH_MODE = 0;
    public final byte BLUETOOTH = 10;
    public final byte BT_SERVER_OR_CLIENT = 0;
    public final byte BT_SELECT_DEVICE = 1;

    /**
     * Single play and one-handset play may act at any time. In networked play the inviting side
     * acts on turn 0 and the joining side on turn 1, and neither acts while a message is being
     * sent or handled. pointerReleased checks this before starting a round or sending a move.
     */
    public boolean checkTurn() {
        if (!isSinglePlayer && !isSingleHandSet) {
            boolean result = true;
            if (isServer) {
                if (turn != 0) {
                    result = false;
                }
            } else {
                if (turn != 1) {
                    result = false;
                }
            }
            if (isDataSending || isDataRecieving) {
                result = false;
            }
            return result;
        } else {
            return true;
        }
    }
}
