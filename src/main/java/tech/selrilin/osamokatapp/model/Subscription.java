package tech.selrilin.osamokatapp.model;

import java.io.Serializable;

/** A prepaid package of kilometres; cost in hundredths. */
public class Subscription implements Serializable {
    public int id;
    public int cost;
    public int prepaidKm;
    public String displayName;
}
