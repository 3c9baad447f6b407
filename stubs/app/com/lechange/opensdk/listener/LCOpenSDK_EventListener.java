// Stand-in for the camera SDK's play-window listener (com.lechange.opensdk.listener
// .LCOpenSDK_EventListener): LCOpenSDK_PlayWindow calls these on the main thread; the app subclasses
// it. Operation type 0 = live stream, 1 = playback; result source 99 = the stream failed.
package com.lechange.opensdk.listener;

public class LCOpenSDK_EventListener {

    /** The direction of a swipe on the play window. */
    public enum Direction {
        Up, Down, Left, Right
    }

    public void onControlClick(int windowIndex, float x, float y) {
    }

    public void onPlayBegan(int windowIndex) {
    }

    public void onPlayerResult(int operationType, String code, int resultSource) {
    }

    /** time: the playback position in epoch seconds. */
    public void onPlayerTime(int operationType, long time) {
    }

    /** Returning true lets the window follow the swipe (onSlipping); false keeps it for the caller. */
    public boolean onSlipBegin(int windowIndex, Direction direction, float startX, float startY) {
        return true;
    }

    public void onSlipping(int windowIndex, Direction direction, float distanceX, float distanceY, float startX, float startY) {
    }

    public void onZooming(int windowIndex, float scale) {
    }
}
