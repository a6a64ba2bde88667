/*
 * Forwards each lifecycle, result, permission and back callback of the game's activity to
 * NativeSDK. Each override calls super first and then the matching NativeSDK method, so the
 * platform has handled an event before the SDK sees it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity: it hands itself to NativeSDK and forwards its lifecycle.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity runs before NativeSDK.onCreate, so NativeSDK is handed this activity before
        // any lifecycle call is forwarded.
        NativeSDK.initActivity(this);
        NativeSDK.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NativeSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NativeSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NativeSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NativeSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeSDK.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NativeSDK.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NativeSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are passed on unchanged, so NativeSDK can match
        // results to its own requests.
        NativeSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, with the arrays as the system delivered
        // them.
        NativeSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Activity's default onBackPressed finishes the activity, so NativeSDK's handler runs
        // after finishing has begun.
        NativeSDK.onBackPressed();
    }
}
