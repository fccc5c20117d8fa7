/*
 * Holds the chosen establishment and its menu as one object, which ApplicationContext keeps
 * through setEstabelecimentoClassCache. Both fields stay null until set.
 */
package br.com.pelvoria.ocomilao.utils;

import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.Estabelecimento;

/**
 * The establishment being ordered from and its menu.
 */
public class EstabelecimentoClassCache {
    private Estabelecimento estabelecimento;
    private Cardapio cardapio;

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public void setCardapio(Cardapio cardapio) {
        this.cardapio = cardapio;
    }
}
