/*
 * Drives the poster and promotion screens against the test server: loading and sizing the poster
 * image, the share, save and cancel buttons, the promotion web page with its share popup, and the
 * picture option, which asks for three permissions before it opens a DialogPicture. Each test logs
 * in first. Each test that shares calls install("com.tencent.mm") before its share clicks. Without
 * that call, the promotion page's share button only shows a toast. popup() clicks the share button
 * on every call and returns the newest popup, so each popup click below starts from a freshly
 * shown window.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.widgets.dialog.DialogPicture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class PosterTest extends AppTestBase {
    @Test
    public void posterShownSharedAndSaved() {
        login();
        PosterActivity a = start(PosterActivity.class, new Intent().putExtra("id", "1001"));
        ImageView iv = (ImageView) a.findViewById(R.id.poster_iv);
        waitFor(() -> iv.getDrawable() != null);
        // The expected width is the screen width times 0.9857, truncated by the int cast; on a
        // 320-pixel-wide screen that gives 315.
        int w = (int) (a.getResources().getDisplayMetrics().widthPixels * 0.9857);
        assertEquals(w, iv.getLayoutParams().width);
        // Height keeps a 214:120 ratio with integer division, so w = 315 gives 214 * 315 / 120 =
        // 561, with the fraction dropped.
        assertEquals(214 * w / 120, iv.getLayoutParams().height);
        // Makes the WeChat package present before the share clicks; the promotion test below shows
        // that without it the share button only toasts.
        install("com.tencent.mm");
        a.findViewById(R.id.poster_wx).performClick();
        a.findViewById(R.id.poster_pyq).performClick();
        a.findViewById(R.id.poster_save).performClick();
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Both shares reach the WeChat SDK, which refuses them here (no real WeChat app).
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count() == 2);
        // Cancel closes the poster screen, which shows as isFinishing right after the click.
        a.findViewById(R.id.cancle_lll).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void promotionPageAndSharePopup() {
        login();
        PosterWebActivity a = start(PosterWebActivity.class, new Intent());
        String page = server.baseUrl() + "page/share?uid=13800000000";
        waitFor(() -> page.equals(shadowOf((WebView) a.findViewById(R.id.poster_web)).getLastLoadedUrl()));
        assertEquals(page, ReflectionHelpers.getField(a, "shareUrl"));   // what both share options send
        assertEquals("我要推广", title(a));
        a.findViewById(R.id.share_tv).performClick();
        // Until the WeChat package is present, the share button answers with this toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        // Each share option is clicked on a newly opened popup, and every such click must dismiss
        // it.
        for (int id : new int[]{R.id.li_wechat_link, R.id.li_wechatmoments}) {
            PopupWindow p = popup(a);
            p.getContentView().findViewById(id).performClick();
            assertFalse(p.isShowing());
        }
    }

    @Test
    public void pictureNeedsStorageAndCamera() {
        login();
        install("com.tencent.mm");
        PosterWebActivity a = start(PosterWebActivity.class, new Intent());
        waitFor(() -> shadowOf((WebView) a.findViewById(R.id.poster_web)).getLastLoadedUrl() != null);
        PopupWindow p = popup(a);
        p.getContentView().findViewById(R.id.li_wechat_writtenwords).performClick();
        // Without the permissions, the picture option requests them instead of opening the dialog:
        // request code 3, three permissions, and the popup stays open meanwhile.
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(3, r.requestCode);
        assertEquals(3, r.requestedPermissions.length);
        assertTrue(p.isShowing());
        // -1 is PackageManager.PERMISSION_DENIED, one value for each requested permission.
        int[] denied = {-1, -1, -1};
        // While a rationale may still be shown, a denial ends quietly with no alert dialog.
        for (String s : r.requestedPermissions) shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(s, true);
        a.onRequestPermissionsResult(3, r.requestedPermissions, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the rationale turned off for all three permissions, the same denial must show an
        // alert dialog.
        for (String s : r.requestedPermissions) shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(s, false);
        a.onRequestPermissionsResult(3, r.requestedPermissions, denied);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Once the permissions are granted, the same click closes the popup and opens
        // DialogPicture directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        p.getContentView().findViewById(R.id.li_wechat_writtenwords).performClick();
        assertFalse(p.isShowing());
        DialogPicture pic = (DialogPicture) ShadowDialog.getLatestDialog();
        assertTrue(pic.isShowing());
        ImageView shown = pic.findViewById(R.id.image_picture);
        waitFor(() -> shown.getDrawable() != null);
        // Closing through the close button dismisses the dialog, and the single-file check below
        // counts only the keep button's save.
        pic.getImage_close().performClick();
        assertFalse(pic.isShowing());
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        p.getContentView().findViewById(R.id.li_wechat_writtenwords).performClick();
        ((DialogPicture) ShadowDialog.getLatestDialog()).getButton_keeppic().performClick();
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file is expected in the public Pictures directory: the one written by the
        // keep button.
        assertEquals(1, gallery.list().length);
    }

    private static PopupWindow popup(PosterWebActivity a) {
        a.findViewById(R.id.share_tv).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }
}
