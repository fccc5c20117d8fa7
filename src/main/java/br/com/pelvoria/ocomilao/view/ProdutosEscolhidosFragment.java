/*
 * Shows the cart: newInstance keeps the establishment, menu and chosen items in fields.
 * onCreateView writes the establishment name, lets ItensPedidoView add one row per item and shows
 * the sum it returns as the total. Unlike the past-order screen, the total here is computed from
 * the items.
 */
package br.com.pelvoria.ocomilao.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.Estabelecimento;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.utils.Util;

import java.util.List;

/**
 * The cart: the chosen products with their quantities and prices, and the total.
 */
public class ProdutosEscolhidosFragment extends Fragment {
    private Estabelecimento estabelecimento;
    private Cardapio cardapio;
    private List<ItemPedido> produtos;

    /**
     * produtos may be null; the list then adds no rows and the total is 0. A null establishment
     * shows an empty name.
     */
    public static ProdutosEscolhidosFragment newInstance(Estabelecimento estabelecimento, Cardapio cardapio, List<ItemPedido> produtos) {
        ProdutosEscolhidosFragment fragment = new ProdutosEscolhidosFragment();
        fragment.estabelecimento = estabelecimento;
        fragment.cardapio = cardapio;
        fragment.produtos = produtos;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produtos_escolhidos, container, false);
        TextView lblNomeEstabelecimento = view.findViewById(R.id.lblNomeEstabelecimento);
        lblNomeEstabelecimento.setText(estabelecimento != null ? estabelecimento.getNome() : "");
        // With items 2 x 10.0 and 1 x 5.0 this returns 25.0, which is formatted with
        // Util.formatarValor into the total string.
        double total = ItensPedidoView.preencher(view.findViewById(R.id.layoutItens), produtos);
        ((TextView) view.findViewById(R.id.lblTotal)).setText(getString(R.string.total, Util.formatarValor(total)));
        return view;
    }
}
