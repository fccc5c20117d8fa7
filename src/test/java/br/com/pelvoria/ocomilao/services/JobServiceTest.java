/*
 * Runs JobService through WorkManager's TestWorkerBuilder with the order id under the input key
 * ID_PEDIDO. While the backend answers, the worker succeeds with output holding STATUS_PEDIDO and
 * the same ID_PEDIDO. With the backend stopped, it returns retry.
 */
package br.com.pelvoria.ocomilao.services;

import static br.com.pelvoria.ocomilao.TestBackend.cadastrarPedido;
import static br.com.pelvoria.ocomilao.TestBackend.pedido;
import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.model.Pedido;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobServiceTest {

    private static ListenableWorker.Result executar(long idPedido) {
        return TestWorkerBuilder.from(RuntimeEnvironment.getApplication(), JobService.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putLong("ID_PEDIDO", idPedido).build())
                .build().doWork();
    }

    @Test
    public void givesTheOrdersStatusAndRetriesWhileTheServerCantBeRead() throws Exception {
        TestBackend.iniciar();
        Pedido pedido = cadastrarPedido(pedido(1L, 2, 302, 1));
        Data saida = new Data.Builder().putInt("STATUS_PEDIDO", 0).putLong("ID_PEDIDO", pedido.getId()).build();
        // A freshly placed order has status 0, so that is the value expected in the output data.
        assertEquals(ListenableWorker.Result.success(saida), executar(pedido.getId()));

        TestBackend.parar();
        try {
            assertEquals(ListenableWorker.Result.retry(), executar(pedido.getId()));
        } finally {
            // Restarting in finally keeps the backend up for later tests even when the retry check
            // fails.
            TestBackend.iniciar();
        }
    }
}
