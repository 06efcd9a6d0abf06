/*
 * Holds one delivery history entry's time and number, both strings.
 */
package jqs.d4.client.poster.bean;

public class HisDeliverBean {
    public String time;
    public String number;

    public HisDeliverBean(String time, String number){
        this.time = time;
        this.number = number;
    }
}
