/*
 * Adds one TextView per item to the given layout and sums price times quantity. A null price or
 * quantity counts as zero, so such an item shows zero and adds nothing.
 */
package br.com.pelvoria.ocomilao.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.utils.Util;

import java.util.List;

/**
 * Writes a list of items, one line each (quantity, name, price), under a LinearLayout, and
 * gives their total.
 */
public class ItensPedidoView {

    public static double preencher(LinearLayout layout, List<ItemPedido> itens) {
        double total = 0;
        // A null list adds no rows and gives 0.
        if (itens == null) {
            return total;
        }
        for (ItemPedido item : itens) {
            double preco = item.getProduto().getPreco() == null ? 0 : item.getProduto().getPreco();
            int quantidade = item.getQuantidade() == null ? 0 : item.getQuantidade();
            TextView linha = new TextView(layout.getContext());
            linha.setText(quantidade + " x " + item.getProduto().getNome() + "  " + Util.formatarValor(preco));
            layout.addView(linha);
            // For example, 2 units at 12.5 add 25.0 to the total.
            total += preco * quantidade;
        }
        return total;
    }
}
