/*
 * Pairs a candidate text, fixed once built, with a changeable score.
 */
package belrodor.recognizer;

public class HwCandidate {
    public final String text;
    public float score;

    public HwCandidate(String text, float score) {
        this.text = text;
        this.score = score;
    }
}
