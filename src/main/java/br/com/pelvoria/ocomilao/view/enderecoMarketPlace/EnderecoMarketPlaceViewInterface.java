/*
 * Declares what an address screen must offer its caller: setters for each address field, a
 * Geocoder, loading and keyboard control, locking and unlocking of the advance buttons, a
 * neighbourhood picker fed with a postcode lookup result, switching between the address form and a
 * message asking for an address, and error hooks for login, address registration and postcode
 * lookup.
 */
package br.com.pelvoria.ocomilao.view.enderecoMarketPlace;

import android.location.Geocoder;

import br.com.pelvoria.ocomilao.model.Bairro;
import br.com.pelvoria.ocomilao.model.RetornoCep;

import java.util.List;

public interface EnderecoMarketPlaceViewInterface {
    void setCep(String cep);
    void setNomeCliente(String nomeCliente);
    void setLogradouro(String logradouro);
    void setNumero(String numero);
    void setBairro(String bairro);
    void setCidade(String cidade);
    void setEstado(String estado);
    void setComplemento(String complemento);
    void setPontoreferencia(String pontoreferencia);
    /**
     * The implementing screen supplies the Geocoder, so its locale and settings are chosen there.
     */
    Geocoder getGeoCoder();
    void preenchimentoEmptyError();
    void showLoading();
    void hideLoading();
    void failureLogin();
    void warningLogin(String s);
    void bloquearBotoesAvanco();
    void desbloquearBotoesAvanco();
    /**
     * Receives the postcode lookup result together with the neighbourhoods the user can choose
     * from.
     */
    void escolherBairro(RetornoCep retornoCep, List<Bairro> bairroList);
    void onFailureCadastrarEndereco();
    void onWarningCadastrarEndereco(String codigoRetorno);
    void onFailureGetEnderecoCep();
    void onNotFoundGetEnderecoCep();
    void hideKeyboard();
    void exibirContainerEndereco();
    void exibirContainerMensagemPedirEndereco();
}
