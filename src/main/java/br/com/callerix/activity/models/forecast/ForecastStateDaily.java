/*
 * Describes one forecast entry for a date and a shift of the day, with a list of positioned icons.
 * Gson deserializes it, and it is parcelled as a Parcelable. The integer shift is turned into a
 * Portuguese label through a static lookup table shared by all instances.
 */
package br.com.callerix.activity.models.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ForecastStateDaily implements Parcelable {

    @SerializedName("descricao")
    private String description;

    @SerializedName("data_previsao")
    private String date;

    @SerializedName("created_at")
    private String dateCreated;

    @SerializedName("previsao_icone")
    private List<ForecastStateDailyIcon> icons;

    @SerializedName("turno")
    private int shift;

    /**
     * Static and filled once when the class loads. Keys 0 to 3 are the only shift codes that have
     * a label.
     */
    private static final HashMap<Integer, String> shiftMap = new HashMap();
    static{
        shiftMap.put(0, "Madrugada");
        shiftMap.put(1, "Manhã");
        shiftMap.put(2, "Tarde");
        shiftMap.put(3, "Noite");
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * shift is autoboxed for the lookup, and any value outside 0 to 3 yields null. For example,
     * shift 4 returns null rather than a label, so code that displays this result must handle
     * null.
     */
    public String getShiftString(){
        return shiftMap.get(shift);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public List<ForecastStateDailyIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<ForecastStateDailyIcon> icons) {
        this.icons = icons;
    }

    @Override
    public String toString() {
        return "ForecastStateDaily{" +
                "description='" + description + '\'' +
                ", date='" + date + '\'' +
                ", cretead_at='" + dateCreated + '\'' +
                ", shift=" + shift + '\'' +
                ", icons=" + icons +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is description, date, dateCreated, the icon list, then the shift int last.
     * The Parcel constructor must read them in that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.date);
        dest.writeString(this.dateCreated);
        dest.writeTypedList(icons);
        dest.writeInt(this.shift);
    }

    public ForecastStateDaily() {
    }

    protected ForecastStateDaily(Parcel in) {
        this.description = in.readString();
        this.date = in.readString();
        this.dateCreated = in.readString();
        // Uses ForecastStateDailyIcon.CREATOR, so each icon is rebuilt through its own Parcel
        // constructor. A null list written by writeTypedList comes back as null.
        this.icons = in.createTypedArrayList(ForecastStateDailyIcon.CREATOR);
        this.shift = in.readInt();
    }

    public static final Parcelable.Creator<ForecastStateDaily> CREATOR = new Parcelable.Creator<ForecastStateDaily>() {
        @Override
        public ForecastStateDaily createFromParcel(Parcel source) {
            return new ForecastStateDaily(source);
        }

        @Override
        public ForecastStateDaily[] newArray(int size) {
            return new ForecastStateDaily[size];
        }
    };
}
