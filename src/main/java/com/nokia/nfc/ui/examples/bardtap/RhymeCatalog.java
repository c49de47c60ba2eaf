/*
 * Builds a fixed, in-memory catalogue of nursery rhymes and hands one out at random. The
 * constructor fills a Vector with twenty-five Quote objects in a set order. Each is made from an
 * audio resource name with its MIME type, an image resource name, four text lines, four matching
 * timestamps and a title, with the remaining string arguments left empty. Once construction ends
 * the list is never changed, so pickRandom and rhymeCount see the same twenty-five entries for the
 * object's whole life.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.util.Vector;

import unnamed.RandomUtil;

/**
 * Holds no state apart from the rhyme list and offers no way to add or remove entries, so its size
 * stays fixed once the constructor returns.
 */
public final class RhymeCatalog
{
    /**
     * Entries are stored as plain Objects and cast back to Quote when read; the constructor
     * replaces this initial Vector with a fresh one before any element is added.
     */
    private Vector rhymes = new Vector();
    
    public RhymeCatalog()
    {
        rhymes = new Vector();
        
        // s and ts are reused for every entry, but each entry assigns newly allocated arrays to
        // them, so rebinding these locals for the next rhyme never touches the arrays already
        // passed to an earlier Quote.
        String[] s;
        int[] ts;
        
        // An element may embed \n, so one element can hold two display lines; this first element,
        // for instance, splits into "Humpty Dumpty" and "sat on a wall,".
        s = new String[] {"Humpty Dumpty\nsat on a wall,\n",
                          "Humpty Dumpty\nhad a great fall;\n",
                          "All the King's horses,\nand all the King's men\n",
                          "Cannot put Humpty Dumpty\ntogether again."};
        // Timestamps pair with lines by index: element k of ts belongs to element k of s, and the
        // values rise within each entry; here the gaps between successive marks are
        // 4801-2377=2424, 7667-4801=2866 and 10900-7667=3233.
        ts = new int[] {2377, 4801, 7667, 10900};
        // The arguments are, in order: the audio resource name, its MIME type (every entry uses
        // audio/amr), the image resource name, the lines, the timestamps, an empty string, the
        // title and two more empty strings; every entry below has this same shape.
        rhymes.addElement(new Quote("humptydumpty.amr", "audio/amr",
                                    "humptydumpty.jpg", s, ts, "", "Humpty Dumpty", "", ""));

        s = new String[] {"Jack and Jill\nwent up the hill,\n",
                          "To fetch a pail of water;\n",
                          "Jack fell down,\nand broke his crown,\n",
                          "And Jill came\ntumbling after."};
        ts = new int[] {2293, 4320, 7165, 9311};
        rhymes.addElement(new Quote("jackjill.amr", "audio/amr",
                                    "jackjill.jpg", s, ts, "", "Jack and Jill", "", ""));

        s = new String[] {"Hey, diddle, diddle!\nThe cat and the fiddle,\n",
                          "The cow jumped over\nthe moon;\n",
                          "The little dog laughed\nto see such sport,\n",
                          "And the dish ran away\nwith the spoon."};
        ts = new int[] {2536, 4417, 8014, 10605};
        // Audio and image names need not share a stem: this entry pairs catfiddle-full.amr with
        // catfiddle.jpg, and suffixes such as -full, -short and -2lines appear only on the audio
        // names.
        rhymes.addElement(new Quote("catfiddle-full.amr", "audio/amr",
                                    "catfiddle.jpg", s, ts, "", "The Cat and the Fiddle", "", ""));

        s = new String[] {"The Queen of Hearts,\nShe made some tarts,\n",
                          "All on a summer's day;\n",
                          "The Knave of Hearts,\nHe stole the tarts,\n",
                          "And took them clean away."};
        // The marks need not spread evenly: the gaps here are 1886, 2667 and then a shorter 1571.
        ts = new int[] {2716, 4602, 7269, 8840};
        rhymes.addElement(new Quote("queenofhearts.amr", "audio/amr",
                                    "queenofhearts.jpg", s, ts, "", "Come, Let's to Bed", "", ""));

        s = new String[] {"\"To bed! To bed!\"\nSays Sleepy-head;\n",
                          "\"Tarry awhile,\" says Slow;\n",
                          "\"Put on the pan,\"\nSays Greedy Nan;\n",
                          "\"We'll sup before we go.\""};
        ts = new int[] {2686, 5455, 7820, 9780};
        rhymes.addElement(new Quote("tobedtobed.amr", "audio/amr",
                                    "tobedtobed.jpg", s, ts, "", "Come, Let's to Bed", "", ""));

        s = new String[] {"Pease porridge hot,\n",
                          "Pease porridge cold,\n",
                          "Pease porridge in the pot,\n",
                          "Nine days old."};
        ts = new int[] {1089, 2768, 4200, 5360};
        rhymes.addElement(new Quote("peaseporridge-short.amr", "audio/amr",
                                    "peaseporridge.jpg", s, ts, "", "Pease Porridge", "", ""));

        s = new String[] {"A diller, a dollar,\na ten o'clock scholar!\n",
                          "What makes you come\nso soon?\n",
                          "You used to come\nat ten o'clock,\n",
                          "But now you come at noon."};
        ts = new int[] {3398, 5431, 7268, 9140};
        rhymes.addElement(new Quote("tenoclockscholar.amr", "audio/amr",
                                    "tenoclockscholar.jpg", s, ts, "", "The Ten O'Clock Scholar", "", ""));

        s = new String[] {"Little Jack Horner\nsat in the corner,\n",
                          "Eating of Christmas pie:\n",
                          "He put in his thumb,\nand pulled out a plum,\n",
                          "And said,\n\"What a good boy am I!\""};
        ts = new int[] {2841, 4879, 7708, 10120};
        rhymes.addElement(new Quote("jackhorner-full.amr", "audio/amr",
                                    "jackhorner.jpg", s, ts, "", "Little Jack Horner", "", ""));

        s = new String[] {"Mary, Mary, quite contrary,\n",
                          "How does your garden grow?\n",
                          "Silver bells and cockle-shells,\n",
                          "And pretty maids all of a row."};
        ts = new int[] {2473, 4485, 6930, 9140};
        rhymes.addElement(new Quote("marycontrary.amr", "audio/amr",
                                    "marycontrary.jpg", s, ts, "", "Mary, Mary, Quite Contrary", "", ""));

        s = new String[] {"Goosey, goosey, gander,\n",
                          "Whither dost thou wander?\n",
                          "Upstairs and downstairs\n",
                          "And in my lady's chamber.\n"};
        ts = new int[] {2090, 4091, 5853, 7711};
        rhymes.addElement(new Quote("gooseygander.amr", "audio/amr",
                                    "gooseygander.jpg", s, ts, "", "Goosey, Goosey, Gander", "", ""));

        s = new String[] {"Baa, baa, black sheep,\n",
                          "Have you any wool?\n",
                          "Yes, marry, have I,\n",
                          "Three bags full;"};
        ts = new int[] {2013, 3500, 5148, 6421};
        rhymes.addElement(new Quote("baabaablacksheep-short.amr", "audio/amr",
                                    "baabaablacksheep.jpg", s, ts, "", "Baa, Baa, Black Sheep", "", ""));

        s = new String[] {"Little Tommy Tittlemouse\n",
                          "Lived in a little house;\n",
                          "He caught fishes\n",
                          "In other men's ditches."};
        ts = new int[] {2045, 3424, 5001, 6500};
        rhymes.addElement(new Quote("tommytittlemouse.amr", "audio/amr",
                                    "tommytittlemouse.jpg", s, ts, "", "Tommy Tittlemouse", "", ""));

        s = new String[] {"Cock-a-doodle-do!\n",
                          "My dame has lost her shoe,\n",
                          "My master's lost his fiddle-stick\n",
                          "And knows not what to do."};
        ts = new int[] {1232, 3132, 5137, 6540};
        rhymes.addElement(new Quote("cockadoodledoo.amr", "audio/amr",
                                    "cockadoodledoo.jpg", s, ts, "", "Cock-A-Doodle-Do!", "", ""));

        s = new String[] {"Jack Sprat could eat no fat,\n",
                          "His wife could eat no lean;\n",
                          "And so, betwixt them both,\n",
                          "They licked the platter clean."};
        ts = new int[] {2483, 4676, 6841, 9090};
        rhymes.addElement(new Quote("jacksprat.amr", "audio/amr",
                                    "jacksprat.jpg", s, ts, "", "Jack Sprat", "", ""));

        s = new String[] {"To market, to market,\n",
                          "to buy a fat pig.\n",
                          "Home again, home again,\n",
                          "jiggety jig."};
        ts = new int[] {2271, 3870, 5494, 6760};
        rhymes.addElement(new Quote("tomarket.amr", "audio/amr",
                                    "tomarket.jpg", s, ts, "", "To Market", "", ""));

        s = new String[] {"Diddle diddle dumpling,\n",
                          "my son John\n",
                          "Went to bed\n",
                          "with his breeches on"};
        ts = new int[] {2085, 3421, 4227, 5615};
        rhymes.addElement(new Quote("diddledumpling-2lines.amr", "audio/amr",
                                    "diddlediddle.jpg", s, ts, "", "Diddle Diddle Dumpling", "", ""));

        s = new String[] {"Wee Willie Winkie\nruns through the town,\n",
                          "Upstairs and downstairs,\nin his nightgown;\n",
                          "Rapping at the window,\ncrying through the lock,\n",
                          "\"Are the children in their beds? Now it's 8 o'clock.\""};
        // This entry has the widest spread in the table, with four marks running from 3192 to
        // 13960 and gaps of 3466, 3178 and 4124.
        ts = new int[] {3192, 6658, 9836, 13960};
        rhymes.addElement(new Quote("weewilliewinkie.amr", "audio/amr",
                                    "weewilliewinkie.jpg", s, ts, "", "Wee Willie Winkie", "", ""));

        s = new String[] {"See-saw,\n",
                          "Margery Daw,\n",
                          "Sold her bed\n",
                          "and lay upon straw."};
        ts = new int[] {1000, 2300, 3424, 4740};
        rhymes.addElement(new Quote("seesawmargerydaw.amr", "audio/amr",
                                    "seesawmargerydaw.jpg", s, ts, "", "See-Saw", "", ""));

        s = new String[] {"Doctor Foster\nwent to Glo'ster,\n",
                          "In a shower of rain;\n",
                          "He stepped in a puddle,\nup to his middle,\n",
                          "And never went there again."};
        ts = new int[] {3019, 4762, 7672, 9665};
        rhymes.addElement(new Quote("drfoster.amr", "audio/amr",
                                    "drfoster.jpg", s, ts, "", "Doctor Foster", "", ""));

        s = new String[] {"Rain, rain,",
                          "go away,\n",
                          "Come again another day;\n",
                          "Little Johnny wants to play."};
        // 990 is the earliest first mark of any entry, just ahead of See-Saw's 1000.
        ts = new int[] {990, 2060, 3791, 5642};
        rhymes.addElement(new Quote("rainraingoaway.amr", "audio/amr",
                                    "rainraingoaway.jpg", s, ts, "", "Rain", "", ""));

        s = new String[] {"Jack be nimble,\n",
                          "Jack be quick,\n",
                          "Jack jump over\n",
                          "the candlestick."};
        // 4550 is the smallest final mark among all entries, so this is the shortest timed rhyme
        // in the catalogue.
        ts = new int[] {1106, 2328, 3517, 4550};
        rhymes.addElement(new Quote("jackbenimble.amr", "audio/amr",
                                    "jackbenimble.jpg", s, ts, "", "Jack", "", ""));

        s = new String[] {"Sing a song of sixpence,\n",
                          "A pocket full of rye;\n",
                          "Four-and-twenty blackbirds\n",
                          "Baked in a pie!"};
        ts = new int[] {2240, 4125, 6009, 7680};
        rhymes.addElement(new Quote("singasongofsixpence.amr", "audio/amr",
                                    "singasongofsixpence.jpg", s, ts, "", "Sing a Song of Sixpence", "", ""));

        s = new String[] {"\"Pussy-cat, pussy-cat,\nwhere have you been?\"\n",
                          "\"I've been to London\nto look at the Queen.\"\n",
                          "\"Pussy-cat, pussy-cat,\nwhat did you there?\"\n",
                          "\"I frightened a little mouse\nunder a chair.\""};
        ts = new int[] {3050, 6178, 9552, 12538};
        rhymes.addElement(new Quote("pussycat.amr", "audio/amr",
                                    "pussycat.jpg", s, ts, "", "Pussy-Cat and Queen", "", ""));

        // Unlike most entries, these four lines carry no \n at all, so each element is a single
        // line of text.
        s = new String[] {"Pat-a-cake, pat-a-cake, Baker's man!",
                          "So I do, master, as fast as I can.",
                          "Pat it, and prick it, and mark it with a T,",
                          "Put it in the oven for Tommy and me."};
        ts = new int[] {2625, 5535, 8241, 11080};
        rhymes.addElement(new Quote("patacake.amr", "audio/amr",
                                    "patacake.jpg", s, ts, "", "Pat-A-Cake", "", ""));

        s = new String[] {"Hush-a-bye, baby,",
                          "on the tree top!",
                          "When the wind blows",
                          "the cradle will rock;"};
        ts = new int[] {2854, 5208, 7437, 10240};
        rhymes.addElement(new Quote("hushabyebaby.amr", "audio/amr",
                                    "hushabyebaby.jpg", s, ts, "", "Hush-a-Bye", "", ""));
    }

    /**
     * The index comes from RandomUtil.nextInt, given the current count of 25. Vector.elementAt
     * throws ArrayIndexOutOfBoundsException for any index outside 0..size()-1, so the result
     * depends on nextInt staying in that range. Nothing is removed after a pick, so the same Quote
     * object can come back on successive calls.
     */
    public final Quote pickRandom()
    {
        return ((Quote)this.rhymes.elementAt(RandomUtil.nextInt(this.rhymes.size())));
    }

    /**
     * Always 25 for a constructed catalogue, because the constructor adds exactly that many
     * entries and nothing else modifies the list.
     */
    public final int rhymeCount()
    {
        return this.rhymes.size();
    }
}
