/*
 * Holds a time and a number, both kept as strings.
 */
package jqs.d4.client.poster.bean;

public class NContact {
    public String time;
    public String number;

    public NContact(String time,String number){
        this.time = time;
        this.number = number;
    }

}
