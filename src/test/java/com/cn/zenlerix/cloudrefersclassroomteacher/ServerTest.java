package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.JsonParamUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eduserver.EduServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: the edu-server stand-in runs for each test and the JVM reaches it through
 * the standard proxy settings, so the app's own URLs stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected EduServer server;

    @Before
    public void startServer() throws Exception {
        server = EduServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in's record of a teacher. */
    protected JsonObject teacher(String teaId) {
        synchronized (server) {
            for (JsonElement t : server.data().getAsJsonArray("teachers")) {
                if (t.getAsJsonObject().get("teaId").getAsString().equals(teaId)) {
                    return t.getAsJsonObject().deepCopy();
                }
            }
        }
        throw new AssertionError("no teacher " + teaId);
    }

    /** Stores the teacher as logged in, the way LoginActivity does after a good answer. */
    protected UserLogin login(String teaId) {
        JsonObject t = teacher(teaId);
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
