/*
 * Holds one news item parsed from JSON. NewsFragment passes instances to its host on a row click,
 * and the fields stay fixed because only parse sets them.
 */
package com.example.pruebatransgacar.dto;

import org.json.JSONObject;

public class Noticia {

    private int id;
    private String titulo;
    private String subTitulo;
    private String texto;
    private String imagen;

    /**
     * Missing keys become 0 or an empty string. The subtitle is read from the lowercase key
     * subtitulo.
     */
    public static Noticia parse(JSONObject json){
        Noticia noticia = new Noticia();
        noticia.id = json.optInt("id");
        noticia.titulo = json.optString("titulo");
        noticia.subTitulo = json.optString("subtitulo");
        noticia.texto = json.optString("texto");
        noticia.imagen = json.optString("imagen");
        return noticia;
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
