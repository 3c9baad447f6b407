/*
 * Wraps the file names of watched videos, read from the "fileNames" JSON array into a String
 * array.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class GetWatchedVideosResponse {
    @SerializedName("fileNames")
    private String[] mFilePaths;

    /**
     * Keeps the given array itself, not a copy, so later changes to that array show through
     * getFilePaths.
     */
    public GetWatchedVideosResponse(String[] filePaths) {
        this.mFilePaths = filePaths;
    }

    public String[] getFilePaths() {
        return mFilePaths;
    }

    public void setFilePaths(String[] mFilePaths) {
        this.mFilePaths = mFilePaths;
    }

    @Override
    public String toString() {
        // Arrays.toString lists the elements, for example [a, b], and prints null for a null
        // array.
        return "GetWatchedVideosRequest{" +
                "mFilePaths=" + Arrays.toString(mFilePaths) +
                '}';
    }
}
