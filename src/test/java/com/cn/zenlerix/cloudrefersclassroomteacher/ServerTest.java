package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the screen tests: the edu-server stand-in runs for each test and the JVM reaches it through
 * the standard proxy settings, so the app's own URLs stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected EduServer server;
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = EduServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // screens opened by the test are closed first, so none stays registered on EventBus
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            mOpened.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    /** Points the app at a port where nothing listens, as when the network fails; true undoes it. */
    protected void network(boolean up) throws IOException {
        int port = server.port();
        if (!up) {
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Opens a screen with the intent as the system would; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Copies of the stand-in's rows of a table whose key has the value. */
    protected List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray(table)) {
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return list;
    }

    /** Stores the teacher as logged in, the way LoginActivity does after a good answer. */
    protected UserLogin login(String teaId) {
        JsonObject t = rows("teachers", "teaId", teaId).get(0);
        UserLogin user = new Gson().fromJson(t, UserLogin.class);
        MainApplication.getPreferenceManager().setCurPwd(t.get("password").getAsString());
        JsonParamUtil.saveLoginInfo(user);
        return user;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
