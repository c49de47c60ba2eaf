/*
 * Checks a list of integers against the range 0 to size-1. It counts how many distinct values
 * appear and measures a run 0, 1, 2, ... that ends at the last value. Both methods cast each
 * element of the public values vector to Integer and rescan the whole vector on every call,
 * keeping no state between calls.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.util.Vector;

public final class SequenceChecker {

    /**
     * Every element must be an Integer from 0 to size-1; a negative or larger value makes the
     * valueFound lookup throw ArrayIndexOutOfBoundsException.
     */
    public Vector values = null;
    int size = 0;

    /**
     * max sets both the allowed value range and the vector's initial capacity; the vector can
     * still grow past it.
     */
    public SequenceChecker(int max) {
        size = max;
        values = new Vector(max);
    }

    /**
     * Returns true if every value from 0 to size - 1 has been seen and the
     * trailing run 0, 1, 2, ... is empty.
     */
    public final boolean isComplete() {
        int longestR = 0;
        int count = 0;
        boolean[] valueFound = new boolean[size];
        int valueCount = values.size();
        int value = 0;

        for (int i = 0; i < valueCount; i++) {
            value = (Integer) values.elementAt(i);
            if (valueFound[value] == false) {
                count++;
                valueFound[value] = true;
            }

            if (value == longestR) {
                longestR++;
            } else {
                // A mismatch resets the run to 0 even when the value itself is 0, so after 0, 1, 0
                // the run is 0, not 1.
                longestR = 0;
            }
        }
        // With size 3, the values 2, 0, 1 end with a run of 2 and return false, while 0, 1, 2, 1
        // count all 3 values and end with run 0, returning true.
        if (count != size) {
            return false;
        } else if (longestR != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the length of the run 0, 1, 2, ... at the end of the values.
     */
    public final int longestRun() {
        int longestR = 0;
        boolean[] valueFound = new boolean[size];
        int valueCount = values.size();
        int value = 0;

        for (int i = 0; i < valueCount; i++) {
            value = (Integer) values.elementAt(i);
            if (valueFound[value] == false) {
                valueFound[value] = true;
            }

            // Same scan as isComplete without the distinct count; for example, 2, 0, 1 gives 2.
            if (value == longestR) {
                longestR++;
            } else {
                longestR = 0;
            }
        }
        return longestR;
    }

}
