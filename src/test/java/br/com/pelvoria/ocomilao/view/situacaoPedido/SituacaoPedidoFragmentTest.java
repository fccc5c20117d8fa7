/*
 * Robolectric tests of SituacaoPedidoFragment, the order status screen. setUp starts the test
 * backend, logs in a new client, registers one order for it and opens the app. Each test then sets
 * that order's status on the server or on the local object, opens the fragment through
 * getFragment, and waits with aguardar for a toast, button text, dialog or the next screen. The
 * fields activity and pedido are shared by the helpers, and abrir must run before botao so that
 * the screen botao reads is loaded.
 */
package br.com.pelvoria.ocomilao.view.situacaoPedido;

import static br.com.pelvoria.ocomilao.TestBackend.aguardar;
import static br.com.pelvoria.ocomilao.TestBackend.cadastrarPedido;
import static br.com.pelvoria.ocomilao.TestBackend.pedido;
import static br.com.pelvoria.ocomilao.TestBackend.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.view.CardapioActivity;
import br.com.pelvoria.ocomilao.view.CardapioNovoFragment;
import br.com.pelvoria.ocomilao.view.pedidosAnteriores.PedidosFragment;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SituacaoPedidoFragmentTest {
    private CardapioActivity activity;
    private ClienteFiel clienteFiel;
    /**
     * The order registered in setUp; statusNoServidor changes and sends it, and the cancel test
     * replaces it with a newly registered order.
     */
    private Pedido pedido;

    @Before
    public void setUp() throws Exception {
        TestBackend.iniciar();
        clienteFiel = TestBackend.loginNovoCliente();
        pedido = cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 1, 101, 1));
        activity = TestBackend.abrirApp();
    }

    /**
     * Sets the status on the local order and sends the whole order, so the local object and the
     * server stay alike; the first test expects 1 to show "Pedido Confirmado", 6 "Pedido Pronto"
     * and 7 "Pedido Em Produção".
     */
    private void statusNoServidor(int status) throws Exception {
        pedido.setStatus(status);
        RequestWebClient.atualizarStatusPedido(pedido);
    }

    private void abrir(SituacaoPedidoFragment fragment) {
        activity.getFragment(fragment, false);
        // Waits for this very fragment to be current (identity, not type), for its view to be
        // inflated, and for the swipe spinner to stop, which marks the first status load as done.
        aguardar(() -> tela(activity) == fragment && fragment.getView() != null
                && !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshSituacao)).isRefreshing());
    }

    private Button botao(int id) {
        // Looks the id up in whatever screen is current, not in a saved fragment; the result is
        // cast to Button, so an id of another view type throws ClassCastException.
        return tela(activity).getView().findViewById(id);
    }

    private static void aguardarToast(String texto) {
        // Calling equals on the expected text avoids a null check, since there is no toast text
        // before the first toast.
        aguardar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fromTheOrderListTheServersStatusIsDrawnAndRefreshedByButtonAndSwipe() throws Exception {
        statusNoServidor(1);
        // Opened with an order list, so backClicked later leads to PedidosFragment; the last test
        // opens without one and goes to CardapioNovoFragment instead.
        abrir(SituacaoPedidoFragment.newInstance(true, pedido, List.of(pedido), pedido));
        aguardarToast("Pedido Confirmado");
        // With status 1 the cancel button reads "Voltar".
        assertEquals("Voltar", botao(R.id.btnCancelarPedido).getText().toString());

        statusNoServidor(6);
        botao(R.id.btnPuxeAtualizar).performClick();
        aguardarToast("Pedido Pronto");

        statusNoServidor(7);
        SwipeRefreshLayout swipe = tela(activity).getView().findViewById(R.id.swipeRefreshSituacao);
        // No gesture is simulated: reflection reads the listener the fragment set from
        // SwipeRefreshLayout's private mListener field, and the test calls it directly.
        // getDeclaredField throws if the library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        aguardarToast("Pedido Em Produção");

        ((SituacaoPedidoFragment) tela(activity)).backClicked();
        aguardar(() -> tela(activity) instanceof PedidosFragment);
    }

    @Test
    public void cancelShowsTheCancelledDialogThenTheButtonLeadsToTheMenuAndARefusalOrFailureIsShown() throws Exception {
        abrir(SituacaoPedidoFragment.newInstance(true, pedido, List.of(pedido), pedido));
        // The order is fresh from setUp, so cancelling succeeds and the dialog title carries its
        // id.
        botao(R.id.btnCancelarPedido).performClick();
        aguardar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Pedido #" + pedido.getId() + " cancelado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Closing the dialog turns the same button into "Fazer novo pedido", which leads to the
        // menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Fazer novo pedido", botao(R.id.btnCancelarPedido).getText().toString());
        botao(R.id.btnCancelarPedido).performClick();
        aguardar(() -> tela(activity) instanceof CardapioNovoFragment);

        // A new order is needed because the first one is now cancelled; its status is raised to 1
        // only after the screen opens, so the cancel is refused.
        pedido = cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 1, 101, 1));
        abrir(SituacaoPedidoFragment.newInstance(true, pedido, List.of(pedido), pedido));
        statusNoServidor(1);
        ((SituacaoPedidoFragment) tela(activity)).cancelarPedido();
        aguardar(() -> String.valueOf(TestBackend.mensagemDoDialogo()).contains("não pode ser cancelado"));

        // Stopping the backend makes the cancel request fail; the finally block restarts it even
        // when the wait throws.
        TestBackend.parar();
        try {
            ((SituacaoPedidoFragment) tela(activity)).cancelarPedido();
            aguardar(() -> "Falha ao cancelar pedido".equals(TestBackend.mensagemDoDialogo()));
        } finally {
            TestBackend.iniciar();
        }
    }

    @Test
    public void updatingTheStatusRunsTheWorkerWhoseStatusIsDrawnWithAToast() {
        // The shadow connectivity gets a validated Internet connection on the active network
        // before the worker runs, so any check for a usable connection passes.
        ConnectivityManager conexao = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capacidades = ShadowNetworkCapabilities.newInstance();
        shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(conexao).setNetworkCapabilities(conexao.getActiveNetwork(), capacidades);

        // Status 7 is set only on the local order, not sent to the server, and the toast is
        // expected to show it as "Em produção".
        pedido.setStatus(7);
        activity.getFragment(SituacaoPedidoFragment.newInstanceAtualizarStatus(true, pedido), false);
        aguardarToast("Pedido #" + pedido.getId() + " - Em produção");
    }

    @Test
    public void theOrdersOwnStatusIsDrawnAndBackGoesHome() {
        // -4 is set only locally; the two-argument newInstance gets no order list, and the screen
        // is expected to show "Pedido expirado".
        pedido.setStatus(-4);
        abrir(SituacaoPedidoFragment.newInstance(true, pedido));
        assertTrue(TestBackend.textos(activity).contains("Pedido expirado"));
        ((SituacaoPedidoFragment) tela(activity)).backClicked();
        aguardar(() -> tela(activity) instanceof CardapioNovoFragment);
    }
}
