/*
 * Reads the numbers of an SVG path data string one after another for PathDataParser. position is
 * the index of the next unread character; the parser reads it directly to find command letters.
 */
package com.km.drawonphotolib.brushstyles;

class PathTokenizer {
    private final String text;
    private final int length;
    int position;

    PathTokenizer(String text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps over spaces, line breaks and commas. */
    void skipWhitespace() {
        while (position < length) {
            char c = text.charAt(position);
            if (c != ',' && !Character.isWhitespace(c)) {
                break;
            }
            position++;
        }
    }

    void advance() {
        position++;
    }

    /**
     * Reads one number (sign, digits, a fraction and an exponent) and the separators after it. A
     * second '.' or a sign that is not after an 'e' starts the next number, so "1.5.5-2" reads
     * as 1.5, .5 and -2. Where no number stands, it returns 0 and reads nothing.
     */
    float nextFloat() {
        int start = position;
        if (position < length && (text.charAt(position) == '-' || text.charAt(position) == '+')) {
            position++;
        }
        boolean dot = false;
        while (position < length) {
            char c = text.charAt(position);
            if (Character.isDigit(c)) {
                position++;
            } else if (c == '.' && !dot) {
                dot = true;
                position++;
            } else if ((c == 'e' || c == 'E') && position > start) {
                position++;
                if (position < length && (text.charAt(position) == '-' || text.charAt(position) == '+')) {
                    position++;
                }
                dot = true;
            } else {
                break;
            }
        }
        float value = 0;
        try {
            value = Float.parseFloat(text.substring(start, position));
        } catch (NumberFormatException e) {
            // an empty or cut-off number ("", "-", "1e") counts as 0
        }
        skipWhitespace();
        return value;
    }
}
