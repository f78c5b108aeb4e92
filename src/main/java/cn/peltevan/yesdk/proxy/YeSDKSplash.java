/*
 * Shows a full-screen splash slideshow built from numbered PNG assets, then opens the activity
 * registered for the "YeSDK.MAIN" action and closes itself. onCreate registers this activity with
 * YeSDK and waits for the channel plugin's onSplashBefore callback before building any view.
 * splashShow loads the images, loops them as an AnimationDrawable and arms a timer for one full
 * pass. The timer task then stops the animation, moves on and notifies the plugin through
 * onSplashAfter.
 */
package cn.peltevan.yesdk.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.peltevan.yesdk.YeSDK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YeSDKSplash extends Activity {

    private static final int show_time = 3000;//每张图显示时间，单位毫秒
    private static final int max_image = 99;//尝试加载的最大图片文件数
    private ImageView imageView = null;
    private AnimationDrawable anim = null;
    private Timer timer = null;
    /**
     * Sum of all frame durations. It sets the timer delay, so the animation is stopped after
     * exactly one pass.
     */
    private int totalTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final YeSDK sdk = YeSDK.getInstance();
        sdk.setActivity(this);
        // Nothing is shown until the plugin runs this callback. The view work is posted to the UI
        // thread because the thread the callback arrives on is not fixed here.
        sdk.getChannelYeSDKPluginInterface().onSplashBefore(new Runnable() {
            @Override
            public void run() {
                YeSDKSplash.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView = new ImageView(YeSDKSplash.this);
                        setContentView(imageView);
                        splashShow();
                    }
                });
            }
        });
    }

    private void splashShow() {
        List<Bitmap> splashList = new ArrayList<>();

        AssetManager assets = getResources().getAssets();
        // Tries yesdk_splash_00.png through yesdk_splash_98.png. A missing file makes assets.open
        // throw and is skipped by the catch, so numbering gaps are allowed.
        for (int i = 0; i < max_image; i++) {
            try {
                InputStream splash = assets.open(String.format("peltevan/splash/yesdk_splash_%02d.png", i));
                if (null == splash) {
                    continue;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(splash);
                // An asset that is not a decodable image is closed and skipped rather than added
                // as an empty frame.
                if (null == bitmap) {
                    splash.close();
                    continue;
                }

                splashList.add(bitmap);
                splash.close();
            } catch (Exception ex) {
                continue;
            }
        }

        if (splashList.size() > 0) {
            anim = new AnimationDrawable();
            for (Bitmap bitmap : splashList) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // With three images, each frame lasts 3000 ms and totalTime reaches 9000, so the
                // timer fires as the first loop ends.
                anim.addFrame(drawable, show_time);
                totalTime += show_time;
            }
            // The animation loops rather than stopping on its last frame; the timer is what ends
            // it.
            anim.setOneShot(false);
            imageView.setBackgroundDrawable(anim);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            anim.start();

            // A daemon timer, so its thread won't keep the process alive.
            timer = new Timer(true);
            timer.schedule(task, totalTime);
        } else {
            Intent intent = new Intent();
            intent.setAction("YeSDK.MAIN");
            startActivity(intent);
            finish();
        }

    }

    /**
     * Runs on the timer thread. It moves on only while the animation is still running. Either way
     * it cancels the timer.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            // The background was set to the AnimationDrawable in splashShow, so this cast holds as
            // long as that background is not replaced.
            AnimationDrawable animation = (AnimationDrawable) YeSDKSplash.this.imageView.getBackground();
            if (animation.isRunning()) {
                animation.stop();
                timer.cancel();
                Intent intent = new Intent();
                intent.setAction("YeSDK.MAIN");
                YeSDKSplash.this.startActivity(intent);
                YeSDKSplash.this.finish();

                // Runs after finish() has been called, with an empty Runnable, so the plugin is
                // told the splash ended but nothing is chained after it.
                YeSDK.getInstance().getChannelYeSDKPluginInterface().onSplashAfter(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else {
                timer.cancel();
            }
        }
    };
}
