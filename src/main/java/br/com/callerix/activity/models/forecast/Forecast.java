/*
 * Holds one day's forecast for a city code; the date and the day's ForecastPeriod can be read,
 * while id and code are only set.
 */
package br.com.callerix.activity.models.forecast;

/**
 * The forecast of one day ("yyyy-MM-dd") for a city.
 */
public class Forecast {

    private int id;
    private int code;
    private String date;
    /**
     * Stays null until setDay is called.
     */
    private ForecastPeriod day;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ForecastPeriod getDay() {
        return day;
    }

    public void setDay(ForecastPeriod day) {
        this.day = day;
    }
}
