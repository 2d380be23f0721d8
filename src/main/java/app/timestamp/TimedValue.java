/*
 * Pairs a string with the wall-clock time in milliseconds at which create built it; both fields
 * stay publicly mutable.
 */
package app.timestamp;

public class TimedValue {
    public String value;
    public long createdAtMillis;

    public static TimedValue create(String value) {
        TimedValue timedValue = new TimedValue();
        timedValue.value = value;
        timedValue.createdAtMillis = System.currentTimeMillis();
        return timedValue;
    }
}
