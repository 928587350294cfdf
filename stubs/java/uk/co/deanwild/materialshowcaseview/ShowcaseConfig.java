// Stand-in for MaterialShowcaseView's ShowcaseConfig: settings shared by a sequence's items.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }

    long getDelay() {
        return delay;
    }
}
