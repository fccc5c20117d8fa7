package br.com.pelvoria.ocomilao.view;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The backend's answer to a phone-code request: the code it sent to the phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TokenRetorno {
    private String telefone;
    private String token;

    public String getToken() {
        return token;
    }
}
