/*
 * Robolectric test that starts the stub server and MainActivity and waits until the goods list has
 * more than one item. It lays the window out at a fixed size and prints each row's name, then
 * waits three seconds and draws the window into a PNG.
 */
package com.synerel.housekeeper.yms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the stub server, MainActivity, the store tab filled from it; prints
 * what the tab shows and writes target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + server.baseUrl());
        MainActivity main = start(MainActivity.class, new Intent());
        final RecyclerView goods = (RecyclerView) main.findViewById(R.id.goods_rv);
        waitFor(() -> goods.getAdapter().getItemCount() > 1);
        View decor = main.getWindow().getDecorView();
        // 720 by 1440 pixels is the config's 360 by 720 dp screen at xhdpi, which is two pixels
        // per dp.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1440);
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView name = (TextView) goods.getChildAt(i).findViewById(R.id.name_txt);
            if (name != null) System.out.println("goods row: " + name.getText());
        }
        System.out.println("goods rows loaded: " + goods.getAdapter().getItemCount());
        long end = System.currentTimeMillis() + 3000; // let Glide's pictures arrive
        // Meanwhile waitFor idles the main looper every 20 ms, so pictures posted to it during the
        // three seconds get set.
        waitFor(() -> System.currentTimeMillis() > end);
        // Laid out again so that views changed by the loaded pictures get their sizes before
        // drawing.
        decor.layout(0, 0, 720, 1440);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/app-start.png");
    }
}
