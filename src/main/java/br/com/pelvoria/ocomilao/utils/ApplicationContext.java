/*
 * Holds one shared object, made lazily on the first getInstance, that screens read and write
 * instead of passing values among themselves. Each field is just stored and returned, so a reader
 * gets whatever was set last, or null before any set. Only getInstance is synchronized; the
 * getters and setters are not.
 */
package br.com.pelvoria.ocomilao.utils;

import br.com.pelvoria.ocomilao.model.AplicativoDados;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.SituacaoPedido;

import java.util.List;

/**
 * What the app holds in memory while it runs: the app data, the signed-in client and what one
 * screen hands on to the next.
 */
public class ApplicationContext {

    private static ApplicationContext instance;

    private AplicativoDados aplicativoDados;
    private ClienteFiel clienteFiel;
    /**
     * The hex SHA-256 that Util.criptografarToken derives and stores here.
     */
    private String token;
    private List<Pedido> pedidos;
    private SituacaoPedido situacaoPedido;
    private EstabelecimentoClassCache estabelecimentoClassCache;
    /**
     * Created with the object and final, so getCoresAplicativo never returns null.
     */
    private final CoresAplicativo coresAplicativo = new CoresAplicativo();

    /**
     * synchronized so that two threads calling first at the same time cannot build two instances.
     */
    public static synchronized ApplicationContext getInstance() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }

    public AplicativoDados getAplicativoDados() {
        return aplicativoDados;
    }

    public void setAplicativoDados(AplicativoDados aplicativoDados) {
        this.aplicativoDados = aplicativoDados;
    }

    public ClienteFiel getClienteFiel() {
        return clienteFiel;
    }

    public void setClienteFiel(ClienteFiel clienteFiel) {
        this.clienteFiel = clienteFiel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }

    public SituacaoPedido getSituacaoPedido() {
        return situacaoPedido;
    }

    public void setSituacaoPedido(SituacaoPedido situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    public void setEstabelecimentoClassCache(EstabelecimentoClassCache estabelecimentoClassCache) {
        this.estabelecimentoClassCache = estabelecimentoClassCache;
    }

    public CoresAplicativo getCoresAplicativo() {
        return coresAplicativo;
    }
}
