package com.valratia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alverix.selectserver.TestActivity;
import com.dingapp.andriod.consumer.R;
import com.valratia.core.app.LaunchActivity;
import com.valratia.core.app.StubActivity;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ShopServer;

/**
 * Starts the program in Robolectric, its host here: the shop API stand-in on a free loopback
 * port, then the launcher activity of the app's manifest, the server chosen on the start screen,
 * join, and the main screen once its home page shows its shop and goods. Saves a picture of each screen under target/screens.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start("127.0.0.1", 0);
        try {
            dir.mkdirs();
            // The person allowed location once, so the home page finds its shop without asking.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            TestActivity start = Robolectric.buildActivity(TestActivity.class).setup().get();
            save("start", start.getWindow().getDecorView());
            start.findViewById(R.id.activity_main_btn_select_server).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.server_dialog_base_server_et)).setText(server.getBaseUrl());
            ShadowLooper.idleMainLooper();
            save("select-server", dialog.getWindow().getDecorView());
            dialog.findViewById(R.id.server_dialog_base_server_btn).performClick();
            save("server-chosen", start.getWindow().getDecorView());
            start.findViewById(R.id.activity_main_btn_join).performClick();
            Activity launch = next(start, LaunchActivity.class);
            Activity main = next(launch, StubActivity.class);
            AppTestSupport.waitFor("the home page's shop and goods", () -> loaded(main));
            save("main", main.getWindow().getDecorView());
            System.out.println("Shop API stand-in at " + server.getBaseUrl() + "; screens in " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** The home page shows its shop's name and the goods of its first tab. */
    private static boolean loaded(Activity main) {
        TextView shop = main.findViewById(R.id.tv_store_name);
        WRecyclerView goods = main.findViewById(R.id.rv_recommend_goods);
        return shop != null && shop.getText().length() > 0 && goods != null
                && goods.mRecyclerView.getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) goods.mRecyclerView.getAdapter()).getData().isEmpty();
    }

    private Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void save(String name, View view) throws Exception {
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
