/*
 * Shows a form holding the game's title, version, credits, sources and disclaimer, with an OK
 * command that returns to a remembered screen. The form handles its own commands. The remembered
 * screen starts as the one given to the constructor and is replaced each time showFrom is called,
 * so OK goes back to the most recent caller. Each screen switch looks up the Display from the
 * stored MIDlet rather than keeping its own reference to it.
 */
package com.nokia.nfc.ui.examples.bardtap;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Dialog box for showing info about this game.
 */
public final class InfoForm
        extends Form
        implements CommandListener {

    /** This is the MIDlet that created this form */
    private MainMIDlet midlet;

    /** Holds text for the info form */
    private StringItem textItem = new StringItem(null, null);

    /** OK command for leaving the Info form and going back to the previous
     * displayable. */
    private Command okCommand;

    /** This holds the previous displayable */
    private Displayable previous;

    /**
     * Constructs a new info form.
     *
     * @param mid MIDlet This is the MIDlet creating this info form. The Display
     *            object is obtained from the MIDlet.
     *
     * @param prev Displayable This holds the previous displayable, to go back
     *             to when the user presses OK.
     */
    public InfoForm(MainMIDlet mid, Displayable prev) {
        // Calls the parent constructor with the title.
        super("Acme Nursery Rhyme Shuffle NFC Game");

        // Adds the string item for the text
        this.append(textItem);

        // Constructs the text item to be displayed.
        String infoText =
                "Acme Nursery Rhyme Shuffle NFC Game " +
                MainMIDlet.version + "\n" +
                "by Acme Labs\n\n" +
                "Copyright (c) 2011-2012, Acme.\n\n" +
                "For more info on Acme NFC Games, visit:\n" +
                "http://games.acme.example/apps/nfcgames/\n\n" +
                "Contributors:\n" +
                "Concept, Game Design, and Code by Alex Doe.\n" +
                "Visual Design by Sam Roe.\n\n" +
                "Audio adapted from free recordings of \"The Real Mother " +
                "Goose\" (Illustrated by Blanche Fisher Wright, 1916) made " +
                "available to the public domain by Librivox.org and Librivox " +
                "volunteers.\n\n" +
                "Text and images adapted from public domain sources, " +
                "including:\n" +
                "The Real Mother Goose (Illustrated by Blanche Fisher Wright, "+
                "1916),\n" +
                "The Little Mother Goose (Jessie Willcox Smith, 1918).\n" +
                " and\nMother Goose, The Original Volland Edition (Eulalie Osgood " +
                "Grover, " +
                "Illustrated by Frederick Richardson, 1915)." +
                "\n\n" +
                "DISCLAIMER\n" +
                "This software is experimental and is published for " +
                "demonstration and feedback purposes.  By installing it you " +
                "agree to the Acme Preview Program Terms & Conditions\n" +
                "http://games.acme.example/terms.\n" +
                "\n" +
                "This app does NOT collect or send data to Acme or any other parties.\n" +
                "\n" +
                "We welcome your feedback at:\n" +
                "http://games.acme.example/apps/nfcgames/\n" +
                "\n" +
                "THANK YOU.\n" +
                "\n" +
                "Acme is a registered trademark of Acme Inc. Other " +
                "product and company names mentioned herein may be trademarks " +
                "or tradenames of their respective owners.";
        // The text is built once, when the form is constructed, so it shows whatever
        // MainMIDlet.version held at that moment. startApp sets the version before creating this
        // form, and a later change to version would not appear here. The item was appended empty
        // above and is filled here, and setText updates the item already in the form.
        textItem.setText(infoText);

        // Remembers the MIDlet that created this form.
        this.midlet = mid;

        // Constructs the Ok command for going back to the previous displayable.
        okCommand = new Command("OK", Command.OK, 0);

        // Adds the Ok command to this info form.
        this.addCommand(okCommand);

        // Sets this as its own command listener (needed to handle Ok button).
        this.setCommandListener(this);

        // Remember the previous displayable
        this.previous = prev;
    }

    /**
     *  This method is called by the system when the user selects a command
     *  on this InfoForm.
     *
     *  @param c     Command This is the command that the user selected.
     *  @param disp  Displayable  This is the Displayable on which the command
     *               was selected.
     *
     *  @see Displayable
     */
    public final void commandAction(final Command c, final Displayable disp) {
        // Only does anything if the user selected the Ok command.
        if (c == okCommand) {
            // If so, go back to the previous displayable.
            Display display = Display.getDisplay(midlet);
            // Returns to the screen recorded by the latest showFrom, or to the constructor's
            // screen if showFrom has never been called. Any other command leaves the form on
            // screen.
            display.setCurrent(previous);
        }
    }

    /**
     *  This function is called by other canvases to show this InfoForm.  The
     *  previous displayable is passed in.  If the user presses OK, we go
     *  back to that previous display.
     *
     *  @param prev Displayable  The previous display to be remembered, so we
     *              can go back to it later when the user is done.
     */
    public final void showFrom(final Displayable prev) {
        // Overwrites the constructor's screen; MainMIDlet.showInfo passes its caller's screen
        // here, so OK returns to whichever screen opened the info.
        previous = prev;
        Display display = Display.getDisplay(midlet);
        // The form becomes current only after previous is set.
        display.setCurrent(this);
    }
}
