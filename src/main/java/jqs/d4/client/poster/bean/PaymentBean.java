/*
 * Selectable payment row holding a number, a price string and a selected flag.
 */
package jqs.d4.client.poster.bean;

public class PaymentBean {
    public boolean selected = false;
    public String name;
    public int province = 0;
    public String number;
    public String price;
    public int weight = 0;

    /**
     * name stays null, and province and weight stay 0, until set directly.
     */
    public PaymentBean(String number , String price ,boolean selected){
        this.selected = selected;
        this.number = number;
        this.price = price;
    }

}
