/*
 * Wraps each MyService request in a static method. Most methods enqueue the call and report the
 * outcome to a nullable listener. The three Sync-style methods run the call on the calling thread
 * and return the parsed body. One MyService instance is fetched from RetrofitInitializer in the
 * init block and shared by every method. Thirteen of the async methods send a 2xx reply to success
 * only when UtilKotlin.possuiErroDto does not flag its body, and otherwise route it to warning or
 * failure. The create, cancel and status-update order calls also have a timeout route that hands
 * back the order that was sent.
 */
package br.com.pelvoria.ocomilao.webclient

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
import br.com.pelvoria.ocomilao.requests.MyService
import br.com.pelvoria.ocomilao.requests.RetrofitInitializer
import br.com.pelvoria.ocomilao.utils.UtilKotlin
import br.com.pelvoria.ocomilao.view.TokenRetorno

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "DEPRECATION")
object RequestWebClient {
    /**
     * Assigned exactly once, in the init block at the end of the object; Kotlin runs that block
     * when the object is first touched, so every method sees it already set.
     */
    private val myService: MyService

    /**
     * Método responsável por cadastrar e editar um endereço do usuário
     */
    @JvmStatic
    fun cadastrarEditarEndereco(endereco: Endereco, responseAct: EnderecoResponse?) {
        // Unlike the other methods that consult possuiErroDto, this one has no warning route: a
        // flagged 2xx body, a non-2xx status and a transport error all end in the argument-less
        // failure().
        myService.cadastrarEditarEndereco(endereco).enqueue(object : Callback<Endereco> {
            override fun onResponse(call: Call<Endereco>, response: Response<Endereco>) {
                val enderecoResposta = response.body()
                // For a non-2xx status the && stops before possuiErroDto runs, so only 2xx bodies
                // are ever passed to it here.
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(enderecoResposta)) {
                    responseAct?.success(enderecoResposta)
                } else {
                    responseAct?.failure()
                }
            }

            override fun onFailure(call: Call<Endereco>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter informações de um CEP
     */
    @JvmStatic
    fun getEnderecoFromCep(cep: String, responseAct: RetornoCepResponse?) {
        // The fixed string o_comilao goes ahead of the cep. Only the HTTP status decides the
        // outcome, so the body reaches success unchecked and is null for an empty 2xx reply.
        myService.getEnderecoFromCep("o_comilao", cep).enqueue(object : Callback<RetornoCep> {
            override fun onResponse(call: Call<RetornoCep>, response: Response<RetornoCep>) {
                val retornoCep = response.body()
                if (response.isSuccessful) {
                    responseAct?.success(retornoCep)
                } else {
                    responseAct?.failure()
                }
            }

            override fun onFailure(call: Call<RetornoCep>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter os endereços e taxas de entrega do usuário
     */
    @JvmStatic
    fun obterEnderecosComTaxaEntrega(clienteEstabelecimento: ClienteEstabelecimento, responseAct: EnderecoListResponse?) {
        // Passes the same fixed first argument as the CEP lookup. The list goes to success without
        // a possuiErroDto check, so an empty 2xx body arrives as null rather than as an empty
        // list.
        myService.obterEnderecosComTaxaEntrega("o_comilao", clienteEstabelecimento).enqueue(object : Callback<ArrayList<Endereco>> {
            override fun onResponse(call: Call<ArrayList<Endereco>>, response: Response<ArrayList<Endereco>>) {
                val enderecos = response.body()
                if (response.isSuccessful) {
                    responseAct?.success(enderecos)
                } else {
                    responseAct?.failure()
                }
            }

            override fun onFailure(call: Call<ArrayList<Endereco>>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por avaliar um pedido finalizado
     */
    @JvmStatic
    fun avaliarPedido(avaliacaoDelivery: AvaliacaoDelivery, responseAct: AvaliacaoDeliveryResponse?) {
        myService.avaliarPedido(avaliacaoDelivery).enqueue(object : Callback<AvaliacaoDelivery> {
            override fun onResponse(call: Call<AvaliacaoDelivery>, response: Response<AvaliacaoDelivery>) {
                val avaliacaoDeliveryResposta = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(avaliacaoDeliveryResposta)) {
                    responseAct?.success(avaliacaoDeliveryResposta)
                } else {
                    // Both cases that miss the success test land here. Retrofit leaves body() null
                    // for a non-2xx status, so a 500 reply becomes warning(null), while a flagged
                    // 200 reply becomes warning with the parsed DTO.
                    responseAct?.warning(avaliacaoDeliveryResposta)
                }
            }

            override fun onFailure(call: Call<AvaliacaoDelivery>, t: Throwable) {
                // Only a transport error, such as no connection or an unparseable body, reaches
                // failure(); every HTTP reply goes to success or warning.
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter o cliente
     */
    @JvmStatic
    fun obterCliente(cliente: Cliente, responseAct: ClienteResponse?) {
        // Uses the same success/warning/failure split as avaliarPedido. The ClienteResponse
        // listener type is shared with cadastrarUsuario and redefinirSenha, so one implementation
        // can serve all three calls.
        myService.obterCliente(cliente).enqueue(object : Callback<Cliente> {
            override fun onResponse(call: Call<Cliente>, response: Response<Cliente>) {
                val clienteRetorno = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(clienteRetorno)) {
                    responseAct?.success(clienteRetorno)
                } else {
                    responseAct?.warning(clienteRetorno)
                }
            }

            override fun onFailure(call: Call<Cliente>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por gravar um selo na cartela fiel
     */
    @JvmStatic
    fun registrarSelo(clienteSelo: ClienteSelo, responseAct: CartelaClienteResponse?) {
        // The reply is the updated CartelaCliente rather than the ClienteSelo that was sent; a
        // non-2xx status reaches warning with a null body.
        myService.registrarSelo(clienteSelo).enqueue(object : Callback<CartelaCliente> {
            override fun onResponse(call: Call<CartelaCliente>, response: Response<CartelaCliente>) {
                val cartelaCliente = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(cartelaCliente)) {
                    responseAct?.success(cartelaCliente)
                } else {
                    responseAct?.warning(cartelaCliente)
                }
            }

            override fun onFailure(call: Call<CartelaCliente>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter o cardápio do estabelecimento
     */
    @JvmStatic
    fun getCardapio(clienteEstabelecimento: ClienteEstabelecimento, responseAct: CardapioResponse?) {
        // Same split as avaliarPedido, so a listener must treat a null argument in warning as a
        // non-2xx reply.
        myService.getCardapio(clienteEstabelecimento).enqueue(object : Callback<Cardapio> {
            override fun onResponse(call: Call<Cardapio>, response: Response<Cardapio>) {
                val cardapio = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(cardapio)) {
                    responseAct?.success(cardapio)
                } else {
                    responseAct?.warning(cardapio)
                }
            }

            override fun onFailure(call: Call<Cardapio>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por cadastrar o usuário
     */
    @JvmStatic
    fun cadastrarUsuario(cliente: Cliente, responseAct: ClienteResponse?) {
        myService.cadastrarUsuario(cliente).enqueue(object : Callback<Cliente> {
            override fun onResponse(call: Call<Cliente>, response: Response<Cliente>) {
                val clienteResposta = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(clienteResposta)) {
                    responseAct?.success(clienteResposta)
                } else {
                    responseAct?.warning(clienteResposta)
                }
            }

            override fun onFailure(call: Call<Cliente>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por redefinir a senha do cliente
     */
    @JvmStatic
    fun redefinirSenha(cliente: Cliente, responseAct: ClienteResponse?) {
        myService.redefinirSenha(cliente).enqueue(object : Callback<Cliente> {
            override fun onResponse(call: Call<Cliente>, response: Response<Cliente>) {
                val clienteResposta = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(clienteResposta)) {
                    responseAct?.success(clienteResposta)
                } else {
                    responseAct?.warning(clienteResposta)
                }
            }

            override fun onFailure(call: Call<Cliente>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por verificar o login de um usuário fiel
     */
    @JvmStatic
    fun getLogin(clienteFiel: ClienteFiel, responseAct: ClienteFielResponse?) {
        // Calls getLoginEmailSenha on the service. A 401 or other non-2xx status therefore arrives
        // as warning(null), not failure(), and failure() is reserved for transport errors.
        myService.getLoginEmailSenha(clienteFiel).enqueue(object : Callback<ClienteFiel> {
            override fun onResponse(call: Call<ClienteFiel>, response: Response<ClienteFiel>) {
                val retornoClientefiel = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(retornoClientefiel)) {
                    responseAct?.success(retornoClientefiel)
                } else {
                    responseAct?.warning(retornoClientefiel)
                }
            }

            override fun onFailure(call: Call<ClienteFiel>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter os dados do aplicativo
     */
    @JvmStatic
    fun getAplicativoDados(aplicativoDados: AplicativoDados, responseAct: AplicativoDadosResponse?) {
        myService.getAplicativoDados(aplicativoDados).enqueue(object : Callback<AplicativoDados> {
            override fun onResponse(call: Call<AplicativoDados>, response: Response<AplicativoDados>) {
                val aplicativoDadoRetorno = response.body()
                if (response.isSuccessful && !UtilKotlin.possuiErroDto(aplicativoDadoRetorno)) {
                    responseAct?.success(aplicativoDadoRetorno)
                } else {
                    responseAct?.warning(aplicativoDadoRetorno)
                }
            }

            override fun onFailure(call: Call<AplicativoDados>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter o extrato de vespers
     */
    @JvmStatic
    fun getExtratoVespers(id: Long, offset: Int?, limit: Int?, ano: Int?, mes: Int?, responseAct: ExtratoResponse?) {
        // The four paging and period arguments are nullable and forwarded as given. The reply is
        // untyped, so its shape is left to the listener.
        myService.getExtratoVespers(id, "o_comilao", offset, limit, ano, mes).enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                val retorno = response.body()
                // There is no status check, so any HTTP reply lands in success. A non-2xx reply
                // arrives as success(null), and failure() signals only a transport error.
                responseAct?.success(retorno)
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter o status atual do pedido
     */
    @JvmStatic
    fun getStatusPedido(idPedido: Long, responseAct: StatusPedidoResponse?) {
        myService.getStatusPedido(idPedido).enqueue(object : Callback<StatusPedido> {
            override fun onResponse(call: Call<StatusPedido>, response: Response<StatusPedido>) {
                val statusPedido = response.body()
                if (response.isSuccessful) {
                    // A 2xx status gives success or warning; any other status is a failure.
                    if (!UtilKotlin.possuiErroDto(statusPedido)) {
                        responseAct?.success(statusPedido)
                    } else {
                        responseAct?.warning(statusPedido)
                    }
                } else {
                    // Unlike the order create, cancel and update calls, a 408 here gets no timeout
                    // route and is a plain failure.
                    responseAct?.failure()
                }
            }

            override fun onFailure(call: Call<StatusPedido>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por cadastrar um pedido no estabelecimento cadastrado
     */
    @JvmStatic
    fun cadastrarPedido(pedido: Pedido, responseAct: CadastrarPedidoResponse?) {
        myService.cadastrarPedido(pedido).enqueue(object : Callback<Pedido> {
            override fun onResponse(call: Call<Pedido>, response: Response<Pedido>) {
                val pedidoRetorno = response.body()
                if (response.isSuccessful) {
                    if (!UtilKotlin.possuiErroDto(pedidoRetorno)) {
                        responseAct?.success(pedidoRetorno)
                    } else {
                        responseAct?.warning(pedidoRetorno)
                    }
                } else {
                    // 408 is the HTTP Request Timeout status. The listener gets back the pedido
                    // that was sent, not the reply, which Retrofit leaves null for non-2xx, so the
                    // same order can be inspected or resent.
                    if (response.code() == 408) {
                        responseAct?.timeout(pedido)
                    } else {
                        responseAct?.failure()
                    }
                }
            }

            override fun onFailure(call: Call<Pedido>, t: Throwable) {
                // An exception thrown by the listener's own timeout() is caught here and
                // swallowed, after which failure() also runs for the same call.
                try {
                    // Exact, case-sensitive match: "Timeout" or "timeout after 10s" misses and
                    // falls through to failure(). A null message compares false through Kotlin's
                    // nullable equals instead of throwing.
                    if (t.message.equals("timeout", ignoreCase = false)) {
                        responseAct?.timeout(pedido)
                        // Returning here keeps failure() from firing after timeout() has already
                        // been delivered.
                        return
                    }
                } catch (e: Exception) {
                }
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por cancelar um determinado pedido
     */
    @JvmStatic
    fun cancelarPedido(pedido: Pedido, responseAct: PedidoResponse?) {
        // Follows the same four-way routing as cadastrarPedido: success, warning for a flagged 2xx
        // body, timeout for 408 or a "timeout" throwable, and failure otherwise.
        myService.cancelarPedido(pedido).enqueue(object : Callback<Pedido> {
            override fun onResponse(call: Call<Pedido>, response: Response<Pedido>) {
                val pedidoRetorno = response.body()
                if (response.isSuccessful) {
                    if (!UtilKotlin.possuiErroDto(pedidoRetorno)) {
                        responseAct?.success(pedidoRetorno)
                    } else {
                        responseAct?.warning(pedidoRetorno)
                    }
                } else {
                    if (response.code() == 408) {
                        responseAct?.timeout(pedido)
                    } else {
                        responseAct?.failure()
                    }
                }
            }

            override fun onFailure(call: Call<Pedido>, t: Throwable) {
                try {
                    if (t.message.equals("timeout", ignoreCase = false)) {
                        responseAct?.timeout(pedido)
                        return
                    }
                } catch (e: Exception) {
                    // Unlike the create and update calls, an exception raised in the timeout
                    // branch is printed before failure() runs.
                    e.printStackTrace()
                }
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por atualizar o status do pedido
     */
    @JvmStatic
    fun atualizarStatusPedido(pedido: Pedido, responseAct: PedidoResponse?) {
        // Follows the same routing as cadastrarPedido. The timeout route returns the pedido that
        // was sent, so a caller retrying a status change resends the same status.
        myService.atualizarStatusPedido(pedido).enqueue(object : Callback<Pedido> {
            override fun onResponse(call: Call<Pedido>, response: Response<Pedido>) {
                val pedidoRetorno = response.body()
                if (response.isSuccessful) {
                    if (!UtilKotlin.possuiErroDto(pedidoRetorno)) {
                        responseAct?.success(pedidoRetorno)
                    } else {
                        responseAct?.warning(pedidoRetorno)
                    }
                } else {
                    if (response.code() == 408) {
                        responseAct?.timeout(pedido)
                    } else {
                        responseAct?.failure()
                    }
                }
            }

            override fun onFailure(call: Call<Pedido>, t: Throwable) {
                try {
                    if (t.message.equals("timeout", ignoreCase = false)) {
                        responseAct?.timeout(pedido)
                        return
                    }
                } catch (e: Exception) {
                }
                responseAct?.failure()
            }
        })
    }

    @JvmStatic
    fun atualizarStatusPedido(pedido: Pedido): Pedido? {
        return myService.atualizarStatusPedido(pedido).execute().body()
    }

    /**
     * Método responsável por obter um pedido específico
     */
    @JvmStatic
    fun obterPedidoSync(idPedido: Long): Pedido? {
        // A null result can mean either a non-2xx status or an empty 2xx body, and the caller
        // cannot tell them apart from the return value.
        return myService.obterPedido(idPedido).execute().body()
    }

    fun obterPedido(idPedido: Long, responseAct: PedidoResponse?) {
        myService.obterPedido(idPedido).enqueue(object : Callback<Pedido> {
            override fun onResponse(call: Call<Pedido>, response: Response<Pedido>) {
                val pedido = response.body()
                if (response.isSuccessful) {
                    responseAct?.success(pedido)
                } else {
                    responseAct?.failure()
                }
            }

            override fun onFailure(call: Call<Pedido>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter a lista de pedidos
     */
    @JvmStatic
    fun obterPedidos(cliente: Cliente, responseAct: PedidosListResponse?) {
        myService.obterPedidos(cliente).enqueue(object : Callback<ArrayList<Pedido?>> {
            override fun onResponse(call: Call<ArrayList<Pedido?>>, response: Response<ArrayList<Pedido?>>) {
                val pedidos = response.body()
                // There is no status check, so a non-2xx reply becomes success(null). The element
                // type is Pedido?, so listeners must also allow null entries inside a non-null
                // list.
                responseAct?.success(pedidos)
            }

            override fun onFailure(call: Call<ArrayList<Pedido?>>, t: Throwable) {
                responseAct?.failure()
            }
        })
    }

    /**
     * Método responsável por obter o status do pedido de forma sincronizada
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getStatusPedidoSync(idPedido: Long): StatusPedido? {
        // Sends the same request as getStatusPedido without its status or possuiErroDto checks.
        // The caller gets null for a non-2xx reply and, as declared, an IOException for a
        // transport error.
        return myService.getStatusPedido(idPedido).execute().body()
    }

    /**
     * Método responsável por enviar o código de sms para o usuário fiel
     */
    @JvmStatic
    fun sendSmsCode(clienteFiel: ClienteFiel, responseAct: TokenRetornoResponse?) {
        // success() receives the parsed TokenRetorno, or null for an empty body; a non-2xx status
        // goes to failure().
        myService.sendSmsCode(clienteFiel).enqueue(object : Callback<TokenRetorno?> {
            override fun onResponse(call: Call<TokenRetorno?>, response: Response<TokenRetorno?>) {
                val retorno = response.body()
                if (response.isSuccessful) {
                    responseAct?.success(retorno)
                } else {
                    // body() is null for any non-2xx status, so in practice both failure paths of
                    // this method hand the listener null.
                    responseAct?.failure(retorno)
                }
            }

            // A failed SMS request has no reply to hand on.
            override fun onFailure(call: Call<TokenRetorno?>, t: Throwable) {
                responseAct?.failure(null)
            }
        })
    }

    init {
        // RetrofitInitializer.myService() is called only here, once per process, so this object
        // keeps whatever instance it returned at that moment.
        myService = RetrofitInitializer.myService()
    }
}
