// Stand-in for Unity's player activity, which is part of the Unity engine and is not rebuilt here.
// MainActivity only starts it.
package com.belmetor.android.KanjiDrill3;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
