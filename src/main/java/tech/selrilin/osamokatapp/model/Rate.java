package tech.selrilin.osamokatapp.model;

import java.io.Serializable;

/** A tariff; prices per minute and the activation cost are in hundredths. */
public class Rate implements Serializable {
    public int id;
    public String displayName;
    public int drive;
    public int park;
    public int activationCost;
}
