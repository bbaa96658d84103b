package belrodor.recognizer;

import android.graphics.Point;

/**
 * Java face of the native HandsInkRecognizer library. Every method is implemented there, so names,
 * parameter types and return types must match the native side exactly.
 */
public class HandsInkRecognizer {
    static {
        // Runs once, when the class is first used. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and no method here can be called.
        System.loadLibrary("HandsInkRecognizer");
    }

    /**
     * These objects come from native code. Renaming or moving BlockInfo, HwCandidate,
     * RecognitionResult or ProcessingStatus breaks the native lookup of those classes.
     */
    public native BlockInfo getBlockInfo(int block);

    public native HwCandidate getCandidate(int block);

    public native int[] getCandidates(int block);

    /**
     * Gets the top level block numbers in a recognition result.
     *
     * @param result recognition result
     * @return block numbers of top level blocks
     */
    public native int[] getTopLevelBlockNumbers(int result);

    public native String getTopLevelText(int result);

    public native int getBlockIterator(int result);

    public native int hasNextBlock(int iterator);

    public native int nextBlock(int iterator);

    public native int stopBlockIteration(int iterator);

    public native int recognize(int engine, int recognitionTargetStrokesHandle);

    public native int destroyEngineHandle(int engine);

    public native int destroyContextHandle(int context);

    public native int destroyBlock(int block);

    public native int destroyRecognitionResult(int engine);

    public native int destroyDictionary(int dic);

    public native int createEngineHandleWithPath(String path);

    public native int createEngineHandle();

    public native int createFilterWithCharacters(int recognitionTargetStrokesHandle, String filterText);

    public native int createFilterWithCategory(int recognitionTargetStrokesHandle, int filterCategory);

    public native int createDictionary(int recognitionTargetStrokesHandle, String locale);

    public native int destroyFilter(int recognitionTargetStrokesHandle);

    public native int addPoints(int recognitionTargetStrokesHandle, int[] points, int[] r, int s);

    public native int attachFilter(int recognitionTargetStrokesHandle, int filterHandle);

    public native int attachDictionary(int recognitionTargetStrokesHandle, int dictionaryHandle);

    public native int createContextHandle(int recognitionTargetStrokesHandle);

    public native int setGuidelines(int recognitionTargetStrokesHandle, int option, int value);

    public native int detachAllFilters(int recognitionTargetStrokesHandle);

    public native int clearStrokes(int recognitionTargetStrokesHandle);

    /**
     * Set filter for recognition.
     *
     * @param characters filter characters
     */
    public native void HandsInkSetCustomCharacterFilter(String characters);

    public native String HandsInkGetCustomCharacterFilter();

    /**
     * Clears filter for recognition.
     */
    public native void HandsInkClearCustomFilter();

    /**
     * Initialize recognition module.
     *
     * @return true when initialization succeeded.
     */
    public native boolean HandsInkInitialize();

    public native boolean HandsInkInitializeDirectory(String corpusDirectory);

    /**
     * BridgeUnity.Init sets the path before it calls HandsInkInitialize.
     */
    public native int HandsInkSetDictionaryPath(String path);

    /**
     * Add strokes.
     */
    public native ProcessingStatus HandsInkAddStroke(Point[] inputStrokes);

    public native ProcessingStatus HandsInkClear();

    public native String HandsInkRecognize();

    public native String HandsInkRecognizeAsSingleCharacter();

    /**
     * Gets recognition result.
     *
     * @return recognition result
     */
    public native RecognitionResult HandsInkGetRecognitionResult();


    /**
     * Add bounding box.
     */
    public native ProcessingStatus HandsInkAddBoundingBox(int x, int y, int width, int height);

    public native ProcessingStatus HandsInkClearBoundingBox();

    /**
     * Set recognition mode to oneline or continuous.
     *
     * @param oneline true to enable oneline mode, false for disabling oneline mode
     */
    public native ProcessingStatus HandsInkSetOneLineRecognition(boolean oneline);

    /**
     * Set recognition mode to whole line or not.
     *
     * @param wholeLine true to enable whole line, false for disabling whole line
     */
    public native void HandsInkSetPunctuation(boolean wholeLine);

    /**
     * Enable recognition JIS-1 Kanji.
     */
    public native void HandsInkSetJis1Kanji(boolean enable);

    /**
     * Enable/disable recognition JIS-2 Kanji.
     */
    public native void HandsInkSetJis2Kanji(boolean enable);

    public native void HandsInkSetNumeric(boolean enable);

    public native boolean HandsInkGetNumeric();

    /**
     * Enable recognition Hiragana
     */
    public native void HandsInkSetHiragana(boolean enable);

    public native boolean HandsInkGetHiragana();

    /**
     * Enable recognition Katakana
     */
    public native void HandsInkSetKatakana(boolean enable);

    public native boolean HandsInkGetKatakana();

    /**
     * Enable recognition Alphabet
     */
    public native void HandsInkSetAlphabet(boolean enable);

    public native boolean HandsInkGetAlphabet();

    public native boolean HandsInkGetJis1Kanji();

    public native boolean HandsInkGetJis2Kanji();

    /**
     * Reports the flag set by HandsInkSetPunctuation.
     */
    public native boolean HandsInkGetPunctuation();

    public native boolean HandsInkGetGreek();

    public native void HandsInkSetGreek(boolean enable);

    public native boolean HandsInkGetSymbol();

    public native void HandsInkSetSymbol(boolean enable);

    /**
     * Set context corpus.
     *
     * @param path file path of corpus
     */
    public native void HandsInkSetContextDictionary(String path);

    /**
     * BridgeUnity.Close forwards here.
     */
    public native void HandsInkClose();
}
