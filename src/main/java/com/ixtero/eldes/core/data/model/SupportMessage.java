/*
 * Holds one support message (creation date, title and text, all strings) as a Realm-stored object
 * that can also be passed between Android components as a Parcel. Both constructors assign the
 * three values through the setters, and writeToParcel reads them back through the getters, so
 * every path goes through the same accessors.
 */
package com.ixtero.eldes.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class SupportMessage extends RealmObject implements Parcelable {

    @SerializedName("creationDate")
    private String mCreationDate;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    /**
     * Realm needs a public no-argument constructor so it can create instances itself; all three
     * fields stay null here.
     */
    public SupportMessage() {
        // Needed by Realm
    }

    public SupportMessage(String creationDate, String title, String text) {
        this.setCreationDate(creationDate);
        this.setTitle(title);
        this.setText(text);
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(String creationDate) {
        this.mCreationDate = creationDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is date, title, text, and the Parcel constructor reads in that same
        // order, so a new field must be added at the same position in both.
        dest.writeString(getCreationDate());
        dest.writeString(getTitle());
        dest.writeString(getText());
    }

    protected SupportMessage(Parcel in) {
        setCreationDate(in.readString());
        setTitle(in.readString());
        setText(in.readString());
    }

    public static final Parcelable.Creator<SupportMessage> CREATOR = new Parcelable.Creator<SupportMessage>() {
        @Override
        public SupportMessage createFromParcel(Parcel source) { return new SupportMessage(source); }
        @Override
        public SupportMessage[] newArray(int size) { return new SupportMessage[size]; }
    };
}
