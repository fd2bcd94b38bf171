/*
 * Walks the app from WelcomeActivity through every page of BannerActivity's pager and each of
 * HomeActivity's four tabs, saving a screenshot after each step. next checks the type of each
 * started screen and starts it from the intent the previous screen fired. save idles the main
 * looper first so pending posts and layout are drawn.
 */
package com.am.Health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.am.Health.view.BannerActivity;
import com.am.Health.view.HomeActivity;
import com.am.Health.view.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: the Application from the manifest, the launcher WelcomeActivity, and on through the screens it
 * opens, with a PNG of each under target/screens/. Run by the README's start command only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        save(welcome, "1-welcome");
        // Moves the main looper's clock three seconds so that a delayed start from the welcome
        // screen has run by the time next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BannerActivity banner = next(welcome, BannerActivity.class);
        ViewPager pages = banner.findViewById(R.id.viewpager);
        // Screenshots are named 2-banner1 upward, numbered from one.
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            save(banner, "2-banner" + (page + 1));
        }
        click(banner, R.id.banner_home_slideshow_ok_btn);
        HomeActivity home = next(banner, HomeActivity.class);
        int[] tabs = {R.id.home_home_rb, R.id.home_find_rb, R.id.home_news_rb, R.id.home_mine_rb};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            await(() -> true);
            save(home, "3-home-tab" + (i + 1));
        }
    }

    private static void save(Activity screen, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Needs a laid-out decor view, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the process's working directory.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + screen.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
