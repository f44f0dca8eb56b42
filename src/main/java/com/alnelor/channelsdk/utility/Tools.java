package com.alnelor.channelsdk.utility;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the channel facade and its callbacks.
 */
public class Tools {

    /**
     * The result beans as the JSON text handed to IResponseCallback.onFinished.
     */
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * Reads the text of the first channel element of the given asset, the channel's class name.
     * A missing asset, bad XML or no channel element throws.
     */
    public static String getChannelFromAssets(Context context, String fileName) throws Exception {
        InputStream in = context.getAssets().open(fileName);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "channel".equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
        } finally {
            in.close();
        }
        throw new IOException("No channel in " + fileName);
    }
}
