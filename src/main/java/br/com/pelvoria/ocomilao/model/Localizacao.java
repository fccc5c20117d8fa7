/*
 * A latitude and longitude pair, set in code and sent with ClienteFiel; both are boxed, so an
 * unset value stays null.
 */
package br.com.pelvoria.ocomilao.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Localizacao {
    private Double latitude;
    private Double longitude;

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
