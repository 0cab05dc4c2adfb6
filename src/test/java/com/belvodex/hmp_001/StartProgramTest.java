package com.belvodex.hmp_001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyHeliMainActivity;
import com.belvodex.hmp_001.host.App;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program: the stand-in server, then the launcher under Robolectric; signs in as a seeded
 * user, prints the text of the screen that opens and saves a picture of it (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    @Rule
    public final ExternalResource server = App.server();

    @Test
    public void signingInOpensTheMyPage() throws Exception {
        MainActivityNew main = App.start("zhangsan", "123456");
        View screen = main.getWindow().getDecorView();
        String text = App.text(screen);
        System.out.println("=== screen after signing in as zhangsan ===\n" + text);

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyHeliMainActivity);
        assertTrue(text, text.contains("张三"));
        // The header's figures come from the stand-in's sale statistics: plan 10, done 7.
        assertTrue(text, text.contains("10台"));
        assertTrue(text, text.contains("7台"));
        assertTrue(text, text.contains("-3台"));
    }
}
