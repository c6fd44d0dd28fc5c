/*
 * Holds one downloadable document row parsed from JSON; its identity is defined by the id alone.
 */
package com.example.pruebatransgacar.dto;

import org.json.JSONObject;

public class Documento {

    private int id;
    private String titulo;
    private String subTitulo;
    private String archivo;

    /**
     * Missing keys give 0 or an empty string, so rows without an id all get id 0 and compare as
     * equal.
     */
    public static Documento parse(JSONObject json){
        Documento documento = new Documento();
        documento.id = json.optInt("id");
        documento.titulo = json.optString("titulo");
        documento.subTitulo = json.optString("subtitulo");
        documento.archivo = json.optString("archivo");
        return documento;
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

    public String getArchivo() {
        return archivo;
    }

    // DocumentosFragment drops repeated documents with contains(): the same id is the same document.
    @Override
    public boolean equals(Object o) {
        // Titles and file are ignored: two rows with id 7 but different titles are equal, and null
        // gives false.
        return o instanceof Documento && ((Documento) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return id;
    }
}
