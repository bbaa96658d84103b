package belrodor.recognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recognition result.
 * <p></p>
 * A recognition result contains multiple candidates.<br/>
 * Each RecognitionCandidate includes scores and character list.
 */
public class RecognitionResult {

    private String result;
    private RecognitionCandidate[] candidates;

    /**
     * Generates RecognitionResult object.
     *
     * @param result     best recognition result
     * @param candidates recognition candidates
     */
    public RecognitionResult(String result, RecognitionCandidate[] candidates) {
        super();
        this.result = result;
        this.candidates = candidates;
    }

    /**
     * Gets the best result.
     *
     * @return best recognition result as a String
     */
    public String getResultString() {

        return result;

    }

    /**
     * Gets list of recognition candidates.
     *
     * @return list of recognition candidates
     */
    public List<RecognitionCandidate> getRecognitionCandidateList() {

        // Returns a fresh list, so adding or removing entries does not touch the stored array.
        return new ArrayList<>(Arrays.asList(candidates));

    }

    /**
     * Gets recognition candidate.
     *
     * @param no index of recognition candidate; negative values are treated as 0
     * @return characters of the recognition candidate
     */
    public String getRecognitionCandidateList(int no) {
        // Only the low end is clamped. An index of -3 reads candidate 0, while an index at or past
        // the array length throws ArrayIndexOutOfBoundsException.
        if (no < 0) {
            no = 0;
        }
        // An empty characters array yields an empty string.
        return String.valueOf(candidates[no].getCharacters());
    }
}
