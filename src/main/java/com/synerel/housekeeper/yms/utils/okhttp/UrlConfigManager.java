/*
 * Builds an endpoint's full address by scanning the url XML resource for the first start tag whose
 * key attribute matches, then appending that tag's url attribute to the base address.
 */
package com.synerel.housekeeper.yms.utils.okhttp;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Finds an endpoint in res/xml/url.xml; its address is relative to the base address setting
 * (preference "server_url", else the string resource server_url).
 */
public class UrlConfigManager {

    public static URLData getURLData(Context context, String key) {
        // A non-empty saved preference wins; an empty or missing one falls back to the string
        // resource.
        String base = PreferencesUtils.getString(context, "server_url", "");
        if (TextUtils.isEmpty(base)) {
            base = context.getString(R.string.server_url);
        }
        XmlResourceParser parser = context.getResources().getXml(R.xml.url);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getAttributeValue(null, "key"))) {
                    // Plain string concatenation, so no separator is added between the base and
                    // the url attribute.
                    return new URLData(base + parser.getAttributeValue(null, "url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // Returns null when no tag has the key or when parsing throws.
        return null;
    }
}
