/*
 * Covers routing from the splash screen, the login form and its server login, the login-history
 * popup, and how JsonParamUtil writes accounts through PreferencesManager. Activities are built
 * with Robolectric.buildActivity().setup(), which takes them to resumed, and the splash delay is
 * driven by idling the main looper. Stored state is read back through a new PreferencesManager
 * over the application context, so assertions see what the app persisted.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.LoginActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.MainActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.WelcomeActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.Account;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Launch, log in, login history and the account store. */
public class LoginTest extends ServerTest {

    private LoginActivity openLogin() {
        // setup() runs create, start and resume, so the form's listeners are live when the test
        // types.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(LoginActivity activity, String account, String pwd) {
        ((EditText) activity.findViewById(R.id.edt_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_pwd)).setText(pwd);
    }

    /**
     * Each call builds a new splash. Nothing is launched after 1400 ms, but it has finished and
     * launched the next screen 200 ms later, so the hand-off falls between 1400 and 1600 ms.
     */
    private Intent launchAfterSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void launchGoesToLoginThenToMainOnceLoggedIn() {
        // With no login the splash leads to LoginActivity. After t001 logs in it leads to
        // MainActivity, and the START extra holds the constant's own value.
        assertEquals(LoginActivity.class.getName(), launchAfterSplash().getComponent().getClassName());
        login("t001");
        Intent next = launchAfterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.START, next.getStringExtra(MainActivity.START));
    }

    /**
     * The login button is not clickable until both fields are filled, the delete icon clears the
     * account field, and the eye checkbox makes the password visible. A successful login finishes
     * the screen, opens MainActivity and stores the teacher's id, name and password in history.
     */
    @Test
    public void logInWithTheServerOpensMainAndStoresTheTeacher() throws Exception {
        LoginActivity activity = openLogin();
        type(activity, "wangli", "");
        assertFalse(activity.findViewById(R.id.btn_login).isClickable());
        activity.findViewById(R.id.img_delete_account).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_account)).getText().toString());
        type(activity, "wangli", "123456");
        assertTrue(activity.findViewById(R.id.btn_login).isClickable());
        EditText pwd = activity.findViewById(R.id.edt_pwd);
        ((CheckBox) activity.findViewById(R.id.cb_see_pwd)).setChecked(true);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, dropping the input class
        // and flags.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);

        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        PreferencesManager stored = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertEquals("t001", stored.getUserId());
        assertEquals("王丽", stored.getUserInfo().name);
        assertEquals("123456", stored.getHistoryAccounts().accounts.get(0).password);
    }

    /**
     * A wrong password shows the failure toast, keeps the screen and leaves nobody logged in. With
     * no active network, the check-network toast is asserted without waiting, so that check runs
     * before any request.
     */
    @Test
    public void wrongPasswordOrNoNetworkKeepsTheLoginScreen() throws Exception {
        LoginActivity activity = openLogin();
        type(activity, "wangli", "bad");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(MainApplication.getPreferenceManager().isLogin());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        type(activity, "wangli", "123456");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.check_net_setting), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no history, checking the box shows a toast and unchecks it again. After two logins, the
     * popup lists the later account first, and picking a row fills both fields and closes the
     * popup.
     */
    @Test
    public void historyListsEarlierAccountsNewestFirstAndFillsThePick() throws Exception {
        LoginActivity empty = openLogin();
        CheckBox history = empty.findViewById(R.id.cb_account);
        history.setChecked(true);
        assertEquals(empty.getString(R.string.no_login_history), ShadowToast.getTextOfLatestToast());
        assertFalse(history.isChecked());

        login("t001");
        // The 5 ms pause puts the two logins at distinct times, which the newest-first order is
        // checked against.
        Thread.sleep(5);
        login("t002");
        LoginActivity activity = openLogin();
        ((CheckBox) activity.findViewById(R.id.cb_account)).setChecked(true);
        // The popup is held in the private field accountWindow and read by reflection.
        PopupWindow window = ReflectionHelpers.getField(activity, "accountWindow");
        assertTrue(window.isShowing());
        ListView rows = (ListView) window.getContentView();
        assertEquals("zhaoqiang", rows.getItemAtPosition(0));
        assertEquals("wangli", rows.getItemAtPosition(1));
        shadowOf(rows).performItemClick(1);
        assertEquals("wangli", ((EditText) activity.findViewById(R.id.edt_account)).getText().toString());
        assertEquals("123456", ((EditText) activity.findViewById(R.id.edt_pwd)).getText().toString());
        assertFalse(window.isShowing());
    }

    /**
     * Logging in as t001, then t002, then t001 again leaves one entry per teacher, the latest
     * login last. This is the reverse of the popup's newest-first display.
     */
    @Test
    public void saveLoginInfoKeepsOneEntryPerTeacherLatestLast() throws Exception {
        login("t001");
        Thread.sleep(5);
        login("t002");
        Thread.sleep(5);
        login("t001");
        List<Account> accounts = new PreferencesManager(RuntimeEnvironment.getApplication()).getHistoryAccounts().accounts;
        assertEquals(2, accounts.size());
        assertEquals("t002", accounts.get(0).stuId);
        assertEquals("t001", accounts.get(1).stuId);
        assertEquals("123456", accounts.get(1).password);
    }

    /**
     * t002's entry is saved again without a phone. saveUserPwd then changes only the current
     * teacher's stored password and the history entry whose stuId matches the teaId, at index 1,
     * while t002's entry keeps its own password.
     */
    @Test
    public void saveUserPwdChangesTheCurrentAccountsPassword() {
        // 历史里的账号可以没有手机号
        UserLogin noPhone = login("t002");
        // Clearing phone and saving again puts an entry without a phone into history before the
        // password change runs over it.
        noPhone.phone = null;
        JsonParamUtil.saveLoginInfo(noPhone);
        UserLogin current = login("t001");
        JsonParamUtil.saveUserPwd("newpass");
        PreferencesManager stored = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertEquals("newpass", stored.getCurPwd());
        List<Account> accounts = stored.getHistoryAccounts().accounts;
        assertEquals(current.teaId, accounts.get(1).stuId);
        assertEquals("newpass", accounts.get(1).password);
        assertEquals("654321", accounts.get(0).password);
    }
}
