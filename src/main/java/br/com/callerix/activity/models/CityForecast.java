package br.com.callerix.activity.models;

/**
 * A city that has a forecast: its IBGE code and its name with the state, e.g. "Fortaleza-CE".
 */
public class CityForecast {

    private String code;
    private String name;
    private boolean favorite;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
