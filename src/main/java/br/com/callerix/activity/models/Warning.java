/*
 * Maps a warning from the API's Portuguese JSON keys through Gson's SerializedName and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same seven fields in the same order, one int and then six strings, and CREATOR
 * rebuilds an instance from that stream.
 */
package br.com.callerix.activity.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A weather warning. text is a JSON object written as a string: its keys are the severity lines
 * and its values their texts.
 */
public class Warning implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("titulo")
    private String title;
    /**
     * Kept as a string; splitting it into severity lines is left to whoever reads getText.
     */
    @SerializedName("texto")
    private String text;
    @SerializedName("inicio")
    private String startDate;
    @SerializedName("fim")
    private String endDate;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("imagem")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.updatedAt);
        dest.writeString(this.image);
    }

    /**
     * The no-argument constructor is what Gson can call before it fills the fields by reflection.
     */
    public Warning() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a field added in one place
     * but not at the same position in the other shifts the later strings into the wrong fields.
     */
    protected Warning(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.updatedAt = in.readString();
        this.image = in.readString();
    }

    /**
     * Android's parcel machinery finds this field by the name CREATOR, so it must keep that name
     * and stay public static final.
     */
    public static final Parcelable.Creator<Warning> CREATOR = new Parcelable.Creator<Warning>() {
        @Override
        public Warning createFromParcel(Parcel source) {
            return new Warning(source);
        }

        @Override
        public Warning[] newArray(int size) {
            return new Warning[size];
        }
    };
}
