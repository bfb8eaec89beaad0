package tech.selrilin.osamokatapp.model;

import java.io.Serializable;

/** The report of a finished ride or a cancelled booking; cost in hundredths. */
public class RideReport implements Serializable {
    public int id;
    public String startTime;
    public int durationMinutes;
    public String tariff;
    public int cost;
}
