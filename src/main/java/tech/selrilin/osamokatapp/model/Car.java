/*
 * One car from the cars list: its model, fuel level, the gosnomer string and its position lat,
 * lon.
 */
package tech.selrilin.osamokatapp.model;

import java.io.Serializable;

public class Car implements Serializable {
    public int id;
    public Model model;
    public String gosnomer;
    /** Fuel level, 0-100. */
    public int fuel;
    public double lat;
    public double lon;

    public static class Model implements Serializable {
        public int id;
        public String brand;
        public String model;
    }
}
