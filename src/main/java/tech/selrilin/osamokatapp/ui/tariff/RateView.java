package tech.selrilin.osamokatapp.ui.tariff;

import java.io.Serializable;

import tech.selrilin.osamokatapp.model.Rate;
import tech.selrilin.osamokatapp.model.Subscription;

/** The tariff chosen for a booking: a rate, or a subscription (abonebent). */
public class RateView implements Serializable {
    public Rate rate;
    public Subscription abonebent;

    public RateView(Rate rate) {
        this.rate = rate;
    }

    public RateView(Subscription abonebent) {
        this.abonebent = abonebent;
    }
}
