/*
 * Robolectric tests of the QR capture screen, which asks a camera app for a picture and decodes a
 * QR code in it. open() registers a camera activity for ACTION_IMAGE_CAPTURE before the screen
 * starts, so its camera request resolves. shot() takes the next request the screen started for a
 * result and checks that it is a camera request; it is called once for each picture fed back. A
 * picture without a code shows a toast and leads to another camera request; a decoded code or a
 * cancelled camera ends the screen with a result.
 */
package com.synerel.housekeeper.yms.zxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class CaptureActivityTest extends AppTestBase {
    /** Opens the screen with a camera app present. */
    private static CaptureActivity open() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.camera";
        ri.activityInfo.name = "com.example.camera.Shot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ri);
        return start(CaptureActivity.class, new Intent());
    }

    /** The camera request the screen made. */
    private static Intent shot(CaptureActivity a) {
        IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, f.intent.getAction());
        return f.intent;
    }

    @Test
    public void decodesTheQrCodeInThePicture() throws Exception {
        CaptureActivity a = open();
        // A new 200×200 bitmap holds no code, so decoding fails; the second shot() call below then
        // finds the new request.
        shadowOf(a).receiveResult(shot(a), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("未识别到二维码，请重新拍照", ShadowToast.getTextOfLatestToast());
        BitMatrix m = new QRCodeWriter().encode("YM-1001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // Paints each module that is set as opaque black and every other pixel as opaque
            // white, giving a readable QR image of "YM-1001".
            for (int y = 0; y < 200; y++) qr.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        }
        shadowOf(a).receiveResult(shot(a), Activity.RESULT_OK, new Intent().putExtra("data", qr));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("YM-1001", shadowOf(a).getResultIntent().getStringExtra("qr_scan_result"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelledCameraCancels() {
        CaptureActivity a = open();
        // A cancelled capture comes back with no data intent at all.
        shadowOf(a).receiveResult(shot(a), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
