package belrodor.recognizer;

import android.graphics.Rect;

/**
 * Recognition candidate.
 * <p></p>
 * A recognition result contains multiple candidates.<br/>
 * Each candidate has a bounding box which contains one character,<br/>
 * and include scores and character list.
 */
public class RecognitionCandidate {

    /**
     * begin and end are stroke numbers. The bounding box is kept as four ints and rebuilt on each
     * request.
     */
    private final int begin;
    private final int end;
    private final char[] characters;
    private final double[] scores;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * Generates RecognitionCandidate object.
     *
     * @param begin      number of character's starting stroke
     * @param end        number of character's last stroke
     * @param characters recognized candidate characters of the stroke, ordered by score
     * @param scores     scores of the characters
     * @param left       left of the bounding box which contains the character
     * @param top        top of the bounding box which contains the character
     * @param right      right of the bounding box which contains the character
     * @param bottom     bottom of the bounding box which contains the character
     */
    public RecognitionCandidate(int begin, int end, char[] characters, double[] scores, int left, int top, int right, int bottom) {
        super();
        this.begin = begin;
        this.end = end;
        // The arrays are stored as given, and the getters return them as they are, so a caller's
        // changes show up here. characters and scores are read index for index, and their lengths
        // are not checked.
        this.characters = characters;
        this.scores = scores;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Get starting stroke number of this character.
     *
     * @return number of starting stroke.
     */
    public int getBegin() {

        return begin;

    }

    /**
     * Gets the last stroke number of this character.
     *
     * @return number of last stroke
     */
    public int getEnd() {

        return end;

    }

    /**
     * Same value as getBegin.
     */
    public int getStrokeNumberBegin() {

        return begin;

    }

    /**
     * Same value as getEnd.
     */
    public int getStrokeNumberEnd() {

        return end;

    }

    public char[] getCharacters() {
        return characters;

    }

    public double[] getScores() {

        return scores;

    }

    public Rect getBoundingBox() {

        // Returns a new Rect on each call, so changing it leaves the candidate unchanged.
        return new Rect(left, top, right, bottom);

    }
}
