/*
 * Runs the game's menu screens as a state machine: MENU_MODE picks which screen run, paint, input
 * and the pointer handlers act on. resetMode loads the images and builds the buttons for a mode,
 * creating each set once and reusing it, before switching to that mode. A pointer press records
 * which button was hit in selectIndex or optionIndex, and the matching release carries out the
 * action, either through selection or by setting DisplayableCanvas flags and starting a game.
 * isContinue is shared by all screens: it decides whether the Continue button is laid out, painted
 * and reachable by keys.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu 
{
	DrawString ds;
	DisplayableCanvas dc;
	/**
	 * Holds one of the byte mode constants below; every handler switches on it, so it must be set
	 * before run or paint is called.
	 */
	int MENU_MODE;
	/**
	 * These final bytes are compile-time constants, which is why they can serve as case labels
	 * when switching on the int MENU_MODE.
	 */
	final byte SPLASH = 0;		//these are the mode of the various options which are to be selected
	final byte MAIN_MENU = 1;
	final byte OPTIONS = 2;
	final byte HELP = 3;
	final byte ABOUT = 4;
	final byte GAME_TYPE = 5;
	final byte CHECK_SAMEPHONE = 6;
	
	/**
	 * Copied from dc once at construction; most layouts place the menu column in a 330-pixel band
	 * at the right edge, so x = WIDTH - 330 + offset.
	 */
	int WIDTH,HEIGHT;

	Image imgLogo;
	/**
	 * Holds the splash picture first and later the menu background; run nulls it after the splash
	 * so that resetMode(MAIN_MENU) loads menuBg.png into it.
	 */
	Image imgSplash;
	Image imgMenuLogo;
	Image imgAboutLogo;
	Image imgOptionHeading;
	Image imgHelpHeading;

	Image imgFont[];

	//CONSTRUCTOR METHOD
	//it initialise dc and ds object and also gives values to WIDTH and HEIGHT of the screen.
	public MainMenu(DisplayableCanvas dc, DrawString ds)   
	{
		this.dc = dc;
		this.ds = ds;
		WIDTH = dc.WIDTH;
		HEIGHT = dc.HEIGHT;
	}
	
	/**
	 * Applied to the Graphics at the start of every paint call.
	 */
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * Loads the splash-screen images, prints any load failure, and enters SPLASH even if loading
	 * failed.
	 */
	public void resetSplash()
	{
		try
		{
			imgLogo = Image.createImage("/res/menu/logo.png");
			imgSplash = Image.createImage("/res/menu/splash.png");
			imgAboutLogo = Image.createImage("/res/menu/aboutLogo.png");
		}
		catch (Exception io){io.printStackTrace();}

		MENU_MODE = SPLASH;
	}

	/***************************  MENU  ****************************/ 

	boolean isContinue;

	//defining button of mainmenu
	Button butContinue, butNewGame;
	Button butOption, butHelp;
	Button butAbout, butExit;

	//defining button of option menu
	Button butSoundon, butSoundoff;
	Button butVibrateon, butVibrateoff;

	//defining button for help menu and the home button
	Button buttonHelpData, buttonHome;
	Image imgHelpText, imgUpArrow, imgDownArrow;

	/**
	 * Creates every main-menu, option and home button on the first call only, then re-positions
	 * the main buttons on each call according to isContinue.
	 */
	public void resetMainMenu()
	{
		if (imgSplash == null)
		{
			try
			{
				imgSplash = Image.createImage("/res/menu/menuBg.png");
			}
			catch (Exception ex){}
		}

		// butContinue serves as the guard for the whole group because all of these buttons are
		// created together.
		if (butContinue == null)
		{
			butContinue = new Button(0, 0, "/res/menu/continue0.png", "/res/menu/continue1.png");
			butNewGame = new Button(0, 0, "/res/menu/play0.png", "/res/menu/play1.png");
			butOption = new Button(0, 0, "/res/menu/option0.png", "/res/menu/option1.png");
			butHelp = new Button(0, 0, "/res/menu/help0.png", "/res/menu/help1.png");
			butAbout = new Button(0, 0, "/res/menu/about0.png", "/res/menu/about1.png");
			butExit = new Button(0, 0, "/res/menu/exit0.png", "/res/menu/exit1.png");

			// Option buttons use fixed offsets inside the right band; the vibrate row sits 72
			// pixels below the sound row at y 168, so it is at y 240.
			butSoundon = new Button(WIDTH - 330 + 86, 168, "/res/menu/soundon0.png", "/res/menu/soundon1.png");
			butSoundoff = new Button(WIDTH - 330 + 81, 168, "/res/menu/soundoff0.png", "/res/menu/soundoff1.png");
			butVibrateon = new Button(WIDTH - 330 + 56, butSoundon.y + 72, "/res/menu/vibrateon0.png", "/res/menu/vibrateon1.png");
			butVibrateoff = new Button(WIDTH - 330 + 51, butSoundon.y + 72, "/res/menu/vibrateoff0.png", "/res/menu/vibrateoff1.png");
			buttonHome = new Button(WIDTH - 60, 10, "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
		}
		// Shift binds looser than minus, so 330 - width >> 1 means (330 - width) >> 1, which
		// centres the button in the band. For WIDTH 640 and a button width of 200: 310 + 65 = 375.
		// With Continue there are six rows spaced 57 apart from y 20; without it there are five
		// rows spaced 66 apart from y 35, which puts Exit at y 299.
		if (isContinue == true)
		{//in case of continue running game
			butContinue.setXY(WIDTH - 330 + (330 - butContinue.width >> 1), 20);
			butNewGame.setXY(WIDTH - 330 + (330 - butNewGame.width >> 1), butContinue.y + 57);
			butOption.setXY(WIDTH - 330 + (330 - butOption.width >> 1), butNewGame.y + 57);
			butHelp.setXY(WIDTH - 330 + (330 - butHelp.width >> 1), butOption.y + 57);
			butAbout.setXY(WIDTH - 330 + (330 - butAbout.width >> 1), butHelp.y + 57);
			butExit.setXY(WIDTH - 330 + (330 - butExit.width >> 1), butAbout.y + 57);
		}
		else
		{
			butNewGame.setXY(WIDTH - 330 + (330 - butNewGame.width >> 1), 35);
			butOption.setXY(WIDTH - 330 + (330 - butOption.width >> 1), butNewGame.y + 66);
			butHelp.setXY(WIDTH - 330 + (330 - butHelp.width >> 1), butOption.y + 66);
			butAbout.setXY(WIDTH - 330 + (330 - butAbout.width >> 1), butHelp.y + 66);
			butExit.setXY(WIDTH - 330 + (330 - butExit.width >> 1), butAbout.y + 66);
		}
		MENU_MODE = MAIN_MENU;
	}

	/***************************  OPTION  ****************************/

	boolean onoffs = true;//sound
	/**
	 * Sound and vibrate switches; the option screen toggles them and paints the on or off button
	 * accordingly.
	 */
	boolean onoffv = true;//vibrate

	public void resetOptions()
	{
	}


	/***************************  HELP  /****************************/ 

	public void resetHelp()
	{
		// Builds the help panel once: a movable button whose rectangle is the scroll viewport at
		// (325, 70), as wide as the help image and 250 pixels high. nameX and nameY act as the
		// draw origin of the help text inside it.
		if (buttonHelpData == null )
		{
			try
			{
				if (buttonHelpData == null)
				{
					try
					{
						imgHelpText = Image.createImage("/res/menu/helpText.png");
						imgUpArrow = Image.createImage("/res/menu/upArrow.png");
						imgDownArrow = Image.createImage("/res/menu/downArrow.png");
					}
					catch (Exception e1){}
					buttonHelpData = new Button(325, 70, imgHelpText.getWidth(), 250, -1, -1);
					buttonHelpData.setMovable(true);
					buttonHelpData.nameX = buttonHelpData.x;
					buttonHelpData.nameY = buttonHelpData.y;
					buttonHelpData.name = null;
					buttonHelpData.imgButton = null;
				}
			}
			catch (Exception ex){}
		}
		// Each time the help screen is entered, the text is scrolled back to the top of the
		// viewport.
		buttonHelpData.nameY = buttonHelpData.y;
	}


	/***************************  ABOUT  ****************************/ 

	public void resetAbout()
	{
	}

	//defining all button for gametype menu
	Button buttonSingleP, buttonMultiP;
	Button buttonNFC, buttonSamePhone;

	/**
	 * Prepares the resources for the requested mode and then makes it current, whatever the mode.
	 */
	public void resetMode(int gameMode)
	{
		switch (gameMode)
		{
		case SPLASH:
			resetSplash();
			break;
		case MAIN_MENU:
			// The four menu images load only when imgSplash is null, which is the case after run
			// clears it at the end of the splash.
			if (imgSplash == null)
			{
				try
				{
					imgSplash = Image.createImage("/res/menu/menuBg.png");
					imgMenuLogo = Image.createImage("/res/menu/menuLogo.png");
					imgOptionHeading = Image.createImage("/res/menu/optionHeading.png");
					imgHelpHeading = Image.createImage("/res/menu/helpHeading.png");
				}
				catch (Exception e) {e.printStackTrace();}
			}
			resetMainMenu();
			break;
		case OPTIONS:
			resetOptions();
			break;
		case HELP:
			resetHelp();
			break;
		case ABOUT:
			resetAbout();
			break;
		case GAME_TYPE:
			if (buttonSingleP == null)
			{
				buttonSingleP = new Button(WIDTH - 330 + 53, 130, "/res/menu/singleplayer0.png", "/res/menu/singleplayer1.png");
				buttonMultiP = new Button(WIDTH - 330 + 68, 205, "/res/menu/multiplayer0.png", "/res/menu/multiplayer1.png");
			}
			break;
		case CHECK_SAMEPHONE:
			if (buttonNFC == null)
			{
				// Aligns these rows with the single and multi player buttons, so GAME_TYPE must
				// have been built first; in this class, CHECK_SAMEPHONE is reached only by a
				// release in GAME_TYPE.
				buttonNFC = new Button(WIDTH - 330 + 77, buttonSingleP.y, "/res/menu/nfc0.png", "/res/menu/nfc1.png");
				buttonSamePhone = new Button(WIDTH - 330 + 68, buttonMultiP.y, "/res/menu/samephone0.png", "/res/menu/samephone1.png");
			}
			break;
		}
		MENU_MODE = gameMode;
	}


	/**
	 * Tests the buttons of the current screen in order and stops at the first hit; the release
	 * handler later acts on what was recorded here.
	 */
	protected void pointerPressed(int x, int y)
	{
		boolean result = false;
		switch (MENU_MODE)
		{
		case SPLASH:
			break;
		case MAIN_MENU:
			if (isContinue)
			{
				// selectIndex uses the numbering that selection switches on: 0 Continue, 1 New
				// Game, 2 Options, 3 Help, 4 About, 5 Exit.
				result = butContinue.isPressed(x, y);
				if (result)
					selectIndex = 0;
			}
			if (!result)
			{
				result = butNewGame.isPressed(x, y);
				if (result)
					selectIndex = 1;
				else
				{
					result = butOption.isPressed(x, y);
					if (result)
						selectIndex = 2;
					else
					{
						result = butHelp.isPressed(x, y);
						if (result)
							selectIndex = 3;
						else
						{
							result = butAbout.isPressed(x, y);
							if (result)
								selectIndex = 4;
							else
							{
								result = butExit.isPressed(x, y);
								if (result)
									selectIndex = 5;
							}
						}
					}
				}
			}
			break;
		case OPTIONS:
			if (onoffs)
			{
				result = butSoundon.isPressed(x, y);
				if (result)
					optionIndex = 0;
			}
			else
			{
				result = butSoundoff.isPressed(x, y);
				if (result)
					optionIndex = 0;
			}

			if (onoffv)
			{
				result = butVibrateon.isPressed(x, y);
				if (result)
					optionIndex = 1;
			}
			else
			{
				result = butVibrateoff.isPressed(x, y);
				if (result)
					optionIndex = 1;
			}
			if (!result)
				result = buttonHome.isPressed(x, y);
			break;
		case HELP:
			result = buttonHelpData.isPressed(x, y);
			if (!result)
			{
				// A touch within 30 pixels of the right edge and inside the viewport's height
				// stores touchY, which pointerDragged uses as the start for measuring movement.
				if (x > WIDTH - 30 && y > buttonHelpData.y && y < buttonHelpData.y + buttonHelpData.height) 
				{
					buttonHelpData.touchY = y;
				}
			}
			if (!result)
				result = buttonHome.isPressed(x, y);
			break;
		case ABOUT:
			result = buttonHome.isPressed(x, y);
			break;
		case GAME_TYPE:

			result = buttonSingleP.isPressed(x, y);
			if (!result)
			{
				result = buttonMultiP.isPressed(x, y);
				if (!result)
					result = buttonHome.isPressed(x, y);
			}
			break;
		case CHECK_SAMEPHONE:
			result = buttonNFC.isPressed(x, y);
			if (!result)
			{
				result = buttonSamePhone.isPressed(x, y);
				if (!result)
					result = buttonHome.isPressed(x, y);
			}
			break;
		}
	}

	/**
	 * Carries out actions on release; in MAIN_MENU, selection reads the selectIndex that the
	 * preceding press stored.
	 */
	protected void pointerReleased(int x, int y)
	{
		boolean result = false;
		switch (MENU_MODE)
		{
		case SPLASH:
			break;
		case MAIN_MENU:
			// Exit is checked before the other main buttons, and the Continue button is checked
			// only when it is shown.
			result = butExit.isReleased(x, y);
			if (result)
				selection();

			if (!result)
			{
				if (isContinue)
				{
					result = butContinue.isReleased(x, y);
					if (result)
						selection();
				}
				if (!result)
				{
					result = butNewGame.isReleased(x, y);
					if (result)
						selection();
					else
					{
						result = butOption.isReleased(x, y);
						if (result)
							selection();
						else
						{
							result = butHelp.isReleased(x, y);
							if (result)
								selection();
							else
							{
								result = butAbout.isReleased(x, y);
								if (result)
									selection();
							}
						}
					}
				}
			}
			break;
		case OPTIONS:
			// Releasing the visible sound button flips the flag, so the other image is painted
			// from the next frame on.
			if (onoffs)
			{
				result = butSoundon.isReleased(x, y);
				if (result)
					onoffs = false;
			}
			else
			{
				result = butSoundoff.isReleased(x, y);
				if (result)
					onoffs = true;
			}

			if (onoffv)
			{
				result = butVibrateon.isReleased(x, y);
				if (result)
					onoffv = false;
			}
			else
			{
				result = butVibrateoff.isReleased(x, y);
				if (result)
					onoffv = true;
			}
			// Home goes back through resetMainMenu, so the main buttons are laid out again for the
			// current isContinue.
			if (!result)
			{
				result = buttonHome.isReleased(x, y);
				if (result)
					resetMainMenu();
			}
			break;
		case HELP:
			result = buttonHome.isReleased(x, y);
			if (result)
			{
				// This switches straight to MAIN_MENU without resetMainMenu, so the button
				// layout stays as last set.
				MENU_MODE = MAIN_MENU;
			}
			else
			{
				// Outside Home, the release is passed to the help panel so that its pressed state
				// can end.
				buttonHelpData.isReleased(x, y);
			}
			break;
		case ABOUT:
			result = buttonHome.isReleased(x, y);
			if (result)
				MENU_MODE = MAIN_MENU;
			break;

		case GAME_TYPE:
			result = buttonSingleP.isReleased(x, y);
			if (result)
			{
				// Single player: sets the canvas flags, starts the game, and marks isContinue so
				// that the main menu then offers Continue.
				dc.isSinglePlayer = true;
				dc.isSingleHandSet = false;
				dc.initGame();
				isContinue = true;
			}
			else
			{
				result = buttonMultiP.isReleased(x, y);
				if (result)
				{
					resetMode(CHECK_SAMEPHONE);
				}
				else
				{
					result = buttonHome.isReleased(x, y);
					if (result)
					MENU_MODE = MAIN_MENU;
				}
			}
			break;
		case CHECK_SAMEPHONE:
			result = buttonNFC.isReleased(x, y);
			if (result)
			{
				// Bluetooth path: clears isContinue and hands control to the canvas's Bluetooth
				// mode instead of starting a game here.
				dc.isSinglePlayer = false;
				dc.isSingleHandSet = false;
				isContinue = false;
				dc.resetBlueToothMode(dc.BLUETOOTH);
			}
			else
			{
				result = buttonSamePhone.isReleased(x, y);
				if (result)
				{
					dc.isSinglePlayer = false;
					dc.isSingleHandSet = true;
					dc.initGame();
					isContinue = true;
				}
				else
				{
					result = buttonHome.isReleased(x, y);
					if (result)
					MENU_MODE = MAIN_MENU;
				}

			}
			break;
		}
	}

	/**
	 * Starts at 1 (New Game) because Continue is hidden until a game has begun.
	 */
	int selectIndex = 1;
	/**
	 * Option cursor for keypad use: 0 is sound and 1 is vibrate, the two values that key 5
	 * toggles; the up and down keys also cycle through 2.
	 */
	byte optionIndex;

	/**
	 * Performs the main-menu entry chosen in selectIndex, whether it came from a touch or from key
	 * 5.
	 */
	private void selection()
	{
		switch (selectIndex)
		{
		case 0:	//continue game

			dc.continueGame();
			// After the game state is restored, the canvas waits for a touch to continue;
			// checkTurn decides whether sendData(0) is called or the key is just cleared.
			dc.GAME_MODE = dc.TOUCH_TO_CONTINUE;
			//check whose turn is
			if (!dc.checkTurn())
			{
				dc.KEY = 0;
				return;
			}
			else
				dc.sendData(0);
			break;
		case 1:	//new game: choose the game type
			// Resets the canvas rain counter and level before the player picks a game type.
			dc.rainCounter = 0;
			dc.level = 0;
			resetMode(GAME_TYPE);
			break;
		case 2:	//option
			resetMode(OPTIONS);
			break;
		case 3:	//help
			resetMode(HELP);
			break;
		case 4:	//about
			resetMode(ABOUT);
			break;
		case 5:	//exit
			dc.midlet.exit();
			break;
		}
	}

	/**
	 * Handles keypad input for the menu; every path clears dc.KEY, so each key press is handled
	 * only once.
	 */
	public void input(int KEY)
	{
		// Left soft key and star are consumed with no action.
		if (KEY == dc.KEY_LEFT_SOFT || KEY == Canvas.KEY_STAR)
		{
			dc.KEY = 0;
			return;
		}
		// Right soft key and pound return from Options, Help or About to a freshly laid out main
		// menu.
		if (KEY == dc.KEY_RIGHT_SOFT || KEY == Canvas.KEY_POUND)
		{
			switch (MENU_MODE)
			{
			case OPTIONS:
			case HELP:
			case ABOUT:
				resetMainMenu();
				break;
			}
			dc.KEY = 0;
			return;
		}
		if (KEY == Canvas.KEY_NUM1)
		{
			dc.KEY = 0;
			return;
		}
		// Without Continue the index stays in 1..5, so moving up from 1 gives 0, which wraps to 5.
		// With Continue, (i + 5) % 6 wraps 0 to 5 over all six entries.
		if (KEY == Canvas.KEY_NUM2)	// move up
		{
			switch (MENU_MODE)
			{
			case MAIN_MENU:
				if (isContinue)
					selectIndex = (selectIndex + 5) % 6;
				else
				{
					selectIndex--;
					if (selectIndex == 0)
						selectIndex = 5;
					else if (selectIndex == 6)
						selectIndex = 5;
				}
				break;
			case OPTIONS:
				// The option cursor cycles upward 0 to 2, 2 to 1, and 1 to 0.
				if (optionIndex == 0)
					optionIndex = 2;
				else if (optionIndex == 1)
					optionIndex = 0;
				else if (optionIndex == 2)
					optionIndex = 1;
				break;
			}
			dc.KEY = 0;
			return;
		}
		// Without Continue, moving down from 5 gives 6, which wraps back to 1; with Continue, (i +
		// 1) % 6 covers 0..5.
		if (KEY == Canvas.KEY_NUM8)	// move down
		{
			switch (MENU_MODE)
			{
			case MAIN_MENU:
				if (isContinue)
					selectIndex = (selectIndex + 1) % 6;
				else
				{
					selectIndex++;
					if (selectIndex == 6)
						selectIndex = 1;
				}
				break;
			case OPTIONS:
				if (optionIndex == 0)
					optionIndex = 1;
				else if (optionIndex == 1)
					optionIndex = 2;
				else if (optionIndex == 2)
					optionIndex = 0;
				break;
			}
			dc.KEY = 0;
			return;
		}
		// Key 5 runs selection on the main menu or toggles the option under the cursor; other
		// screens ignore it.
		if (KEY == Canvas.KEY_NUM5)	// select
		{
			switch (MENU_MODE)
			{
			case MAIN_MENU:
				selection();
				break;
			case OPTIONS:
				if (optionIndex == 0)
					onoffs = !onoffs;
				else if (optionIndex == 1)
					onoffv = !onoffv;
				break;
			}
			dc.KEY = 0;
			return;
		}
		dc.KEY = 0;
	}

	/**
	 * Advances the splash by time only: once dc.counter passes 60, it drops the splash images and
	 * switches to the main menu.
	 */
	public void run()
	{
		switch (MENU_MODE)
		{
		case SPLASH:
			if (dc.counter > 60)
			{
				imgLogo = null;
				imgSplash = null;

				resetMode(MAIN_MENU);
			}
			break;
		}
	}

	public void paint(Graphics g)
	{
		g.setFont(font);
		switch (MENU_MODE)
		{
		case SPLASH:
			// For the first 40 counts, paints a white screen with the logo centred; after that,
			// paints the full splash picture.
			if (dc.counter < 40)
			{
				g.setColor(0xffffff);
				g.fillRect(0, 0, WIDTH, HEIGHT);
				g.drawImage(imgLogo, WIDTH >> 1, HEIGHT >> 1, Graphics.VCENTER |Graphics.HCENTER);
			}
			else
			{
				g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case MAIN_MENU:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			// Parsed as (HEIGHT - h) >> 1, which centres the logo vertically; for HEIGHT 360 and h
			// 200 the logo's top is at y 80.
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);
			if (isContinue)
				butContinue.paint(g);
			butNewGame.paint(g);
			butOption.paint(g);
			butHelp.paint(g);
			butAbout.paint(g);
			butExit.paint(g);
			break;
		case OPTIONS:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgOptionHeading, WIDTH - 330 + ((330 - imgOptionHeading.getWidth()) >> 1), 82, Graphics.TOP | Graphics.LEFT);
			if (onoffs)
				butSoundon.paint(g);
			else
				butSoundoff.paint(g);
			if (onoffv)
				butVibrateon.paint(g);
			else
				butVibrateoff.paint(g);
			buttonHome.paint(g);
			break;
		case HELP:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgHelpHeading, WIDTH - 330 + ((330 - imgHelpHeading.getWidth()) >> 1), 13, Graphics.TOP | Graphics.LEFT);

			// The clip limits the help text to the viewport, so moving nameY scrolls it; the clip
			// is restored afterwards so that later drawing is not cut off.
			g.setClip(buttonHelpData.x, buttonHelpData.y, buttonHelpData.width, buttonHelpData.height);
			g.drawImage(imgHelpText, buttonHelpData.nameX, buttonHelpData.nameY, Graphics.TOP | Graphics.LEFT);

			g.setClip(0, 0, WIDTH, HEIGHT);
			// The up arrow shows when text lies above the viewport's top, and the down arrow when
			// text lies below its bottom. For y 70, height 250, text height 600 and nameY 70: 70 +
			// 600 - 250 = 420 > 70, so only the down arrow is drawn.
			if (buttonHelpData.nameY < buttonHelpData.y)
				g.drawImage(imgUpArrow, WIDTH - 330 + ((330 - imgUpArrow.getWidth()) >> 1), HEIGHT - 29, Graphics.VCENTER | Graphics.HCENTER);
			if (buttonHelpData.nameY + imgHelpText.getHeight()-buttonHelpData.height > buttonHelpData.y)
				g.drawImage(imgDownArrow, WIDTH - 330 + ((330 - imgDownArrow.getWidth()) >> 1), HEIGHT - 16, Graphics.VCENTER | Graphics.HCENTER);
			
			buttonHome.paint(g);
			break;
		case ABOUT:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);

			if (imgAboutLogo != null)
				g.drawImage(imgAboutLogo, WIDTH - 330 + ((330 - imgAboutLogo.getWidth()) >> 1),35, Graphics.TOP | Graphics.LEFT);
			buttonHome.paint(g);
			break;
		case GAME_TYPE:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);
			buttonSingleP.paint(g);
			buttonMultiP.paint(g);
			buttonHome.paint(g);
			break;
		case CHECK_SAMEPHONE:
			g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(imgMenuLogo, 42, HEIGHT - imgMenuLogo.getHeight()>>1, Graphics.TOP | Graphics.LEFT);
			buttonNFC.paint(g);
			buttonSamePhone.paint(g);
			buttonHome.paint(g);
			break;
		}
	}
	
	/**
	 * Scrolls the help text by each drag delta and clamps nameY between y (text top at viewport
	 * top) and y - (textHeight - height). For y 70, text 600 and height 250, the lowest value is
	 * -280.
	 */
	protected void pointerDragged(int x, int y)		
	{
		if (MENU_MODE == HELP )
		{
			if (buttonHelpData.isMovable && buttonHelpData.buttonState == 1)
			{
				buttonHelpData.nameY += y - buttonHelpData.touchY;
				buttonHelpData.touchY = y;

				if (buttonHelpData.nameY > buttonHelpData.y)
				{
					buttonHelpData.nameY = buttonHelpData.y;
				}
				else if (buttonHelpData.nameY < buttonHelpData.y - (imgHelpText.getHeight()-buttonHelpData.height))
				{
					buttonHelpData.nameY = buttonHelpData.y - (imgHelpText.getHeight()-buttonHelpData.height);
				}
			}
		}
	}
}
