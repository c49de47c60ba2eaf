/*
 * Builds the help slideshow: a background image, three image buttons and an ordered list of
 * instruction slides, shown through the inherited SlideshowCanvas behaviour. The screen to return
 * to is given to the base constructor first. MainMIDlet.showHelp then replaces it through
 * setReturnDisplay each time help is opened. Unlike the startup splash, this slideshow has FX
 * music turned on.
 */
package com.nokia.nfc.ui.examples.bardtap;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.Slide;
import unnamed.SlideshowCanvas;

/**
 * Canvas that shows help and instructions on how to play the game, as a
 * series of slides.
 */
public final class HelpCanvas extends SlideshowCanvas {

    /**
     *  This is the constructor for a new HelpCanvas.
     *
     *  @param mid The MIDlet for which this HelpCanvas is being used.
     *
     *  @param prev Displayable  This is the displayable to show after the
     *         help.
     */
    public HelpCanvas(final MainMIDlet mid, final Displayable prev) {
        // Calls the base class's constructor.
        super(mid, prev);

        // True here, while the startup splash in MainMIDlet passes false to the same setter.
        this.setPlayFXMusic(true);
        // The static image is loaded in MainMIDlet.startApp before this canvas is created; if that
        // load failed, null is passed.
        setBgImage(MainMIDlet.getBackgroundImage());
        // Starts the inherited state as not scrolling, with both the current and previous touch
        // positions set to SlideshowCanvas.INVALID_TOUCH.
        isScrolling = false;
        touchPos = SlideshowCanvas.INVALID_TOUCH;
        prevTouchPos = SlideshowCanvas.INVALID_TOUCH;
        // All three buttons share the same last two arguments; the next, exit and back buttons
        // each go through a different add method.
        this.addButtonWithAutoSize("/Btn_next-01.png",
                277, 588, Graphics.LEFT | Graphics.VCENTER);
        this.addTransparentButton("/Btn_exit-01.png",
                20, 588, Graphics.LEFT | Graphics.VCENTER);
        this.addBackButton("/Btn_prev-01.png",
                209, 588, Graphics.LEFT | Graphics.VCENTER);
        
        // Each slide passes only an image path and a duration, with the other four arguments null;
        // the durations are either Slide.MAX_PAUSE_DUR or 675.
        this.addSlide(new Slide(null,null, "/help/Welcome.png",
                null, null, Slide.MAX_PAUSE_DUR));
        this.addSlide(new Slide(null,null, "/help/HowToBuy.png",
                null, null, Slide.MAX_PAUSE_DUR));
        // Slides with 675 always come in runs that end with a Slide.MAX_PAUSE_DUR slide; here one
        // 675 slide is followed by HowToTap-02.
        this.addSlide(new Slide(null,null, "/help/HowToTap-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/HowToTap-02.png",
                null, null, Slide.MAX_PAUSE_DUR));
        
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-02-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-03-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-04-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-04-02-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
        
        // A run of two 675 slides, closed by the MAX_PAUSE_DUR slide after it.
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-02-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-03-01.png",
                null, null, Slide.MAX_PAUSE_DUR));        
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-04-01.png",
                null, null, 675));        
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-05-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-06-01.png",
                null, null, 675));        
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-05-07-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
     
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_01-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
        
        // The longest run: ten consecutive 675 slides, from here to 06_11, closed by the 06_12
        // slide at Slide.MAX_PAUSE_DUR.
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_02-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_03-01.png",
                null, null, 675));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_04-01.png",
                null, null, 675));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_05-01.png",
                null, null, 675));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_06-01.png",
                null, null, 675));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_07-01.png",
                null, null, 675));
       this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_08-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_09-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_10-01.png",
                null, null, 675));
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_11-01.png",
                null, null, 675));    
        this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-06_12-01.png",
                null, null, Slide.MAX_PAUSE_DUR));    
         // The final slide, also held for Slide.MAX_PAUSE_DUR.
         this.addSlide(new Slide(null,null, "/help/MotherGoose_inst-08-01.png",
                null, null, Slide.MAX_PAUSE_DUR));
    }
}
