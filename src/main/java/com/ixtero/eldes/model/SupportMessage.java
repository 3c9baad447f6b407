/*
 * Holds one support message, with its creation date, title and text all kept as strings. Gson
 * fills it from JSON, Realm can store it, and it can pass between Android components as a
 * Parcelable. writeToParcel writes the date, title and text in that order, and the Parcel
 * constructor used by CREATOR reads them back in the same order, so the two must change together.
 */
package com.ixtero.eldes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class SupportMessage extends RealmObject implements Parcelable {

    @SerializedName("creationDate")
    private String mCreationDate;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("text")
    private String mText;


    public SupportMessage() {
    }

    public SupportMessage(String creationDate, String title, String text) {
        setCreationDate(creationDate);
        setTitle(title);
        setText(text);
    }

    /**
     * All three values are strings, so reordering either side would silently swap them rather than
     * fail.
     */
    protected SupportMessage(Parcel in) {
        setCreationDate(in.readString());
        setTitle(in.readString());
        setText(in.readString());
    }

    public static final Creator<SupportMessage> CREATOR = new Creator<SupportMessage>() {
        @Override
        public SupportMessage createFromParcel(Parcel in) {
            return new SupportMessage(in);
        }

        @Override
        public SupportMessage[] newArray(int size) {
            return new SupportMessage[size];
        }
    };

    public String getCreationDate() {
        return mCreationDate;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCreationDate(String creationDate) {
        mCreationDate = creationDate;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCreationDate());
        dest.writeString(getTitle());
        dest.writeString(getText());
    }
}
