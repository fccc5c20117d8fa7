/*
 * Drives each repository call and several RequestWebClient calls against the backend that
 * TestBackend.iniciar starts before every test, and checks which listener method fires and with
 * what argument. Each call gets a fresh Escuta from TestBackend.escuta: its ouvinte is passed as
 * the listener, chamada() gives the name of the method that was called, and arg() gives the value
 * that method received. Tests that create orders, addresses or stamps first register a client of
 * their own through novoCliente. Others reuse existing data such as TestBackend.EMAIL or the
 * client id 1. Some results are read back through blocking RequestWebClient calls or through
 * RetrofitInitializer's service directly.
 */
package br.com.pelvoria.ocomilao.repository;

import static br.com.pelvoria.ocomilao.TestBackend.cadastrarPedido;
import static br.com.pelvoria.ocomilao.TestBackend.escuta;
import static br.com.pelvoria.ocomilao.TestBackend.pedido;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.pelvoria.ocomilao.TestBackend;
import br.com.pelvoria.ocomilao.TestBackend.Escuta;
import br.com.pelvoria.ocomilao.model.AvaliacaoDelivery;
import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.CartelaCliente;
import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.ClienteSelo;
import br.com.pelvoria.ocomilao.model.Endereco;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.RetornoCep;
import br.com.pelvoria.ocomilao.model.StatusPedido;
import br.com.pelvoria.ocomilao.requests.RetrofitInitializer;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.TokenRetorno;
import br.com.pelvoria.ocomilao.webclient.PedidoResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;
import br.com.pelvoria.ocomilao.webclient.TokenRetornoResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each public call of the app against the backend stand-in, as the app makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoriosTest {

    @Before
    public void setUp() throws Exception {
        // Restarting the backend before each test lets every test begin from the same server
        // state, whatever earlier tests stored.
        TestBackend.iniciar();
    }

    /** A new client of its own, so tests don't share orders or addresses. */
    private static Cliente novoCliente() {
        Cliente cliente = new Cliente();
        cliente.setNome("Cliente de teste");
        // System.nanoTime keeps the e-mail unique on every call, so registration never takes the
        // "E-mail já cadastrado" warning path that
        // registerRefusesATakenEmailAndUpdateChangesTheClient provokes on purpose.
        cliente.setEmail("teste" + System.nanoTime() + "@ocomilao.com.br");
        cliente.setHashSenha("hash");
        Escuta<ClienteRepository.onCadastrarClienteFinish> cadastro = escuta(ClienteRepository.onCadastrarClienteFinish.class);
        new ClienteRepository().cadastrarUsuarioComum(cliente, cadastro.ouvinte);
        assertEquals("onSuccessCadastrarCliente", cadastro.chamada());
        // Returns the client that the success callback delivered rather than the local object,
        // because only the returned one is guaranteed by these tests to carry the id and code the
        // backend assigned.
        return cadastro.arg();
    }

    @Test
    public void loginStoresTheClientAndItsTokenAndWrongPasswordIsAWarning() {
        Cliente cliente = new Cliente();
        cliente.setEmail(TestBackend.EMAIL);
        cliente.setHashSenha(TestBackend.HASH_SENHA);
        Escuta<ClienteRepository.OnLoginFinish> porCliente = escuta(ClienteRepository.OnLoginFinish.class);
        // First of three login forms that all reach onSuccess: a bare Cliente here, then the same
        // Cliente wrapped in a ClienteFiel, then e-mail plus password strings.
        new ClienteRepository().login(cliente, porCliente.ouvinte);
        assertEquals("onSuccess", porCliente.chamada());
        // A successful login leaves its result in the ApplicationContext singleton: the client
        // code CF-0001 with two establishments, and a token derived from that code through
        // Util.criptografarToken.
        ClienteFiel clienteFiel = ApplicationContext.getInstance().getClienteFiel();
        assertEquals("CF-0001", clienteFiel.getCliente().getCodigo());
        assertEquals(2, clienteFiel.getEstabelecimentos().size());
        assertEquals(Util.criptografarToken("CF-0001"), ApplicationContext.getInstance().getToken());

        ClienteFiel enviado = new ClienteFiel();
        enviado.setCliente(cliente);
        Escuta<ClienteRepository.OnLoginFinish> porClienteFiel = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().login(enviado, porClienteFiel.ouvinte);
        assertEquals("onSuccess", porClienteFiel.chamada());

        Escuta<ClienteRepository.OnLoginFinish> errado = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().login(TestBackend.EMAIL, "outra", errado.ouvinte);
        assertEquals("onWarning", errado.chamada());
        // A wrong password is reported as onWarning, not as a failure, and the message travels on
        // the ClienteFiel passed to the callback.
        assertEquals("E-mail ou senha inválidos", errado.<ClienteFiel>arg().getMensagem());
    }

    @Test
    public void facebookLoginKnownIdSignsInAndUnknownIdAsksForRegistration() {
        Escuta<ClienteRepository.OnLoginFinish> conhecido = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().loginFacebook("fb-1001", "ana@ocomilao.com.br", "Ana", conhecido.ouvinte);
        assertEquals("onSuccess", conhecido.chamada());
        assertEquals(Long.valueOf(1), conhecido.<ClienteFiel>arg().getCliente().getId());

        Escuta<ClienteRepository.OnLoginFinish> novo = escuta(ClienteRepository.OnLoginFinish.class);
        new ClienteRepository().loginFacebook("fb-nunca-visto", "novo@ocomilao.com.br", "Novo", novo.ouvinte);
        assertEquals("onFazerCadastro", novo.chamada());
        // An unknown Facebook id still yields a ClienteFiel, but its client has no id yet, so the
        // caller must go on to registration.
        assertNull(novo.<ClienteFiel>arg().getCliente().getId());
    }

    @Test
    public void registerRefusesATakenEmailAndUpdateChangesTheClient() {
        Cliente cliente = novoCliente();
        // The backend assigns the code at registration; the local Cliente never set one.
        assertNotEquals(null, cliente.getCodigo());

        Cliente repetido = new Cliente();
        repetido.setEmail(TestBackend.EMAIL);
        Escuta<ClienteRepository.onCadastrarClienteFinish> recusado = escuta(ClienteRepository.onCadastrarClienteFinish.class);
        new ClienteRepository().cadastrarUsuarioComum(repetido, recusado.ouvinte);
        assertEquals("onWarningCadastrarCliente", recusado.chamada());
        assertEquals("E-mail já cadastrado", recusado.<Cliente>arg().getMensagem());

        Cliente alterado = new Cliente();
        alterado.setId(cliente.getId());
        // The update sends only the id and a new phone number; the read below confirms that the
        // stored code survives a partial update.
        alterado.setTelefone("11911112222");
        Escuta<ClienteRepository.onCadastrarClienteFinish> update = escuta(ClienteRepository.onCadastrarClienteFinish.class);
        new ClienteRepository().updateUsuario(alterado, update.ouvinte);
        assertEquals("onSuccessCadastrarCliente", update.chamada());

        Cliente consulta = new Cliente();
        consulta.setId(cliente.getId());
        Escuta<ClienteRepository.OnObterClienteFinish> obter = escuta(ClienteRepository.OnObterClienteFinish.class);
        new ClienteRepository().obterCliente(consulta, obter.ouvinte);
        assertEquals("onSuccessObterCliente", obter.chamada());
        assertEquals(cliente.getCodigo(), obter.<Cliente>arg().getCodigo());
    }

    @Test
    public void passwordRecoveryAnswersAMessageForAKnownEmailOnly() {
        Escuta<ClienteRepository.onRecuperarSenhaFinish> conhecido = escuta(ClienteRepository.onRecuperarSenhaFinish.class);
        new ClienteRepository().recuperarSenha(TestBackend.EMAIL, conhecido.ouvinte);
        assertEquals("onSuccessRecuperarSenha", conhecido.chamada());
        // The recovery message names the address it was sent to, so the check looks for the e-mail
        // inside the text.
        assertTrue(conhecido.<Cliente>arg().getMensagem().contains(TestBackend.EMAIL));

        Escuta<ClienteRepository.onRecuperarSenhaFinish> desconhecido = escuta(ClienteRepository.onRecuperarSenhaFinish.class);
        new ClienteRepository().recuperarSenha("ninguem@ocomilao.com.br", desconhecido.ouvinte);
        assertEquals("onWarningRecuperarSenha", desconhecido.chamada());
    }

    @Test
    public void phoneCodeIsMadeForThePhoneSentAndThePhoneCanBeLookedUp() throws Exception {
        Cliente cliente = new Cliente();
        cliente.setTelefone("11987654321");
        ClienteFiel clienteFiel = new ClienteFiel();
        clienteFiel.setCliente(cliente);
        Escuta<TokenRetornoResponse> sms = escuta(TokenRetornoResponse.class);
        RequestWebClient.sendSmsCode(clienteFiel, sms.ouvinte);
        assertEquals("success", sms.chamada());
        // SMS and WhatsApp codes are both checked only for shape, exactly four digits, since their
        // value is generated by the server.
        assertTrue(sms.<TokenRetorno>arg().getToken().matches("\\d{4}"));

        TokenRetorno whatsApp = RetrofitInitializer.INSTANCE.myService().sendWhatsAppCode(clienteFiel).execute().body();
        assertTrue(whatsApp.getToken().matches("\\d{4}"));
        // This phone number is the one the server links to client CF-0001, so the lookup by phone
        // returns that client.
        Cliente verificado = RetrofitInitializer.INSTANCE.myService().verificarTelefoneCliente(cliente).execute().body();
        assertEquals("CF-0001", verificado.getCodigo());
    }

    @Test
    public void appDataIsStored() {
        Escuta<AplicativoDadosRepository.OnAplicativoDadosFinish> escuta = escuta(AplicativoDadosRepository.OnAplicativoDadosFinish.class);
        new AplicativoDadosRepository().getAplicativoDados("o_comilao", escuta.ouvinte);
        assertEquals("onSuccessAplicativoDados", escuta.chamada());
        // A successful load also stores the same data in ApplicationContext, where other screens
        // read it; an app name the server does not know gets onWarningAplicativoDados.
        assertEquals(escuta.arg(), ApplicationContext.getInstance().getAplicativoDados());

        Escuta<AplicativoDadosRepository.OnAplicativoDadosFinish> outro = escuta(AplicativoDadosRepository.OnAplicativoDadosFinish.class);
        new AplicativoDadosRepository().getAplicativoDados("outro_app", outro.ouvinte);
        assertEquals("onWarningAplicativoDados", outro.chamada());
    }

    @Test
    public void postcodeLookupHasFourOutcomes() {
        // Each pair is a postcode and the callback it must reach. One postcode has a single
        // street, one has several districts to pick from, and one is unknown. "123" is too short
        // to be valid and ends in onFailureGetEnderecoCep instead of not-found.
        String[][] casos = {{"01001000", "onSuccessGetEnderecoCep"}, {"13010000", "onListBairrosGetEnderecoCep"},
                {"99999999", "onNotFoundGetEnderecoCep"}, {"123", "onFailureGetEnderecoCep"}};
        for (String[] caso : casos) {
            Escuta<EnderecoRepository.OnGetEnderecoCepFinish> escuta = escuta(EnderecoRepository.OnGetEnderecoCepFinish.class);
            new EnderecoRepository().getEnderecoFromCep(caso[0], escuta.ouvinte);
            // Passing the postcode as the assertion message names which case failed.
            assertEquals(caso[0], caso[1], escuta.chamada());
            if (caso[1].equals("onSuccessGetEnderecoCep")) {
                assertEquals("Praça da Sé", escuta.<RetornoCep>arg().getLogradouro());
            } else if (caso[1].equals("onListBairrosGetEnderecoCep")) {
                assertEquals("Cambuí", escuta.<RetornoCep>arg().getBairros().get(1).getNome());
            }
        }
    }

    @Test
    public void addressIsSavedEditedAndListedWithTheEstablishmentsFee() {
        Cliente cliente = novoCliente();
        Endereco endereco = new Endereco();
        endereco.setIdCliente(cliente.getId());
        endereco.setCep("01001000");
        endereco.setLogradouro("Praça da Sé");
        endereco.setNumero("10");
        Escuta<EnderecoRepository.OnCadastrarEditarEnderecoFinish> novo = escuta(EnderecoRepository.OnCadastrarEditarEnderecoFinish.class);
        new EnderecoRepository().cadastrarEditarEndereco(endereco, novo.ouvinte);
        assertEquals("onSuccessCadastrarEditarEndereco", novo.chamada());

        // Copying the new id back turns the second save into an edit of the same address; without
        // it a second address would be created and the size check below would find two.
        endereco.setId(novo.<Endereco>arg().getId());
        endereco.setNumero("20");
        Escuta<EnderecoRepository.OnCadastrarEditarEnderecoFinish> edicao = escuta(EnderecoRepository.OnCadastrarEditarEnderecoFinish.class);
        new EnderecoRepository().cadastrarEditarEndereco(endereco, edicao.ouvinte);
        assertEquals("onSuccessCadastrarEditarEndereco", edicao.chamada());

        ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
        clienteEstabelecimento.setIdCliente(cliente.getId());
        clienteEstabelecimento.setIdEstabelecimento(2L);
        Escuta<EnderecoRepository.OnObterEnderecosTaxaEntrega> lista = escuta(EnderecoRepository.OnObterEnderecosTaxaEntrega.class);
        // The address list is requested for a client and establishment pair because each address
        // comes back with that establishment's delivery fee, here 7.5.
        new EnderecoRepository().obterEnderecosComTaxaEntrega(clienteEstabelecimento, lista.ouvinte);
        assertEquals("onSuccesObterEnderecoTaxaEntrega", lista.chamada());
        List<Endereco> enderecos = lista.arg();
        assertEquals(1, enderecos.size());
        assertEquals(7.5, enderecos.get(0).getTaxaEntrega(), 0.001);
    }

    @Test
    public void menuAndLoyaltyStamp() {
        ClienteEstabelecimento clienteEstabelecimento = new ClienteEstabelecimento();
        clienteEstabelecimento.setIdCliente(1L);
        clienteEstabelecimento.setIdEstabelecimento(2L);
        Escuta<CardapioRepository.OnCardapioFinish> cardapio = escuta(CardapioRepository.OnCardapioFinish.class);
        new CardapioRepository().getCardapio(clienteEstabelecimento, cardapio.ouvinte);
        assertEquals("onSuccessCardapio", cardapio.chamada());
        assertEquals("Moqueca", cardapio.<Cardapio>arg().getCategorias().get(0).getProdutos().get(0).getNome());

        Cliente cliente = novoCliente();
        // A new client starts with an empty stamp card, so the two registrations must report
        // counts 1 and 2. An existing client would carry earlier stamps.
        int[] selos = new int[2];
        for (int i = 0; i < 2; i++) {
            ClienteSelo selo = new ClienteSelo();
            selo.setIdCliente(cliente.getId());
            selo.setIdEstabelecimento(1L);
            Escuta<CartelaClienteRepository.OnCartelaClienteFinish> escuta = escuta(CartelaClienteRepository.OnCartelaClienteFinish.class);
            new CartelaClienteRepository().registrarSelo(selo, escuta.ouvinte);
            assertEquals("onSuccess", escuta.chamada());
            selos[i] = escuta.<CartelaCliente>arg().getQuantidadeSelos();
        }
        assertEquals(1, selos[0]);
        assertEquals(2, selos[1]);
    }

    @Test
    public void orderIsPlacedPricedFromTheMenuAndAnUnknownProductIsAWarning() throws Exception {
        Cliente cliente = novoCliente();
        // The server prices the order itself. It sets status 0, a total of 63.0 and the time of
        // placement, and the time is checked to be within the last 60000 ms.
        Pedido pedido = cadastrarPedido(pedido(cliente.getId(), 1, 102, 3));
        assertEquals(Integer.valueOf(0), pedido.getStatus());
        assertEquals(63.0, pedido.getValorTotal(), 0.001);
        assertTrue(pedido.getDataRealizacao().getTimeInMillis() > System.currentTimeMillis() - 60000);

        Escuta<PedidoRepository.OnCadastrarPedidoFinish> aviso = escuta(PedidoRepository.OnCadastrarPedidoFinish.class);
        // The same order shape with product 999 comes back as onCadastrarPedidoWarning, while an
        // order with no establishment and no items is rejected as onCadastrarPedidoFailure.
        new PedidoRepository().cadastrarPedido(pedido(cliente.getId(), 1, 999, 1), aviso.ouvinte);
        assertEquals("onCadastrarPedidoWarning", aviso.chamada());

        Pedido semEstabelecimento = new Pedido();
        semEstabelecimento.setIdCliente(cliente.getId());
        semEstabelecimento.setItens(new ArrayList<>());
        Escuta<PedidoRepository.OnCadastrarPedidoFinish> falha = escuta(PedidoRepository.OnCadastrarPedidoFinish.class);
        new PedidoRepository().cadastrarPedido(semEstabelecimento, falha.ouvinte);
        assertEquals("onCadastrarPedidoFailure", falha.chamada());
    }

    @Test
    public void ordersAreListedNewestFirstAndANewClientHasNone() throws Exception {
        Cliente cliente = novoCliente();
        Escuta<PedidoRepository.OnObterPedidoSuccess> vazio = escuta(PedidoRepository.OnObterPedidoSuccess.class);
        new PedidoRepository().obterPedidos(cliente, vazio.ouvinte);
        // A client with no orders gets a callback of its own, onObterPedidoEmptyData, instead of
        // an empty list through onObterPedidoSuccess.
        assertEquals("onObterPedidoEmptyData", vazio.chamada());

        cadastrarPedido(pedido(cliente.getId(), 1, 101, 1));
        // The 5 ms pause gives the two orders different placement times, so the newest-first order
        // of the listing is deterministic.
        Thread.sleep(5);
        Pedido segundo = cadastrarPedido(pedido(cliente.getId(), 2, 301, 1));
        Escuta<PedidoRepository.OnObterPedidoSuccess> lista = escuta(PedidoRepository.OnObterPedidoSuccess.class);
        new PedidoRepository().obterPedidos(cliente, lista.ouvinte);
        assertEquals("onObterPedidoSuccess", lista.chamada());
        List<Pedido> pedidos = lista.arg();
        assertEquals(2, pedidos.size());
        assertEquals(segundo.getId(), pedidos.get(0).getId());
        // Each listed order arrives with its establishment filled in, here the one of the second
        // order.
        assertEquals("O Comilão Praia", pedidos.get(0).getEstabelecimento().getNome());
    }

    @Test
    public void statusIsReadAndUpdatedAndTheOrderRead() throws Exception {
        Pedido pedido = cadastrarPedido(pedido(1L, 1, 101, 1));
        Escuta<PedidoRepository.OnObterStatusPedidoFinish> status = escuta(PedidoRepository.OnObterStatusPedidoFinish.class);
        new PedidoRepository().obterStatusPedido(pedido, status.ouvinte);
        assertEquals("onObterStatusPedidoSuccess", status.chamada());
        assertEquals(Integer.valueOf(0), status.<StatusPedido>arg().getStatus());

        pedido.setStatus(1);
        Escuta<PedidoRepository.onAtualizarStatusPedido> atualizar = escuta(PedidoRepository.onAtualizarStatusPedido.class);
        new PedidoRepository().atualizarStatusPedido(pedido, atualizar.ouvinte);
        assertEquals("onAtualizarStatusPedidoSuccess", atualizar.chamada());
        // The repository update is confirmed through the blocking status read, which returns the
        // server's value and not the local object.
        assertEquals(Integer.valueOf(1), RequestWebClient.getStatusPedidoSync(pedido.getId()).getStatus());

        pedido.setStatus(6);
        // The blocking update returns the updated order, and the blocking and callback order reads
        // then both see status 6 and the single item the order was placed with.
        assertEquals(Integer.valueOf(6), RequestWebClient.atualizarStatusPedido(pedido).getStatus());
        assertEquals(Integer.valueOf(6), RequestWebClient.obterPedidoSync(pedido.getId()).getStatus());
        Escuta<PedidoResponse> obter = escuta(PedidoResponse.class);
        RequestWebClient.INSTANCE.obterPedido(pedido.getId(), obter.ouvinte);
        assertEquals("success", obter.chamada());
        assertEquals(1, obter.<Pedido>arg().getItens().size());

        Pedido desconhecido = new Pedido();
        desconhecido.setId(987654L);
        Escuta<PedidoRepository.OnObterStatusPedidoFinish> semPedido = escuta(PedidoRepository.OnObterStatusPedidoFinish.class);
        new PedidoRepository().obterStatusPedido(desconhecido, semPedido.ouvinte);
        assertEquals("onObterStatusPedidoWarning", semPedido.chamada());
        // An unknown order id is a warning on the callback path but a null result on the blocking
        // path.
        assertNull(RequestWebClient.obterPedidoSync(987654L));
    }

    @Test
    public void cancelWorksOnlyWhileTheOrderIsStillPlaced() throws Exception {
        Pedido pedido = cadastrarPedido(pedido(1L, 2, 302, 1));
        Escuta<PedidoRepository.OnCancelarPedidoFinish> cancelar = escuta(PedidoRepository.OnCancelarPedidoFinish.class);
        new PedidoRepository().cancelarPedido(pedido, cancelar.ouvinte);
        assertEquals("onCancelarPedidoSuccess", cancelar.chamada());
        // Cancelling a freshly placed order sets its status to -2.
        assertEquals(Integer.valueOf(-2), cancelar.<Pedido>arg().getStatus());

        Escuta<PedidoRepository.OnCancelarPedidoFinish> recusado = escuta(PedidoRepository.OnCancelarPedidoFinish.class);
        // Cancelling the same order again is refused as onCancelarPedidoWarning, because the
        // server already holds it at -2 rather than at placed.
        new PedidoRepository().cancelarPedido(pedido, recusado.ouvinte);
        assertEquals("onCancelarPedidoWarning", recusado.chamada());
        assertTrue(recusado.<Pedido>arg().getMensagem().contains("não pode ser cancelado"));
    }

    @Test
    public void ratingIsStoredForAKnownOrder() throws Exception {
        Pedido pedido = cadastrarPedido(pedido(1L, 1, 201, 2));
        AvaliacaoDelivery avaliacao = new AvaliacaoDelivery();
        avaliacao.setIdPedido(pedido.getId());
        avaliacao.setNota(5);
        avaliacao.setComentario("Ótimo");
        Escuta<AvaliacaoRepository.OnSendAvaliacaoFinish> escuta = escuta(AvaliacaoRepository.OnSendAvaliacaoFinish.class);
        new AvaliacaoRepository().avaliarPedido(avaliacao, escuta.ouvinte);
        assertEquals("onSendAvaliacaoSuccess", escuta.chamada());

        avaliacao.setIdPedido(987654L);
        Escuta<AvaliacaoRepository.OnSendAvaliacaoFinish> desconhecido = escuta(AvaliacaoRepository.OnSendAvaliacaoFinish.class);
        new AvaliacaoRepository().avaliarPedido(avaliacao, desconhecido.ouvinte);
        // Rating an order id the server does not hold ends in onSendAvaliacaoWarning rather than
        // in a failure.
        assertEquals("onSendAvaliacaoWarning", desconhecido.chamada());
    }
}
