package app.dbtasks;

/**
 * A running measure fed with samples.
 */
public interface MetricSource {

    boolean isReady();

    double getRatio();

    void setValue(Integer value);

    int getCount();
}
