// Stand-in for AndroidSweetSheet's BlurEffect (library not served): here the content behind the sheet is dimmed,
// more for a larger radius, in place of a blur.
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;

public class BlurEffect extends Effect {
    private final float value;

    public BlurEffect(float value) { this.value = value; }

    @Override
    public void effect(View cover) { cover.setBackgroundColor(Color.argb((int) Math.min(200, 60 + value * 10), 0, 0, 0)); }
}
