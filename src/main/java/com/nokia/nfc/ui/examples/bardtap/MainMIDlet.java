/*
 * Starts the rhyme game. On launch it either shows a blocking startup alert and exits after a
 * wait, or it builds the shared pieces once: the display, background image, data store, screens
 * and audio manager. It then plays two splash slides, which hand over to the help slides when the
 * store is empty and to the home canvas otherwise. Other classes reach the running instance
 * through the static getInstance, and the show methods switch the current Displayable on the one
 * Display. The data store stays open from startup until destroyApp closes it.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AudioManager;
import unnamed.DataStore;
import unnamed.Media;
import unnamed.ResourceLoader;
import unnamed.Slide;
import unnamed.SlideshowCanvas;
import unnamed.StartupAlert;
import unnamed.Util;

/**
 * Acts as its own command listener, so dismissing the startup alert ends the application.
 */
public class MainMIDlet extends MIDlet implements CommandListener {

    // version string to be shown in the info form. This is read from the
    // MIDlet's properties.
    public static String version = "";

    // instance of this MIDlet
    private static MainMIDlet instance = null;

    // static display
    private static Display display = null;

    // static background image (used by the help canvas)
    private static Image backgroundImage = null;

    // game screen canvas object
    private RhymeGameCanvas gameScreen = null;

    // Command for this MIDlet
    private Command exitCommand;

    // loader of the pictures and sounds
    private ResourceLoader resourceLoader;

    // audio manager object
    private AudioManager audioManager;

    // data store
    private DataStore dataStore = null;

    // home canvas, shown after the splash screens and the info/help screens
    private LevelMenuCanvas levelMenu = null;

    // dialog showing info about this game
    private InfoForm infoForm = null;

    // canvas with instructions on how to use the game
    private HelpCanvas helpCanvas = null;
    
    /**
     * Holds the thread that ran startApp; commandAction interrupts it, which can break off a wait
     * in progress on that thread.
     */
    private Thread mainThread = null;

    // returns the MIDlet instance (for use by other classes)
    public static MainMIDlet getInstance() {
        // Returns null until startApp has passed the blocking-alert check, and stays null when the
        // app exits through that path.
        return instance;
    }

    // called when application starts
    public void startApp() {
        
        // Store the main thread so that the exit command can interrupt it
        mainThread = Thread.currentThread();

        StartupAlert startupAlert = new StartupAlert(this);        
        startupAlert.setCommandListener(this);
        // When the alert reports blocking, it is shown while Util.sleep waits 60000 ms, and then
        // the app is destroyed. Dismissing it earlier reaches commandAction, which interrupts this
        // thread and destroys the app. None of the setup below runs in that case.
        if (startupAlert.isBlocking()) {
            display = Display.getDisplay(this);
            display.setCurrent(startupAlert);
            Util.sleep(60000L);
            this.destroyApp(true);
            return;
        }

        // Set only after the blocking check, so getInstance never returns an instance that skipped
        // setup.
        instance = this;
        
        // Updates version string for InfoForm
        version = getAppProperty("MIDlet-Version");

        exitCommand = new Command("Exit", Command.EXIT, 1);

        // first-time initialization
        if (display == null) {
            // display is static, so this block runs only while it is still null; a later startApp
            // call reuses the screens and store built here.
            display = Display.getDisplay(this);
            try {
                // If loading fails, the stack trace is printed and backgroundImage stays null, and
                // that null is what HelpCanvas later passes to setBgImage.
                backgroundImage = Image.createImage("/BG.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // initialize data store
            this.dataStore = new DataStore(RhymeGameCanvas.getStoreId());
            // Opened before the screens are built, because the choice of first screen below reads
            // its count.
            this.dataStore.open();

            this.resourceLoader = new ResourceLoader(display);
            this.resourceLoader.init();
            display = Display.getDisplay(this);

            // The home canvas must exist before InfoForm and HelpCanvas, which take it as the
            // screen to return to.
            levelMenu = new LevelMenuCanvas(this);
            infoForm = new InfoForm(this, levelMenu);
            helpCanvas = new HelpCanvas(this, levelMenu);

            // Created before the audio manager is set up, because setListener below routes the
            // audio callbacks to this canvas.
            gameScreen = new RhymeGameCanvas();

            // initialize & start audio manager for this application.
            audioManager = AudioManager.getInstance();
            audioManager.setEnabled(true);
            // Sets the interface used by callbacks
            audioManager.setListener(gameScreen);
            // start the audio manager
            audioManager.start();
            audioManager.setActive(true);

            // Defaults to the home canvas; a store count of zero or less switches the first screen
            // to the help slides.
            Displayable firstDisplay = levelMenu;
            // start by showing the help canvas if the data store is empty
            if (dataStore != null && dataStore.count() <= 0) {
                if (helpCanvas != null) {
                    firstDisplay = helpCanvas;
                }
            }
            
            // Display splash screens for 3 and 2 seconds
            SlideshowCanvas splashScreen = new SlideshowCanvas(this, firstDisplay);
            // The splash plays two slides for 3000 ms and then 2000 ms, about five seconds, and
            // then moves on to the firstDisplay given to its constructor.
            splashScreen.setPlayFXMusic(false);
            splashScreen.addSlide(new Slide(null, null, "/MotherGooseSplash.jpg", null, null, 3000L));
            splashScreen.addSlide(new Slide(null, null, "/NokiaSplash.png", null, null, 2000L));
            splashScreen.show();
            
        }

        // Runs on every startApp call, including those that skip first-time setup; the mode chosen
        // depends only on AudioManager.isAvailable().
        Media.prepare(Media.SILENT);
        if (AudioManager.isAvailable()) {
            Media.selectMode(Media.SOUND);
        }
        else {
            Media.selectMode(Media.SILENT);
        }
    }

    /**
     * Pausing ends the application rather than suspending it, so the data store is closed and no
     * resume follows.
     */
    public void pauseApp() {
        this.destroyApp(true);
    }

    public void destroyApp(boolean unconditional) {
        // close data store before exiting
        if (dataStore != null) {
            // Guarded because the blocking-alert path exits before the store is created.
            dataStore.close();
        }

        // Needed because destroyApp is also called from inside the app, not only by the platform,
        // which has to be told the MIDlet has finished.
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        // The alert's dismiss also counts as exit; in the blocking path exitCommand has not been
        // created yet, so the dismiss command is the one that matches.
        if ((command == this.exitCommand) || (command == Alert.DISMISS_COMMAND)) {
            // Interrupts the thread that ran startApp, which may still be inside Util.sleep,
            // before the app is destroyed.
            mainThread.interrupt();
            this.destroyApp(true);
        }
    }

    // Shows the screen used by the game
    public final void showGameScreen() {
        // Fetches the display lazily in case this is called while the static display is still
        // null.
        if (display == null) {
            display = Display.getDisplay(this);
        }
        display.setCurrent(gameScreen);
        // The canvas is made current before start is called on it.
        gameScreen.start();
    }

    public final void showInfo(Displayable prev) {
        infoForm.showFrom(prev);
    }

    public final void showHelp(Displayable prev) {
        // The return screen is set on every call, so leaving help goes back to whichever screen
        // opened it rather than the home canvas given at construction.
        helpCanvas.setReturnDisplay(prev);
        helpCanvas.show();

    }

    public final LevelMenuCanvas getLevelMenu() {
        return levelMenu;
    }

    public final void showLevelMenu() {
        // Relies on startApp having set the static display; unlike showGameScreen, it does not
        // fetch the display itself.
        display.setCurrent(levelMenu);
    }

    public final DataStore getDataStore() {
        return dataStore;
    }

    public static Image getBackgroundImage() {
        return backgroundImage;
    }
}
