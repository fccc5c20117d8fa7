/*
 * Opens CardapioActivity after logging in against the test backend and checks what it shows and
 * how its bottom buttons and back presses move between fragments. TestBackend.aguardar polls a
 * condition until it holds, and tela returns the activity's current fragment. The last test stops
 * the backend to reach the error dialog, then restarts it in finally.
 */
package br.com.pelvoria.ocomilao.view;

import static br.com.pelvoria.ocomilao.TestBackend.aguardar;
import static br.com.pelvoria.ocomilao.TestBackend.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelvoria.ocomilao.R;
import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.view.extratovespers.ExtratoCashbackVespersFragment;
import br.com.pelvoria.ocomilao.view.pedidosAnteriores.PedidosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardapioActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.iniciar();
        TestBackend.login();
    }

    @Test
    public void launchShowsTheMenuOfTheClientsFirstEstablishment() {
        String textos = TestBackend.textos(TestBackend.abrirApp());
        assertTrue(textos, textos.contains("O Comilão Centro"));
        // The menu line puts two spaces between product name and price and formats the price with
        // two decimals.
        assertTrue(textos, textos.contains("X-Burguer  R$ 18.50"));
    }

    @Test
    public void barButtonsOpenTheirScreensAndBackFromTheStatementReachesTheCashbackScreen() {
        CardapioActivity activity = TestBackend.abrirApp();
        activity.findViewById(R.id.btnPedidos).performClick();
        aguardar(() -> tela(activity) instanceof PedidosFragment);

        activity.findViewById(R.id.btnCashback).performClick();
        aguardar(() -> tela(activity) instanceof CashbackEPromocaoFragment);
        activity.findViewById(R.id.btnExtrato).performClick();
        // Waiting for the statement list's adapter, not just for the fragment, makes sure its load
        // has finished before the back presses start.
        aguardar(() -> tela(activity) instanceof ExtratoCashbackVespersFragment && tela(activity).getView() != null
                && ((RecyclerView) tela(activity).getView().findViewById(R.id.recyclerExtrato)).getAdapter() != null);

        activity.getOnBackPressedDispatcher().onBackPressed();
        aguardar(() -> tela(activity) instanceof CashbackEPromocaoFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back pressed from the statement returns to the cashback screen, then to the menu. A
        // third back press finishes the activity.
        aguardar(() -> tela(activity) instanceof CardapioNovoFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAppDataLoadShowsTheMessage() throws Exception {
        TestBackend.parar();
        try {
            Robolectric.buildActivity(CardapioActivity.class).setup();
            aguardar(() -> TestBackend.mensagemDoDialogo() != null);
            // With the backend down, the failed app data load surfaces as this dialog message.
            assertEquals("Não foi possível concluir. Tente mais tarde.", TestBackend.mensagemDoDialogo());
        } finally {
            TestBackend.iniciar();
        }
    }
}
