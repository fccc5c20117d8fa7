package br.com.pelvoria.ocomilao.interfaces;

import br.com.pelvoria.ocomilao.model.ItemPedido;

import java.util.List;

/**
 * The order being put together: the products chosen so far.
 */
public interface OnCardapioInterface {
    void limparTodosDadosPedido();

    void addProduto(ItemPedido itemPedido);

    List<ItemPedido> getProdutosSelecionados();
}
