/*
 * Builds WeChat SDK requests: a web page share with a thumbnail taken from a drawable, a picture
 * share whose picture is downloaded on a new thread, and a sign-in request. Each public method
 * fills in a message or request and hands it to the IWXAPI that the constructor creates and
 * registers. The two share paths meet in send, which stamps a transaction id and picks the scene.
 */
package com.synerel.housekeeper.yms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.synerel.housekeeper.yms.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat share (web page or picture, to a friend or to moments) and sign-in requests through the
 * SDK, for the app id of the string resource wx_app_id. Without WeChat the SDK sends nothing.
 */
public class WeixinShareManager {
    /**
     * Thumbnail edge in pixels. Web page thumbnails are 120 by 120, and picture thumbnails are 120
     * wide with the height scaled to keep the aspect ratio.
     */
    private static final int THUMB_SIZE = 120;
    private final Context context;
    private final IWXAPI api;

    /**
     * Registers the app id with the SDK once per instance, before any request is sent.
     */
    private WeixinShareManager(Context context) {
        this.context = context;
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Makes a new instance, and a new IWXAPI registration, on every call; passing the application
     * context means the instance does not hold the caller's activity.
     */
    public static WeixinShareManager getInstance(Context context) {
        return new WeixinShareManager(context.getApplicationContext());
    }

    /** scene 0: a friend, 1: moments. */
    public void shareByWeixin(ShareContentWebpage content, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = content.content;
        // When the resource cannot be decoded, the message goes out without a thumbnail.
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), content.pictureResource);
        if (picture != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true));
        }
        send(msg, "webpage", scene);
    }

    /** Shares the picture at imageUrl, fetched off the main thread. */
    public void share(final String imageUrl, final int scene) {
        // The download and the send both run on this thread; a failed download (null bitmap) ends
        // it with nothing sent and nothing reported.
        new Thread(() -> {
            Bitmap bitmap = CameraFileUtil.returnBitMap(imageUrl);
            if (bitmap == null) {
                return;
            }
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
            // Example: a 600 by 400 picture gives 400 * 120 / 600 = 80, so the thumbnail is 120 by
            // 80; Math.max keeps a very wide picture from giving height 0.
            int thumbHeight = Math.max(1, bitmap.getHeight() * THUMB_SIZE / bitmap.getWidth());
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true));
            send(msg, "img", scene);
        }).start();
    }

    /** Asks WeChat to sign the user in. */
    public void auth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yms_" + System.currentTimeMillis();
        api.sendReq(req);
    }

    private void send(WXMediaMessage msg, String kind, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind followed by the current time in milliseconds gives each request its own
        // transaction id.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // Scene 1 maps to moments; 0 and any other value go to a friend chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * This is an inner, non-static class, so it is created through a WeixinShareManager instance;
     * only shareByWeixin reads its private fields.
     */
    public class ShareContentWebpage {
        private final String title;
        private final String content;
        private final String url;
        private final int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }
}
