/*
 * Holds one quote's text lines and the audio time at which each line ends. It turns a slice, one
 * of sliceCount nearly equal groups of consecutive lines, into either its text or a time range of
 * the quote's audio. sliceStart is the shared mapping from slice index to first line; the text and
 * playback methods call it for the slice and the next one to get the line range. Audio is
 * addressed by quotesPath plus name together with its MIME type and handed to Media; the
 * resource path built from the file name is only returned to callers.
 */
package com.nokia.nfc.ui.examples.bardtap;

import unnamed.Media;
import unnamed.Util;

/**
 * Quote class for storing the details of a quote: its name, the audio to
 * play, the text lines and the times at which the lines end in the audio.
 * The whole quote or a slice of it can be played.
 */
public final class Quote{

    /** Name (also base file name) for this quote. */
    private String name;

    /** MIME type of the audio. */
    private String mimeType;
    
    /** Path to the resource file for this quote, inside the quotes path. */
    private String resourcePath;

    /** This is the path where the Quote data is located in the MIDlet's JAR
     * file.  By default, this is set to "/quotes/". */
    private static String quotesPath = "/quotes/";

    /** Internal array of text lines for this quote. */
    private String[] lines;

    /** Internal array of the times at which the individual lines end. */
    private int[] durations;
    
    /**
     * Constructs a Quote.
     *
     * @param qName  String   Name of this quote, also used for its file path.
     *
     * @param qMimeType  String   MIME type of the quote's audio.
     *
     * @param quoteFileName  String   File name of the quote's resource,
     *               relative to the quotes path.
     *
     * @param qLines  String[]   The text lines of the quote.
     *
     * @param qDurations  int[]   The end times of the lines; must have as
     *               many elements as qLines.
     *
     * @param qShortTitle  String   Short title (unused here).
     *
     * @param qTitle  String   Title (unused here).
     *
     * @param qAuthor  String   Author (unused here).
     *
     * @param qEdition  String   Edition (unused here).
     */
    public Quote(
            final String qName,
            final String qMimeType,
            final String quoteFileName,
            final String[] qLines,
            final int[] qDurations,
            final String qShortTitle,
            final String qTitle,
            final String qAuthor,
            final String qEdition) {
        this.name = qName;
        this.mimeType = qMimeType;
        this.resourcePath = quotesPath + quoteFileName;
        this.lines = qLines;
        this.durations = qDurations;

        // Each line needs exactly one end time, since durationAt(i) is read as the end of line i,
        // so a mismatch is rejected here. A null array fails with NullPointerException on length
        // before this check.
        if (durations.length !=
                lines.length) {
            throw new IllegalArgumentException(
                    "Error creating Quote for " +
                    qName);
        }
    }

    public final String getResourcePath() {
        return resourcePath;
    }

    /**
     * Returns the number of lines in this quote.
     *
     * @return  int
     *          Returns the number of lines in this quote.  Returns 0 if lines
     *          are null.
     */
    private int lineCount() {
        if (lines != null) {
            return lines.length;
        } else {
            return 0;
        }
    }

    /**
     * Returns the end time of a given line at a given line index.  If the
     * index is larger than the maximum index of the durations (which is one
     * less than durations.length), then the last element of the array is
     * returned instead.
     *
     * @param lineIdx   int
     *                  Index of the line.
     *
     * @return  int
     *          End time or 0 (if the resulting index is negative).
     */
    private int durationAt(final int lineIdx) {
        int realIdx = lineIdx;
        // Indexes past the end clamp to the last end time; an empty array gives realIdx -1 and
        // therefore 0.
        if (lineIdx >= durations.length) {
            // use the last line instead....
            realIdx = durations.length - 1;
        }

        if (realIdx < 0) {
            return 0;
        } else {
            return durations[realIdx];
        }
    }


    /**
     * Returns the index of the line where a slice of this quote's text starts.
     * For example, a quote with 20 lines can be divided into 4 (sliceCount)
     * slices; the slice with index 1 then starts at line 5.
     * In this case, we need the mapping (20, 4, 1) => 5.
     *
     * @param sliceCount  int   the number of slices of this quote
     * @param sliceIdx    int   an index from 0 to sliceCount
     * @return            int   an index from 0 to lineCount() (20)
     */
    private int sliceStart(final int sliceCount, final int sliceIdx) {
        final int quotient = lineCount() / sliceCount;
        final int remainder = lineCount()  % sliceCount;
        // The first remainder slices get one extra line each. For example, 10 lines in 3 slices
        // gives quotient 3 and remainder 1, so the slices start at 0, 4 and 7, and sliceIdx 3
        // gives 10, the end of the text. A sliceCount of 0 throws ArithmeticException.
        final int start = (sliceIdx * quotient) + ((sliceIdx < remainder) ? sliceIdx : remainder);
        return start;
    }

    /**
     * Returns the text that would appear in a particular slice.
     *
     * @param sliceCount    int     the number of slices to use
     * @param sliceIdx      int     this is the slice index
     * @return              String
     */
    public final String getSliceText(final int sliceCount, final int sliceIdx) {
        String result="";
        final int st = sliceStart(sliceCount, sliceIdx);
        // The slice covers the lines from its own start up to, but not including, the next slice's
        // start.
        final int end = sliceStart(sliceCount, sliceIdx + 1);
        // Prints the computed range to standard output on every call.
        System.out.println("getSliceText(" + sliceCount + "," + sliceIdx + "): st=" + st + ", end=" + end);
        for (int i = st; i < end; i++) {
            result = result + lines[i] + " ";
        }

        // The lines are joined by single spaces, and trim removes the trailing one.
        return result.trim();
    }

    private String buildFilePath() {
        // Built from name, not from resourcePath, so audio lookup does not depend on the file name
        // given to the constructor.
        return (quotesPath + name);
    }
    /**
     * Plays a particular slice of the quote.
     * @param sliceCount
     * @param sliceIdx
     */
    public final void playSlice(final int sliceCount, final int sliceIdx) {
        final String filePath = buildFilePath();
        int st = sliceStart(sliceCount, sliceIdx);
        // Clamps a start past the last line so that durationAt below receives an index inside the
        // array.
        if (st >= durations.length) {
            st = durations.length - 1;
        }
        // the slice starts where the line before it ends
        final long start = (st <= 0) ? 0 : durationAt(st - 1);
        final int en = (sliceStart(sliceCount, sliceIdx+1) - 1);
        // Continuing that example, the slice's last line is sliceStart(2, 2) - 1 = 3, so end is
        // 6000 and the length passed to Media.playRange is 3500.
        final long end = (en >= 0) ? (durationAt(en)) : 0;
        final long mediaDur = end - start;
        Media.playRange(filePath, mimeType, start, mediaDur);
    }


    public final void play() {
        final String filePath = buildFilePath();
        Media.play(filePath, mimeType);
        final long mediaDur = Media.getDuration(filePath, mimeType);
        // Blocks the calling thread while Util.delay waits for the duration Media reports for
        // this audio.
        Util.delay(mediaDur);
    }

    public final String getFullText() {
        String result = "";
        for (int i = 0; i < lines.length; i++) {
            // Empty lines are skipped, and a space is added only when a line does not already end
            // in a newline or a space, so "A," and "B" become "A, B".
            if (lines[i].length() > 0) {
                result += lines[i];

                char lastChar = lines[i].charAt(lines[i].length() - 1);
                if (lastChar != '\n' && lastChar != ' ') {
                    result += " ";
                }
            }
        }
        // Removes the separator left after the last line and any leading or trailing newline.
        result = result.trim();
        return result;
    }

}
