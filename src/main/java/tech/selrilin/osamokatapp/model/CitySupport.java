/*
 * One city's support contacts, as listed in the support info answer.
 */
package tech.selrilin.osamokatapp.model;

public class CitySupport {
    public int id;
    public String city;
    public String email;
    public String telegram;
    public String whatsapp;
    public String faq;
}
