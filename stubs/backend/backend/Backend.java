package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the app's REST backend, which can't be had here: a small HTTP server on the
 * loopback address that serves the paths of the app's MyService with JSON bodies. Its state lives
 * in memory, seeded from dados.json beside this file; it checks logins, registers clients,
 * stores addresses, orders, stamps and ratings, and computes the cashback statement from the
 * orders. Start it alone with {@link #main}, or from a test with {@link #start(int)}.
 */
public class Backend {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> aplicativos = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> estabelecimentos = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> clientes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> ceps = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> pedidos = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> enderecos = new LinkedHashMap<>();
    private final Map<String, Integer> selos = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> avaliacoes = new LinkedHashMap<>();
    private final Map<String, String> codigosTelefone = new LinkedHashMap<>();
    private long proximoId = 1000;

    /** Answer of a handler: the HTTP status and the body written as JSON. */
    private static class Resposta extends RuntimeException {
        final int status;
        final Object corpo;

        Resposta(int status, Object corpo) {
            super(null, null, false, false);
            this.status = status;
            this.corpo = corpo;
        }
    }

    @SuppressWarnings("unchecked")
    public static Backend start(int port) throws IOException {
        try (InputStream in = Backend.class.getClassLoader().getResourceAsStream("dados.json")) {
            return new Backend(port, JSON.readValue(in, Map.class));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    @SuppressWarnings("unchecked")
    private Backend(int port, Map<String, Object> dados) throws IOException {
        for (Map<String, Object> app : lista(dados.get("aplicativos"))) {
            aplicativos.put((String) app.get("appNome"), app);
        }
        for (Map<String, Object> e : lista(dados.get("estabelecimentos"))) {
            estabelecimentos.put(id(e.get("id")), e);
        }
        for (Map<String, Object> c : lista(dados.get("clientes"))) {
            clientes.put(id(c.get("id")), c);
        }
        for (Map<String, Object> c : lista(dados.get("ceps"))) {
            ceps.put((String) c.remove("cep"), c);
        }
        for (Map<String, Object> p : lista(dados.get("pedidos"))) {
            p.put("dataRealizacao", Instant.parse((String) p.get("dataRealizacao")).toEpochMilli());
            precificar(p, id(p.remove("idEstabelecimento")));
            pedidos.put(id(p.get("id")), p);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void atender(HttpExchange troca) throws IOException {
        Resposta resposta;
        try {
            String[] caminho = troca.getRequestURI().getPath().substring(1).split("/");
            byte[] entrada = troca.getRequestBody().readAllBytes();
            Map<String, Object> corpo = entrada.length == 0 ? new LinkedHashMap<>() : JSON.readValue(entrada, Map.class);
            synchronized (this) {
                resposta = new Resposta(200, rotear(caminho, corpo));
            }
        } catch (Resposta r) {
            resposta = r;
        } catch (Exception e) {
            resposta = new Resposta(400, Map.of("codErro", 400, "mensagem", String.valueOf(e.getMessage())));
        }
        byte[] saida = JSON.writeValueAsBytes(resposta.corpo);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(resposta.status, saida.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(saida);
        }
    }

    private Object rotear(String[] p, Map<String, Object> corpo) {
        switch (String.join("/", p.length > 2 && !p[1].equals("oauth") ? List.of(p[0], p[1]) : List.of(p))) {
            case "clientefiel/oauth/Login": return login(corpo);
            case "clientefiel/oauth/GerarChaveTelefoneWhatsApp":
            case "clientefiel/oauth/GerarChaveTelefoneSms": return gerarChaveTelefone(corpo);
            case "comum/Cep": return cep(p[2]);
            case "clientefiel/ObterCardapioCompletoV1": return cardapio(corpo);
            case "clientefiel/RegistrarSeloSeguro2": return registrarSelo(corpo);
            case "clientefiel/AplicativoDados": return aplicativoDados(corpo);
            case "clientefiel/ExtratoCashback": return extrato(id(p[2]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
            case "cliente/ObterCliente": return publico(cliente(corpo.get("id")));
            case "cliente/VerificarTelefoneCliente": return verificarTelefone(corpo);
            case "cliente/CadastrarUsuario": return cadastrarUsuario(corpo);
            case "cliente/RedefinirSenha": return redefinirSenha(corpo);
            case "cliente/ObterEnderecosComTaxaEntrega": return enderecosComTaxa(corpo);
            case "cliente/CadastrarEnderecoCliente": return cadastrarEndereco(corpo);
            case "cliente/CadastrarPedido": return cadastrarPedido(corpo);
            case "cliente/ObterStatusPedido": return statusPedido(id(p[2]));
            case "cliente/AtualizarStatusPedido": return atualizarStatus(corpo);
            case "cliente/BuscarPedidosCliente": return pedidosDoCliente(id(corpo.get("id")));
            case "cliente/ObterPedido": return pedidoOu404(id(p[2]));
            case "cliente/CancelarPedido": return cancelarPedido(corpo);
            case "avaliacao/AvaliarPedido": return avaliarPedido(corpo);
            default: throw new Resposta(404, Map.of("codErro", 404, "mensagem", "Caminho desconhecido"));
        }
    }

    // ---------------------------------------------------------------- clients

    private Map<String, Object> login(Map<String, Object> corpo) {
        Map<String, Object> enviado = mapa(corpo.get("cliente"));
        Map<String, Object> resposta = ok();
        if (enviado.get("facebookId") != null) {
            // An unknown Facebook id answers with no client, so the app offers a registration.
            clientes.values().stream().filter(c -> enviado.get("facebookId").equals(c.get("facebookId")))
                    .findFirst().ifPresent(c -> comEstabelecimentos(resposta, c));
            return resposta;
        }
        return clientes.values().stream()
                .filter(c -> Objects.equals(c.get("email"), enviado.get("email")) && Objects.equals(c.get("hashSenha"), enviado.get("hashSenha")))
                .findFirst().map(c -> comEstabelecimentos(resposta, c))
                .orElseGet(() -> erro("E-mail ou senha inválidos"));
    }

    private Map<String, Object> comEstabelecimentos(Map<String, Object> resposta, Map<String, Object> cliente) {
        resposta.put("cliente", publico(cliente));
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Object id : lista(cliente.get("estabelecimentos"))) {
            Map<String, Object> e = estabelecimentos.get(id(id));
            lista.add(Map.of("id", e.get("id"), "nome", e.get("nome"), "tempoEntregaTexto", e.get("tempoEntregaTexto")));
        }
        resposta.put("estabelecimentos", lista);
        return resposta;
    }

    private Map<String, Object> gerarChaveTelefone(Map<String, Object> corpo) {
        String telefone = (String) mapa(corpo.get("cliente")).get("telefone");
        if (telefone == null || !telefone.matches("\\d{10,11}")) {
            throw new Resposta(400, erro("Telefone inválido"));
        }
        String codigo = String.format("%04d", random.nextInt(10000));
        codigosTelefone.put(telefone, codigo);
        return Map.of("telefone", telefone, "token", codigo);
    }

    private Map<String, Object> verificarTelefone(Map<String, Object> corpo) {
        return clientes.values().stream().filter(c -> Objects.equals(c.get("telefone"), corpo.get("telefone")))
                .findFirst().map(this::publico).orElseGet(() -> erro("Telefone não cadastrado"));
    }

    private Map<String, Object> cadastrarUsuario(Map<String, Object> corpo) {
        Object email = corpo.get("email");
        boolean emailEmUso = clientes.values().stream()
                .anyMatch(c -> Objects.equals(c.get("email"), email) && !Objects.equals(c.get("id"), corpo.get("id")));
        if (email != null && emailEmUso) {
            return erro("E-mail já cadastrado");
        }
        Map<String, Object> cliente;
        if (corpo.get("id") != null) {
            cliente = clientes.get(id(corpo.get("id")));
            if (cliente == null) {
                return erro("Cliente não encontrado");
            }
        } else {
            cliente = new LinkedHashMap<>();
            long id = ++proximoId;
            cliente.put("id", id);
            cliente.put("codigo", "CF-" + id);
            cliente.put("estabelecimentos", new ArrayList<>(estabelecimentos.keySet()));
            clientes.put(id, cliente);
        }
        for (String campo : List.of("nome", "email", "hashSenha", "facebookId", "telefone")) {
            if (corpo.get(campo) != null) {
                cliente.put(campo, corpo.get(campo));
            }
        }
        return publico(cliente);
    }

    private Map<String, Object> redefinirSenha(Map<String, Object> corpo) {
        return clientes.values().stream().filter(c -> Objects.equals(c.get("email"), corpo.get("email"))).findFirst()
                .map(c -> {
                    Map<String, Object> resposta = ok();
                    resposta.put("mensagem", "Enviamos as instruções para " + c.get("email"));
                    return resposta;
                }).orElseGet(() -> erro("E-mail não cadastrado"));
    }

    private Map<String, Object> cliente(Object id) {
        Map<String, Object> cliente = id == null ? null : clientes.get(id(id));
        if (cliente == null) {
            throw new Resposta(200, erro("Cliente não encontrado"));
        }
        return cliente;
    }

    /** The client as the app reads it: no password hash and no list of establishments. */
    private Map<String, Object> publico(Map<String, Object> cliente) {
        Map<String, Object> resposta = ok();
        for (String campo : List.of("id", "nome", "email", "codigo", "facebookId", "telefone")) {
            resposta.put(campo, cliente.get(campo));
        }
        return resposta;
    }

    // ---------------------------------------------------------------- app data, postcodes, addresses

    private Map<String, Object> aplicativoDados(Map<String, Object> corpo) {
        Object app = aplicativos.get(corpo.get("appNome"));
        if (app == null) {
            return erro("Aplicativo não encontrado");
        }
        return comOk(mapa(app));
    }

    private Map<String, Object> cep(String cep) {
        if (!cep.matches("\\d{8}")) {
            throw new Resposta(400, erro("CEP inválido"));
        }
        // An unknown postcode answers an empty address.
        return ceps.getOrDefault(cep, Map.of());
    }

    private Map<String, Object> cadastrarEndereco(Map<String, Object> corpo) {
        cliente(corpo.get("idCliente"));
        if (corpo.get("id") != null && !enderecos.containsKey(id(corpo.get("id")))) {
            return erro("Endereço não encontrado");
        }
        long id = corpo.get("id") != null ? id(corpo.get("id")) : ++proximoId;
        Map<String, Object> endereco = new LinkedHashMap<>(corpo);
        endereco.putAll(ok());
        endereco.put("id", id);
        enderecos.put(id, endereco);
        return endereco;
    }

    private List<Map<String, Object>> enderecosComTaxa(Map<String, Object> corpo) {
        Object taxa = estabelecimento(corpo.get("idEstabelecimento")).get("taxaEntrega");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Map<String, Object> endereco : enderecos.values()) {
            if (Objects.equals(id(endereco.get("idCliente")), id(corpo.get("idCliente")))) {
                Map<String, Object> comTaxa = new LinkedHashMap<>(endereco);
                comTaxa.put("taxaEntrega", taxa);
                lista.add(comTaxa);
            }
        }
        return lista;
    }

    // ---------------------------------------------------------------- menu and loyalty card

    private Map<String, Object> estabelecimento(Object id) {
        Map<String, Object> estabelecimento = id == null ? null : estabelecimentos.get(id(id));
        if (estabelecimento == null) {
            throw new Resposta(200, erro("Estabelecimento não encontrado"));
        }
        return estabelecimento;
    }

    private Map<String, Object> cardapio(Map<String, Object> corpo) {
        Map<String, Object> resposta = ok();
        resposta.put("categorias", estabelecimento(corpo.get("idEstabelecimento")).get("categorias"));
        return resposta;
    }

    private Map<String, Object> registrarSelo(Map<String, Object> corpo) {
        cliente(corpo.get("idCliente"));
        estabelecimento(corpo.get("idEstabelecimento"));
        String cartela = id(corpo.get("idCliente")) + "/" + id(corpo.get("idEstabelecimento"));
        selos.merge(cartela, 1, Integer::sum);
        Map<String, Object> resposta = ok();
        resposta.put("idEstabelecimento", corpo.get("idEstabelecimento"));
        resposta.put("quantidadeSelos", selos.get(cartela));
        return resposta;
    }

    // ---------------------------------------------------------------- orders

    /** Sets the order's establishment and items from the menu, and its total from their prices. */
    private void precificar(Map<String, Object> pedido, long idEstabelecimento) {
        Map<String, Object> estabelecimento = estabelecimento(idEstabelecimento);
        double total = 0;
        List<Map<String, Object>> itens = new ArrayList<>();
        for (Map<String, Object> item : lista(pedido.get("itens"))) {
            Object idProduto = mapa(item.get("produto")).get("id");
            Map<String, Object> produto = null;
            for (Map<String, Object> categoria : lista(estabelecimento.get("categorias"))) {
                for (Map<String, Object> p : lista(categoria.get("produtos"))) {
                    if (idProduto != null && id(p.get("id")) == id(idProduto)) {
                        produto = p;
                    }
                }
            }
            int quantidade = item.get("quantidade") == null ? 0 : ((Number) item.get("quantidade")).intValue();
            if (produto == null || quantidade <= 0) {
                throw new Resposta(200, erro("Produto indisponível: " + idProduto));
            }
            total += ((Number) produto.get("preco")).doubleValue() * quantidade;
            itens.add(Map.of("produto", produto, "quantidade", quantidade));
        }
        if (itens.isEmpty()) {
            throw new Resposta(200, erro("O pedido não tem itens"));
        }
        pedido.put("itens", itens);
        pedido.put("valorTotal", Math.round(total * 100) / 100.0);
        pedido.put("estabelecimento", Map.of("id", estabelecimento.get("id"), "nome", estabelecimento.get("nome"),
                "tempoEntregaTexto", estabelecimento.get("tempoEntregaTexto")));
    }

    private Map<String, Object> cadastrarPedido(Map<String, Object> corpo) {
        cliente(corpo.get("idCliente"));
        Map<String, Object> pedido = new LinkedHashMap<>();
        pedido.put("idCliente", id(corpo.get("idCliente")));
        pedido.put("itens", corpo.get("itens"));
        precificar(pedido, id(mapa(corpo.get("estabelecimento")).get("id")));
        long id = ++proximoId;
        pedido.put("id", id);
        pedido.put("status", 0);
        pedido.put("dataRealizacao", System.currentTimeMillis());
        pedidos.put(id, pedido);
        return comOk(pedido);
    }

    private Map<String, Object> pedido(Object id) {
        Map<String, Object> pedido = id == null ? null : pedidos.get(id(id));
        if (pedido == null) {
            throw new Resposta(200, erro("Pedido não encontrado"));
        }
        return pedido;
    }

    private Map<String, Object> pedidoOu404(long id) {
        if (!pedidos.containsKey(id)) {
            throw new Resposta(404, erro("Pedido não encontrado"));
        }
        return comOk(pedidos.get(id));
    }

    private Map<String, Object> statusPedido(long id) {
        Map<String, Object> resposta = ok();
        resposta.put("idPedido", id);
        resposta.put("status", pedido(id).get("status"));
        return resposta;
    }

    private Map<String, Object> atualizarStatus(Map<String, Object> corpo) {
        Map<String, Object> pedido = pedido(corpo.get("id"));
        if (corpo.get("status") == null) {
            return erro("Informe o status do pedido");
        }
        pedido.put("status", ((Number) corpo.get("status")).intValue());
        return comOk(pedido);
    }

    private Map<String, Object> cancelarPedido(Map<String, Object> corpo) {
        Map<String, Object> pedido = pedido(corpo.get("id"));
        if (((Number) pedido.get("status")).intValue() != 0) {
            return erro("O pedido já foi aceito pelo estabelecimento e não pode ser cancelado");
        }
        pedido.put("status", -2);
        return comOk(pedido);
    }

    private List<Map<String, Object>> pedidosDoCliente(long idCliente) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Map<String, Object> pedido : pedidos.values()) {
            if (id(pedido.get("idCliente")) == idCliente) {
                lista.add(comOk(pedido));
            }
        }
        lista.sort(Comparator.comparing((Map<String, Object> p) -> (Long) p.get("dataRealizacao")).reversed());
        return lista;
    }

    private Map<String, Object> avaliarPedido(Map<String, Object> corpo) {
        pedido(corpo.get("idPedido"));
        Object nota = corpo.get("nota");
        if (!(nota instanceof Number) || ((Number) nota).intValue() < 1 || ((Number) nota).intValue() > 5) {
            return erro("Dê uma nota de 1 a 5");
        }
        Map<String, Object> avaliacao = new LinkedHashMap<>(corpo);
        avaliacao.putAll(ok());
        avaliacoes.put(id(corpo.get("idPedido")), avaliacao);
        return avaliacao;
    }

    // ---------------------------------------------------------------- cashback statement

    /**
     * One entry per order that was not cancelled, oldest first: the establishment's percentage of
     * its total, with the balance so far; then the page asked for.
     */
    private Map<String, Object> extrato(long idCliente, int offset, int limit) {
        if (!clientes.containsKey(idCliente)) {
            return Map.of("properties", Map.of("success", false));
        }
        List<Map<String, Object>> doCliente = new ArrayList<>();
        for (Map<String, Object> pedido : pedidos.values()) {
            if (id(pedido.get("idCliente")) == idCliente && ((Number) pedido.get("status")).intValue() >= 0) {
                doCliente.add(pedido);
            }
        }
        doCliente.sort(Comparator.comparing((Map<String, Object> p) -> (Long) p.get("dataRealizacao")));
        List<Object> lista = new ArrayList<>();
        double saldo = 0;
        for (Map<String, Object> pedido : doCliente) {
            Map<String, Object> estabelecimento = estabelecimentos.get(id(mapa(pedido.get("estabelecimento")).get("id")));
            double percentual = ((Number) estabelecimento.get("percentualCashback")).doubleValue();
            double total = ((Number) pedido.get("valorTotal")).doubleValue();
            double cashback = Math.round(total * percentual) / 100.0;
            saldo += cashback;
            Instant data = Instant.ofEpochMilli((Long) pedido.get("dataRealizacao"));
            Map<String, Object> linha = new LinkedHashMap<>();
            linha.put("date", DATA.format(data));
            linha.put("hour", HORA.format(data));
            linha.put("title", estabelecimento.get("nome"));
            linha.put("total_purchase", valor(total));
            linha.put("cashback_percentage", valor(percentual));
            linha.put("score_transfer", valor(cashback));
            linha.put("balance", valor(saldo));
            linha.put("operation", "credit");
            linha.put("type", "cashback");
            lista.add(Map.of("properties", linha));
        }
        List<Object> pagina = lista.subList(Math.min(offset, lista.size()), Math.min(offset + limit, lista.size()));
        return Map.of("properties", Map.of("success", true, "result", Map.of("list", pagina)));
    }

    // ---------------------------------------------------------------- helpers

    private static String valor(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> resposta = new LinkedHashMap<>();
        resposta.put("codErro", 0);
        return resposta;
    }

    private static Map<String, Object> comOk(Map<String, Object> objeto) {
        Map<String, Object> resposta = ok();
        resposta.putAll(objeto);
        return resposta;
    }

    private static Map<String, Object> erro(String mensagem) {
        Map<String, Object> resposta = new LinkedHashMap<>();
        resposta.put("codErro", 1);
        resposta.put("mensagem", mensagem);
        return resposta;
    }

    private static long id(Object valor) {
        return valor instanceof Number ? ((Number) valor).longValue() : Long.parseLong(String.valueOf(valor));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapa(Object valor) {
        return valor == null ? Map.of() : (Map<String, Object>) valor;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lista(Object valor) {
        return valor == null ? List.of() : (List<Map<String, Object>>) valor;
    }
}
