// Stand-in for AndroidSweetSheet's Effect (library not served): how the content behind a shown sheet is covered.
package com.mingle.sweetpick;

import android.view.View;

public abstract class Effect {
    public abstract void effect(View cover);
}
