/*
 * Declares the HTTP endpoints of the backend for Retrofit, which RetrofitInitializer turns into a
 * working client through myService(). Each method only builds a Call, and nothing is sent until
 * the caller runs execute or enqueue on it; each Call can run only once. Paths are relative to the
 * base URL set in RetrofitInitializer. The Jackson converter writes @Body objects as JSON and
 * reads replies back. @Path values are placed into the URL, and @Header values are sent as an app
 * header.
 */
package br.com.pelvoria.ocomilao.requests

import br.com.pelvoria.ocomilao.model.AplicativoDados
import br.com.pelvoria.ocomilao.model.AvaliacaoDelivery
import br.com.pelvoria.ocomilao.model.Cardapio
import br.com.pelvoria.ocomilao.model.CartelaCliente
import br.com.pelvoria.ocomilao.model.Cliente
import br.com.pelvoria.ocomilao.model.ClienteEstabelecimento
import br.com.pelvoria.ocomilao.model.ClienteFiel
import br.com.pelvoria.ocomilao.model.ClienteSelo
import br.com.pelvoria.ocomilao.model.Endereco
import br.com.pelvoria.ocomilao.model.Pedido
import br.com.pelvoria.ocomilao.model.RetornoCep
import br.com.pelvoria.ocomilao.model.StatusPedido
import br.com.pelvoria.ocomilao.view.TokenRetorno

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface MyService {

    @POST("clientefiel/oauth/Login")
    fun getLoginEmailSenha(@Body clienteFiel: ClienteFiel): Call<ClienteFiel>

    /**
     * The WhatsApp and SMS code requests take the same ClienteFiel body, and both answer with a
     * TokenRetorno.
     */
    @POST("clientefiel/oauth/GerarChaveTelefoneWhatsApp")
    fun sendWhatsAppCode(@Body clienteFiel: ClienteFiel): Call<TokenRetorno>

    @POST("clientefiel/oauth/GerarChaveTelefoneSms")
    fun sendSmsCode(@Body clienteFiel: ClienteFiel): Call<TokenRetorno>

    /**
     * A GET with the postal code in the path, so cep becomes a URL segment, with the app header
     * sent alongside.
     */
    @GET("comum/Cep/{cep}")
    fun getEnderecoFromCep(@Header("app") app: String, @Path("cep") cep: String): Call<RetornoCep>

    @POST("clientefiel/ObterCardapioCompletoV1")
    fun getCardapio(@Body clienteEstabelecimento: ClienteEstabelecimento): Call<Cardapio>

    @POST("clientefiel/RegistrarSeloSeguro2")
    fun registrarSelo(@Body clienteSelo: ClienteSelo): Call<CartelaCliente>

    @POST("clientefiel/AplicativoDados")
    fun getAplicativoDados(@Body aplicativoDados: AplicativoDados): Call<AplicativoDados>

    @POST("cliente/ObterCliente")
    fun obterCliente(@Body cliente: Cliente): Call<Cliente>

    @POST("cliente/VerificarTelefoneCliente")
    fun verificarTelefoneCliente(@Body cliente: Cliente): Call<Cliente>

    @POST("cliente/CadastrarUsuario")
    fun cadastrarUsuario(@Body cliente: Cliente): Call<Cliente>

    @POST("avaliacao/AvaliarPedido")
    fun avaliarPedido(@Body avaliacaoDelivery: AvaliacaoDelivery): Call<AvaliacaoDelivery>

    @POST("cliente/RedefinirSenha")
    fun redefinirSenha(@Body cliente: Cliente): Call<Cliente>

    /**
     * Unlike most POSTs here, this one also sends the app header, and the reply is a JSON array
     * read into a list of Endereco.
     */
    @POST("cliente/ObterEnderecosComTaxaEntrega")
    fun obterEnderecosComTaxaEntrega(@Header("app") app: String,
                                     @Body clienteEstabelecimento: ClienteEstabelecimento): Call<ArrayList<Endereco>>

    @POST("cliente/CadastrarEnderecoCliente")
    fun cadastrarEditarEndereco(@Body endereco: Endereco): Call<Endereco>

    @POST("cliente/CadastrarPedido")
    fun cadastrarPedido(@Body pedido: Pedido): Call<Pedido>

    @GET("cliente/ObterStatusPedido/{idPedido}")
    fun getStatusPedido(@Path("idPedido") idPedido: Long): Call<StatusPedido>

    @POST("cliente/AtualizarStatusPedido")
    fun atualizarStatusPedido(@Body pedido: Pedido): Call<Pedido>

    /**
     * The element type is nullable, so the list may hold null entries and callers must check each
     * one.
     */
    @POST("cliente/BuscarPedidosCliente")
    fun obterPedidos(@Body cliente: Cliente): Call<ArrayList<Pedido?>>

    @GET("cliente/ObterPedido/{idPedido}")
    fun obterPedido(@Path("idPedido") idPedido: Long): Call<Pedido>

    @POST("cliente/CancelarPedido")
    fun cancelarPedido(@Body pedido: Pedido): Call<Pedido>

    /**
     * All six values fill URL segments in this order: client id, app name, offset, limit, year,
     * month. The reply has no model type, so Jackson yields generic maps and lists.
     */
    @GET("clientefiel/ExtratoCashback/{idCliente}/{appName}/{offset}/{limit}/{ano}/{mes}")
    fun getExtratoVespers(@Path("idCliente") id: Long,
                          @Path("appName") appName: String,
                          @Path("offset") offset: Int?,
                          @Path("limit") limit: Int?,
                          @Path("ano") ano: Int?,
                          @Path("mes") mes: Int?): Call<Any>

}
