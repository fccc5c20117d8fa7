/*
 * Handles customer account operations against the web client: three login variants, a Facebook
 * login, sign-up, password recovery, fetching a customer and updating one. Each public method
 * builds or takes a request model, ends in one RequestWebClient call, and turns the success,
 * warning and failure callbacks into calls on a listener interface declared here. The login paths
 * share a session step. A successful response that contains a Cliente is stored in the
 * ApplicationContext singleton, and its codigo is handed to Util.criptografarToken, before the
 * listener is told.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.Cliente;
import br.com.pelvoria.ocomilao.model.ClienteFiel;
import br.com.pelvoria.ocomilao.model.Localizacao;
import br.com.pelvoria.ocomilao.utils.ApplicationContext;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.webclient.ClienteFielResponse;
import br.com.pelvoria.ocomilao.webclient.ClienteResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;

import org.jetbrains.annotations.Nullable;

public class ClienteRepository {

    public ClienteRepository(){}

    /**
     * Listener for recuperarSenha; success versus warning is decided by whether the returned
     * Cliente carries a mensagem.
     */
    public interface onRecuperarSenhaFinish{
        public abstract void onSuccessRecuperarSenha(Cliente cliente);
        public abstract void onFazerCadastroRecuperarSenha(Cliente cliente);
        public abstract void onWarningRecuperarSenha(Cliente cliente);
        public abstract void onFailureRecuperarSenha();
    }

    /**
     * Shared by cadastrarUsuarioComum and updateUsuario, which apply different success tests to
     * the same kind of response.
     */
    public interface onCadastrarClienteFinish{
        public abstract void onSuccessCadastrarCliente(Cliente cliente);
        public abstract void onWarningCadastrarCliente(Cliente cliente);
        public abstract void onFailureCadastrarCliente();
    }

    public interface OnObterClienteFinish{
        public abstract void onSuccessObterCliente(Cliente cliente);
        public abstract void onWarningObterCliente(Cliente cliente);
        public abstract void onFailureObterCliente();
    }

    /**
     * Listener shared by all login variants; onFazerCadastro is reached only from loginFacebook,
     * when the server answers without a Cliente.
     */
    public interface OnLoginFinish{
        public abstract void onSuccess(ClienteFiel clienteFiel);
        public abstract void onWarning(ClienteFiel clienteFiel);
        public abstract void onFazerCadastro(ClienteFiel clienteFiel);
        public abstract void onFailure();
    }

    /**
     * Convenience entry point: wraps the e-mail and hashSenha in a new Cliente and delegates to
     * login(Cliente, ...), which adds the plataforma and location.
     */
    public void login(String email, String hashSenha, final OnLoginFinish listener){

        Cliente cliente = new Cliente();
        cliente.setEmail(email);
        cliente.setHashSenha(hashSenha);

        this.login(cliente, listener);
    }

    /**
     * Mutates the passed Cliente by setting its plataforma, then wraps it in a ClienteFiel whose
     * Localizacao is fixed at latitude 0 and longitude 0 before sending the login request.
     */
    public void login(Cliente cliente, final OnLoginFinish listener){

        Localizacao localizacao = new Localizacao();
        localizacao.setLatitude(0D);
        localizacao.setLongitude(0D);

        cliente.setPlataforma("o_comilao");

        ClienteFiel clienteFiel = new ClienteFiel();
        clienteFiel.setCliente(cliente);
        clienteFiel.setLocalizacao(localizacao);

        RequestWebClient.getLogin(clienteFiel, new ClienteFielResponse(){
            @Override
            public void success(@Nullable ClienteFiel clienteFiel) {
                // One success callback yields three outcomes: a ClienteFiel with a Cliente is a
                // real login, a ClienteFiel without one is reported as a warning, and a null body
                // is a failure.
                if(clienteFiel != null && clienteFiel.getCliente() != null){
                    Cliente cliente = clienteFiel.getCliente();
                    // The session is stored before the listener runs, so code in onSuccess that
                    // reads ApplicationContext already sees the new ClienteFiel.
                    ApplicationContext.getInstance().setClienteFiel(clienteFiel);
                    Util.criptografarToken(cliente.getCodigo());
                    listener.onSuccess(clienteFiel);
                }
                else if(clienteFiel != null){
                    listener.onWarning(clienteFiel);
                }
                else{
                    listener.onFailure();
                }
            }

            @Override
            public void warning(@Nullable ClienteFiel clienteFiel) {
                listener.onWarning(clienteFiel);
            }

            @Override
            public void failure() {
                listener.onFailure();
            }
        });
    }

    /**
     * Unlike login(Cliente, ...), this sends the caller's ClienteFiel and its localizacao as
     * given. getCliente() must be non-null, or the plataforma assignment throws a
     * NullPointerException.
     */
    public void login(ClienteFiel clienteFiel, final OnLoginFinish listener){

        clienteFiel.getCliente().setPlataforma("o_comilao");

        RequestWebClient.getLogin(clienteFiel, new ClienteFielResponse(){
            @Override
            public void success(@Nullable ClienteFiel clienteFiel) {
                if(clienteFiel != null && clienteFiel.getCliente() != null){
                    Cliente cliente = clienteFiel.getCliente();
                    ApplicationContext.getInstance().setClienteFiel(clienteFiel);
                    Util.criptografarToken(cliente.getCodigo());
                    listener.onSuccess(clienteFiel);
                }
                else if(clienteFiel != null){
                    listener.onWarning(clienteFiel);
                }
                else{
                    listener.onFailure();
                }
            }

            @Override
            public void warning(@Nullable ClienteFiel clienteFiel) {
                listener.onWarning(clienteFiel);
            }

            @Override
            public void failure() {
                listener.onFailure();
            }
        });
    }

    /**
     * Logs in by facebookId alone. email and nome are not sent; they are final so the inner
     * callback can use them when no account exists.
     */
    public void loginFacebook(final String facebookId, final String email, final String nome, final OnLoginFinish listener){

        Localizacao localizacao = new Localizacao();
        localizacao.setLatitude(0D);
        localizacao.setLongitude(0D);

        Cliente cliente = new Cliente();
        cliente.setFacebookId(facebookId);
        cliente.setPlataforma("o_comilao");

        ClienteFiel clienteFiel = new ClienteFiel();
        clienteFiel.setCliente(cliente);
        clienteFiel.setLocalizacao(localizacao);

        RequestWebClient.getLogin(clienteFiel, new ClienteFielResponse(){
            @Override
            public void success(@Nullable ClienteFiel clienteFiel) {
                if(clienteFiel != null && clienteFiel.getCliente() != null){
                    Cliente clienteRetorno = clienteFiel.getCliente();
                    ApplicationContext.getInstance().setClienteFiel(clienteFiel);
                    Util.criptografarToken(clienteRetorno.getCodigo());
                    listener.onSuccess(clienteFiel);
                }
                else if(clienteFiel != null){
                    // No account linked yet: pass the Facebook data on so the user can register
                    Cliente clienteAuxFacebook = new Cliente();
                    clienteAuxFacebook.setFacebookId(facebookId);
                    clienteAuxFacebook.setNome(nome);
                    clienteAuxFacebook.setEmail(email);
                    // Only the cliente field is swapped, so the other fields of the returned
                    // ClienteFiel stay as the server sent them.
                    clienteFiel.setCliente(clienteAuxFacebook);
                    listener.onFazerCadastro(clienteFiel);
                }
                else{
                    listener.onFailure();
                }
            }

            @Override
            public void warning(@Nullable ClienteFiel clienteFiel) {
                listener.onWarning(clienteFiel);
            }

            @Override
            public void failure() {
                listener.onFailure();
            }
        });
    }

    /**
     * Sign-up succeeds only when the returned Cliente has a non-null id. A Cliente without one is
     * reported as a warning, and a null body as a failure.
     */
    public void cadastrarUsuarioComum(Cliente cliente, final onCadastrarClienteFinish listener){
        RequestWebClient.cadastrarUsuario(cliente, new ClienteResponse(){
            @Override
            public void success(@Nullable Cliente cliente) {

                if(cliente != null && cliente.getId()!= null){
                    listener.onSuccessCadastrarCliente(cliente);
                }
                else if(cliente != null){
                    listener.onWarningCadastrarCliente(cliente);
                }
                else{
                    listener.onFailureCadastrarCliente();
                }
            }

            @Override
            public void warning(@Nullable Cliente cliente) {
                listener.onWarningCadastrarCliente(cliente);
            }

            @Override
            public void failure() {
                listener.onFailureCadastrarCliente();
            }
        });
    }

    public void recuperarSenha(String email, final onRecuperarSenhaFinish listener){
        Cliente cliente = new Cliente();
        cliente.setEmail(email);
        cliente.setPlataforma("o_comilao");

        RequestWebClient.redefinirSenha(cliente, new ClienteResponse() {
            @Override
            public void success(@Nullable Cliente cliente) {
                if(cliente != null){
                    // Success is judged by the returned mensagem: a non-empty message according to
                    // Util.isNullOrEmpty means success, while an empty or missing one is treated
                    // as a warning carrying the same Cliente.
                    if(!Util.isNullOrEmpty(cliente.getMensagem())){
                        listener.onSuccessRecuperarSenha(cliente);
                    }
                    else{
                        listener.onWarningRecuperarSenha(cliente);
                    }
                }
                else{
                    listener.onFailureRecuperarSenha();
                }
            }

            @Override
            public void warning(@Nullable Cliente cliente) {
                listener.onWarningRecuperarSenha(cliente);
            }

            @Override
            public void failure() {
                listener.onFailureRecuperarSenha();
            }
        });
    }

    /**
     * Only a null success body is treated as failure; the returned Cliente is not checked for an
     * id and is not stored anywhere.
     */
    public void obterCliente(Cliente cliente, final OnObterClienteFinish listener){
        RequestWebClient.obterCliente(cliente, new ClienteResponse(){
            @Override
            public void success(@Nullable Cliente cliente) {
                if(cliente != null){
                    listener.onSuccessObterCliente(cliente);
                }
                else{
                    listener.onFailureObterCliente();
                }
            }

            @Override
            public void warning(@Nullable Cliente cliente) {
                listener.onWarningObterCliente(cliente);
            }

            @Override
            public void failure() {
                listener.onFailureObterCliente();
            }
        });
    }

    /**
     * Updates go through RequestWebClient.cadastrarUsuario, the same call as sign-up, but with a
     * looser success test: any non-null Cliente counts, with or without an id.
     */
    public void updateUsuario(Cliente cliente, final onCadastrarClienteFinish listener){
        RequestWebClient.cadastrarUsuario(cliente, new ClienteResponse(){
            @Override
            public void success(@Nullable Cliente cliente) {

                if(cliente != null){
                    listener.onSuccessCadastrarCliente(cliente);
                }
                else{
                    listener.onFailureCadastrarCliente();
                }
            }

            @Override
            public void warning(@Nullable Cliente cliente) {
                listener.onWarningCadastrarCliente(cliente);
            }

            @Override
            public void failure() {
                listener.onFailureCadastrarCliente();
            }
        });
    }
}
