/*
 * The rating of a delivered order: which order, its score and a comment, only set in code and
 * serialized from the fields.
 */
package br.com.pelvoria.ocomilao.model;

public class AvaliacaoDelivery extends DTO {
    private Long idPedido;
    private Integer nota;
    private String comentario;

    public void setIdPedido(Long idPedido) {
        this.idPedido = idPedido;
    }

    public void setNota(Integer nota) {
        this.nota = nota;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }
}
