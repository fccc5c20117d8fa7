/*
 * Robolectric tests of the orders list reached from CardapioActivity's orders button. Before each
 * test, setUp starts the test backend and logs in a new client. A test registers orders for that
 * client's id, opens the app, then drives the screens by clicks and polls with aguardar until the
 * expected fragment, row count or dialog message appears, because each click only schedules the
 * change. abrirPedidos must run before linha so that the row's view holder exists when linha reads
 * it; assertions then check screen text, the cart and dialog messages.
 */
package br.com.pelvoria.ocomilao.view.pedidosAnteriores;

import static br.com.pelvoria.ocomilao.TestBackend.aguardar;
import static br.com.pelvoria.ocomilao.TestBackend.cadastrarPedido;
import static br.com.pelvoria.ocomilao.TestBackend.pedido;
import static br.com.pelvoria.ocomilao.TestBackend.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.view.CardapioActivity;
import br.com.pelvoria.ocomilao.view.CardapioNovoFragment;
import br.com.pelvoria.ocomilao.view.PedidoAnteriorFragment;
import br.com.pelvoria.ocomilao.view.ProdutosEscolhidosFragment;
import br.com.pelvoria.ocomilao.view.SemPedidoFragment;
import br.com.pelvoria.ocomilao.view.avaliarPedido.AvaliacaoPedidoFragment;
import br.com.pelvoria.ocomilao.view.situacaoPedido.SituacaoPedidoFragment;

import android.view.View;
import android.widget.RatingBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PedidosFragmentTest {
    /**
     * The client logged in before each test; its id owns the orders a test registers, and the
     * no-orders test relies on a new client having none.
     */
    private ClienteFiel clienteFiel;

    /**
     * Runs before every test, so each test gets a backend from iniciar and a fresh client.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.iniciar();
        clienteFiel = TestBackend.loginNovoCliente();
    }

    /** Opens the orders screen from the bar and gives its list once it shows n rows. */
    private static RecyclerView abrirPedidos(CardapioActivity activity, int linhas) {
        // The click only schedules the switch to the orders screen, so the steps below poll
        // instead of reading the screen at once.
        activity.findViewById(R.id.btnPedidos).performClick();
        // The && chain keeps the later checks from running early: the cast and findViewById need
        // the current screen to be a PedidosFragment with an inflated view, else they would throw.
        aguardar(() -> tela(activity) instanceof PedidosFragment && tela(activity).getView() != null
                && ((RecyclerView) tela(activity).getView().findViewById(R.id.recyclerPedidos)).getAdapter().getItemCount() == linhas);
        // Read once the wait is over and held in a local, so the next lambda can capture it.
        RecyclerView lista = tela(activity).getView().findViewById(R.id.recyclerPedidos);
        // A matching count does not mean the rows are laid out; waiting for the holder of the last
        // position, linhas - 1 (1 when two rows are asked for), lets callers click rows. The tests
        // pass 1 or 2.
        aguardar(() -> lista.findViewHolderForAdapterPosition(linhas - 1) != null);
        return lista;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this throws
     * NullPointerException unless the caller waited for that position first.
     */
    private static View linha(RecyclerView lista, int posicao) {
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    @Test
    public void listShowsTheClientsOrdersAndARecentOneOpensItsStatus() throws Exception {
        Long id = clienteFiel.getCliente().getId();
        // Two orders for the same client, so the list must then show both establishments' names.
        cadastrarPedido(pedido(id, 1, 101, 2));
        cadastrarPedido(pedido(id, 2, 301, 1));
        CardapioActivity activity = TestBackend.abrirApp();
        RecyclerView lista = abrirPedidos(activity, 2);
        // The screen text is passed as the assertion message, so a failure shows what was on
        // screen.
        String textos = TestBackend.textos(activity);
        assertTrue(textos, textos.contains("O Comilão Praia") && textos.contains("O Comilão Centro"));
        assertTrue(textos, textos.contains("Realizado") && textos.contains("R$ 37.00"));

        // Row 0 holds a recent order, which opens its status screen rather than the details
        // screen.
        linha(lista, 0).performClick();
        aguardar(() -> tela(activity) instanceof SituacaoPedidoFragment);
    }

    @Test
    public void noOrdersOpensTheEmptyScreen() {
        // No order is registered for the new client, so the orders button leads to
        // SemPedidoFragment instead of the list.
        CardapioActivity activity = TestBackend.abrirApp();
        activity.findViewById(R.id.btnPedidos).performClick();
        aguardar(() -> tela(activity) instanceof SemPedidoFragment);
    }

    @Test
    public void anOldOrderOpensItsDetails() throws Exception {
        // Logs in with TestBackend.login instead of using the new client's empty history; the
        // number of orders is not fixed here, so the test waits for any rows and picks the last
        // one.
        TestBackend.login();
        CardapioActivity activity = TestBackend.abrirApp();
        activity.findViewById(R.id.btnPedidos).performClick();
        aguardar(() -> tela(activity) instanceof PedidosFragment && tela(activity).getView() != null);
        RecyclerView lista = tela(activity).getView().findViewById(R.id.recyclerPedidos);
        aguardar(() -> lista.getAdapter().getItemCount() > 0);
        // Last position, e.g. 2 when there are three rows.
        int ultima = lista.getAdapter().getItemCount() - 1;
        // The last row may be off screen and so have no view holder; scrolling makes RecyclerView
        // lay it out before the wait below.
        lista.scrollToPosition(ultima);
        aguardar(() -> lista.findViewHolderForAdapterPosition(ultima) != null);
        linha(lista, ultima).performClick();
        aguardar(() -> tela(activity) instanceof PedidoAnteriorFragment);
        String textos = TestBackend.textos(activity);
        // The last row is an older order, which opens PedidoAnteriorFragment; the assertion checks
        // its date, item line and total.
        assertTrue(textos, textos.contains("10/01/2026") && textos.contains("2 x X-Burguer") && textos.contains("Total R$ 45.00"));
    }

    @Test
    public void repeatingFillsTheCartWithTheMenusProducts() throws Exception {
        cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 1, 101, 2));
        CardapioActivity activity = TestBackend.abrirApp();
        RecyclerView lista = abrirPedidos(activity, 1);
        // The repeat button sits inside the row, so it is found from the row's itemView.
        linha(lista, 0).findViewById(R.id.btnRepetir).performClick();
        aguardar(() -> tela(activity) instanceof ProdutosEscolhidosFragment);
        List<ItemPedido> carrinho = activity.getProdutosSelecionados();
        assertEquals(1, carrinho.size());
        assertEquals(Integer.valueOf(2), carrinho.get(0).getQuantidade());
        assertTrue(TestBackend.textos(activity).contains("Total R$ 37.00"));
    }

    @Test
    public void anOrderWhoseProductsLeftTheMenuOffersANewOrder() throws Exception {
        // Built but never registered, so the backend holds no record of it; only its establishment
        // comes from a registered order.
        Pedido antigo = pedido(clienteFiel.getCliente().getId(), 2, 101, 1);
        // Registered only so the backend returns an order with its establishment filled in, which
        // is then copied onto antigo.
        Pedido comEstabelecimento = cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 2, 301, 1));
        antigo.setEstabelecimento(comEstabelecimento.getEstabelecimento());
        CardapioActivity activity = TestBackend.abrirApp();
        // The list goes straight to the fragment through newInstance, holding only the
        // unregistered order, instead of being loaded through the orders button.
        activity.getFragment(PedidosFragment.newInstance(List.of(antigo)), false);
        aguardar(() -> tela(activity) instanceof PedidosFragment && tela(activity).getView() != null);
        RecyclerView lista = tela(activity).getView().findViewById(R.id.recyclerPedidos);
        aguardar(() -> lista.findViewHolderForAdapterPosition(0) != null);
        linha(lista, 0).findViewById(R.id.btnRepetir).performClick();
        // String.valueOf turns a null message, seen before any dialog exists, into text, so
        // contains does not throw while polling.
        aguardar(() -> String.valueOf(TestBackend.mensagemDoDialogo()).contains("Deseja fazer um novo pedido?"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting also for the product name makes sure the menu has loaded, not just that the
        // fragment is shown.
        aguardar(() -> tela(activity) instanceof CardapioNovoFragment && TestBackend.textos(activity).contains("Moqueca"));
    }

    @Test
    public void ratingIsSent() throws Exception {
        cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 1, 102, 1));
        CardapioActivity activity = TestBackend.abrirApp();
        RecyclerView lista = abrirPedidos(activity, 1);
        linha(lista, 0).findViewById(R.id.btnAvaliar).performClick();
        aguardar(() -> tela(activity) instanceof AvaliacaoPedidoFragment && tela(activity).getView() != null);
        View avaliacao = tela(activity).getView();
        ((RatingBar) avaliacao.findViewById(R.id.ratingAvaliacao)).setRating(4);
        avaliacao.findViewById(R.id.btnEnviarAvaliacao).performClick();
        aguardar(() -> "Obrigado pela sua avaliação!".equals(TestBackend.mensagemDoDialogo()));

        ((RatingBar) avaliacao.findViewById(R.id.ratingAvaliacao)).setRating(0);
        avaliacao.findViewById(R.id.btnEnviarAvaliacao).performClick();
        aguardar(() -> "Dê uma nota de 1 a 5".equals(TestBackend.mensagemDoDialogo()));
    }
}
