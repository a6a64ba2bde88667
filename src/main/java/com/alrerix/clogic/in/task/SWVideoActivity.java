/*
 * A full-screen activity with no title bar that plays the init video in a SplashView. Skip, back,
 * video completion and playback error all go through end(). end() finishes the activity once with
 * RESULT_OK, so the caller cannot tell a watched video from a skipped or failed one.
 */
package com.alrerix.clogic.in.task;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.view.SplashView;

/**
 * The init video (meta-data SW_VIDEO_PATH), full screen. It ends when the video ends, fails or
 * is skipped; SdkDispatcher finishes init on its result (request code 1028).
 */
public class SWVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final SplashView splashView = new SplashView(this);
        setContentView(splashView);
        splashView.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end();
            }
        });
        splashView.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The loading spinner stays up until the video is ready to play.
                splashView.loadingView.setVisibility(View.GONE);
            }
        });
        splashView.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                end();
            }
        });
        splashView.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                end();
                // Returning true marks the error as handled, so the completion listener is not
                // also called for it.
                return true;
            }
        });
        // The path comes from meta-data SW_VIDEO_PATH.
        splashView.videoView.setVideoPath(SdkConfig.getMetaDataValue(this, "SW_VIDEO_PATH"));
        splashView.videoView.start();
    }

    @Override
    public void onBackPressed() {
        end();
    }

    private void end() {
        // The guard lets a skip followed by the completion event finish the activity only once.
        if (!isFinishing()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
