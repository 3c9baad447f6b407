// Stand-in for BlurView's blur algorithm type (eightbitlab.com.blurview.BlurAlgorithm): only
// handed to the setup chain, which draws no blur.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
