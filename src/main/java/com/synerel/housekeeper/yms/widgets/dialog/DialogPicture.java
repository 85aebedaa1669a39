/*
 * Dialog that inflates its layout in the constructor and loads a picture from a URL into its image
 * view through Glide. It exposes the close icon and the keep button so the caller can attach
 * listeners.
 */
package com.synerel.housekeeper.yms.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yms.R;

/**
 * Shows a picture with a close icon and a keep button; the caller wires both.
 */
public class DialogPicture extends Dialog {
    private final Context context;
    private final ImageView image_picture;
    private final ImageView image_close;
    private final Button button_keeppic;

    public DialogPicture(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Set first so the lookups below find the layout's views.
        setContentView(R.layout.dialog_picture);
        image_picture = (ImageView) findViewById(R.id.image_picture);
        image_close = (ImageView) findViewById(R.id.image_close);
        button_keeppic = (Button) findViewById(R.id.button_keeppic);
    }

    public void setImageRe(String url) {
        // Loads the picture as a bitmap, caches the downloaded source data on disk and skips the
        // fade-in; Glide ties the load to the constructor's context.
        Glide.with(context).load(url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(image_picture);
    }

    public ImageView getImage_close() {
        return image_close;
    }

    public Button getButton_keeppic() {
        return button_keeppic;
    }
}
