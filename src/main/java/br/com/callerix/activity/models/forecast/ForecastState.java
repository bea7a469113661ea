/*
 * Models a forecast for a region: its metadata plus a list of daily entries, read by Gson and
 * parcelled for Android. Besides plain accessors, it edits the daily list in place: appending,
 * reversing, filtering by day, restoring from a saved copy and dropping the last entry. Each of
 * those edits needs daily to be non-null. That holds after Gson fills "list" or after setDaily
 * runs, but not after the no-arg constructor alone.
 */
package br.com.callerix.activity.models.forecast;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.callerix.activity.helper.DateHelper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForecastState implements Parcelable {

    private int id;

    @SerializedName("descricao")
    private String description;

    @SerializedName("link_imagem")
    private String image;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("created_by")
    private int createdBy;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * getDaily returns this same list object, so any list a caller obtained earlier reflects every
     * in-place change made by the methods below.
     */
    @SerializedName("list")
    private List<ForecastStateDaily> daily;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<ForecastStateDaily> getDaily() {
        return daily;
    }

    public void appendDailyList(List<ForecastStateDaily> otherList ){
        daily.addAll(otherList);
    }

    public void invertDailyList(){
      Collections.reverse(daily);
    }

    /**
     * Keeps only entries whose date, formatted by DateHelper.getDayAndMonth, equals day.
     * Non-matching entries are gathered first and removed after the loop, because removing inside
     * the for-each would throw ConcurrentModificationException. An empty daily list stays empty,
     * and if no entry matches, the list ends up empty.
     */
    public void removeAnotherDays(String day){
        List<ForecastStateDaily> dailyItemsToRemove = new ArrayList<>();
        for(ForecastStateDaily item: daily){
            if(DateHelper.getDayAndMonth(item.getDate()).equals(day) == false){
                dailyItemsToRemove.add(item);
            }
        }
        daily.removeAll(dailyItemsToRemove);
    }

    /**
     * clear runs before addAll, so passing the daily list itself leaves it empty; restoredData has
     * to be a separate list.
     */
    public void restoreDaily(List<ForecastStateDaily> restoredData){
        this.daily.clear();
        this.daily.addAll(restoredData);
    }

    public void setDaily(List<ForecastStateDaily> daily) {
        this.daily = daily;
    }

    /**
     * Removes the last entry. On an empty list, size() - 1 is -1 and remove throws
     * IndexOutOfBoundsException.
     */
    public void pop(){
        daily.remove(daily.size() - 1);
    }

    @Override
    public String toString() {
        return "ForecastState{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", createdBy=" + createdBy +
                ", updatedAt='" + updatedAt + '\'' +
                ", daily=" + daily +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.createdAt);
        dest.writeInt(this.createdBy);
        dest.writeString(this.updatedAt);
        // A null daily is written as a null marker, and createTypedArrayList then returns null, so
        // the field comes back null after the round trip.
        dest.writeTypedList(daily);
    }

    public ForecastState() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: int, three Strings, int,
     * String, then the typed list.
     */
    protected ForecastState(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.image = in.readString();
        this.createdAt = in.readString();
        this.createdBy = in.readInt();
        this.updatedAt = in.readString();
        // Each element is rebuilt through ForecastStateDaily.CREATOR, which uses that class's own
        // Parcel constructor.
        this.daily = in.createTypedArrayList(ForecastStateDaily.CREATOR);
    }

    public static final Parcelable.Creator<ForecastState> CREATOR = new Parcelable.Creator<ForecastState>() {
        @Override
        public ForecastState createFromParcel(Parcel source) {
            return new ForecastState(source);
        }

        @Override
        public ForecastState[] newArray(int size) {
            return new ForecastState[size];
        }
    };
}
