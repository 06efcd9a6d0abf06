/*
 * Holds a company's uri, name, id, code and raw JSON record, all set by the constructor.
 */
package jqs.d4.client.poster.bean;

import org.json.JSONObject;

public class CompanySelectBean {

    public String uri;
    public String name;
    public int id;
    public String code;
    public JSONObject data;

    /**
     * Arguments put data before code, unlike the field order.
     */
    public CompanySelectBean(String uri, String name, int id,JSONObject data,String code) {
        this.uri = uri;
        this.name = name;
        this.id = id;
        this.code = code;
        this.data = data;
    }
}
