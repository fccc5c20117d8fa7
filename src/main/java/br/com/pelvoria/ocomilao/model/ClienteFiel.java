/*
 * The signed-in client as the backend returns it: the account, a location and the establishments
 * it is linked to. The home tab opens the first of those establishments.
 */
package br.com.pelvoria.ocomilao.model;

import java.util.List;

public class ClienteFiel extends DTO {
    private Cliente cliente;
    private Localizacao localizacao;
    private List<Estabelecimento> estabelecimentos;

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setLocalizacao(Localizacao localizacao) {
        this.localizacao = localizacao;
    }

    public List<Estabelecimento> getEstabelecimentos() {
        return estabelecimentos;
    }
}
