/*
 * One neighbourhood of a RetornoCep, read by Jackson straight into its private field.
 */
package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Bairro {
    private String nome;

    public String getNome() {
        return nome;
    }
}
