package com.ixtero.eldes.camera.livestream;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.ixtero.eldes.base.BasePresenter;

import java.util.Date;

public interface LiveStreamContract$Presenter extends BasePresenter<LiveStreamContract$View> {

    /**
     * Records the camera's history video at that path as watched.
     */
    void onVideoClicked(String cameraCode, String filePath);

    void unsubscribe();

    /**
     * Moves the camera one step in the given direction.
     */
    void movePtz(LCOpenSDK_EventListener.Direction direction);

    void getHistoryEntries(Date date);
}
