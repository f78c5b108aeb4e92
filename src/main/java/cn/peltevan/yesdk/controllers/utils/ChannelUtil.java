/*
 * Finds the app's sales channel by opening its own installed APK as a zip and taking the first
 * entry whose name starts with "META-INF/guluChannel". The channel is everything after the first
 * underscore in that entry name, so "META-INF/guluChannel_abc_1" yields "abc_1". An empty string
 * comes back if no entry matches or the APK can't be read.
 */
package cn.peltevan.yesdk.controllers.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    public static String getChannel(Context context) {
        String channelEntryName = "";
        String channel = "";
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String sourceDir = applicationInfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only the first matching entry counts, because of the break, so any later channel
                // markers are ignored.
                if (entryName.startsWith("META-INF/guluChannel")) {
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If nothing matched, splitting "" gives one element and the result stays "". A name like
        // "META-INF/guluChannel_" also gives one element, since trailing empty parts are dropped.
        String[] split = channelEntryName.split("_");
        if (split != null && split.length >= 2) {
            // The offset skips split[0] plus its underscore, so underscores later in the channel
            // are kept.
            channel = channelEntryName.substring(split[0].length() + 1);
        }
        return channel;
    }
}
