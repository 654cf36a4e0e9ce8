package callbacks

import android.graphics.drawable.Animatable2

/** Receives the start and end of the password icon's animation. */
class IconAnimationCallback : Animatable2.AnimationCallback()
