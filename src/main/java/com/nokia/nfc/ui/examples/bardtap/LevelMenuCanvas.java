/*
 * Draws the full-screen level menu and turns button taps into navigation. The constructor builds a
 * ButtonBar of image buttons, each tied to its own Command. pointerPressed hands taps to that
 * group along with this canvas, and commandAction then routes by Command identity to exit, info,
 * help or the game screen. Choosing a level records its index first, so getSelectedLevel reports
 * it once the game screen is shown.
 */
package com.nokia.nfc.ui.examples.bardtap;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Button;
import unnamed.ButtonBar;
import unnamed.ResourceLoader;

public final class LevelMenuCanvas extends Canvas implements CommandListener
{
    /**
     * An index into levelNames, levelButtons and levelCommands; it stays 0 until a level command
     * arrives.
     */
    private int selectedLevel = 0;
    private int cardCount = 4;
    public static String[] levelNames = {"EASY", "MEDIUM", "HARD"};
    private MainMIDlet midlet;
    private ButtonBar buttons;
    private Button exitButton;
    private Button helpButton;
    private Button aboutButton;
    private Command exitCommand;
    private Command aboutCommand;
    private Command helpCommand;
    private Button[] levelButtons = new Button[3];
    private Command[] levelCommands = new Command[3];
    private String[] levelIcons = {"/Btn_easy-01.png", "/Btn_medium-01.png", "/Btn_hard-01.png"};
    private Font font;

    public LevelMenuCanvas(MainMIDlet midlet)
    {
        setFullScreenMode(true);

        this.midlet = midlet;

        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // Create and initialize all buttons.
        buttons = new ButtonBar();

        exitCommand = new Command("Exit", Command.SCREEN, 2);
        // Exit, help and about share one row, vertically centred on y=588, at x=20, 106 and 290.
        exitButton = new Button(exitCommand, "/Btn_exit-01.png", 20, 588, Graphics.LEFT | Graphics.VCENTER);
        buttons.add(exitButton);

        helpCommand = new Command("Help", Command.SCREEN, 0);
        helpButton = new Button(helpCommand, "/Btn_help-01.png", 106, 588, Graphics.LEFT | Graphics.VCENTER);
        buttons.add(helpButton);

        aboutCommand = new Command("About", Command.SCREEN, 1);
        aboutButton = new Button(aboutCommand, "/Btn_info.png", 290, 588, Graphics.LEFT | Graphics.VCENTER);
        buttons.add(aboutButton);

        for (int i = 0; i < 3; ++i)
        {
            // The labels are "0", "1" and "2", but commandAction matches these commands by
            // reference, so the label text plays no part in choosing the level.
            levelCommands[i] = new Command(Integer.toString(i), Command.SCREEN, 0);
            // Level buttons stack 120 pixels apart from y=151, so EASY sits at 151, MEDIUM at 271
            // and HARD at 391, all left-aligned at x=58.
            levelButtons[i] = new Button(levelCommands[i], levelIcons[i], 58, 151 + i * 120, Graphics.LEFT | Graphics.TOP);
            buttons.add(levelButtons[i]);
        }

        this.setCommandListener(this);
    }

    public final int getSelectedLevel()
    {
        return this.selectedLevel;
    }

    public final int getCardCount()
    {
        return this.cardCount;
    }

    public final void paint(Graphics graphics)
    {
        ResourceLoader.drawImage(graphics, "/BG.jpg", 0, 0, Graphics.TOP | Graphics.LEFT);

        graphics.setFont(font);
        // A 24-bit RGB value in the form Graphics.setColor takes, used for the title string drawn
        // next.
        graphics.setColor(0x643615);

        graphics.drawString("CHOOSE A LEVEL TO PLAY", 180, 101, Graphics.BASELINE | Graphics.HCENTER);
        buttons.paint(graphics);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == exitCommand)
        {
            midlet.destroyApp(true);
        }
        else if (command == aboutCommand)
        {
            midlet.showInfo(this);
        }
        else if (command == helpCommand)
        {
            midlet.showHelp(this);
        }
        else
        {
            // Start the game now - the level is decided by the command.
            for (int i = 0; i < 3; ++i)
            {
                if (command == levelCommands[i])
                {
                    // The index is stored before showGameScreen runs, so any call to
                    // getSelectedLevel during or after it sees the chosen level; the second
                    // button, for example, gives 1.
                    selectedLevel = i;
                    midlet.showGameScreen();
                    break;
                }
            }
        }
    }

    protected final void pointerPressed(int x, int y)
    {
        // Hands the tap to the button group, passing this canvas both as the Displayable and as
        // the CommandListener, the pair that commandAction takes.
        buttons.handleTap(x, y, this, this);
    }
}
