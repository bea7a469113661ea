/*
 * Carries one day of sunrise, sunset and moon data for a city code, filled through setters. Day,
 * sunrise, sunset and moon phase can be read back; id, code and update date are only set.
 */
package br.com.callerix.activity.models;

/**
 * One day of sunrise, sunset and moon phase ("nov", "cre", "che" or "min") for a city.
 */
public class SunMoon {

    private int id;
    private String code;
    private String day;
    private String nascent;
    private String occident;
    /**
     * Stores the phase code exactly as given to setMoon; nothing here translates or checks it.
     */
    private String moon;
    private String dateUpdate;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getNascent() {
        return nascent;
    }

    public void setNascent(String nascent) {
        this.nascent = nascent;
    }

    public String getOccident() {
        return occident;
    }

    public void setOccident(String occident) {
        this.occident = occident;
    }

    public String getMoon() {
        return moon;
    }

    public void setMoon(String moon) {
        this.moon = moon;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }
}
