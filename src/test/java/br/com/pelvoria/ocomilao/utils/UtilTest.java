/*
 * Checks Util.repetirPedido, which rebuilds the items of a past order against the current menu,
 * with both built from JSON through Jackson.
 */
package br.com.pelvoria.ocomilao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.model.Pedido;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.Test;

public class UtilTest {
    private static final ObjectMapper JSON = new ObjectMapper();

    @Test
    public void repeatingKeepsTheItemsTheMenuStillHasWithTheMenusProductAndTheOrdersQuantity() throws Exception {
        Cardapio cardapio = JSON.readValue("{\"categorias\":[{\"nome\":\"Bebidas\"},{\"nome\":\"Lanches\",\"produtos\":["
                + "{\"id\":101,\"nome\":\"X-Burguer\",\"preco\":18.5},{\"id\":102,\"nome\":\"X-Salada\",\"preco\":21.0}]}]}", Cardapio.class);
        // Product 101 appears here at 15.0 but on the menu at 18.5. Product 999 is not on the menu
        // at all, and the first category has no products field.
        Pedido pedido = JSON.readValue("{\"itens\":[{\"produto\":{\"id\":101,\"nome\":\"X-Burguer\",\"preco\":15.0},\"quantidade\":2},"
                + "{\"produto\":{\"id\":999,\"nome\":\"Fora do cardápio\"},\"quantidade\":1}]}", Pedido.class);

        List<ItemPedido> itens = Util.repetirPedido(pedido, cardapio);
        assertEquals(1, itens.size());
        // The kept item takes the menu's product, so its price is 18.5 and not the 15.0 of the old
        // order, while the quantity 2 comes from the order. Product 999 is dropped, and an order
        // with no items gives an empty list.
        assertEquals(18.5, itens.get(0).getProduto().getPreco(), 0.001);
        assertEquals(Integer.valueOf(2), itens.get(0).getQuantidade());

        assertTrue(Util.repetirPedido(new Pedido(), cardapio).isEmpty());
    }
}
