/*
 * Robolectric tests of BridgeUnity, the plug-in the game calls. They cover Init on a folder, the
 * character-category and punctuation flags, buffering of points and strokes, recognition, and
 * Close. draw feeds each stroke's flattened x,y pairs through AddPoint and ends the stroke with
 * AddStrokes, whose outcome GetStatus reports. The @Before calls Init on the external storage root
 * before every test, so each test starts on an initialized bridge. A result is read either by
 * Recognize followed by the two getters, or in a single HandsInkRecognizeAsSingleCharacter call.
 */
package com.nornetor.recogbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeUnityTest {
    /** 二 as two strokes, and し as one. */
    private static final int[][] NI = {{30, 35, 50, 35, 70, 35}, {15, 75, 50, 75, 85, 75}};
    /**
     * Coordinates alternate x and y, so this one stroke holds five points and every array needs an
     * even length.
     */
    private static final int[][] SHI = {{35, 15, 35, 45, 35, 70, 45, 85, 75, 75}};

    /**
     * JUnit builds a new instance for each test method, so no test sees flags or ink left by
     * another.
     */
    private final BridgeUnity bridge = new BridgeUnity();

    @Before
    public void init() {
        bridge.Init(bridge.GetExternalPath());
    }

    private static void draw(BridgeUnity bridge, int[][] strokes) {
        for (int[] stroke : strokes) {
            // Stepping by two reads one x,y pair per step; an odd-length array would read past its
            // end.
            for (int i = 0; i < stroke.length; i += 2) {
                bridge.AddPoint(stroke[i], stroke[i + 1]);
            }
            bridge.AddStrokes();
        }
    }

    @Test
    public void initSetsTheRecognizerUpOnlyOnAnExistingFolder() {
        assertTrue(bridge.IsInitialized());
        assertEquals("SRE_NoMatter", bridge.GetStatus());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), bridge.GetExternalPath());
        assertEquals("Hello world from plugins!", bridge.SayHello());
        draw(bridge, NI);
        assertEquals("二", bridge.HandsInkRecognizeAsSingleCharacter());

        // Init on a folder that does not exist leaves the bridge uninitialized, and recognition
        // then returns the empty string rather than throwing.
        BridgeUnity missing = new BridgeUnity();
        missing.Init(bridge.GetExternalPath() + "/no_such_folder");
        assertFalse(missing.IsInitialized());
        draw(missing, NI);
        assertEquals("", missing.HandsInkRecognizeAsSingleCharacter());
    }

    @Test
    public void categoryFlagsReadBackAsSet() {
        bridge.SetHiragana();
        assertTrue(bridge.GetHiraganaFlag());
        assertFalse(bridge.GetKatakanaFlag());
        assertFalse(bridge.GetKanjiFlag());
        bridge.SetKanji();
        assertFalse(bridge.GetHiraganaFlag());
        assertTrue(bridge.GetKanjiFlag());
        bridge.SetAll();
        assertTrue(bridge.GetHiraganaFlag() && bridge.GetKatakanaFlag() && bridge.GetKanjiFlag());
    }

    @Test
    public void oneLinePunctuationReadsBackAsSet() {
        assertFalse(bridge.GetOneLineFlag());
        bridge.SetOneLinePunctuation(true);
        assertTrue(bridge.GetOneLineFlag());
        bridge.SetOneLinePunctuation(false);
        assertFalse(bridge.GetOneLineFlag());
    }

    @Test
    public void strokesAreBufferedSentAndClearedWithTheirStatus() {
        // AddStrokes with no buffered points sets SRE_IllegalArg, and a stroke with points brings
        // the status back to SRE_NoMatter.
        bridge.AddStrokes();
        assertEquals("SRE_IllegalArg", bridge.GetStatus());
        bridge.DummySwitchCase();
        draw(bridge, SHI);
        assertEquals("SRE_NoMatter", bridge.GetStatus());
        bridge.AddPoint(10, 10);
        // Clear drops the buffered point and also resets the status.
        bridge.Clear();
        assertEquals("SRE_NoMatter", bridge.GetStatus());
        bridge.AddStrokes();
        assertEquals("SRE_IllegalArg", bridge.GetStatus());
        draw(bridge, NI);
        assertEquals("二", bridge.HandsInkRecognizeAsSingleCharacter());
    }

    @Test
    public void onlyCharactersOfEnabledCategoriesAreRecognized() {
        bridge.SetKanji();
        draw(bridge, NI);
        bridge.Recognize();
        assertEquals("二", bridge.GetRecognitionResult());
        String candidates = bridge.GetRecognitionCandidate();
        // The candidate string begins with the best match and is ten characters long here.
        assertTrue(candidates, candidates.startsWith("二") && candidates.length() == 10);
        // With only SetKanji, 于 is left out of the candidates; SetAll below brings it in.
        assertFalse("JIS level 2 kanji are off", candidates.contains("于"));
        bridge.SetAll();
        assertTrue(bridge.HandsInkRecognizeAsSingleCharacter().equals("二") && bridge.GetRecognitionCandidate().contains("于"));
        bridge.SetHiragana();
        String hiragana = bridge.HandsInkRecognizeAsSingleCharacter();
        // U+3041 to U+309F is the Unicode Hiragana block, so after SetHiragana the same ink must
        // map to a character in that range.
        assertTrue(hiragana, hiragana.charAt(0) >= '\u3041' && hiragana.charAt(0) <= '\u309F');
        assertFalse(bridge.GetRecognitionCandidate().contains("二"));
    }

    @Test
    public void closeEndsRecognition() {
        draw(bridge, NI);
        bridge.Close();
        // After Close the bridge answers like an uninitialized one, with the empty string.
        assertEquals("", bridge.HandsInkRecognizeAsSingleCharacter());
    }
}
