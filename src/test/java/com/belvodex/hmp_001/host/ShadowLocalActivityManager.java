package com.belvodex.hmp_001.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: Robolectric cannot launch an embedded activity through ActivityThread.startActivityNow,
 * so an ActivityGroup's embedded activities are built by Robolectric instead, resumed but not shown in
 * a window of their own: the group adds their decor view to its layout, as on a device.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    private final Map<String, ActivityController<? extends Activity>> embedded = new HashMap<>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        destroyEmbedded(id);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.create().start().postCreate(null).resume();
        embedded.put(id, controller);
        current = controller.get();
        return current.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = embedded.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (String id : embedded.keySet().toArray(new String[0])) {
            destroyEmbedded(id);
        }
    }

    private void destroyEmbedded(String id) {
        ActivityController<? extends Activity> old = embedded.remove(id);
        if (old != null) {
            old.pause().stop().destroy();
        }
    }
}
