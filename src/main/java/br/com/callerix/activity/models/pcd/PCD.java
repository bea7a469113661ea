/*
 * Maps a weather station record from Portuguese JSON keys; the institution arrives as a nested
 * object whose name is read through Instituicao.
 */
package br.com.callerix.activity.models.pcd;

import com.google.gson.annotations.SerializedName;

/**
 * A weather station (PCD) of a city.
 */
public class PCD {

    @SerializedName("id")
    private int id;
    @SerializedName("municipio")
    private String municipio;
    @SerializedName("nome")
    private String nome;
    /**
     * Null when the JSON has no "instituicao" key, in which case getInstituicao().getNome() throws
     * a NullPointerException.
     */
    @SerializedName("instituicao")
    private Instituicao instituicao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getNome() {
        return nome;
    }

    public Instituicao getInstituicao() {
        return instituicao;
    }

    public static class Instituicao {
        @SerializedName("nome")
        private String nome;

        public String getNome() {
            return nome;
        }
    }
}
