// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its items one after the other over
// the activity; with an id, how far the user got is kept in SharedPreferences, so the sequence resumes
// there and is never shown again once finished.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    private static final String PREFS = "material_showcase_sequences";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity)
                .setTarget(targetView)
                .setContentText(content)
                .setDismissText(dismissText)
                .build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        position = sequenceId == null ? 0 : prefs().getInt(sequenceId, 0);
        showNext();
    }

    private void showNext() {
        if (position == FINISHED || position >= items.size() || activity.isFinishing()) {
            if (position >= items.size()) {
                remember(FINISHED);
            }
            return;
        }
        MaterialShowcaseView item = items.get(position);
        // Only the config's delay reaches the items here. The library also applies the config's
        // colours and other settings to each item it shows.
        item.show(activity, config == null ? 0 : config.getDelay(), new Runnable() {
            @Override
            public void run() {
                position++;
                remember(position < items.size() ? position : FINISHED);
                showNext();
            }
        });
    }

    private void remember(int value) {
        if (sequenceId != null) {
            prefs().edit().putInt(sequenceId, value).apply();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
