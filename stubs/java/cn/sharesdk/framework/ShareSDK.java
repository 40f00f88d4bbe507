// Stand-in for ShareSDK's entry point: hands out a Platform by name. There is no client app to share
// through on this machine.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
