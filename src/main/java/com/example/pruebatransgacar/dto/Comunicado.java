/*
 * Holds one notice parsed from a JSON object. parse is the only way to fill the fields and there
 * are no setters, so an instance is fixed once built.
 */
package com.example.pruebatransgacar.dto;

import org.json.JSONObject;

public class Comunicado {

    private int id;
    private String titulo;
    private String subTitulo;
    private String texto;
    private String imagen;

    /**
     * Missing keys give 0 or an empty string rather than failing. The subtitle is read from the
     * lowercase key subtitulo.
     */
    public static Comunicado parse(JSONObject json){
        Comunicado comunicado = new Comunicado();
        comunicado.id = json.optInt("id");
        comunicado.titulo = json.optString("titulo");
        comunicado.subTitulo = json.optString("subtitulo");
        comunicado.texto = json.optString("texto");
        comunicado.imagen = json.optString("imagen");
        return comunicado;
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

    public String getTexto() {
        return texto;
    }

    public String getImagen() {
        return imagen;
    }
}
