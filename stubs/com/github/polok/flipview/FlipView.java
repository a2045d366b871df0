// Stand-in for polok FlipView: a two-sided toggle; a click turns it over and reports whether it now shows its
// flipped side. It starts flipped, as the app's password eyes pair the flipped side with a masked field.
// Its faces are not drawn: the view shows its background.
package com.github.polok.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FlipView extends View {
    private boolean flipped = true;

    public interface FlipViewChangeListener {
        void onFlipViewClick(FlipView flipView, boolean isFlipped);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipViewChangeListener(final FlipViewChangeListener listener) {
        setOnClickListener(v -> {
            flipped = !flipped;
            listener.onFlipViewClick(this, flipped);
        });
    }
}
