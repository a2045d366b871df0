// Stand-in for android-gif-drawable: told when the GIF has played a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
