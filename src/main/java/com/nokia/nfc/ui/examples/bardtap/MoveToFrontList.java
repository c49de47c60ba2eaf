/*
 * Keeps an ordered list of int values, boxed as Integers, and reports a value's position after
 * each change. update looks a value up by equality, then moves it to the front or the end or just
 * reports it, appending the value when it is absent. update and clear are synchronized on the
 * object.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.util.Vector;

/**
 * Class implementing a dynamic list of Integer objects.
 *
 * Operations to add/remove elements to/from the list are provided,
 * which can move elements to the front of the list or to the end
 * of the list.
 */
public final class MoveToFrontList
{
    /** Operation code to move an element to the end of the list. */
    public static final int REMOVE = 1;
    /** Operation code to find elements. */
    public static final int FIND = 2;
    /** Operation code to move an element to the front, adding it if not found. */
    public static final int MOVE_TO_FRONT = 3;

    /** Vector holding all objects added since the last clear. */
    private Vector items;

    /** Construct a new move-to-front list. */
    public MoveToFrontList()
    {
        super();
        this.items = new Vector();
    }

    /** Clears this object from all data stored in it. */
    public final synchronized void clear()
    {
        this.items.removeAllElements();
    }

    /**
     * Add/remove/find operation on this list, depending on the specified code.
     * Unless the value is found or moved to the front, it is appended to the end.
     *
     * @param value the value to look up
     * @param operation the operation code
     * @return position of the value in the list after the operation.
     */
    public final synchronized int update(int value, int operation)
    {
        // Vector.indexOf compares with equals, so a freshly boxed Integer finds an element that
        // holds the same int value.
        Integer item = new Integer(value);
        int i = this.items.indexOf(item);
        // Only MOVE_TO_FRONT enters the switch for an absent value; REMOVE or FIND on an absent
        // value skips to the append below, so FIND of 8 on [5,7] gives [5,7,8] and returns 2.
        if ((i >= 0) || (operation == MoveToFrontList.MOVE_TO_FRONT))
        {
            switch (operation)
            {
                // After removal, control drops to the shared append, which is what puts the value
                // at the end: REMOVE of 7 on [5,7,9] gives [5,9,7] and returns 2.
                case REMOVE:
                    this.items.removeElementAt(i);
                    break;

                case FIND:
                    return i;

                case MOVE_TO_FRONT:
                    if (i >= 0)
                    {
                        this.items.removeElementAt(i);
                    }

                    // On [5,7,9], moving 9 to the front gives [9,5,7] and moving 4 gives
                    // [4,5,7,9]; both return 0.
                    this.items.insertElementAt(item, 0);
                    return 0;

                default:
                    break;
            }
        }

        this.items.addElement(item);
        return (this.items.size() - 1);
    }

    /**
     * Return the position of the given object in the list.
     *
     * @param value the value to look up
     * @return position of the given Integer object in the list, or -1.
     */
    public final int positionOf(int value)
    {
        return this.items.indexOf(new Integer(value));
    }
}
