// Stand-in for BlurView's RenderScript algorithm (eightbitlab.com.blurview.RenderScriptBlur):
// the algorithm object the app passes to the setup chain; it blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }
}
