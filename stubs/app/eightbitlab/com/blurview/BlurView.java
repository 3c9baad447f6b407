// Stand-in for BlurView (eightbitlab.com.blurview.BlurView): a FrameLayout that lays out its
// children and keeps the blur setup it is given; it draws no blur (a visual effect only).
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stores the root, clear drawable, algorithm and radius but never reads them, unlike BlurView,
 * which blurs the root's content behind its children.
 */
public class BlurView extends FrameLayout {

    private ViewGroup rootView;
    private Drawable frameClearDrawable;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return new BlurViewFacade() {
            @Override
            public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
                BlurView.this.frameClearDrawable = frameClearDrawable;
                return this;
            }

            @Override
            public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
                blurAlgorithm = algorithm;
                return this;
            }

            @Override
            public BlurViewFacade setBlurRadius(float radius) {
                blurRadius = radius;
                return this;
            }
        };
    }
}
