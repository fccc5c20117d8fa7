/*
 * Tests the cashback statement screen of ExtratoCashbackVespersFragment and its ExtratoRepository.
 * setUp logs in a newly registered client, so the statement holds only what each test creates.
 * abrirExtrato reaches the screen through the cashback button, then the statement button, waiting
 * for each view before clicking. The tests cover paging over 105 entries, an empty statement, a
 * failed request that shows a dialog, and how the repository treats malformed JSON answers from a
 * MockWebServer.
 */
package br.com.pelvoria.ocomilao.view.extratovespers;

import static br.com.pelvoria.ocomilao.TestBackend.aguardar;
import static br.com.pelvoria.ocomilao.TestBackend.escuta;
import static br.com.pelvoria.ocomilao.TestBackend.pedido;
import static br.com.pelvoria.ocomilao.TestBackend.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.TestBackend.Escuta;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.requests.RetrofitInitializer;
import br.com.pelvoria.ocomilao.view.CardapioActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtratoCashbackVespersFragmentTest {
    private ClienteFiel clienteFiel;

    @Before
    public void setUp() throws Exception {
        TestBackend.iniciar();
        clienteFiel = TestBackend.loginNovoCliente();
    }

    private static ExtratoCashbackVespersFragment abrirExtrato(CardapioActivity activity) {
        activity.findViewById(R.id.btnCashback).performClick();
        // The statement button lives inside the cashback fragment's view, so the click waits until
        // that view is inflated and the button can be found.
        aguardar(() -> tela(activity) != null && tela(activity).getView() != null && tela(activity).getView().findViewById(R.id.btnExtrato) != null);
        activity.findViewById(R.id.btnExtrato).performClick();
        aguardar(() -> tela(activity) instanceof ExtratoCashbackVespersFragment && tela(activity).getView() != null);
        return (ExtratoCashbackVespersFragment) tela(activity);
    }

    @Test
    public void firstPageShowsAHundredRowsAndScrollingToTheBottomAppendsTheRest() throws Exception {
        for (int i = 0; i < 105; i++) {
            // Orders go straight through the Retrofit service to fill the client's statement with
            // 105 entries before the app is opened.
            RetrofitInitializer.INSTANCE.myService().cadastrarPedido(pedido(clienteFiel.getCliente().getId(), 2, 301, 1)).execute();
        }
        CardapioActivity activity = TestBackend.abrirApp();
        RecyclerView lista = abrirExtrato(activity).getView().findViewById(R.id.recyclerExtrato);
        aguardar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 100);
        aguardar(() -> lista.findViewHolderForAdapterPosition(0) != null);
        String linha = TestBackend.textos(activity);
        // 6.20 is 10.00% of the 62.00 purchase shown on the same row.
        assertEquals(true, linha.contains("O Comilão Praia") && linha.contains("Compra 62.00 (10.00%)")
                && linha.contains("Cashback 6.20") && linha.contains("Saldo 12.40"));

        List<String> avisos = new ArrayList<>();
        // The observer records each insertion as start+count, so paging can be checked as a single
        // append.
        lista.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int inicio, int quantidade) {
                avisos.add(inicio + "+" + quantidade);
            }
        });
        lista.smoothScrollToPosition(99);
        aguardar(() -> {
            // Each poll advances the main looper by 100 ms, so the smooth scroll keeps moving and
            // reaches the bottom that triggers the next page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lista.getAdapter().getItemCount() == 105;
        });
        // Only one insertion of 5 rows at position 100 is expected, which makes 105 in total and
        // no reload of the first page.
        assertEquals(List.of("100+5"), avisos);
    }

    @Test
    public void noEntriesGiveAnEmptyListWithoutDialogButAFailedRequestShowsIt() {
        CardapioActivity activity = TestBackend.abrirApp();
        ExtratoCashbackVespersFragment vazio = abrirExtrato(activity);
        aguardar(() -> vazio.getParentFragmentManager().findFragmentByTag("Loading") == null);
        // A client with no entries leaves the list without an adapter and opens no dialog.
        assertNull(((RecyclerView) vazio.getView().findViewById(R.id.recyclerExtrato)).getAdapter());
        assertNull(TestBackend.mensagemDoDialogo());

        // The next statement request uses this id, which the server does not know, so that request
        // fails and the screen shows the message in a dialog.
        clienteFiel.getCliente().setId(987654L);
        abrirExtrato(activity);
        aguardar(() -> "Você ainda não possui extrato de cashback.".equals(TestBackend.mensagemDoDialogo()));
    }

    @Test
    public void aMissingSuccessOrANonTextFieldFailsThePageAndAnEmptyListIsEmpty() throws Exception {
        // The three answers are: no success field, which gives onFailure; a numeric balance beside
        // the title, which also gives onFailure; and a success with an empty list, which gives
        // onListEmpty.
        String[][] casos = {
                {"{\"properties\":{\"result\":{\"list\":[]}}}", "onFailure"},
                {"{\"properties\":{\"success\":true,\"result\":{\"list\":[{\"properties\":{\"title\":\"Loja\",\"balance\":1.5}}]}}}", "onFailure"},
                {"{\"properties\":{\"success\":true,\"result\":{\"list\":[]}}}", "onListEmpty"}};
        MockWebServer mock = TestBackend.trocarPorMock();
        try {
            for (String[] caso : casos) {
                // Each answer is queued just before its request, so answer and request pair up one
                // to one.
                mock.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(caso[0]));
                Escuta<ExtratoRepository.OnExtratoFinish> escuta = escuta(ExtratoRepository.OnExtratoFinish.class);
                new ExtratoRepository().request(0, 100, escuta.ouvinte);
                assertEquals(caso[0], caso[1], escuta.chamada());
            }
        } finally {
            TestBackend.restaurar(mock);
        }
    }
}
