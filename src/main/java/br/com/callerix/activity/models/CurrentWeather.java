/*
 * Holds one weather reading for a city or PCD as Gson maps it from JSON, keeping every measurement
 * as a string. Most setters pass their value to verifyInfo, which counts marker values in
 * countErrors, exposed by getCountErrors. Gson's reflective mapping writes the fields directly
 * without calling setters, so the count reflects only values passed through setters.
 */
package br.com.callerix.activity.models;

import com.google.gson.annotations.SerializedName;

public class CurrentWeather {

    /**
     * Starts at 0 and only rises. No method resets it, so reusing an instance keeps counts from
     * earlier setter calls.
     */
    private int countErrors = 0;

    /**
     * Each SerializedName gives the JSON key Gson reads into the field below it. Renaming a field
     * leaves parsing intact, but changing the string stops that key from being read.
     */
    @SerializedName("codigo_municipio")
    private String codeCity;
    @SerializedName("codigo")
    private String codePCD;
    @SerializedName("nome")
    private String name;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("imagem")
    private String image;
    @SerializedName("temperatura")
    private String currentTemperature;
    @SerializedName("temperatura_min")
    private String minTemperature;
    @SerializedName("temperatura_max")
    private String maxTemperature;
    @SerializedName("umidade")
    private String humidity;
    @SerializedName("umidade_min")
    private String minHumidity;
    @SerializedName("umidade_max")
    private String maxHumidity;
    @SerializedName("vento_vel")
    private String windSpeed;
    @SerializedName("vento_vel_min")
    private String minWindSpeed;
    @SerializedName("vento_vel_max")
    private String maxWindSpeed;
    @SerializedName("vento_dir")
    private String windDirection;
    @SerializedName("chuva")
    private String pluviosity;
    @SerializedName("chuva_acum")
    private String accumulatedPluviosity;
    @SerializedName("pressao")
    private String pressure;
    @SerializedName("pressao_min")
    private String minPressure;
    @SerializedName("pressao_max")
    private String maxPressure;
    @SerializedName("rad")
    private String radiation;
    @SerializedName("rad_min")
    private String minRadiation;
    @SerializedName("rad_max")
    private String maxRadiation;
    @SerializedName("rad_acum")
    private String accumulatedRadiation;
    @SerializedName("atualizacao")
    private String infoDate;
    @SerializedName("img_fundo")
    private String backgroundImage;

    /**
     * Matches exactly and case-sensitively against four marker strings, so "s.i." or " SI" with a
     * space is not counted. The argument must be non-null because equals is called on it. Example:
     * setCurrentTemperature("S.I."), setHumidity("ni") and setPressure("1012") leave countErrors
     * at 2.
     */
    private void verifyInfo(String test) {

        if (test.equals("S.I.") || test.equals("ni") || test.equals("SI") || test.equals("S.I")) {
            countErrors++;
        }
    }

    public String getCodeCity() {
        return codeCity;
    }

    /**
     * The code, coordinate and image setters skip verifyInfo. Those fields never change
     * countErrors and may be set to null.
     */
    public void setCodeCity(String codeCity) {
        this.codeCity = codeCity;
    }

    /**
     * Counts calls, not fields. Setting the same field to a marker twice adds 2, and replacing a
     * marker with a real value later does not subtract.
     */
    public int getCountErrors() {
        return countErrors;
    }

    public String getCodePCD() {
        return codePCD;
    }

    public void setCodePCD(String codePCD) {
        this.codePCD = codePCD;
    }

    public String getName() {
        return name;
    }

    /**
     * verifyInfo runs before the assignment, so a null name throws NullPointerException and leaves
     * the field unchanged.
     */
    public void setName(String name) {
        verifyInfo(name);
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    /**
     * Temperature, humidity, wind speed and pressure each have current, min and max setters, and
     * every one of them counts markers the same way.
     */
    public void setCurrentTemperature(String currentTemperature) {
        verifyInfo(currentTemperature);
        this.currentTemperature = currentTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        verifyInfo(minTemperature);
        this.minTemperature = minTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        verifyInfo(maxTemperature);
        this.maxTemperature = maxTemperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        verifyInfo(humidity);
        this.humidity = humidity;
    }

    public String getMinHumidity() {
        return minHumidity;
    }

    public void setMinHumidity(String minHumidity) {
        verifyInfo(minHumidity);
        this.minHumidity = minHumidity;
    }

    public String getMaxHumidity() {
        return maxHumidity;
    }

    public void setMaxHumidity(String maxHumidity) {
        verifyInfo(maxHumidity);
        this.maxHumidity = maxHumidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        verifyInfo(windSpeed);
        this.windSpeed = windSpeed;
    }

    public String getMinWindSpeed() {
        return minWindSpeed;
    }

    public void setMinWindSpeed(String minWindSpeed) {
        verifyInfo(minWindSpeed);
        this.minWindSpeed = minWindSpeed;
    }

    public String getMaxWindSpeed() {
        return maxWindSpeed;
    }

    public void setMaxWindSpeed(String maxWindSpeed) {
        verifyInfo(maxWindSpeed);
        this.maxWindSpeed = maxWindSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    /**
     * Wind direction is checked like the numeric readings, so a marker here adds to the count.
     */
    public void setWindDirection(String windDirection) {
        verifyInfo(windDirection);
        this.windDirection = windDirection;
    }

    public String getPluviosity() {
        return pluviosity;
    }

    public void setPluviosity(String pluviosity) {
        verifyInfo(pluviosity);
        this.pluviosity = pluviosity;
    }

    public String getAccumulatedPluviosity() {
        return accumulatedPluviosity;
    }

    /**
     * Accumulated values are separate fields and count on their own. Marking both pluviosity and
     * its accumulation adds 2.
     */
    public void setAccumulatedPluviosity(String accumulatedPluviosity) {
        verifyInfo(accumulatedPluviosity);
        this.accumulatedPluviosity = accumulatedPluviosity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        verifyInfo(pressure);
        this.pressure = pressure;
    }

    public String getMinPressure() {
        return minPressure;
    }

    public void setMinPressure(String minPressure) {
        verifyInfo(minPressure);
        this.minPressure = minPressure;
    }

    public String getMaxPressure() {
        return maxPressure;
    }

    public void setMaxPressure(String maxPressure) {
        verifyInfo(maxPressure);
        this.maxPressure = maxPressure;
    }

    public String getRadiation() {
        return radiation;
    }

    public void setRadiation(String radiation) {
        verifyInfo(radiation);
        this.radiation = radiation;
    }

    public String getMinRadiation() {
        return minRadiation;
    }

    public void setMinRadiation(String minRadiation) {
        verifyInfo(minRadiation);
        this.minRadiation = minRadiation;
    }

    public String getMaxRadiation() {
        return maxRadiation;
    }

    public void setMaxRadiation(String maxRadiation) {
        verifyInfo(maxRadiation);
        this.maxRadiation = maxRadiation;
    }

    public String getAccumulatedRadiation() {
        return accumulatedRadiation;
    }

    public void setAccumulatedRadiation(String accumulatedRadiation) {
        verifyInfo(accumulatedRadiation);
        this.accumulatedRadiation = accumulatedRadiation;
    }

    public String getInfoDate() {
        return infoDate;
    }

    /**
     * The update date is checked too, so a marker in infoDate raises the count alongside the
     * measurements.
     */
    public void setInfoDate(String infoDate) {
        verifyInfo(infoDate);
        this.infoDate = infoDate;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * backgroundImage is counted while image is not, so of the two picture fields only this one
     * affects countErrors.
     */
    public void setBackgroundImage(String backgroundImage) {
        verifyInfo(backgroundImage);
        this.backgroundImage = backgroundImage;
    }
}
