package tech.selrilin.osamokatapp.model;

public class Order {
    public Integer id;
    public State status;
    /** Money in hundredths. */
    public Integer totalCost;
    /** Seconds left of a free booking, or seconds of rent so far. */
    public Integer timerTime;
    /** Price of one minute in the current state, in hundredths. */
    public Integer currentPrice;
    public Car car;

    public enum State {
        BOOK, PAID_BOOK, DRIVE, PARK;

        public boolean isBook() { return this == BOOK || this == PAID_BOOK; }
        public boolean isDrive() { return this == DRIVE; }
        public boolean isPark() { return this == PARK; }
        public boolean isTimerCountDown() { return this == BOOK; }
        public boolean isTimerRed() { return this == PAID_BOOK; }
    }
}
