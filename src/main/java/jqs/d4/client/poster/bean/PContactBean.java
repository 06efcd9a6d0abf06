/*
 * Holds one contact record set through a single nine-argument constructor; every field except the
 * long time is a String.
 */
package jqs.d4.client.poster.bean;

public class PContactBean {
    public String name;
    public long time;
    public String claiti;
    public String cloiti;
    public String picture;
    public String number;
    public String start;
    public String id;
    public String cid;
    /**
     * Arguments map to fields in declaration order, so callers must keep exactly this order.
     */
    public PContactBean(String name,long time,String claiti,String cloiti,String picture,String number,String start,String id,String cid){
        this.name = name ;
        this.time = time;
        this.claiti= claiti;
        this.cloiti = cloiti;
        this.picture = picture;
        this.number = number;
        this.start = start;
        this.id = id;
        this.cid = cid;
    }

}
