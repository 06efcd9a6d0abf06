/*
 * Holds a contact's name, address, raw JSON text, id and long time, all set once by the
 * constructor.
 */
package jqs.d4.client.poster.bean;

public class IContactBean{

    public String name;
    public long time;
    public String address;
    public int id;
    public String json;

    public IContactBean(String name,long time,String address,String json,int id){
        this.name = name;
        this.time = time;
        this.address = address;
        this.json = json;
        this.id = id;
    }
}
