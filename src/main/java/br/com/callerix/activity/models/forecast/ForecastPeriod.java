/*
 * Holds one forecast block for a part of the day: minimum and maximum temperature, a condition
 * code and a description. Gson fills it from the JSON keys in the annotations, and it is passed
 * between Android components as a Parcelable. The Parcel constructor reads the four fields back in
 * the same order that writeToParcel writes them.
 */
package br.com.callerix.activity.models.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Este model(objeto) representa um turno do dia
 */
public class ForecastPeriod implements Parcelable {

    /**
     * Gson maps "temp_min" here; if that key is missing from the JSON, the int keeps its default
     * of 0, and "temp_max" works the same way.
     */
    @SerializedName("temp_min")
    private int tempMin;
    @SerializedName("temp_max")
    private int tempMax;
    /**
     * Kept as the raw integer received; nothing in this class maps the code to text.
     */
    @SerializedName("condicao")
    private int condicao;
    @SerializedName("descricao")
    private String descricao;

    public int getTempMin() {
        return tempMin;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public int getCondicao() {
        return condicao;
    }

    public void setCondicao(int condicao) {
        this.condicao = condicao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format: int, int, int, then String. It must match the reading
     * constructor below, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tempMin);
        dest.writeInt(this.tempMax);
        dest.writeInt(this.condicao);
        dest.writeString(this.descricao);
    }

    public ForecastPeriod() {
    }

    protected ForecastPeriod(Parcel in) {
        this.tempMin = in.readInt();
        this.tempMax = in.readInt();
        this.condicao = in.readInt();
        this.descricao = in.readString();
    }

    public static final Parcelable.Creator<ForecastPeriod> CREATOR = new Parcelable.Creator<ForecastPeriod>() {
        @Override
        public ForecastPeriod createFromParcel(Parcel source) {
            return new ForecastPeriod(source);
        }

        @Override
        public ForecastPeriod[] newArray(int size) {
            return new ForecastPeriod[size];
        }
    };
}
