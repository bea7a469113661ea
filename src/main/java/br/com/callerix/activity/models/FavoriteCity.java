/*
 * Holds the current-weather readings of one city as plain strings, filled field by field through
 * its setters. Only the city code, temperature, humidity and accumulated rain can be read back;
 * name, rain, update time and the two wind values are set but have no getter here.
 */
package br.com.callerix.activity.models;

/**
 * Current weather of a favorite city, as DataFavoriteCitiesService reads it.
 */
public class FavoriteCity {

    private String cityCode;
    private String name;
    /**
     * Temperature and humidity stay as text, so no parsing or range check happens here, and a
     * field never set reads back as null.
     */
    private String temperature;
    private String humidity;
    private String rain;
    private String rainAccumulated;
    private String update;
    private String windVelocity;
    private String windDirection;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getRainAccumulated() {
        return rainAccumulated;
    }

    public void setRainAccumulated(String rainAccumulated) {
        this.rainAccumulated = rainAccumulated;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setWindVelocity(String windVelocity) {
        this.windVelocity = windVelocity;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
}
