/*
 * Wraps one HandsInkRecognizer behind simple calls for a Unity caller. Init must run first: it
 * creates the recognizer, the point list and the first status that the other methods read, apart
 * from GetExternalPath, IsInitialized and SayHello. Points from AddPoint form one stroke that
 * AddStrokes passes on; after Recognize, GetRecognitionResult and GetRecognitionCandidate read the
 * outcome. status keeps the last ProcessingStatus from AddStrokes or Clear.
 */
package com.nornetor.recogbridge;

import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import belrodor.recognizer.HandsInkRecognizer;
import belrodor.recognizer.ProcessingStatus;

public class BridgeUnity {
    private boolean initialized = false;
    private HandsInkRecognizer recognizer;
    private ProcessingStatus status;
    private List<Point> points;

    public void Init(String dictionaryPath) {
        Log.d("Crimx", "Initializing recognition bridge...");
        this.points = new ArrayList<>();
        this.recognizer = new HandsInkRecognizer();
        // Set before HandsInkInitialize; its return code is ignored and only the initialize result
        // is kept.
        this.recognizer.HandsInkSetDictionaryPath(dictionaryPath);
        this.initialized = this.recognizer.HandsInkInitialize();
        this.status = ProcessingStatus.SRE_NoMatter;

        Log.d("crimx", "Done initializing...");
    }

    public String GetExternalPath(){
        return Environment.getExternalStorageDirectory().getPath();
    }

    public boolean IsInitialized(){
        return this.initialized;
    }

    /**
     * Turns the other categories off first, so only hiragana stays on; punctuation is left as it
     * was.
     */
    public void SetHiragana(){
        this.recognizer.HandsInkSetKatakana(false);
        this.recognizer.HandsInkSetAlphabet(false);
        this.recognizer.HandsInkSetJis1Kanji(false);
        this.recognizer.HandsInkSetJis2Kanji(false);
        this.recognizer.HandsInkSetNumeric(false);
        this.recognizer.HandsInkSetSymbol(false);
        this.recognizer.HandsInkSetGreek(false);
        this.recognizer.HandsInkSetHiragana(true);
    }

    /**
     * Leaves only JIS-1 kanji on; JIS-2 is switched off with the rest.
     */
    public void SetKanji(){
        this.recognizer.HandsInkSetHiragana(false);
        this.recognizer.HandsInkSetKatakana(false);
        this.recognizer.HandsInkSetAlphabet(false);
        this.recognizer.HandsInkSetJis2Kanji(false);
        this.recognizer.HandsInkSetNumeric(false);
        this.recognizer.HandsInkSetSymbol(false);
        this.recognizer.HandsInkSetGreek(false);
        this.recognizer.HandsInkSetJis1Kanji(true);
    }

    /**
     * Enables all eight categories the other setters toggle; punctuation is unchanged.
     */
    public void SetAll(){
        this.recognizer.HandsInkSetHiragana(true);
        this.recognizer.HandsInkSetKatakana(true);
        this.recognizer.HandsInkSetAlphabet(true);
        this.recognizer.HandsInkSetJis2Kanji(true);
        this.recognizer.HandsInkSetNumeric(true);
        this.recognizer.HandsInkSetSymbol(true);
        this.recognizer.HandsInkSetGreek(true);
        this.recognizer.HandsInkSetJis1Kanji(true);
    }

    public boolean GetHiraganaFlag(){
        return this.recognizer.HandsInkGetHiragana();
    }

    public boolean GetKatakanaFlag(){
        return this.recognizer.HandsInkGetKatakana();
    }

    public boolean GetKanjiFlag(){
        return this.recognizer.HandsInkGetJis1Kanji();
    }

    /**
     * Returns the punctuation flag, the one SetOneLinePunctuation writes.
     */
    public boolean GetOneLineFlag(){
        return this.recognizer.HandsInkGetPunctuation();
    }

    public void SetOneLinePunctuation(boolean enable){
        this.recognizer.HandsInkSetPunctuation(enable);
    }

    public void AddStrokes(){
        // Points added since the last AddStrokes, Clear or Init go in as one stroke, then a new
        // list starts; e.g. AddPoint(1,2), AddPoint(3,4), AddStrokes submits a two-point stroke.
        this.status = this.recognizer.HandsInkAddStroke(this.points.toArray(new Point[this.points.size()]));
        this.points = new Vector<Point>();
    }

    public void AddPoint(int x, int y){
        this.points.add(new Point(x, y));
        Log.d("Crimx", "Point (" + x + ", " + y + ") added...");
    }

    public void Recognize(){
        // The returned text is discarded; read the outcome through GetRecognitionResult or
        // GetRecognitionCandidate.
        this.recognizer.HandsInkRecognize();
    }

    public String GetRecognitionResult(){
        return this.recognizer.HandsInkGetRecognitionResult().getResultString();
    }

    public String HandsInkRecognizeAsSingleCharacter(){
        return this.recognizer.HandsInkRecognizeAsSingleCharacter();
    }

    /**
     * Characters of candidate 0 as one string; an empty candidate array makes the indexing throw.
     */
    public String GetRecognitionCandidate(){
        return this.recognizer.HandsInkGetRecognitionResult().getRecognitionCandidateList(0);
    }

    /**
     * Drops pending points and clears the recognizer's strokes, keeping the returned status.
     */
    public void Clear(){
        this.points = new Vector<Point>();
        this.status = this.recognizer.HandsInkClear();
    }

    public void Close(){
        this.recognizer.HandsInkClose();
    }

    public String GetStatus(){
        return this.status.toString();
    }

    public void DummySwitchCase(){
        String message = "";
        // Only logs a text for the current status; a null status, as before Init, throws here.
        switch (status){
            case SRE_FileOpen:
                message = "open";
                break;
            case SRE_MemoryAlloc:
                message = "memory alloc";
                break;
            case SRE_IllegalArg:
                message = "illegal arc";
                break;
            case SRE_NoMatter:
                message = "no matter?";
                break;
            case SRE_NotAvailable:
                message = "not available";
                break;
            case SRE_Other:
                message = "other";
                break;
            default:
                message = "default";
        }
        Log.e("crimx", "dummy message: " + message);
    }

    /**
     * Touches no state, so it works before Init.
     */
    public String SayHello() {
        return "Hello world from plugins!";
    }
}
