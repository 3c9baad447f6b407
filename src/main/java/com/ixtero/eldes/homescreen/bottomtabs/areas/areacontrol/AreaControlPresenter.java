/*
 * Loads a partition's photo for an area control and hands the decoded bytes to the view. The photo
 * comes from a Base64 cache keyed by the partition's internal id and photo id, or else from the
 * network. A download is tracked in one subscription field that stop and unsubscribe cancel, so
 * the host should call one of them when the control goes away to keep a late response from
 * reaching the view.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.util.Base64;
import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.services.ImageService;

import rx.Observer;
import rx.Subscription;

public class AreaControlPresenter implements AreaControlContract$Presenter {

    private NetworkManager networkManager;
    private UserDataSource userDataSource;
    private PartitionsPhotoDataSource photosDataSource;
    /**
     * Holds only the latest download; calling loadPhoto again while one is pending replaces the
     * reference, so only the newer request can then be cancelled.
     */
    private Subscription subscription;
    AreaControlContract$View view;

    public AreaControlPresenter(
            AreaControlContract$View view,
            NetworkManager networkManager,
            UserDataSource userDataSource,
            PartitionsPhotoDataSource photosDataSource
    ) {
        this.view = view;
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.photosDataSource = photosDataSource;
    }

    @Override
    public void stop() {
        logMessage("cancelGetImageIfNeeded()");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadPhoto(final Partition partition) {

        // The cache stores the Base64 text as received, so a hit is decoded here the same way as a
        // fresh download; a null result means the photo is not cached.
        String cached = photosDataSource.getPhoto(partition.getInternalId(), partition.getPhotoId());
        if (cached != null) {
            logMessage("getImage() showing from cache");

            view.showPhoto(
                    Base64.decode(cached.getBytes(), Base64.DEFAULT),
                    partition
            );
        } else {
            logMessage("getImage() not in cache, downloading");

            // The request sends the session token as a Bearer header to the URL the partition
            // builds.
            subscription = networkManager
                    .prepareObservable(
                            networkManager
                                    .createSimpleService(ImageService.class)
                                    .getImageBase64(
                                        partition.buildPhotoUrl(),
                                            "Bearer " + userDataSource.getSessionToken()
                                    ),
                            String.class,
                            true,
                            false
                    )
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onNext(String encodedBase) {
                            logMessage("onNext()");

                            // Saving before showing means the next loadPhoto for the same internal
                            // id and photo id is served from the cache without a request.
                            photosDataSource.savePhoto(
                                    partition.getInternalId(),
                                    partition.getPhotoId(),
                                    encodedBase
                            );

                            view.showPhoto(
                                    Base64.decode(encodedBase.getBytes(), Base64.DEFAULT),
                                    partition
                            );
                        }

                        @Override
                        public void onCompleted() {
                            logMessage("onCompleted()");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (BuildConfig.DEBUG) throwable.printStackTrace();
                            logMessage(throwable.getMessage());

                            // On failure the partition is shown without a photo, so the control
                            // still renders.
                            view.showPartition(partition);
                        }

                    });
        }
    }

    /**
     * Logs only in debug builds and skips null messages, which a throwable's getMessage can
     * return.
     */
    private void logMessage(String message) {
        if (BuildConfig.DEBUG) {
            if (message != null) Log.e("AreaControlPresenter", message);
        }
    }

}
