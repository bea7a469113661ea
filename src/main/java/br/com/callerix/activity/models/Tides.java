/*
 * Holds one day of tide data for a harbor. Only the date, the tide text and the harbor name have
 * getters, while code, sunrise and sunset are only set.
 */
package br.com.callerix.activity.models;

/**
 * One day of tides at a harbor. tides holds the day's "mares" array as JSON text.
 */
public class Tides {

    private int code;
    private String date;
    private String nascent;
    private String occident;
    /**
     * Kept as raw JSON text, so readers parse it themselves and a malformed string is not caught
     * here.
     */
    private String tides;
    private String harborName;

    public void setCode(int code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNascent(String nascent) {
        this.nascent = nascent;
    }

    public void setOccident(String occident) {
        this.occident = occident;
    }

    public String getTides() {
        return tides;
    }

    public void setTides(String tides) {
        this.tides = tides;
    }

    public String getHarborName() {
        return harborName;
    }

    public void setHarborName(String harborName) {
        this.harborName = harborName;
    }
}
