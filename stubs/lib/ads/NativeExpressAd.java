// Stand-in for an ad network's native express ad (an ad service): render puts a plain placeholder,
// a grey TextView saying 广告 tagged "ad", into the container.
package ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressAd {

    public void render(ViewGroup container) {
        container.removeAllViews();
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTag("ad");
        int pad = (int) (24 * container.getResources().getDisplayMetrics().density);
        placeholder.setPadding(pad, pad, pad, pad);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
