/*
 * Binds a list of image URLs to rows of item_picintro_recycle, one picture per row. Each row's
 * image view is resized only once Glide has decoded that row's bitmap. The height is set so the
 * picture keeps its aspect ratio at full screen width.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.utils.HelpClass;

import java.util.List;

public class GoodsDetailRvAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Context context;
    private List<String> infos;
    public GoodsDetailRvAdapter(Context context, List<String> infos) {
        // The list goes to the base class as the adapter's data, and the infos field is not set.
        super(R.layout.item_picintro_recycle,infos);
        this.context=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {

        // The helper is final so the listener, which runs later when the load completes, can still
        // reach this row's view.
        Glide.with(context).load(item)
                .asBitmap()
                .dontAnimate()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        int bWidth=resource.getWidth();
                        int bHeight=resource.getHeight();

                        Log.d("Bitmap","width "+bWidth+"---height"+bHeight);
                        double phonewidth= HelpClass.getPhoneWidth(context);
                        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) helper.getView(R.id.recycle_item_imageView).getLayoutParams();
                          // The screen width is held as a double so the ratio is not
                          // integer-divided. For a 750 × 1500 bitmap on a 1080-pixel screen, 1080
                          // / 750 = 1.44 and 1.44 × 1500 = 2160. Only the height changes, and the
                          // view's width stays as the layout gives it.
                          params.height= (int) ((phonewidth/bWidth)*bHeight);
                        helper.getView(R.id.recycle_item_imageView).setLayoutParams(params);
                        // Returning false lets Glide go on to put the bitmap into the image view
                        // after the resize.
                        return false;
                    }
                })
                .into((ImageView) helper.getView(R.id.recycle_item_imageView));
     }
}
