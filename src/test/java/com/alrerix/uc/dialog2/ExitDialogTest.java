package com.alrerix.uc.dialog2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.NativeSDK;
import com.cocos.game.SdkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exit dialog: the game has one, it shows the exit page, and the page's cancel closes it.
 */
public class ExitDialogTest extends SdkTestCase {

    @Test
    public void exitDialogShowsAndCancelClosesIt() throws Exception {
        startAndLogin("pam");
        assertTrue(NativeSDK.hasExitGameDialog());
        NativeSDK.showExitGameDialog();
        stage.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(stage.describe().contains("type=swExit"));

        stage.navigate("suwanclient:cancel?{}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
