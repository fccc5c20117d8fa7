/*
 * Wraps the address calls of the web client: fetching a list of Endereco for a
 * ClienteEstabelecimento, creating or editing an address, and looking up an address by CEP. Each
 * method hands its input to one RequestWebClient method and turns the callbacks into calls on the
 * listener interface declared just above it. The CEP lookup does the most work, sorting a result
 * into found, neighbourhood list or not found.
 */
package br.com.pelvoria.ocomilao.repository;

import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento;
import br.com.pelvoria.ocomilao.model.Endereco;
import br.com.pelvoria.ocomilao.model.RetornoCep;
import br.com.pelvoria.ocomilao.utils.Util;
import br.com.pelvoria.ocomilao.webclient.EnderecoListResponse;
import br.com.pelvoria.ocomilao.webclient.EnderecoResponse;
import br.com.pelvoria.ocomilao.webclient.RequestWebClient;
import br.com.pelvoria.ocomilao.webclient.RetornoCepResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EnderecoRepository {

    public EnderecoRepository(){}

    public interface OnObterEnderecosTaxaEntrega{
        public abstract void onSuccesObterEnderecoTaxaEntrega(List<Endereco> listaEnderecos);
        public abstract void onFailureObterEnderecoTaxaEntrega();
    }

    public void obterEnderecosComTaxaEntrega(ClienteEstabelecimento clienteEstabelecimento, final OnObterEnderecosTaxaEntrega listener){

        RequestWebClient.obterEnderecosComTaxaEntrega(clienteEstabelecimento, new EnderecoListResponse(){
            @Override
            public void success(@Nullable ArrayList<Endereco> enderecos) {
                // A null list is replaced with an empty ArrayList, so
                // onSuccesObterEnderecoTaxaEntrega never receives null and an empty result still
                // counts as success.
                if(enderecos == null){
                    enderecos = new ArrayList<>();
                }
                listener.onSuccesObterEnderecoTaxaEntrega(enderecos);
            }

            @Override
            public void failure() {
                listener.onFailureObterEnderecoTaxaEntrega();
            }
        });
    }

    public interface OnCadastrarEditarEnderecoFinish{
        public abstract void onSuccessCadastrarEditarEndereco(Endereco endereco);
        public abstract void onWarningCadastrarEditarEndereco(Endereco endereco);
        public abstract void onFailureCadastrarEditarEndereco();
    }

    public void cadastrarEditarEndereco(Endereco endereco, final OnCadastrarEditarEnderecoFinish listener){

        RequestWebClient.cadastrarEditarEndereco(endereco, new EnderecoResponse() {
            @Override
            public void success(@Nullable Endereco endereco) {
                // The same callbacks serve both creating and editing. A null success body is
                // reported as failure, while a warning payload is passed on unchecked.
                if(endereco != null){
                    listener.onSuccessCadastrarEditarEndereco(endereco);
                }
                else{
                    listener.onFailureCadastrarEditarEndereco();
                }
            }

            @Override
            public void warning(@Nullable Endereco endereco) {
                listener.onWarningCadastrarEditarEndereco(endereco);
            }

            @Override
            public void failure() {
                listener.onFailureCadastrarEditarEndereco();
            }
        });
    }

    /**
     * Four outcomes for a CEP lookup: a single street address, a choice of neighbourhoods, nothing
     * found, and a request failure.
     */
    public interface OnGetEnderecoCepFinish{
        public abstract void onSuccessGetEnderecoCep(RetornoCep retornoCep);
        public abstract void onNotFoundGetEnderecoCep();
        public abstract void onListBairrosGetEnderecoCep(RetornoCep retornoCep);
        public abstract void onFailureGetEnderecoCep();
    }

    public void getEnderecoFromCep(String cep, final OnGetEnderecoCepFinish listener){
        RequestWebClient.getEnderecoFromCep(cep, new RetornoCepResponse(){
            @Override
            public void success(@Nullable RetornoCep retornoCep) {
                // A null body means the CEP was not found, not that the request failed;
                // onFailureGetEnderecoCep is reached only through failure().
                if(retornoCep == null){
                    listener.onNotFoundGetEnderecoCep();
                }
                else {
                    // Found when there is a street name or a list of neighbourhoods to choose from
                    if( !Util.isNullOrEmpty(retornoCep.getLogradouro()) && !Util.isNullOrEmpty(retornoCep.getLogradouro().trim()) ||
                        retornoCep.getBairros() != null && !retornoCep.getBairros().isEmpty()){

                        // A bairros list wins over a street name, so onListBairrosGetEnderecoCep
                        // is called when both are present. For example, a blank logradouro with
                        // two bairros goes to the list, and a set logradouro with empty bairros
                        // goes to success. A logradouro of only spaces with no bairros fails the
                        // trim check and ends in not found.
                        if(retornoCep.getBairros() != null && !retornoCep.getBairros().isEmpty()){
                            listener.onListBairrosGetEnderecoCep(retornoCep);
                        }
                        else{
                            listener.onSuccessGetEnderecoCep(retornoCep);
                        }
                    }
                    else{
                        listener.onNotFoundGetEnderecoCep();
                    }
                }
            }

            @Override
            public void failure() {
                listener.onFailureGetEnderecoCep();
            }
        });
    }

}
