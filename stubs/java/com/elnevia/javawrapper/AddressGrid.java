// Stand-in for the three-word-address service (a server that can't be had here): it computes
// addresses itself. The world is cut into a fixed grid of squares of 0.0001 degree (about
// 11 m x 7 m in Britain); the 64 words below give 64^3 = 512 x 512 addresses, one for each
// square of a 512 x 512 block, and every block repeats them. Words are turned back into the
// square that carries them nearest a focus point, as the real autosuggest ranks by focus.
package com.elnevia.javawrapper;

import com.elnevia.javawrapper.response.SuggestionWithCoordinates;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class AddressGrid {
    private static final List<String> WORDS = Arrays.asList(
            "apple", "river", "stone", "cloud", "maple", "tiger", "lemon", "piano",
            "candle", "harbour", "silver", "garden", "window", "pencil", "rocket", "meadow",
            "button", "forest", "copper", "bridge", "island", "jacket", "kettle", "ladder",
            "marble", "needle", "orange", "pepper", "quiet", "rabbit", "saddle", "timber",
            "velvet", "walnut", "yellow", "anchor", "basket", "carpet", "dragon", "engine",
            "falcon", "guitar", "hammer", "jungle", "kitten", "lizard", "mirror", "nickel",
            "oyster", "parrot", "quartz", "ribbon", "salmon", "tunnel", "violet", "wizard",
            "zephyr", "beacon", "cactus", "dolphin", "ember", "fossil", "glacier", "hollow");
    private static final double CELL = 0.0001;
    private static final int SIDE = 512;
    private static final long COUNT = (long) SIDE * SIDE;
    // k -> (k * MULTIPLIER + OFFSET) mod COUNT shuffles the addresses so that neighbouring
    // squares don't share two words; MULTIPLIER is odd, so the shuffle can be undone.
    private static final long MULTIPLIER = 40503;
    private static final long OFFSET = 9029;
    private static final long INVERSE = BigInteger.valueOf(MULTIPLIER).modInverse(BigInteger.valueOf(COUNT)).longValue();

    private AddressGrid() {
    }

    /** The square holding these coordinates, or null when they are not on the globe. */
    public static SuggestionWithCoordinates atCoordinates(double latitude, double longitude) {
        if (!(latitude >= -90 && latitude < 90 && longitude >= -180 && longitude < 180)) {
            return null;
        }
        return square((long) Math.floor((latitude + 90) / CELL), (long) Math.floor((longitude + 180) / CELL));
    }

    /**
     * The square with this address ("a.b.c", any case) nearest the focus, or null when a word is
     * not on the list.
     */
    public static SuggestionWithCoordinates forWords(String words, double focusLatitude, double focusLongitude) {
        String[] parts = words.toLowerCase(Locale.ROOT).split("\\.");
        if (parts.length != 3) {
            return null;
        }
        long k = 0;
        for (String part : parts) {
            int index = WORDS.indexOf(part);
            if (index < 0) {
                return null;
            }
            k = k * WORDS.size() + index;
        }
        long inBlock = Math.floorMod((k - OFFSET) * INVERSE, COUNT);
        long rowInBlock = inBlock / SIDE;
        long colInBlock = inBlock % SIDE;
        double focusRow = Math.floor((focusLatitude + 90) / CELL);
        double focusCol = Math.floor((focusLongitude + 180) / CELL);
        return square(rowInBlock + SIDE * Math.round((focusRow - rowInBlock) / SIDE),
                colInBlock + SIDE * Math.round((focusCol - colInBlock) / SIDE));
    }

    private static SuggestionWithCoordinates square(long row, long col) {
        long k = ((Math.floorMod(row, SIDE) * SIDE + Math.floorMod(col, SIDE)) * MULTIPLIER + OFFSET) % COUNT;
        int n = WORDS.size();
        String words = WORDS.get((int) (k / (n * n))) + "." + WORDS.get((int) (k / n % n)) + "." + WORDS.get((int) (k % n));
        return new SuggestionWithCoordinates(words, (row + 0.5) * CELL - 90, (col + 0.5) * CELL - 180);
    }
}
