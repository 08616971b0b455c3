/*
 * Holds the two image ids, the title, subject and button texts, and the fragment tag of a
 * communicate view, and lets them travel inside an Android Parcel. writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must always be changed together. CREATOR is what rebuilds instances from a Parcel.
 */
package com.renlano.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable data for a communicate view.
 */

public class CommunicateViewData implements Parcelable {
    private int firstImageId;
    private int secondImageId;
    private String titleText;
    private String subjectText;
    private String[] bottomButtonTexts;
    private String fragmentTag;

    /**
     * The tag argument comes before the button texts here, and the array is stored by reference.
     */
    public CommunicateViewData(int firstImageId, int secondImageId, String titleText, String subjectText, String tag, String[] bottomButtonTexts) {
        this.firstImageId = firstImageId;
        this.secondImageId = secondImageId;
        this.titleText = titleText;
        this.subjectText = subjectText;
        this.fragmentTag = tag;
        this.bottomButtonTexts = bottomButtonTexts;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would hand the wrong values to
     * the wrong fields.
     */
    protected CommunicateViewData(Parcel in) {
        firstImageId = in.readInt();
        secondImageId = in.readInt();
        titleText = in.readString();
        subjectText = in.readString();
        fragmentTag = in.readString();
        bottomButtonTexts = in.createStringArray();
    }

    /**
     * Parcelable needs this to be a public static final field named CREATOR.
     */
    public static final Creator<CommunicateViewData> CREATOR = new Creator<CommunicateViewData>() {
        @Override
        public CommunicateViewData createFromParcel(Parcel in) {
            return new CommunicateViewData(in);
        }

        @Override
        public CommunicateViewData[] newArray(int size) {
            return new CommunicateViewData[size];
        }
    };

    public int getFirstImageId() {
        return firstImageId;
    }

    public int getSecondImageId() {
        return secondImageId;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * Returns the stored array itself, so edits by a caller show up in this object.
     */
    public String[] getBottomButtonTexts() {
        return bottomButtonTexts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Two ints, three strings, then the string array: this order is the format the Parcel
        // constructor expects.
        parcel.writeInt(firstImageId);
        parcel.writeInt(secondImageId);
        parcel.writeString(titleText);
        parcel.writeString(subjectText);
        parcel.writeString(fragmentTag);
        parcel.writeStringArray(bottomButtonTexts);
    }
}
