/*
 * Runs a timed rhyme-ordering game on a full-screen game canvas, driven by one background thread
 * that steps through a small state machine. INIT loads the level settings, BLANK shows the
 * instructions and spreads a random rhyme's fragments over shuffled tag positions, ASK runs the
 * play loop, INIT+6 shows the results, and INIT+7 idles. findTouchedCard turns the latest sensor
 * event into a tag index, cardAt maps that index to a fragment, and a SequenceChecker of recent
 * fragment choices decides when the rhyme has been rebuilt in order. Pointer, key and command
 * callbacks only set shared flags (running, active, state, hintRequested, doubleTap) or wake the
 * sensor, and the game thread polls those flags. onPlaybackTick runs while a fragment plays and
 * either interrupts the playing thread or flags a wrong choice.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.CardTracker;
import unnamed.ButtonBar;
import unnamed.Button;
import unnamed.FeedbackSound;
import unnamed.InputSensor;
import unnamed.PlaybackListener;
import unnamed.ResourceLoader;
import unnamed.DataStore;
import unnamed.Util;
import unnamed.TouchEvent;

// This class takes a random rhyme and splits it over numbered tags.
// Tapping a tag plays its part of the rhyme. The player taps the tags in
// the correct order to make the rhyme again. If the player manages to do this
// correctly, a point is scored, a sound effect is played and a new rhyme is started.
// The game ends when the player runs out of time.

public final class RhymeGameCanvas extends GameCanvas 
	implements Runnable, CommandListener, PlaybackListener {
	
	// Behavior
	//////////////////////////////////////////////////////////////////////
				
    private Random random = new Random();
	/**
	 * The game thread created by start; a new one is made only when running is false.
	 */
	private Thread thread = null;
	/**
	 * Ends the run loop when false, and also ends the play loop in runRound; the Yes command
	 * clears it.
	 */
	private boolean running = false;
	/**
	 * Measured in whole seconds from rhymeStartMillis by getSecondsLeft, and replaced by each
	 * level in the INIT state.
	 */
	private int timeLimit = 180;	// in seconds
    private Image background;
	private FeedbackSound feedbackSound;
	private Graphics canvasGraphics;

	private InputSensor inputSensor;
	private CardTracker cardTracker;
	private boolean wrongChoice = false;
	/**
	 * Together with lastTapMillis, this lets pointerReleased and keyReleased spot two releases
	 * closer than 400 ms.
	 */
	private long previousTapMillis = 0;
	private long lastTapMillis = System.currentTimeMillis();
	private boolean doubleTap = false;
	/**
	 * Time of the last counted touch; onPlaybackTick compares against it to choose between an
	 * interrupt and a wrong choice.
	 */
	private long lastEventMillis = 0;
	/**
	 * How many sensor events the last findTouchedCard call drained before it kept the newest one.
	 */
	private int visitedCount = 0;
	private boolean pending = false;

	private RhymeCatalog rhymeSource = new RhymeCatalog();
	/**
	 * In mode 1, rhymeStartMillis is reset after every scored rhyme, so the clock restarts; in
	 * mode 0 it is set once per round.
	 */
	private int mode = 0;	// 0: one time limit for the game, 1: time limit for each rhyme
	private int difficulty;
	private String prompt = "";
	/**
	 * Number of tags, which is also the number of fragments each rhyme is split into; it comes
	 * from the level menu's card count.
	 */
	private int cardCount = 0;
	/**
	 * When false, showPrompt shows ". . ." instead of the fragment text.
	 */
	private boolean hintsAllowed = false;
	private boolean showText = false;
	private boolean unusedFlag = false;
	
	/**
	 * Written by the game thread and by commandAction; values in use are INIT, BLANK, ASK, INIT+6
	 * (results) and INIT+7 (idle).
	 */
	private int state = INIT;
	private long rhymeStartMillis = 0;
	/**
	 * True only while runRound's loop is running; start and the Yes command clear it to end that
	 * loop.
	 */
	private boolean active = false;
	private int score = 0;
	private int highScore = 0;
    private DataStore scoreStore = null;
	
	/**
	 * Maps a tag position to a fragment index, where -1 marks a slot that has not been filled yet.
	 */
	private int[] shuffledCards = null;
	/**
	 * Marks tag positions tapped during the current round.
	 */
	private boolean[] revealed = null;
	private Quote currentRhyme = null;
	private MoveToFrontList hintTracker;
	/**
	 * Stores the full text of each completed rhyme as both key and value, so picks skip rhymes
	 * already made until every rhyme has been made.
	 */
	private Hashtable heardRhymes;
	/**
	 * The tag tapped last; tapping it again only replays the fragment and is not counted as a new
	 * choice.
	 */
	private int lastIndex = -1;
	/**
	 * Holds the last cardCount fragment indices chosen, in order; it is rebuilt with that capacity
	 * by resetRound.
	 */
	private SequenceChecker recentChoices;
	/**
	 * Counts new tag choices; tapCountAtFail records its value when the try-again message was
	 * shown.
	 */
	private int tapCount = 0;
	private int tapCountAtFail = 0;
	/**
	 * Set when the sequence is broken after enough taps, which switches the status text to the
	 * try-again message.
	 */
	private boolean tryAgain = false;

	// UI
	//////////////////////////////////////////////////////////////////////
	
	// Screen sizes and graphical layout are hard-coded.
	
	private Command goCommand;
	private Command playAgainCommand;
	private Command yesCommand; 
	private Command helpCommand;
	private Command aboutCommand;
	private Command exitCommand;
	private boolean newHighScore;
	private Font smallFont;
	private Font bigFont;
	private int fontHeight;
	private Font defaultFont;
	private Font promptFont;
	/**
	 * The thread blocked in playSlice, which onPlaybackTick interrupts when a new tag is touched
	 * late enough.
	 */
	private Thread answerThread;
	/**
	 * True only for the duration of playSlice, so onPlaybackTick reacts to touches only during
	 * fragment playback.
	 */
	private boolean answering;
	private Alert exitAlert;
	private Command noCommand;
	private Command optionsCommand;
	private ButtonBar buttonBar; 
	private Button optionsButton;
	private Button helpButton;
	private Button exitButton;
	private Button replayButton;
	/**
	 * Controls whether the hint button is placed and whether the try-again text mentions it.
	 */
	private boolean hintsEnabled = true;
	private Button hintButton;
	private Command hintCommand;
	private Command hintYesCommand;
	private Alert hintAlert;
	/**
	 * Set on the UI thread by requestHint and consumed at the top of the next runRound pass on the
	 * game thread.
	 */
	private boolean hintRequested = false;
	
	
	/////////////////////////////////////////////////////////////////////
	// Implementation
	/////////////////////////////////////////////////////////////////////
	
	public RhymeGameCanvas() {
		
		// Passing false keeps key events delivered to the canvas, so keyReleased is called.
		super(false);
		// In full-screen mode the command labels are not shown, so the canvas draws its own
		// ButtonBar to reach the commands. Set before getGraphics below, since a change of mode
		// gives the canvas a new off-screen buffer.
		setFullScreenMode(true);
		background = ResourceLoader.loadImage("/Game-BG.jpg");
		scoreStore = MainMIDlet.getInstance().getDataStore();		
		inputSensor = InputSensor.getInstance();				
		cardTracker = new CardTracker();
		hintTracker = new MoveToFrontList();
        heardRhymes = new Hashtable();        
    	// GameCanvas drawing goes to an off-screen buffer, so nothing appears until flushGraphics
    	// is called.
    	canvasGraphics = getGraphics();
		defaultFont = canvasGraphics.getFont();
		bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE); 
		fontHeight = bigFont.getHeight();        
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		promptFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		yesCommand    = new Command("Yes" , Command.SCREEN, 2);
		goCommand     = new Command("Go!" , Command.EXIT, 0);
		playAgainCommand     = new Command("Play Again!" , Command.EXIT, 0);
		helpCommand    = new Command("Help" , Command.SCREEN, 2);
		aboutCommand  = new Command("About", Command.SCREEN, 1);
		addCommand(aboutCommand);
		exitCommand   = new Command("Exit"  , Command.SCREEN, 4);
		addCommand(exitCommand);
		feedbackSound = new FeedbackSound("Correct", 
					"/check.png",
					"/children_cheering_short.mp3", 
					"audio/mp3"); 
		
		setCommandListener(this);
	
		// Shown by the Options command; Yes stops the game and No puts the canvas back on screen.
		exitAlert = new Alert(null, "Stop playing?", null, AlertType.CONFIRMATION);
		exitAlert.addCommand(yesCommand);
		exitAlert.setTimeout(10000);
		exitAlert.setCommandListener(this);
		noCommand = new Command("No", Command.CANCEL, 0);
		exitAlert.addCommand(noCommand);
	
		optionsCommand = new Command("Options", Command.SCREEN, 0);
		
		buttonBar = new ButtonBar();
		
		// Button positions are fixed screen coordinates, in line with the hard-coded layout.
		optionsButton = new Button(optionsCommand, "/Btn_exit-01.png", 20, 588, Graphics.LEFT | Graphics.VCENTER);	
		helpButton = new Button(helpCommand, "/Btn_help-01.png", 106, 588, Graphics.LEFT | Graphics.VCENTER);
		exitButton = new Button(exitCommand, "/Btn_exit-01.png", 20, 588, Graphics.LEFT | Graphics.VCENTER);	
				
		replayButton = new Button(yesCommand, "/Btn_replay-01.png", 106, 588, Graphics.LEFT | Graphics.VCENTER);
		
    	hintCommand = new Command("Get Hint", Command.SCREEN, 2);
		// Only added to the button bar when the level has hints enabled.
		hintButton = new Button(hintCommand, "/Btn_hint.png", 344, 0, Graphics.RIGHT | Graphics.TOP);
		
    	hintYesCommand = new Command("Yes" , Command.SCREEN, 2);
    	// Its Yes command leads to requestHint, just as the hint button does.
    	hintAlert = new Alert(null, "Do you want to get a hint in exchange for 30 seconds?",
    		null, AlertType.CONFIRMATION);
    	hintAlert.addCommand(hintYesCommand);
		hintAlert.setTimeout(10000);
		hintAlert.setCommandListener(this);
    	hintAlert.addCommand(noCommand);

	}
	
	/**
	 * Plays the feedback sound and then a second short sound; both are used as the cue for a
	 * success.
	 */
	private void playCorrectSound() {
		
	    feedbackSound.play();		
		ResourceLoader.playSound("/highc.wav", "audio/wav");
	}
	
	protected final void showNotify() {
		
		// Called when this is the currently displayed or active Displayable.
		resumeInput();
	}

	protected final void hideNotify() {		
		
		// Called when we are about to move to the background.
		pauseInput();
	}

	/**
	 * Always resets to INIT, so a game thread that is already running restarts from level setup on
	 * its next pass; clearing active also ends a round that is in progress.
	 */
	public final void start() {
		
        active = false;
        state = INIT;
        if (!running) {

        	// Start the game thread.
            thread = new Thread(this);
            running = true;
            thread.start();
        }
        resumeInput();
	}

	private void resumeInput() {
		
		if (inputSensor != null) {
			inputSensor.resume();
		}
	}
	
	private void pauseInput() {
		
		if (inputSensor != null) {
			inputSensor.pause();
		}
	}
	
	/**
	 * Called before each wait for a new choice, so touches made while drawing or playing are not
	 * read as the next choice.
	 */
	private void beginRound() {
		
		if (inputSensor != null) {
			
			// Discard the touch events captured so far.
			inputSensor.clearEvents();
		}
	}
	
	private void wakeInput() {

		if (inputSensor != null) {
			inputSensor.wake();
		}
	}

	/**
	 * Drains every queued sensor event, waiting up to 50 ms for the first one and not at all for
	 * the rest, with a 25 ms pause between reads, and keeps only the newest. The tracker's index
	 * is wrapped onto the tags, so with 4 tags an index of 6 becomes 2, while a negative index is
	 * returned unchanged. Returns -1 when no event arrived, which also gives the play loop a short
	 * wait on each pass.
	 */
	private int findTouchedCard() {
		
		if (inputSensor != null) {
			
			// Find the latest card touch event.
			TouchEvent touchEvent = null;
			visitedCount = 0;
			
			// Go through all the captured touch events, waiting up to 50 ms for the first one.
			for (TouchEvent e = inputSensor.nextEvent(2, 50);
				 e != null; 
				 e = inputSensor.nextEvent(2, 0)) {
				
				touchEvent = e;
				visitedCount++;
				
				Util.sleep(25L);
			}
			
			// Update which card is being touched. 
			int cardIndex = -1;
			if (touchEvent != null) {
				
				// Recording this time lets onPlaybackTick measure how long it has been since this
				// counted touch.
				lastEventMillis = touchEvent.getTime();

				cardIndex = cardTracker.cardIndexOf(touchEvent);
				
				// Wrap the card index into the range of the shuffled cards.
				if (shuffledCards != null && shuffledCards.length > 0) {
					
					if (cardIndex >= 0) {
						
						cardIndex = (cardIndex) % (shuffledCards.length);
					}
				}
				return cardIndex;
			}			
		}
		return -1;
	}
	
	// Game states.
	
	private static final int INIT 		= 1;
	private static final int BLANK 		= 2;
	private static final int ASK 		= 6;
		
	/**
	 * Removing a command that is not present has no effect in MIDP, so this is safe to call in any
	 * state.
	 */
	private void removeGameCommands() {
		
		// Just make sure that the state has no commands.
		removeCommand(goCommand);
		removeCommand(playAgainCommand);
	}

	/**
	 * Runs on the game thread until running is false, then asks the MIDlet to show its level menu
	 * and returns. Each pass handles one state, and ASK blocks inside runRound for the whole
	 * round.
	 */
	public final void run() {

		while (true) {
			
			if (running == false) {
			
                MainMIDlet.getInstance().showLevelMenu();	
				return;
            }

			System.gc();			
                        
			switch (state) {
			// Draws the background with no rhyme (currentRhyme is cleared first), resets tracking
			// and the heard list, then loads the selected level's settings.
			case INIT:
				
				// Initialize the game card canvas.
				
				removeGameCommands();
                currentRhyme = null;
				drawScreen();
				flushGraphics();
				cardTracker.reset();		
				heardRhymes.clear();
				LevelMenuCanvas levelMenu = MainMIDlet.getInstance().getLevelMenu(); 
				difficulty = levelMenu.getSelectedLevel();	
				
				//
				// Levels
				//
				
				switch (difficulty) {
				case 0:
				    mode 		= 0;
				    
					timeLimit 	= 180;
					hintsAllowed 	= true;
					showText 	= true;
					// The 3 minutes written here match timeLimit 180; the two must be changed
					// together.
					prompt = "Do as many rhymes\nas you can\nin " + 3 + " minutes.";

					hintsEnabled = true;
					
					break;
				case 1:
					mode 		= 1;
					
					timeLimit 		= 45;
					hintsAllowed 	= true;
					showText 		= true;
					prompt = "Do as many rhymes\nas you can with only\n" + 
							timeLimit + " s\nfor each rhyme.";

					hintsEnabled = true;
										
					break;					
				case 2:
					mode 		= 1;
					
					timeLimit 		= 30;
					hintsAllowed 	= false;
					showText 		= false;
					prompt = "Do as many rhymes\nas you can with only\n" + 
								timeLimit + " s\nfor each rhyme,\n" + 
								"and no hints.";
					hintsEnabled = false;
										
					break;
				}
				
				// resetShuffle must run after cardCount is known, so that shuffledCards has one
				// slot per tag before the later states draw or shuffle.
				cardCount = levelMenu.getCardCount();

				resetShuffle();
				state = BLANK;
				break;
			// Loads the high score for the current settings key, resets the score, lays out the
			// buttons and shows the level title and instructions before the round starts.
			case BLANK:
				
				// Show the blank screen with command labels and
				// instructions on how to play.
				
				long startTime = System.currentTimeMillis();
				this.highScore = scoreStore.getHighScore(scoreKey());
			    this.score 	= 0;
			    	
			    buttonBar.clear();
			    buttonBar.add(optionsButton);
			    buttonBar.add(helpButton);
			    if (hintsEnabled) {
			    	buttonBar.add(hintButton);
			    }
			    		    
				int x = (getWidth()) / 2;

				// Draw background and labels.
				drawBackground();

				// Center of the decoration box, set by hand.
				int boxY = 289;
				ResourceLoader.drawImage(canvasGraphics, "/Outerline.png", x, boxY, Graphics.HCENTER | Graphics.VCENTER);					
				
				// Draw the strategy text and the difficulty level in the center of the screen.
				canvasGraphics.setColor(0x643615);
				String levelStr;

				canvasGraphics.setFont(promptFont);
				int promptFontHeight = promptFont.getHeight();
				// height = line height * (# of lines + 2), leaving room for the title
				Vector promptLines = Util.wrapLines(canvasGraphics, prompt, 320);
				// Worked example: 3 wrapped lines with a font height of 30 give height 150 and top
				// 289 - 75 = 214; the level title sits at 214 and the prompt starts two lines
				// lower, at 274.
				int height = (promptLines.size() + 2) * promptFontHeight; 
				int top = boxY - (height / 2);
				int textY = top;
				textY += 2 * promptFontHeight;
				Util.drawWrappedText(canvasGraphics, prompt, x, textY, 320, Graphics.HCENTER | Graphics.TOP);
				canvasGraphics.setFont(bigFont);
				// H3 title
				levelStr = LevelMenuCanvas.levelNames[difficulty];
				textY = top; 
				Util.drawWrappedText(canvasGraphics, levelStr, x, textY, 320, Graphics.HCENTER | Graphics.TOP);
				
				// Restore text color
				canvasGraphics.setColor(0x000000);
				canvasGraphics.setFont(defaultFont);
				
				flushGraphics();
				playCorrectSound();
				// The first rhyme is picked here, while the instructions are still on screen.
				shuffleCards();
				long playbackMillis = 3000;
				// Keeps the instructions up for at least 3 s; if drawing, the sound and shuffling
				// took 1200 ms, the delay adds 1800 ms.
				long deltaMillis = playbackMillis - (System.currentTimeMillis() - startTime);
				if (deltaMillis > 0)
					Util.delay(deltaMillis);
					
				// A start meanwhile has set INIT, which is kept so the chosen level is set up.
				if (state == BLANK)
					state = ASK;
				break;
				
			// runRound returns only when time runs out, the game is stopped or every rhyme is
			// done, and it leaves state set to the results state, or to INIT after a start.
			case ASK:
								
				runRound();				
	    		
	    		break;
			// Compares the score with the stored best for the settings key and saves it when
			// higher, then draws either the high-score screen or the final-score screen.
			case INIT+6:
				// Show game results.
				
				buttonBar.clear();
				buttonBar.add(exitButton);
				
		    	boolean isNewHighScore = false;
		    	String key = scoreKey();
				buttonBar.add(replayButton);
				int best = scoreStore.getHighScore(key);
                if (score > best) {
                	isNewHighScore = true;
                	scoreStore.setHighScore(key,
                	score);
                	highScore = score;
                }
                
        		newHighScore = isNewHighScore;
				
				if (isNewHighScore) {
					
					int centerX = getWidth() / 2;	
					drawBackground();
					ResourceLoader.drawImage(canvasGraphics, "/GoodJobTransparent.png", centerX, 60, 
							Graphics.HCENTER | Graphics.TOP);
								
					canvasGraphics.setFont(bigFont);
					canvasGraphics.setColor(0x643615);
					Util.drawWrappedText(canvasGraphics, "NEW HIGH SCORE!\n" 
					+ Integer.toString(highScore), 
					centerX, 394, 320, Graphics.HCENTER | Graphics.VCENTER);
										
					drawButtons();					
					flushGraphics();

					// The high-score branch plays the game-end sound, then the cheering sound, and
					// sleeps until the cheering has had time to finish.
					playGameEndSound();		
					
					Util.sleep(250L);
					long soundStart = System.currentTimeMillis();
					long gameEndSoundLength = ResourceLoader.playSoundWithLength("/children_cheering_short.mp3", 
						"audio/mp3");
					long deltaTime = gameEndSoundLength - (System.currentTimeMillis() - soundStart);
					if (deltaTime > 0)
						Util.sleep(deltaTime);					
					canvasGraphics.setFont(defaultFont);
					
				} else{
					
					int centerX = getWidth() / 2;	
					drawBackground();

					ResourceLoader.drawImage(canvasGraphics, "/FinalScore.png", centerX, 93, Graphics.HCENTER | Graphics.TOP);

					canvasGraphics.setFont(bigFont);
					
					canvasGraphics.setColor(0x643615);
					
					// The score line's baseline sits a quarter line above 320 and the high-score
					// line's top a quarter line below it, keeping the two lines close around y
					// 320.
					int y = 320 - (fontHeight / 4);
					
					String text =  "YOUR SCORE: " + Integer.toString(score); 
				
					Util.drawWrappedText(canvasGraphics, text, 
						centerX, y, 320, Graphics.HCENTER | Graphics.BASELINE);
				
					canvasGraphics.setColor(0xFF583C);
					
					y = 320 + (fontHeight / 4);
					text =  "HIGH SCORE: " + Integer.toString(highScore);

					Util.drawWrappedText(canvasGraphics, text, 
						centerX, y, 320, Graphics.HCENTER | Graphics.TOP);
					
					drawButtons();					
					flushGraphics();
					
					playGameEndSound();		
					canvasGraphics.setFont(defaultFont);
				}
               
                // From the idle state, only a command that changes state or clears running moves
                // the game on; a start meanwhile has set INIT, which is kept.
                if (state == INIT+6)
                	state = INIT+7;
            	break;
                
            case INIT+7:   
       			Util.sleep(100L);            
				break;
				
			default: 
				Util.sleep(25L);
				break;				
			}
		}
    }

	private void drawBackground() {

		canvasGraphics.drawImage(MainMIDlet.getBackgroundImage(), 0, 0, Graphics.LEFT | Graphics.TOP); 
	}     
    
    /**
     * The rhyme picture is centred at y 160 when it is at most 272 pixels tall (409 - 137);
     * otherwise it is top-aligned at y 32. The score table is drawn only in the ASK, results and
     * idle states.
     */
    private void drawScreen() {
		
		// Draw the background, the rhyme picture, the buttons and, while playing
		// or showing the results, the score table.

		int screenWidth = (getWidth()), 
			screenHeight = (getHeight());
		int x = screenWidth / 2;
		int y = screenHeight / 2;
		
        // Clear background.
        if (background != null) {
        	
	    	canvasGraphics.drawImage(background, x, y, Graphics.VCENTER | Graphics.HCENTER);	
    	} else {
    	
    		canvasGraphics.setColor(0xffffff);
            canvasGraphics.fillRect(0, 0, screenWidth, screenHeight);
        }
		
		System.gc();
		
        if (currentRhyme != null && currentRhyme.getResourcePath() != null) {
       
	    	Image rhymeImage = null;
	        rhymeImage = ResourceLoader.loadImage(currentRhyme.getResourcePath());
	        int imageHeight = rhymeImage.getHeight();
	        if (imageHeight <= 409 - 137) {
	        	ResourceLoader.drawImage(canvasGraphics, currentRhyme.getResourcePath(), 
	        		(getWidth()) / 2, 160, Graphics.HCENTER | Graphics.VCENTER);
	        } else {
		        ResourceLoader.drawImage(canvasGraphics, currentRhyme.getResourcePath(), 
		        		(getWidth()) / 2, 32, Graphics.HCENTER | Graphics.TOP);					
	        }
        }
		
		// Draw buttons.
		drawButtons();

		// Draw score tables.
		if (state == ASK || state == INIT + 6  || state ==  INIT + 7) {
		
			canvasGraphics.setColor(0x0);
			canvasGraphics.setFont(smallFont);				
			canvasGraphics.drawString("SCORE", 224, 562, Graphics.BOTTOM | Graphics.LEFT);
			canvasGraphics.drawString("BEST", 224, 593, Graphics.BOTTOM | Graphics.LEFT);
			canvasGraphics.drawString("TIME", 224, 624, Graphics.BOTTOM | Graphics.LEFT);
			canvasGraphics.setFont(bigFont);				
    		int textCol = screenWidth - 20;
			long secondsLeft = getSecondsLeft();
			String timeStr = "NONE";
			// Zero or negative time left shows as "NONE".
			if (secondsLeft > 0) {
				timeStr = secondsLeft + " s";	
			}
			
			canvasGraphics.drawString(Integer.toString(score), textCol, 562, Graphics.BOTTOM | Graphics.RIGHT);
			canvasGraphics.drawString(Integer.toString(highScore), textCol, 593, Graphics.BOTTOM | Graphics.RIGHT);
			canvasGraphics.drawString(timeStr, textCol, 624, Graphics.BOTTOM | Graphics.RIGHT);
			canvasGraphics.setFont(defaultFont);				
		}
   	}
    
	private void drawButtons() {
		
		buttonBar.paint(canvasGraphics);
	}

	/**
	 * Allocates a fresh array every time, so any earlier mapping is dropped and every slot starts
	 * empty at -1.
	 */
	private void resetShuffle() {
		
		this.shuffledCards = new int[cardCount];		
		for (int i = 0; i < cardCount; i++) {
			
             shuffledCards[i] = -1;
		}  		
	}
	
	// Picks a random rhyme and puts the cards into random positions.  		
    private void shuffleCards() {
	
    	resetShuffle();
    	
    	currentRhyme = rhymeSource.pickRandom();
    	int insertionIndex = 0;
		for (int i = 0; i < cardCount; i++) {

			do {
				insertionIndex = random.nextInt(shuffledCards.length);
			} while (shuffledCards[insertionIndex] != -1);
			
			shuffledCards[insertionIndex] = i;
			System.out.println("shuffledCards[" + insertionIndex + "]=" + i);
		}  

		cardTracker.reset();
    }

    /**
     * Returns fragment 0 for a null or empty array or a negative index; larger indexes wrap, so
     * with 4 tags index 5 maps to slot 1.
     */
    private int cardAt(int i) {
    	
		if (shuffledCards == null) 
			return 0;

		if (shuffledCards.length <= 0) 
			return 0;	
		
		if (i < 0)
			return 0;
		
		i = i % shuffledCards.length;
		return shuffledCards[i];	
    }
    
    /**
     * Starts a new ordering attempt: an empty choice window sized to the tag count, no last tag,
     * and zeroed tap counters.
     */
    private void resetRound() {
		
		recentChoices = new SequenceChecker(cardCount);
		lastIndex = -1;
		tapCount = 0;
		tapCountAtFail = 0;
		tryAgain = false;
    }
      
	/**
	 * Integer division truncates the elapsed time, so with a 45 s limit, 44,999 ms gives 1 and
	 * 50,500 ms gives -5; the play loop continues while the result is zero or more.
	 */
	private long getSecondsLeft() {
		
		return ((timeLimit) - ((System.currentTimeMillis() 
			- rhymeStartMillis) / 1000));	
	}
	
    /**
     * Each pass handles a pending hint, redraws the status text for the current situation, waits
     * briefly for a touch, and then processes the touched tag.
     */
    private void runRound() {

		// Plays rhymes until the time runs out, the game is stopped
		// or every rhyme has been made.
		removeGameCommands();

		newHighScore = false;

		drawScreen();
		flushGraphics();
		
		beginRound();
		
		hintTracker.clear();
		resetRound();
		wrongChoice = false;
		lastIndex = -1;
		
		revealed = new boolean[cardCount];

		lastEventMillis = System.currentTimeMillis();
		
		active = true;
		rhymeStartMillis = System.currentTimeMillis();
		while (getSecondsLeft() >= 0 && running && active && !isDeckExhausted()) {
			
			System.gc();
			
			// Shows the full rhyme text and plays the whole rhyme, then discards the touches made
			// meanwhile so they are not taken as choices.
			if (hintRequested) {
				// Show the complete rhyme text and play the whole rhyme.
				drawScreen();
        		int width = (getWidth()) - 42;
				int centerX = getWidth() / 2;	
				String fullText = currentRhyme.getFullText();
				canvasGraphics.setFont(defaultFont);
				
				Util.drawTextBox(canvasGraphics, 
					fullText, centerX, 417, width, Graphics.HCENTER | Graphics.VCENTER, 0xff583c, 0xf8f5ee);
				flushGraphics();
				
				currentRhyme.play();  
				hintRequested = false;
				beginRound();
				wrongChoice = false;
			}
			
			if (wrongChoice) {

				// A tag was touched while a fragment was still playing.
				int x = (getWidth()) / 2;
				drawScreen();
				
				canvasGraphics.setFont(defaultFont);
				canvasGraphics.setColor(0xff583c);
    			Util.drawWrappedText(canvasGraphics, "TAP YOUR CHOICE AGAIN.", 
    				x, 413, 320, Graphics.HCENTER | Graphics.BOTTOM); 	
    			canvasGraphics.setFont(smallFont);
    			
				Util.drawWrappedText(canvasGraphics, "To avoid confusion, listen first\n" + 
				"before tapping the next tag.", 
				x, 421, 320, Graphics.HCENTER | Graphics.TOP);	
				canvasGraphics.setColor(0x0);
				canvasGraphics.setFont(defaultFont);
				flushGraphics();
				
			} else if (tryAgain) {

				// Let the user know that the sequence is not correct.
				int x = (getWidth())/ 2;
				drawScreen();
				
				canvasGraphics.setFont(defaultFont);
				canvasGraphics.setColor(0xff583c);
    			Util.drawWrappedText(canvasGraphics, "TRY STARTING OVER.\n", 
    				x, 415, 320, Graphics.HCENTER | Graphics.BOTTOM); 	
				canvasGraphics.setFont(smallFont);
    			String tryStr = "Tap all the cards again\nin a different order."; 
				if (hintsEnabled) {
					tryStr += "\n(Press \"Hint\" if you want a clue.)";
				}
				Util.drawWrappedText(canvasGraphics, 
				tryStr 
				, x, 423, 320, Graphics.HCENTER | Graphics.TOP);	
	
				canvasGraphics.setColor(0x0);
				canvasGraphics.setFont(defaultFont);					
				flushGraphics();
				// Start counting taps from this point onwards.
				tapCountAtFail = tapCount;					

			} else {
				int x = (getWidth()) / 2;
				drawScreen();
				
				canvasGraphics.setFont(defaultFont);				
				canvasGraphics.setColor(0x07abff);
	 			Util.drawWrappedText(canvasGraphics, "TAP A TAG TO HEAR\nPART OF THE RHYME.\n", 
	 				x, 415, 320, Graphics.HCENTER | Graphics.BOTTOM);																					
	 			canvasGraphics.setFont(smallFont);
				String hintStr = "Tap all " + cardCount + " tags\nin correct order to score.";
	 			Util.drawWrappedText(canvasGraphics, hintStr, x, 423, 320, Graphics.HCENTER | Graphics.TOP);	
								
				canvasGraphics.setColor(0x0);
				canvasGraphics.setFont(defaultFont);

                flushGraphics();
                
			}
			
			int index = findTouchedCard();
			
			if (active && running) {
				
				// A double tap is consumed here.
				if (doubleTap) {
					
					doubleTap = false;
				}
				
				if (index != -1) {
					
					wrongChoice = false;		
					
					// The real index of the fragment represented by this tag.						
					int si = cardAt(index);	
					// A null text means the slice is not part of the rhyme, and the tap is
					// ignored.
					String choice = currentRhyme.getSliceText(cardCount, si);
					
					// If the card is not in the rhyme, nothing has to
					// be done with it.
					if (choice != null) {
						if (index == lastIndex) {
							
							playRhyme(index);
							wrongChoice = false;
						} else {

							lastIndex = index;
							tapCount++;
							showPrompt(index);
							// The tag's position is looked up before it is moved to the front;
							// tapping the first fragment or a tag already in the list clears the
							// list.
							int pos = hintTracker.positionOf(index);
						
							if (si == 0 || pos >= 0) {
								
								hintTracker.clear();
							}
							if (index >= 0 && index < revealed.length) {
								hintTracker.update(index, MoveToFrontList.REMOVE);
							}
							if (revealed != null) {
							
								if (index >= 0 && index < revealed.length) {
									revealed[index] = true;
								}
							}	
							
							// Remember the choice, keeping at most the capacity of the checker.
							// Keeps a sliding window of the last cardCount fragment choices; with
							// 4 tags the choices 2,0,1,2,3 leave 0,1,2,3.
							recentChoices.values.addElement(new Integer(si));
							if (recentChoices.values.size() > recentChoices.size) {
								recentChoices.values.removeElementAt(0);
							}
							// Checked before the fragment plays, so the point is awarded only
							// after the last fragment has been heard.
							boolean playFullRhyme = recentChoices.longestRun() == cardCount;
							
							// Listen to the fragment that was selected.	
							
							playRhyme(index);

							// If the sequence is uninterrupted, score a point.
							if (playFullRhyme) {
								// Remember what the rhyme we just played was.		
								String rhymeText = currentRhyme.getFullText();
								
								score++;
									
								if (feedbackSound != null) {
									
									// Show the complete rhyme text for a while.
									drawScreen();
									
					        		int width = (getWidth()) - 42;
									int centerX = getWidth() / 2;	
									canvasGraphics.setFont(defaultFont);
									
									Util.drawTextBox(canvasGraphics, 
										rhymeText, centerX, 417, width, Graphics.HCENTER | Graphics.VCENTER, 0x0, 0xf8f5ee);

									Image feedback = feedbackSound.getImage();
									if (feedback != null) {
										
										canvasGraphics.drawImage(feedback, 
											(getWidth()) / 2, (getHeight()) / 2, 
											Graphics.BOTTOM | Graphics.HCENTER);
									}
				
									flushGraphics();								

									// The success sounds play only when the sensor reports it is
									// available; the wait below still runs, for at least 250 ms
									// and up to the feedback sound's length.
									if (InputSensor.isAvailable()) {
										playCorrectSound();
									}
									
									long startTime = System.currentTimeMillis();
									long soundLength = feedbackSound.getLength();
									Util.sleep(250L);
									long deltaMillis = soundLength - (System.currentTimeMillis() - startTime);
									if (deltaMillis > 0)
										Util.sleep(deltaMillis);
									
									currentRhyme.play(); 
								}							

								// The text was read before the reshuffle below replaces
								// currentRhyme.
								heardRhymes.put(rhymeText, rhymeText);

								hintTracker.clear();

                                resetRound();

                                // Once every rhyme has been heard, the list is cleared so that
                                // picking can start over instead of stopping the game.
                                if (isDeckExhausted()) {
                                	
                                	// Next rhymes will be repeats.
                            		heardRhymes.clear();
                                }
                                
                                // Pick a rhyme that has not been made yet.
                                do {

                                    this.shuffleCards();                                        
                                	rhymeText = currentRhyme.getFullText();
                                } while (  heardRhymes.contains(rhymeText) && 
                                		!isDeckExhausted()  ); 

							    // Only mode 1 restarts the clock; mode 0 keeps one deadline for
							    // the whole game.
							    if (mode == 1) {	    			
								    
					    			rhymeStartMillis = System.currentTimeMillis();
							    }
							    beginRound();
							} else {	
								// The sequence is broken once all the cards have been tapped
								// since the last failure without a full sequence.
								tryAgain = recentChoices.isComplete() && 
										(tapCount - tapCountAtFail) >= cardCount;
							}
							
							// onPlaybackTick may have set wrongChoice during playRhyme; clearing
							// events drops the early touch so it has to be made again.
							if (wrongChoice) {
								
								beginRound();																	
							}
						}
					}
				}
			} 
		}
		active = false;
        // The run loop shows the results next, unless start has set INIT meanwhile to restart the
        // game.
        if (state == ASK)
            state = INIT+6;
        return;	 
    
    }

    /**
     * True once the number of heard rhymes reaches the catalog size.
     */
    private boolean isDeckExhausted() {
  	
		if (heardRhymes.size() >= rhymeSource.rhymeCount()) {

			return true;   	
		}
		
		return false;
    }
    
    /**
     * Shows the fragment prompt, then blocks in playSlice with answerThread and answering set, so
     * onPlaybackTick can interrupt or flag early touches; afterwards it redraws to remove the
     * prompt.
     */
    private void playRhyme(int index) {
    	
    	showPrompt(index);  
    	
    	// Listen to the fragment that was selected.	    	
		int sliceIndex = cardAt(index);

		// Set the current thread as the answering thread, so that it can be interrupted
		// if a new tag is selected.
		answerThread = Thread.currentThread();

		answering = true;
		currentRhyme.playSlice(cardCount, sliceIndex);
		answering = false;
		
		drawScreen();
		flushGraphics();	                                    
	}

	/**
	 * Draws the fragment text in a box, or ". . ." when the level disallows hints, so the player
	 * must rely on listening alone.
	 */
	private void showPrompt(int index) {
			
		int sliceIndex = cardAt(index);
		
		String str = ". . .";
		if (hintsAllowed) {
			str = currentRhyme.getSliceText(cardCount, sliceIndex);			
		}		
		
		// Display the text of the selected fragment.
		drawScreen();	
		
		int x = (getWidth())/  2;
		canvasGraphics.setFont(defaultFont);

		Util.drawTextBox(canvasGraphics, 
		str, x, 417, 320, Graphics.HCENTER | Graphics.VCENTER, 0x0, 0xf8f5ee);
		
		flushGraphics();	                                    
	}

	/**
	 * Blocks the calling thread until the reported sound length has passed, measured from the
	 * moment playback was requested.
	 */
	private static void playGameEndSound() {
		
		long soundStart = System.currentTimeMillis();
		long gameEndSoundLength = ResourceLoader.playSoundWithLength("/gameend.mp3", "audio/mp3");
		long deltaTime = gameEndSoundLength - (System.currentTimeMillis() - soundStart);
		if (deltaTime > 0)
			Util.sleep(deltaTime);					
	} 
	
	/**
	 * Returns 0, the mode value for one time limit over the whole game.
	 */
	public static int defaultMode() {
		return 0;
	}

	/**
	 * Returns the name of the record store that keeps the high scores.
	 */
	public static String getStoreId() {
		return "RhymeScores";
	}

    /**
     * Runs on the UI thread; apart from exit, about, help and the alert navigation, it only sets
     * fields that the game thread reads.
     */
    public final void commandAction(Command c, Displayable s) {
    	
       MainMIDlet midlet = MainMIDlet.getInstance();

        if (c == this.exitCommand) {
		    	
        	midlet.destroyApp(true);
        	return;
        } else if (c == this.yesCommand ) { 

        	// Clearing both flags ends runRound's loop and then the run loop, which hands control
        	// back to the MIDlet's level menu.
        	active = false;
            running = false;
            
            pauseInput();
            wakeInput();
            
            System.gc();
            
        	return;
        } else if (c == this.aboutCommand) {
            
            midlet.showInfo(this);
        } else if (c == this.goCommand) {
			// Setting state only takes effect when the run loop next reads it, for instance while
			// it idles in INIT+7.
			state = ASK;
        } else if (c == this.playAgainCommand) {
        	state = BLANK;
        } else if (c == this.helpCommand) {    
	        MainMIDlet.getInstance().showHelp(this);
    	} else if (c == this.noCommand) {    
	        Display.getDisplay(MainMIDlet.getInstance()).setCurrent(this);
    	} else if (c == this.optionsCommand) {    
	        Display.getDisplay(MainMIDlet.getInstance()).setCurrent(exitAlert);	
	    } else if (c == this.hintCommand) {  
           	// Ignored while an earlier hint request has not yet been handled by the game thread.
           	if (!hintRequested) {
	        	requestHint(); 
	        }	
	    } else if (c == this.hintYesCommand) {  
	        requestHint();
	    }
    }

    protected final void pointerDragged(int x, int y) {

        wakeInput();
    }
	
	protected final void pointerPressed(int x, int y) {

        wakeInput();
    }

    /**
     * Worked example: releases at 1000 ms and 1300 ms mark a double tap, and both timestamps are
     * then zeroed, so a third release at 1500 ms compares against 0 and is not a double tap. The
     * tap is then passed to the button bar, which may call commandAction.
     */
    protected final void pointerReleased(int x, int y) {
    	
		previousTapMillis = lastTapMillis;
		lastTapMillis = System.currentTimeMillis();
		if (lastTapMillis - previousTapMillis < 400L) {
			
			doubleTap = true;
		} else {
			
			doubleTap = false;
		}
		
		if (doubleTap) {
			// The next tap cannot be a double tap	
			lastTapMillis = 0;
			previousTapMillis = 0;
		}	
		    
        wakeInput();

        buttonBar.handleTap(x, y, this, this);
    }

	/**
	 * Uses the same double-tap timing as pointerReleased, so key presses and taps share one 400 ms
	 * window.
	 */
	protected final void keyReleased(int keyCode) {

	    super.keyReleased(keyCode);	    
		
	    previousTapMillis = lastTapMillis;
		lastTapMillis = System.currentTimeMillis();
		if (lastTapMillis - previousTapMillis < 400L) {
			
			doubleTap = true;
		} else {
			
			doubleTap = false;
		}
		
		if (doubleTap) {
			// The next tap cannot be a double tap	
			lastTapMillis = 0;
			previousTapMillis = 0;	
		}
		
		wakeInput();
    }
    
    /**
     * Worked example: with the last counted touch at 10,000 ms, a touch seen at 11,000 ms is only
     * 1000 ms later, so it is marked as a wrong choice and vibrates for 200 ms, while one seen at
     * 12,000 ms interrupts the fragment instead.
     */
    public final void onPlaybackTick() {
    	
 		// While a fragment is playing, a touch interrupts it if at least 1700 ms
		// have passed since the last counted touch; an earlier touch is taken
		// as a wrong choice and vibrates.
		
		if (answering) {
			
	        long timeSinceLastEvent = System.currentTimeMillis() - lastEventMillis;
	        
	        boolean touched = inputSensor.pendingCount() > 0;
	        boolean interrupt = touched && timeSinceLastEvent >= 1700L;
			if (interrupt) {
			    
			    if (answerThread != null) {
			        answerThread.interrupt();
			    }
	
			} else if (touched) {
			
	        	wrongChoice = true;
				Display.getDisplay(
				    MainMIDlet.getInstance()).vibrate(200);
			}
		}
	
	}

	/**
	 * Worked example: 4 tags on level 1 give "n=4,l=1", so each combination of tag count and level
	 * keeps its own high score.
	 */
	private String scoreKey() {
		
		// Create a key that identifies the game settings for high score records.
		
		return "n=" + cardCount + ",l=" + difficulty;
	}
	
    /**
     * Only sets the flag and wakes the sensor; the hint is shown by the game thread at the top of
     * its next loop pass.
     */
    private void requestHint() {
		
        hintRequested = true;
        wakeInput();
	}
}
