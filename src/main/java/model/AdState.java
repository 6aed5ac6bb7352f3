package model;

/** Ad group start times of a period; NONE has no ads. */
public class AdState {
    public static final AdState NONE = new AdState();
    public final long[] adGroupTimesUs;

    public AdState(long... adGroupTimesUs) {
        this.adGroupTimesUs = adGroupTimesUs;
    }
}
