/*
 * The client's account data exchanged with the backend. Most fields are only set in code and
 * travel through Jackson's field access. Only id and codigo are read back; the menu request takes
 * id, through ApplicationContext, to name the client.
 */
package br.com.pelvoria.ocomilao.model;

public class Cliente extends DTO {
    private Long id;
    private String nome;
    private String email;
    private String hashSenha;
    private String plataforma;
    private String codigo;
    private String facebookId;
    private String telefone;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHashSenha(String hashSenha) {
        this.hashSenha = hashSenha;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
