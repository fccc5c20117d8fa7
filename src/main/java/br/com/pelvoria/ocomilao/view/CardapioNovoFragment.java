/*
 * Shows one establishment's menu as plain text rows built in code. onAttach empties the host's
 * cart when this screen starts a new order. onCreateView then sends the client and establishment
 * ids to CardapioRepository, and the answer returns to one of three callbacks, which fill the
 * layout or show a dialog.
 */
package br.com.pelvoria.ocomilao.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.interfaces.OnCardapioInterface;
import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.Categoria;
import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento;
import br.com.pelvoria.ocomilao.model.Estabelecimento;
import br.com.pelvoria.ocomilao.model.Produto;
import br.com.pelvoria.ocomilao.repository.CardapioRepository;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;

/**
 * An establishment's menu: its categories and products with their prices. A new order starts
 * with an empty cart.
 */
public class CardapioNovoFragment extends Fragment implements CardapioRepository.OnCardapioFinish {
    private Estabelecimento estabelecimento;
    private boolean novoPedido;
    private LinearLayout layoutCardapio;

    public static CardapioNovoFragment newInstance(Estabelecimento estabelecimento, boolean novoPedido) {
        CardapioNovoFragment fragment = new CardapioNovoFragment();
        // Set only here; onCreateView needs estabelecimento to be non-null, so build this fragment
        // through newInstance.
        fragment.estabelecimento = estabelecimento;
        fragment.novoPedido = novoPedido;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnCardapioInterface, or the cast throws ClassCastException.
        // onAttach runs before onCreateView, so the cart is empty before the menu is requested.
        if (novoPedido) {
            ((OnCardapioInterface) context).limparTodosDadosPedido();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cardapio_novo, container, false);
        ((TextView) view.findViewById(R.id.lblNomeEstabelecimento)).setText(estabelecimento.getNome());
        layoutCardapio = view.findViewById(R.id.layoutCardapio);

        ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
        // Needs a signed-in client in ApplicationContext: a null ClienteFiel or Cliente throws
        // here.
        clienteEstabelecimento.setIdCliente(ApplicationContext.getInstance().getClienteFiel().getCliente().getId());
        clienteEstabelecimento.setIdEstabelecimento(estabelecimento.getId());
        // The view is returned at once and fills in later, when the repository calls back.
        new CardapioRepository().getCardapio(clienteEstabelecimento, this);
        return view;
    }

    @Override
    public void onSuccessCardapio(Cardapio cardapio) {
        // layoutCardapio is null only before onCreateView has run; a missing menu or category list
        // adds nothing.
        if (layoutCardapio == null || cardapio == null || cardapio.getCategorias() == null) {
            return;
        }
        for (Categoria categoria : cardapio.getCategorias()) {
            TextView lblCategoria = new TextView(getContext());
            lblCategoria.setText(categoria.getNome());
            // Category names are bold, with the products below them in plain text, in the order
            // the backend sends them.
            lblCategoria.setTypeface(Typeface.DEFAULT_BOLD);
            layoutCardapio.addView(lblCategoria);
            if (categoria.getProdutos() != null) {
                for (Produto produto : categoria.getProdutos()) {
                    TextView lblProduto = new TextView(getContext());
                    // Name and price are joined by two spaces: a Pastel at 8.5 reads "Pastel  R$
                    // 8.50", and a null price reads R$ 0.00.
                    lblProduto.setText(produto.getNome() + "  " + Util.formatarValor(produto.getPreco()));
                    layoutCardapio.addView(lblProduto);
                }
            }
        }
    }

    @Override
    public void onWarningCardapio(Cardapio cardapio) {
        // A warning shows the backend's message, and a null answer shows the generic retry-later
        // text.
        mostrarMensagem(cardapio != null ? cardapio.getMensagem() : getString(R.string.erro_tente_mais_tarde));
    }

    @Override
    public void onFailureCardapio() {
        mostrarMensagem(getString(R.string.erro_tente_mais_tarde));
    }

    private void mostrarMensagem(String mensagem) {
        // Skipped once the fragment is no longer attached, because getString and the parent
        // fragment manager both need it to be attached.
        if (isAdded()) {
            DialogSimples dialogSimples = new DialogSimples();
            dialogSimples.setTitle(getString(R.string.ops));
            dialogSimples.setMessage(mensagem);
            dialogSimples.show(getParentFragmentManager());
        }
    }
}
