/*
 * A menu as the backend sends it: its categories, each with products.
 */
package br.com.pelvoria.ocomilao.model;

import java.util.List;

public class Cardapio extends DTO {
    private List<Categoria> categorias;

    public List<Categoria> getCategorias() {
        return categorias;
    }
}
