package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.MainActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.KeTangNewFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mine.MineFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.widget.ZJSharedPrefsManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Main tabs, exit and the update check. */
public class MainTest extends ServerTest {

    /**
     * Builds MainActivity through its full lifecycle only after the login is stored. waitFor then
     * keeps idling the main looper so the answer from the server's thread can be delivered.
     */
    private MainActivity openMain() throws Exception {
        login("t001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the update answer has been handled once the version is read
        waitFor(() -> !"".equals(ReflectionHelpers.getField(activity, "apkVersionCode")));
        return activity;
    }

    /**
     * The entry uses appid classroom_teacher, and its apkVersionCode of 2 is compared numerically
     * with the table's other entries, so it is returned as the newest. Its apkUrl path reaches the
     * server's files route, which serves stubs/server/files/teacher.apk.
     */
    private void offerVersion2(String style) {
        JsonObject apk = new JsonObject();
        apk.addProperty("appid", "classroom_teacher");
        apk.addProperty("apkVersionCode", "2");
        apk.addProperty("apkName", "apk/teacher-2.apk");
        apk.addProperty("apkUrl", "http://edu-server.example/yun_edu/files/teacher.apk");
        apk.addProperty("apkUpdateStyle", style);
        apk.addProperty("content", "修复问题");
        // EduServer handles each request on its own threads while holding a lock on itself, so
        // changes to the shared JsonObject are made under the same lock.
        synchronized (server) {
            server.data().getAsJsonArray("apkVersions").add(apk);
        }
    }

    @Test
    public void tabsSwitchBetweenClassAndMine() throws Exception {
        MainActivity activity = openMain();
        FragmentManager tabs = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host)
                .getChildFragmentManager();
        // Each tab is tagged with its string resource id turned into text, not with the string
        // itself, so the lookup builds the tag the same way.
        Fragment ketang = tabs.findFragmentByTag(String.valueOf(R.string.ketang));
        assertTrue(ketang instanceof KeTangNewFragment);
        assertTrue(ketang.isVisible());

        activity.findViewById(R.id.rb_mine).performClick();
        // The click only queues the tab change as a transaction, and running it here lets the
        // visibility checks see the new state.
        tabs.executePendingTransactions();
        Fragment mine = tabs.findFragmentByTag(String.valueOf(R.string.mine));
        assertTrue(mine instanceof MineFragment);
        assertTrue(mine.isVisible());
        assertTrue(ketang.isHidden());
        // This expects t001's name from the server data, as it was stored by login.
        assertEquals("王丽", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.rb_ketang).performClick();
        tabs.executePendingTransactions();
        assertTrue(ketang.isVisible());
        assertTrue(mine.isHidden());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = openMain();
        // The first back press only shows the exit hint and leaves the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second press is expected to call System.exit(0). This manager allows every other
        // permission but turns the exit into a SecurityException, so the test JVM keeps running
        // and the status can be checked.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally so that later code in the same JVM can still exit.
            System.setSecurityManager(null);
        }
        // The exit call throws, so nothing after it runs. finish() therefore has to have been
        // called before the exit for this to hold.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void silentUpdateDownloadsWhereTheCodeSaysAndInstalls() throws Exception {
        // The file is deleted first because the download stub resumes any file already present
        // with a Range request. A complete leftover file would get a 416 answer instead of a fresh
        // download.
        File apk = new File("/sdcard/teacher-2.apk");
        apk.delete();
        offerVersion2("1");
        MainActivity activity = openMain();
        // Style "1" asks nothing, so the test just waits for the install intent, which is started
        // once the download has finished.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Matching the length of the served file shows that the whole body was written to the
        // target.
        assertEquals(new File("stubs/server/files/teacher.apk").length(), apk.length());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void optionalUpdateIsAskedUntilCancelled() throws Exception {
        // Style "3" is an optional update, so the dialog is expected to offer a cancel button.
        offerVersion2("3");
        openMain();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertTrue(shadowOf(ask).getMessage().toString().contains("修复问题"));
        // Cancelling is expected to store a flag in the preferences. On the second start getUpdate
        // returns "is" and no dialog appears, even though the server still offers version 2.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Resetting clears the first start's dialog, so the null check below applies only to the
        // second start.
        ShadowAlertDialog.reset();
        MainActivity again = openMain();
        assertEquals("is", new ZJSharedPrefsManager(again).getUpdate());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsSaysSoAndLetsBackLeave() throws Exception {
        offerVersion2("2");
        MainActivity activity = openMain();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Style "2" is forced, so no cancel button is shown.
        assertFalse(ask.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // The network is cut before confirming, so the download connects to a port where nothing
        // listens and fails.
        network(false);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the progress dialog be shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.findViewById(R.id.progressbar).isShown());
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A back press on the progress dialog after the failure is expected to finish the whole
        // activity.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEqualVersionOffersNothing() throws Exception {
        // Without offerVersion2 the data holds no newer version, so neither a dialog nor an
        // install intent should appear.
        MainActivity activity = openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
