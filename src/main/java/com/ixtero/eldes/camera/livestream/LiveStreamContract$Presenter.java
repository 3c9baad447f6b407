package com.ixtero.eldes.camera.livestream;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.ixtero.eldes.base.BasePresenter;

import java.util.Date;

public interface LiveStreamContract$Presenter extends BasePresenter<LiveStreamContract$View> {

    /**
     * Takes the device id and link type of the stream to play.
     */
    void onVideoClicked(String deviceId, String linkType);

    void unsubscribe();

    /**
     * Moves the camera one step in the given direction.
     */
    void movePtz(LCOpenSDK_EventListener.Direction direction);

    void getHistoryEntries(Date date);
}
