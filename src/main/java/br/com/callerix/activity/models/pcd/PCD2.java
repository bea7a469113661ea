/*
 * Maps one station reading from JSON; unlike PCD, the institution is a plain string here, and the
 * position comes as a nested GeoJSON-style geometry.
 */
package br.com.callerix.activity.models.pcd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A station's value for one sensor and period, with its position.
 */
public class PCD2 {

    /**
     * Kept as text, so a caller must parse it before computing with it.
     */
    @SerializedName("valor")
    private String valor;
    @SerializedName("nome")
    private String nome;
    @SerializedName("instituicao")
    private String instituicao;
    @SerializedName("geom")
    private Geom geom;

    public String getValor() {
        return valor;
    }

    public String getNome() {
        return nome;
    }

    public String getInstituicao() {
        return instituicao;
    }

    public Geom getGeom() {
        return geom;
    }

    public static class Geom {
        /**
         * GeoJSON order: longitude first, then latitude.
         */
        @SerializedName("coordinates")
        private List<Double> coordinates;

        /**
         * Index 0 is longitude and index 1 latitude, so a LatLng needs them swapped: [-38.5, -3.7]
         * becomes LatLng(-3.7, -38.5).
         */
        public List<Double> getCoordinates() {
            return coordinates;
        }
    }
}
