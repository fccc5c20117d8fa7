package br.com.pelvoria.ocomilao.model;

/**
 * A stamp for the client's card at one establishment.
 */
public class ClienteSelo extends ClienteEstabelecimento {
}
