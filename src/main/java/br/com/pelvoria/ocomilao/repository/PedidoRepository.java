/*
 * Runs order operations against the web client: listing a Cliente's orders, placing an order,
 * updating and reading its status, and cancelling it. Each method passes its input to one
 * RequestWebClient method and maps the callbacks onto the listener interface declared beside it.
 * Placing, updating and cancelling also handle a timeout callback that carries a Pedido and is
 * kept apart from failure. No state is held, and each call stands alone.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.Pedido;
import br.com.pelvoria.ocomilao.model.StatusPedido;
import br.com.pelvoria.ocomilao.webclient.CadastrarPedidoResponse;
import br.com.pelvoria.ocomilao.webclient.PedidoResponse;
import br.com.pelvoria.ocomilao.webclient.PedidosListResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;
import br.com.pelvoria.ocomilao.webclient.StatusPedidoResponse;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class PedidoRepository {

    public PedidoRepository(){};

    public interface OnObterPedidoSuccess{
        public abstract void onObterPedidoSuccess(ArrayList<Pedido> listaPedido);
        public abstract void onObterPedidoEmptyData();
        public abstract void onFailure();
    }

    /**
     * Sends the whole Cliente to RequestWebClient.obterPedidos; nothing in it is checked here.
     */
    public void obterPedidos(Cliente cliente, final OnObterPedidoSuccess listener){

        RequestWebClient.obterPedidos(cliente, new PedidosListResponse(){
            @Override
            public void success(@Nullable ArrayList<Pedido> pedidos) {
                // Null and empty lists both go to onObterPedidoEmptyData, so onObterPedidoSuccess
                // always gets at least one Pedido, and onFailure is left for the failure callback.
                if(pedidos != null){
                    if(!pedidos.isEmpty()){
                        listener.onObterPedidoSuccess(pedidos);
                    }
                    else{
                        listener.onObterPedidoEmptyData();
                    }
                }
                else{
                    listener.onObterPedidoEmptyData();
                }
            }

            @Override
            public void failure() {
                listener.onFailure();
            }
        });

    }

    public interface OnCadastrarPedidoFinish{
        public abstract void onCadastrarPedidoSuccess(Pedido pedido);
        public abstract void onCadastrarPedidoWarning(Pedido pedido);
        public abstract void onCadastrarPedidoFailure();
        public abstract void onCadastrarPedidoTimeOut(Pedido pedido);
    }

    public void cadastrarPedido(Pedido pedido, final OnCadastrarPedidoFinish listener){

        RequestWebClient.cadastrarPedido(pedido, new CadastrarPedidoResponse(){
            @Override
            public void success(@Nullable Pedido pedido) {
                // A null success body counts as failure, so onCadastrarPedidoSuccess always
                // receives a Pedido.
                if(pedido != null){
                    listener.onCadastrarPedidoSuccess(pedido);
                }
                else{
                    listener.onCadastrarPedidoFailure();
                }
            }

            @Override
            public void timeout(Pedido pedido) {
                listener.onCadastrarPedidoTimeOut(pedido);
            }

            @Override
            public void warning(@Nullable Pedido pedido) {
                listener.onCadastrarPedidoWarning(pedido);
            }

            @Override
            public void failure() {
                listener.onCadastrarPedidoFailure();
            }
        });

    }

    /**
     * Listener for atualizarStatusPedido. warning and timeOut receive the Pedido from the matching
     * PedidoResponse callbacks, and onFailure covers both a null success body and a failure.
     */
    public interface onAtualizarStatusPedido{
        public abstract void onAtualizarStatusPedidoSuccess(Pedido pedido);
        public abstract void warning(Pedido pedido);
        public abstract void onFailure();
        public abstract void timeOut(Pedido pedido);
    }

    public void atualizarStatusPedido(Pedido pedido, final onAtualizarStatusPedido listener){
        RequestWebClient.atualizarStatusPedido(pedido, new PedidoResponse(){
            @Override
            public void success(@Nullable Pedido pedido) {
                if(pedido != null){
                    listener.onAtualizarStatusPedidoSuccess(pedido);
                }
                else{
                    listener.onFailure();
                }
            }

            @Override
            public void timeout(Pedido pedido) {
                listener.timeOut(pedido);
            }

            @Override
            public void warning(@Nullable Pedido pedido) {
                listener.warning(pedido);
            }

            @Override
            public void failure() {
                listener.onFailure();
            }
        });
    }

    public interface OnObterStatusPedidoFinish{
        public abstract void onObterStatusPedidoSuccess(StatusPedido statusPedido);
        public abstract void onObterStatusPedidoWarning(StatusPedido statusPedido);
        public abstract void onObterStatusPedidoFailure();
    }

    public void obterStatusPedido(Pedido pedido, final OnObterStatusPedidoFinish listener){
        // Reads pedido.getId() at once, so pedido must not be null, and only the id is sent, not
        // the whole order.
        RequestWebClient.getStatusPedido(pedido.getId(), new StatusPedidoResponse() {
            @Override
            public void success(@Nullable StatusPedido statusPedido) {
                // Unlike the other order calls, a null success body is passed to
                // onObterStatusPedidoSuccess instead of being reported as failure, so the listener
                // must handle null.
                listener.onObterStatusPedidoSuccess(statusPedido);
            }

            @Override
            public void warning(@Nullable StatusPedido statusPedido) {
                listener.onObterStatusPedidoWarning(statusPedido);
            }

            @Override
            public void failure() {
                listener.onObterStatusPedidoFailure();
            }
        });
    }

    public interface OnCancelarPedidoFinish{
        public abstract void onCancelarPedidoSuccess(Pedido pedido);
        public abstract void onCancelarPedidoWarning(Pedido pedido);
        public abstract void onCancelarPedidoFailure();
        public abstract void onCancelarPedidoTimeOut(Pedido pedido);
    }

    public void cancelarPedido(Pedido pedido, final OnCancelarPedidoFinish listener){
        RequestWebClient.cancelarPedido(pedido, new PedidoResponse(){
            @Override
            public void success(@Nullable Pedido pedido) {
                // Cancelling uses PedidoResponse like status updates and follows the same mapping:
                // a null success is a failure, and timeout and warning carry the Pedido through.
                if(pedido != null){
                    listener.onCancelarPedidoSuccess(pedido);
                }
                else{
                    listener.onCancelarPedidoFailure();
                }
            }

            @Override
            public void timeout(Pedido pedido) {
                listener.onCancelarPedidoTimeOut(pedido);
            }

            @Override
            public void warning(@Nullable Pedido pedido) {
                listener.onCancelarPedidoWarning(pedido);
            }

            @Override
            public void failure() {
                listener.onCancelarPedidoFailure();
            }
        });
    }

}
