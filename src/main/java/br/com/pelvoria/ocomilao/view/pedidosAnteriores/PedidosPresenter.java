/*
 * Drives the past-orders screen: it loads the current client's orders through PedidoRepository,
 * shows them or an empty-orders screen, and routes taps on an order to the status, previous-order,
 * new-menu or rating screen. Repeating an order fetches the establishment's menu through
 * CardapioRepository, and the order waits in pedidoASerRepetido until onSuccessCardapio matches it
 * against that menu and opens the chosen-products screen. Both repositories answer through the
 * callbacks this class implements, and these hide the progress indicator that the starting call
 * showed. onAttach must run before any navigation, because it supplies the activity interfaces.
 */
package br.com.pelvoria.ocomilao.view.pedidosAnteriores;

import android.content.Context;

import br.com.pelvoria.ocomilao.interfaces.OnActivityInterface;
import br.com.pelvoria.ocomilao.interfaces.OnCardapioInterface;
import br.com.pelvoria.ocomilao.model.Cardapio;
import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento;
import br.com.pelvoria.ocomilao.model.Estabelecimento;
import br.com.pelvoria.ocomilao.model.ItemPedido;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.repository.CardapioRepository;
import br.com.pelvoria.ocomilao.repository.PedidoRepository;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.EstabelecimentoClassCache;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.view.CardapioNovoFragment;
import br.com.pelvoria.ocomilao.view.PedidoAnteriorFragment;
import br.com.pelvoria.ocomilao.view.ProdutosEscolhidosFragment;
import br.com.pelvoria.ocomilao.view.SemPedidoFragment;
import br.com.pelvoria.ocomilao.view.avaliarPedido.AvaliacaoPedidoFragment;
import br.com.pelvoria.ocomilao.view.situacaoPedido.SituacaoPedidoFragment;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PedidosPresenter implements PedidoRepository.OnObterPedidoSuccess, CardapioRepository.OnCardapioFinish {


    private Context context;
    /**
     * Both activity callbacks are set only by onAttach and cleared by onDestroy, and the
     * navigation methods use them without a null check.
     */
    private OnActivityInterface onActivityInterface;
    private OnCardapioInterface onCardapioInterface;
    private PedidosViewInterface listenerView;
    private PedidoRepository pedidoRepository;
    private CardapioRepository cardapioRepository;
    /**
     * Order being repeated, set by repetirPedido and read when the menu callback arrives; while it
     * is null, onSuccessCardapio only hides the progress indicator.
     */
    private Pedido pedidoASerRepetido;

    public PedidosPresenter(Context context, PedidosViewInterface listenerNovaView) {
        this.context = context;
        this.listenerView = listenerNovaView;
        pedidoRepository = new PedidoRepository();
        cardapioRepository = new CardapioRepository();
    }


    /**
     * With getData the orders are requested from the repository; with getPedido the orders already
     * held in ApplicationContext go through onObterPedidoSuccess, the same path a fetch result
     * takes. When both flags are set, the fetch is started before the held list is shown.
     */
    public void onCreate(boolean getData, boolean getPedido) {
        List<Pedido> pedidos = ApplicationContext.getInstance().getPedidos();

        if (getData) {
            getData();
        }
        if (getPedido) {
            onObterPedidoSuccess((ArrayList<Pedido>) pedidos);
        }
    }

    /**
     * Requests the menu of the order's establishment for the current client; the answer arrives in
     * onSuccessCardapio, onWarningCardapio or onFailureCardapio, and each of these hides the
     * progress shown here.
     */
    public void repetirPedido(Pedido pedido) {
        listenerView.showProgress();
        ClienteEstabelecimento cliente = new ClienteEstabelecimento();
        cliente.setIdCliente(ApplicationContext.getInstance().getClienteFiel().getCliente().getId());

        Estabelecimento estabelecimento = pedido.getEstabelecimento();
        cliente.setIdEstabelecimento(estabelecimento.getId());
        // Stored before the request starts so that the menu callback can find the order.
        pedidoASerRepetido = pedido;
        cardapioRepository.getCardapio(cliente, this);
    }

    public void pedidoClicked(Pedido pedido, List<Pedido> pedidos) {


        if (pedido.getDataRealizacao() != null) {
            Date currentDate = Calendar.getInstance().getTime();
            Date dataRealizacao = pedido.getDataRealizacao().getTime();
            long diff = currentDate.getTime() - dataRealizacao.getTime();
            // Whole hours since the order was placed, truncated by integer division: an order
            // placed 6 h 59 min ago gives 6 and still opens the status screen, while one placed 7
            // h 0 min ago gives 7 and opens the previous-order screen.
            long numOfHours = diff / (60 * 60 * 1000);

            // Orders placed within the last 6 hours open the status screen
            if (numOfHours <= 6) {
                SituacaoPedidoFragment situacaoPedidoFragment = SituacaoPedidoFragment.newInstance(true, pedido, pedidos, pedido);
                onActivityInterface.getFragment(situacaoPedidoFragment, false, false);
            } else {
                PedidoAnteriorFragment pedidoAnteriorFragment = PedidoAnteriorFragment.newInstance(pedido.getEstabelecimento(), pedidos, pedido);
                onActivityInterface.getFragment(pedidoAnteriorFragment, false, false);
            }


        } else {
            // An order with no placement date can't be aged, so it opens the previous-order
            // screen.
            PedidoAnteriorFragment pedidoAnteriorFragment = PedidoAnteriorFragment.newInstance(pedido.getEstabelecimento(), pedidos, pedido);
            onActivityInterface.getFragment(pedidoAnteriorFragment, false, false);

        }

    }

    public void getData() {
        listenerView.showProgress();
        Cliente cliente = ApplicationContext.getInstance().getClienteFiel().getCliente();
        pedidoRepository.obterPedidos(cliente, this);
    }

    /**
     * Clears the order in progress, then opens a new menu for the order's establishment. It
     * prefers the equal instance from the client's own establishment list, found with contains and
     * indexOf, and falls back to the instance attached to the order.
     */
    public void novoPedidoClicked(Pedido pedido) {

        onCardapioInterface.limparTodosDadosPedido();
        List<Estabelecimento> estabelecimentos = ApplicationContext.getInstance().getClienteFiel().getEstabelecimentos();
        Estabelecimento estabelecimento = null;
        if (estabelecimentos.contains(pedido.getEstabelecimento())) {
            estabelecimento = estabelecimentos.get(estabelecimentos.indexOf(pedido.getEstabelecimento()));
        }

        CardapioNovoFragment novaFragment = CardapioNovoFragment.newInstance(estabelecimento == null ? pedido.getEstabelecimento() : estabelecimento, true);
        onActivityInterface.getFragment(novaFragment, false, false);

    }

    public void avaliarPedidoClicked(Pedido pedido) {
        AvaliacaoPedidoFragment avaliarPedidoFragment = AvaliacaoPedidoFragment.newInstance(pedido);
        onActivityInterface.getFragment(avaliarPedidoFragment, false);
    }


    public void onCreate() {
    }

    public void backClicked() {
        chamarTelaInicial();
    }

    private void chamarTelaInicial() {
        onActivityInterface.getAbaFragmentEspecifica("TELA_INICIAL");
    }

    /**
     * Releases the context, the activity callbacks and the order repository; getData and the
     * navigation methods rely on these, so they are not meant to run after this.
     */
    public void onDestroy() {
        context = null;
        onCardapioInterface = null;
        onActivityInterface = null;
        pedidoRepository = null;

    }

    /**
     * The same context must implement both OnActivityInterface and OnCardapioInterface. If a cast
     * fails, the exception is logged to Crashlytics and any field not yet assigned keeps its
     * previous value.
     */
    public void onAttach(Context context) {
        try {
            onActivityInterface = (OnActivityInterface) context;
            onCardapioInterface = (OnCardapioInterface) context;
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onObterPedidoSuccess(ArrayList<Pedido> response) {
        listenerView.hideProgress();
        listenerView.obterPedidosSuccess(response);
    }

    @Override
    public void onObterPedidoEmptyData() {
        listenerView.hideProgress();
        // When there are no orders, the no-orders screen is opened through the two-argument
        // getFragment overload instead of an empty list being shown.
        SemPedidoFragment fragment = new SemPedidoFragment();
        onActivityInterface.getFragment(fragment, true);
    }

    @Override
    public void onFailure() {
        listenerView.hideProgress();
        listenerView.obterPedidosFailure();
    }


    @Override
    public void onSuccessCardapio(Cardapio cardapio) {
        if (pedidoASerRepetido != null) {
            // A missing menu, or one with no categories, leaves nothing to match against, so the
            // user is only told that the menu changed.
            if (cardapio == null || cardapio.getCategorias() == null || cardapio.getCategorias().size() <= 0) {
                listenerView.showMessageCardapioAlterado();
            } else {
                // Items that Util.repetirPedido derives from the old order and the current menu; a
                // null or empty result leads to the offer of a new order instead.
                List<ItemPedido> pedidosEncotrados = Util.repetirPedido(pedidoASerRepetido, cardapio);
                if (pedidosEncotrados == null || pedidosEncotrados.size() <= 0) {
                    listenerView.showMessageCardapioAlteradoFazerNovoPedido(pedidoASerRepetido);
                } else {
                    // The current selection is wiped first, so the repeated items replace it
                    // rather than add to it.
                    onCardapioInterface.limparTodosDadosPedido();

                    List<Estabelecimento> estabelecimentos = ApplicationContext.getInstance().getClienteFiel().getEstabelecimentos();
                    EstabelecimentoClassCache estabelecimentoClassCache = new EstabelecimentoClassCache();
                    estabelecimentoClassCache.setCardapio(cardapio);

                    // The establishment is set only when the client's list holds an equal one;
                    // otherwise it stays unset in the cache that the products screen reads from
                    // below.
                    if (estabelecimentos.contains(pedidoASerRepetido.getEstabelecimento())) {
                        estabelecimentoClassCache.setEstabelecimento(estabelecimentos.get(estabelecimentos
                                .indexOf(pedidoASerRepetido.getEstabelecimento())));
                    }

                    // Stored globally before the products screen is built, and that screen takes
                    // its establishment from this same cache object.
                    ApplicationContext.getInstance().setEstabelecimentoClassCache(estabelecimentoClassCache);

                    for (ItemPedido itemPedido : pedidosEncotrados) {
                        onCardapioInterface.addProduto(itemPedido);
                    }

                    ProdutosEscolhidosFragment produtosEscolhidosFragment = ProdutosEscolhidosFragment.newInstance(estabelecimentoClassCache.getEstabelecimento(), cardapio,
                            onCardapioInterface.getProdutosSelecionados());
                    onActivityInterface.getFragment(produtosEscolhidosFragment, false, false);


                }
            }
        }
        // Runs on every path, including the case with no pending order.
        listenerView.hideProgress();

    }

    @Override
    public void onWarningCardapio(Cardapio cardapio) {
        listenerView.hideProgress();
        // Shows the message carried inside the returned menu rather than a fixed text.
        listenerView.obterCardapioWarning(cardapio.getMensagem());
    }

    @Override
    public void onFailureCardapio() {
        listenerView.hideProgress();
        listenerView.obterCardapioFailure();
    }
}
