/*
 * A full-screen activity that shows a sequence of images from assets, each for a set time, and
 * then finishes with result code 1. It reads an INI file from assets: "count" in section "size"
 * gives the number of images, and each section "SlashScreen_<n>" gives image, period (ms) and
 * bgcolor. A worker thread walks n from 1 to count. For each entry it posts a what=1 message
 * carrying n to a Handler on the main thread and sleeps for the period, then posts what=2 to
 * finish. The launcher passes a screen type through startSplashScreen, and onResume applies it as
 * the requested orientation.
 */
package com.velreria.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class SplashScreenActivity extends Activity {
    /**
     * Section names are built as this prefix plus a 1-based index, for example "SlashScreen_2".
     */
    private static final String PRE_SPLASH_SECTIONNAME = "SlashScreen_";
    //配置文件名（拼接路径的时候是在assets下，完整路径为：assets/splash_screen_activity_config.ini）
    public static String configFileName = "splash_screen_activity_config.ini";
    /**
     * The bitmap currently on screen, recycled before the next one replaces it.
     */
    private Bitmap showingBM = null;
    private ImageView splashScreenImageView;
    private RelativeLayout splashScreenRelativeLayout;
    /**
     * Read from the "screen_type" extra and passed directly to setRequestedOrientation.
     */
    private int showScreenType = 0;


    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread and may touch
     * the views.
     */
    final class UpdateImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    // msg.obj holds the boxed index from the worker, for example 3, which gives
                    // "SlashScreen_3". A null obj makes parseInt("") throw, which the catch below
                    // absorbs.
                    String id = PRE_SPLASH_SECTIONNAME + String.valueOf(Integer.parseInt(msg.obj == null ? "" : msg.obj.toString()));

                    //显示图像名称
                    String imageName = imgConfigFile.getString(id, "image", "");
                    showImage(imageName);

                    //背景色
                    String bgColor = imgConfigFile.getString(id, "bgcolor", "#000000");
                    // Color.parseColor throws on an unparsable value. The image has already been
                    // shown by then, so only the background change is skipped.
                    splashScreenRelativeLayout.setBackgroundColor(Color.parseColor(bgColor));
                } else {
                    // Any other message, here the what=2 sent after the last image, closes the
                    // activity.
                    finishSplashScreen();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //显示图像
        private void showImage(String imageName) {
            if (imageName != "") {
                try {
                    // The view is cleared first so that it never draws a bitmap after it has been
                    // recycled.
                    if (showingBM != null) {
                        splashScreenImageView.setImageBitmap(null);
                        showingBM.recycle();
                    }
                    InputStream is = getAssets().open("splashImage/" + imageName);
                    // decodeStream returns null for data it cannot decode. In that case the view
                    // stays empty.
                    showingBM = BitmapFactory.decodeStream(is);
                    is.close();
                    if (showingBM != null)
                        splashScreenImageView.setImageBitmap(showingBM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static public void startSplashScreen(Activity activity, int screenType) {
        try {
            Intent intent = new Intent(activity, SplashScreenActivity.class);
            intent.putExtra("screen_type", screenType);
            // Request code 1; finishSplashScreen reports result code 1 back to the launching
            // activity.
            activity.startActivityForResult(intent, 1);//启动splashScreenActivity页面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UpdateImageHandler updateImageHandler;
    IniFile imgConfigFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must return a bundle, so the activity expects to be launched with the
        // "screen_type" extra, as startSplashScreen does.
        showScreenType = getIntent().getExtras().getInt("screen_type");//getIntent()方法返回一个Intent(意图)，getExtras()用来返回这个意图的数据，getInt为返回整型数据
        // Must come before setContentView, which createView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
        //创建布局
        createView();

        imgConfigFile = new IniFile();
        //打开配置文件
        try {

            InputStream is = getResources().getAssets().open(configFileName);
            if (is != null)
                imgConfigFile.open(is);
            else {
                finishSplashScreen();
            }
        } catch (Exception e) {
            Log.i("splashScreenActivity", "open file failed     " + e.toString());
            finishSplashScreen();
            // Returning here keeps the worker thread from starting after the activity has been
            // asked to finish.
            return;
        }

        //判断图片数量
        if (imgConfigFile.getInt("size", "count", 0) == 0) {
            // With no images configured, the activity finishes at once without starting the
            // thread.
            finishSplashScreen();
            return;
        }

        //实例化句柄
        updateImageHandler = new UpdateImageHandler();

        //启动线程更新图像
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                // count is read again on the worker thread, and the loop covers 1 to count
                // inclusive.
                int count = imgConfigFile.getInt("size", "count", 0);//imgConfigFile读取.ini文件，读取每个图片界面的时间等
                Log.i("splashScreenActivity", "Count " + String.valueOf(count));
                if (count > 0) {//读取名字
                    for (int i = 1; i <= count; i++) {
                        try {
                            String id = PRE_SPLASH_SECTIONNAME + String.valueOf(i);
                            String image = imgConfigFile.getString(id, "image", "");//找到对应的图片名字
                            // The throwing overload makes a missing or non-numeric period raise an
                            // exception. The catch below then skips that image without waiting.
                            long value = imgConfigFile.getInt(id, "period", 0, true);//找到该图片对应的显示时间
                            Log.i("splashScreenActivity", String.valueOf(value) + "   " + image);
                            // An entry with no image or a period of 0 or less is skipped, so the
                            // next image follows at once.
                            if (image != "" && value > 0) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = i;
                                updateImageHandler.sendMessage(message);//通过实例化的handler发送message
                                // Sleeping on the worker thread keeps the posted image on screen
                                // for period milliseconds while the UI stays responsive.
                                Thread.sleep(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent after the loop, so the activity closes only once the last period has
                    // passed.
                    Message message = new Message();
                    message.what = 2;
                    updateImageHandler.sendMessage(message);
                }
            }
        });
        tr.start();
    }

    /**
     * The ImageView is sized to the full display in pixels and nested in a LinearLayout inside the
     * RelativeLayout. The RelativeLayout's background is the one recolored for each image.
     */
    private void createView() {
        //createView,创建布局
        LinearLayout linearLayout = new LinearLayout(this);//new一个linearLayout容器

        splashScreenImageView = new ImageView(this);//new一个images容器

        splashScreenRelativeLayout = new RelativeLayout(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //imageview容器的布局
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
        splashScreenImageView.setLayoutParams(lp);
        linearLayout.addView(splashScreenImageView);
        splashScreenRelativeLayout.addView(linearLayout);

        setContentView(splashScreenRelativeLayout);
    }

    protected void finishSplashScreen() {
        // The result is set before finish so that the caller receives code 1.
        setResult(1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setRequestedOrientation is called only when the value differs, so resuming in the right
        // orientation triggers no change.
        if (getRequestedOrientation() != showScreenType)
            setRequestedOrientation(showScreenType);
    }

    private Activity getContext() {
        return null;
    }
}
