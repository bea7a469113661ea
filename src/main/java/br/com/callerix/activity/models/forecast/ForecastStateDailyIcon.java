/*
 * Holds one icon image reference and its x and y positions, whose JSON keys name matrix columns.
 * Gson deserializes it, and it is parcelled as a String followed by two ints.
 */
package br.com.callerix.activity.models.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ForecastStateDailyIcon implements Parcelable {

    @SerializedName("imagem")
    private String image;

    /**
     * Gson fills x from "matriz_coluna_x" and y from "matriz_coluna_y"; a missing key leaves that
     * field at 0.
     */
    @SerializedName("matriz_coluna_x")
    private int x;

    @SerializedName("matriz_coluna_y")
    private int y;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "ForecastStateDailyIcon{" +
                "image='" + image + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor below depends on this exact String, int, int order; swapping x
        // and y on one side would transpose every icon.
        dest.writeString(this.image);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
    }

    public ForecastStateDailyIcon() {
    }

    protected ForecastStateDailyIcon(Parcel in) {
        this.image = in.readString();
        this.x = in.readInt();
        this.y = in.readInt();
    }

    public static final Parcelable.Creator<ForecastStateDailyIcon> CREATOR = new Parcelable.Creator<ForecastStateDailyIcon>() {
        @Override
        public ForecastStateDailyIcon createFromParcel(Parcel source) {
            return new ForecastStateDailyIcon(source);
        }

        @Override
        public ForecastStateDailyIcon[] newArray(int size) {
            return new ForecastStateDailyIcon[size];
        }
    };
}
