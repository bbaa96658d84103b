/*
 * Walks through the app's start as a user would: it accepts the notice, grants write permission
 * and delivers the grant so that the assets are copied under data_train. It then drives
 * BridgeUnity the way the game's scripts would, recognizing 二 with only kanji enabled and し with
 * only hiragana. Results are printed and not asserted, so this run shows the flow rather than
 * checking it.
 */
package com.nornetor.recogbridge;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belmetor.android.KanjiDrill3.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the Unity game's part, since Unity is not served: the app starts, then the game's scripts
 * call the plug-in. Run: mvn test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void play() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The grant is set before the result is delivered, so later permission checks agree with
        // the callback.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, permission, new int[] {PackageManager.PERMISSION_GRANTED});

        BridgeUnity bridge = new BridgeUnity();
        // Init points at the copied data_train folder, not at the storage root that
        // BridgeUnityTest uses.
        bridge.Init(bridge.GetExternalPath() + "/data_train");
        System.out.println(bridge.SayHello() + " Initialized: " + bridge.IsInitialized());
        bridge.SetKanji();
        draw(bridge, new int[][] {{30, 35, 50, 35, 70, 35}, {15, 75, 50, 75, 85, 75}});
        bridge.Recognize();
        System.out.println("Result: " + bridge.GetRecognitionResult());
        System.out.println("Candidates: " + bridge.GetRecognitionCandidate());

        // Clear empties the first character's ink before the second is drawn.
        bridge.Clear();
        bridge.SetHiragana();
        draw(bridge, new int[][] {{35, 15, 35, 45, 35, 70, 45, 85, 75, 75}});
        System.out.println("Hiragana: " + bridge.HandsInkRecognizeAsSingleCharacter());
        bridge.Close();
    }

    private static void draw(BridgeUnity bridge, int[][] strokes) {
        for (int[] stroke : strokes) {
            for (int i = 0; i < stroke.length; i += 2) {
                bridge.AddPoint(stroke[i], stroke[i + 1]);
            }
            bridge.AddStrokes();
        }
    }
}
