/*
 * Holds one media entry parsed from JSON. Its enlace string is what MultimediaFragment hands to a
 * view intent when the row is tapped.
 */
package com.example.pruebatransgacar.dto;

import org.json.JSONObject;

public class Multimedia {

    private int id;
    private String titulo;
    private String subTitulo;
    private String enlace;

    /**
     * Absent keys give 0 or an empty string rather than an exception.
     */
    public static Multimedia parse(JSONObject json){
        Multimedia multimedia = new Multimedia();
        multimedia.id = json.optInt("id");
        multimedia.titulo = json.optString("titulo");
        multimedia.subTitulo = json.optString("subtitulo");
        multimedia.enlace = json.optString("enlace");
        return multimedia;
    }

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSubTitulo() {
        return subTitulo;
    }

    public String getEnlace() {
        return enlace;
    }
}
