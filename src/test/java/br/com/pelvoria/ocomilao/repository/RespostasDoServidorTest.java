/*
 * Checks how repositories and RequestWebClient react to HTTP answers that the regular test backend
 * does not produce: a 408 timeout, a 500 error, an empty 204 success and a refused connection.
 * Each test calls servidorRespondendo to install a MockWebServer with queued responses. Responses
 * are consumed one per HTTP request in call order, so the number queued must match the requests
 * made. tearDown hands the server back to TestBackend.restaurar so later test classes see the
 * usual backend again.
 */
package br.com.pelvoria.ocomilao.repository;

import static br.com.pelvoria.ocomilao.TestBackend.escuta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.TestBackend.Escuta;
import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.webclient.ExtratoResponse;
import br.com.pelvoria.ocomilao.webclient.PedidoResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;
import br.com.pelvoria.ocomilao.webclient.TokenRetornoResponse;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Answers the backend stand-in never gives (408, an empty 204, no server at all), from a mock
 * server that takes the stand-in's port for these tests alone.
 */
@RunWith(RobolectricTestRunner.class)
public class RespostasDoServidorTest {
    /**
     * Set by servidorRespondendo. The 500 test also queues further responses on it directly, and
     * tearDown passes it to TestBackend.restaurar.
     */
    private MockWebServer mock;

    /**
     * Queues the same status vezes times; with vezes 0 the server answers nothing, which the
     * no-server test relies on before shutting it down.
     */
    private void servidorRespondendo(int status, int vezes) throws Exception {
        mock = TestBackend.trocarPorMock();
        for (int i = 0; i < vezes; i++) {
            mock.enqueue(new MockResponse().setResponseCode(status));
        }
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.restaurar(mock);
    }

    @Test
    public void status408IsATimeoutWithTheOrderSentWhenPlacingUpdatingAndCancelling() throws Exception {
        // OkHttp itself retries a 408 once, so each call takes two
        servidorRespondendo(408, 6);
        Pedido pedido = new Pedido();
        pedido.setId(5L);
        Escuta<PedidoRepository.OnCadastrarPedidoFinish> cadastrar = escuta(PedidoRepository.OnCadastrarPedidoFinish.class);
        new PedidoRepository().cadastrarPedido(pedido, cadastrar.ouvinte);
        assertEquals("onCadastrarPedidoTimeOut", cadastrar.chamada());
        // On timeout the listener gets back the very order instance that was sent, so the caller
        // can retry it.
        assertSame(pedido, cadastrar.arg());

        Escuta<PedidoRepository.onAtualizarStatusPedido> atualizar = escuta(PedidoRepository.onAtualizarStatusPedido.class);
        new PedidoRepository().atualizarStatusPedido(pedido, atualizar.ouvinte);
        assertEquals("timeOut", atualizar.chamada());

        Escuta<PedidoRepository.OnCancelarPedidoFinish> cancelar = escuta(PedidoRepository.OnCancelarPedidoFinish.class);
        new PedidoRepository().cancelarPedido(pedido, cancelar.ouvinte);
        assertEquals("onCancelarPedidoTimeOut", cancelar.chamada());
    }

    @Test
    public void otherErrorStatusIsAFailureOfPlacingAndStatusAndASuccessWithNoBodyToo() throws Exception {
        servidorRespondendo(500, 1);
        Escuta<PedidoRepository.OnCadastrarPedidoFinish> cadastrar = escuta(PedidoRepository.OnCadastrarPedidoFinish.class);
        Pedido pedido = new Pedido();
        pedido.setId(1L);
        new PedidoRepository().cadastrarPedido(pedido, cadastrar.ouvinte);
        assertEquals("onCadastrarPedidoFailure", cadastrar.chamada());

        // A 204 carries no body, so app data load reports onFailureAplicativoDados even though the
        // status is a success.
        mock.enqueue(new MockResponse().setResponseCode(204));
        Escuta<AplicativoDadosRepository.OnAplicativoDadosFinish> dados = escuta(AplicativoDadosRepository.OnAplicativoDadosFinish.class);
        new AplicativoDadosRepository().getAplicativoDados("o_comilao", dados.ouvinte);
        assertEquals("onFailureAplicativoDados", dados.chamada());

        mock.enqueue(new MockResponse().setResponseCode(500));
        Escuta<PedidoRepository.OnObterStatusPedidoFinish> status = escuta(PedidoRepository.OnObterStatusPedidoFinish.class);
        new PedidoRepository().obterStatusPedido(pedido, status.ouvinte);
        assertEquals("onObterStatusPedidoFailure", status.chamada());
    }

    @Test(expected = IOException.class)
    public void noServerIsAFailureOfEachCallbackReadAndAnExceptionOfTheBlockingRead() throws Exception {
        servidorRespondendo(200, 0);
        // Shutting the server down makes each later request fail to connect, which the callback
        // forms report as failure.
        mock.shutdown();
        Cliente cliente = new Cliente();
        cliente.setId(1L);
        Escuta<PedidoRepository.OnObterPedidoSuccess> lista = escuta(PedidoRepository.OnObterPedidoSuccess.class);
        new PedidoRepository().obterPedidos(cliente, lista.ouvinte);
        assertEquals("onFailure", lista.chamada());

        Escuta<ExtratoResponse> extrato = escuta(ExtratoResponse.class);
        RequestWebClient.getExtratoVespers(1L, 0, 100, 0, 0, extrato.ouvinte);
        assertEquals("failure", extrato.chamada());
        Escuta<PedidoResponse> pedido = escuta(PedidoResponse.class);
        RequestWebClient.INSTANCE.obterPedido(1L, pedido.ouvinte);
        assertEquals("failure", pedido.chamada());
        Escuta<TokenRetornoResponse> sms = escuta(TokenRetornoResponse.class);
        RequestWebClient.sendSmsCode(new ClienteFiel(), sms.ouvinte);
        assertEquals("failure", sms.chamada());
        // The blocking status read throws the IOException that the test expects. It must stay
        // last, since nothing after it would run.
        RequestWebClient.getStatusPedidoSync(1L);
    }
}
