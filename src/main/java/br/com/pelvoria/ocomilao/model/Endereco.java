/*
 * A client's address. Street, number, CEP, id and client id are set in code, while neighbourhood,
 * city, state and delivery fee are filled only from the backend's answer. taxaEntrega is a boxed
 * Double and stays null when absent.
 */
package br.com.pelvoria.ocomilao.model;

public class Endereco extends DTO {
    private Long id;
    private Long idCliente;
    private String cep;
    private String logradouro;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private Double taxaEntrega;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Double getTaxaEntrega() {
        return taxaEntrega;
    }
}
