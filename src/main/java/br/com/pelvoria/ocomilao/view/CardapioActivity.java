/*
 * Hosts every screen in R.id.container and is the OnActivityInterface and OnCardapioInterface that
 * its fragments cast it to. onCreate wires the bar buttons and the back handler, then asks for the
 * app data. The answer comes back through the three AplicativoDados callbacks, and only success
 * opens the home tab. Back goes through voltar, so screens with their own back handling get it
 * first.
 */
package br.com.pelvoria.ocomilao.view;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.interfaces.OnActivityInterface;
import br.com.pelvoria.ocomilao.interfaces.OnCardapioInterface;
import br.com.pelvoria.ocomilao.model.AplicativoDados;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.repository.AplicativoDadosRepository;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.extratovespers.ExtratoCashbackVespersFragment;
import br.com.pelvoria.ocomilao.view.pedidosAnteriores.PedidosFragment;
import br.com.pelvoria.ocomilao.view.situacaoPedido.SituacaoPedidoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: loads the app data, then shows the home tab; its bar leads to the orders and the
 * cashback screens. It keeps the products chosen for the order being made.
 */
public class CardapioActivity extends FragmentActivity implements OnActivityInterface, OnCardapioInterface,
        AplicativoDadosRepository.OnAplicativoDadosFinish {

    /**
     * The cart lives in the activity so it survives fragment replacement; fragments reach it
     * through OnCardapioInterface.
     */
    private final List<ItemPedido> produtosSelecionados = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardapio);
        // Both bar buttons clear the back stack and add nothing to it, so each opens as a root
        // screen.
        findViewById(R.id.btnPedidos).setOnClickListener(v -> getFragment(PedidosFragment.newInstance(true), true));
        findViewById(R.id.btnCashback).setOnClickListener(v -> getFragment(new CashbackEPromocaoFragment(), true));
        // Enabled from the start and tied to this activity's lifecycle, so back presses run voltar
        // in place of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                voltar();
            }
        });
        // Until one of the callbacks answers, nothing is placed in the container.
        new AplicativoDadosRepository().getAplicativoDados("o_comilao", this);
    }

    /**
     * Back goes to the shown screen's own backClicked, else to the home tab, and from there out.
     */
    private void voltar() {
        Fragment atual = getSupportFragmentManager().findFragmentById(R.id.container);
        if (atual instanceof ExtratoCashbackVespersFragment) {
            ((ExtratoCashbackVespersFragment) atual).backClicked();
        } else if (atual instanceof SituacaoPedidoFragment) {
            ((SituacaoPedidoFragment) atual).backClicked();
        } else if (atual instanceof PedidosFragment) {
            ((PedidosFragment) atual).backClicked();
        } else if (atual != null && !(atual instanceof CardapioNovoFragment)) {
            // Any other screen goes to the home tab; that call does nothing when the client or its
            // establishments are missing, which leaves the screen in place.
            getAbaFragmentEspecifica("TELA_INICIAL");
        } else {
            // With no screen, or on the home tab itself, back closes the activity.
            finish();
        }
    }

    @Override
    public void getFragment(Fragment fragment, boolean limparBackStack, boolean addBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (limparBackStack) {
            // A null name with INCLUSIVE pops every entry on the back stack.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.container, fragment);
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        // commit runs the transaction later on the main thread, and it throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.commit();
    }

    @Override
    public void getFragment(Fragment fragment, boolean limparBackStack) {
        // The two-argument form never keeps the current screen on the back stack.
        getFragment(fragment, limparBackStack, false);
    }

    @Override
    public void getAbaFragmentEspecifica(String aba) {
        ClienteFiel clienteFiel = ApplicationContext.getInstance().getClienteFiel();
        // TELA_INICIAL is the only tab handled, and it needs a signed-in client with at least one
        // establishment; any other name does nothing.
        if ("TELA_INICIAL".equals(aba) && clienteFiel != null && !Util.isNullOrEmpty(clienteFiel.getEstabelecimentos())) {
            // novoPedido false leaves the cart as it is; the back stack is cleared so home is the
            // root.
            getFragment(CardapioNovoFragment.newInstance(clienteFiel.getEstabelecimentos().get(0), false), true);
        }
    }

    @Override
    public void limparTodosDadosPedido() {
        produtosSelecionados.clear();
    }

    @Override
    public void addProduto(ItemPedido itemPedido) {
        produtosSelecionados.add(itemPedido);
    }

    @Override
    public List<ItemPedido> getProdutosSelecionados() {
        // Returns the live list, so a caller's changes go straight into the cart.
        return produtosSelecionados;
    }

    @Override
    public void onSuccessAplicativoDados(AplicativoDados aplicativoDados) {
        getAbaFragmentEspecifica("TELA_INICIAL");
    }

    @Override
    public void onWarningAplicativoDados(AplicativoDados aplicativoDados) {
        // A warning shows the backend's message, and a null answer shows the generic retry-later
        // text.
        mostrarFalha(aplicativoDados != null ? aplicativoDados.getMensagem() : getString(R.string.erro_tente_mais_tarde));
    }

    @Override
    public void onFailureAplicativoDados() {
        mostrarFalha(getString(R.string.erro_tente_mais_tarde));
    }

    /**
     * Neither failure path retries or opens the home tab; the dialog only reports, with no cancel
     * button.
     */
    private void mostrarFalha(String mensagem) {
        DialogSimples dialogSimples = new DialogSimples();
        dialogSimples.setTitle(getString(R.string.ops));
        dialogSimples.setMessage(mensagem);
        dialogSimples.setExibirCancelar(false);
        dialogSimples.show(this);
    }
}
