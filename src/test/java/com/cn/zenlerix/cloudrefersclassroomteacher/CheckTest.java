/*
 * Robolectric tests of a teacher's check screens against the data held by the inherited server.
 * They cover the paged check list inside a course, a check's detail figures, the ranked score
 * list, and the task screen reached from the course list. Each test logs in as t001, opens
 * activities, and follows the screens those activities start by reading the next started activity
 * from the Robolectric shadow. The helpers drive a ListView with dispatched touch events and idle
 * the main looper, so the list's delayed callbacks run before the assertions.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.MainActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CatalogFragement;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CheckFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.ClassMessageActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CourseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CourseAllActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.DiscussFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.ScoreListActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.TaskActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.VideoActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.util.RequestQueueUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Check list, check detail, score list and the task screen. */
public class CheckTest extends ServerTest {
    /**
     * Robolectric's application, used as the context for building intents.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the oldest activity start recorded for from, fails unless it targets cls, and returns
     * the intent so the test can open that screen or read its extras.
     */
    private static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Throws ClassCastException if id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 手指在列表上从 (x, y) 按下，移动 dy 后抬起 */
    private static void touch(ListView list, float x, float y, float dy) {
        // Event times 50 and 100 ms apart make a short gesture: dy 0 gives a tap, and a large dy
        // such as 1000 drags the list downward.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling for a second runs the delayed callbacks, such as the list's click handling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** 滚到这一行再点它，返回它的标题 */
    private static String tap(ListView list, int position) {
        // Scrolls the row into view, and idle lets the list lay out its children before they are
        // read.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The ListView holds child views only for rows on screen, so the child index is the
        // position minus the first visible position: row 5 with row 3 at the top is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touching the row's center makes the list deliver a click to its item listener.
        touch(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        // Positions count header views, so callers add the header count to a data index.
        return text(row, R.id.txt_check);
    }

    /** 回到顶部下拉刷新，等头部收起 */
    private void pull(ListView list) throws Exception {
        // Scrolls back one screen at a time until the first row is at the top, where the pull
        // gesture starts.
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A 1000-pixel drag from near the top edge pulls the refresh header down.
        touch(list, 10, 10, 1000);
        TextView state = list.findViewById(R.id.tv_pull_state);
        // The header text going back to the pull_to_refresh prompt marks that the refresh finished
        // and the header reset.
        waitFor(() -> state.getText().toString().equals(list.getContext().getString(R.string.pull_to_refresh)));
    }

    private static int shown(ListView list) {
        // Counts data rows only; for the check list that means the total minus its 2 headers and
        // any footer.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private ClassMessageActivity detail(String taskid) throws Exception {
        // Opens the detail for one task id passed as the KEY_TASK extra.
        ClassMessageActivity a = open(ClassMessageActivity.class,
                new Intent(app(), ClassMessageActivity.class).putExtra(ClassMessageActivity.KEY_TASK, taskid));
        // A non-empty title figure means the detail data has arrived.
        waitFor(() -> text(a, R.id.txt_title).length() > 0);
        return a;
    }

    @Test
    public void checkListPagesUnderBannerAndRowsOpenTheirTask() throws Exception {
        login("t001");
        // More than 20 tasks makes sure a second page exists after the first 20.
        List<JsonObject> tasks = rows("tasks", "teaId", "t001");
        assertTrue(tasks.size() > 20);
        ClassCourseEntity course = new ClassCourseEntity();
        course.courseId = "k01";
        CourseActivity a = open(CourseActivity.class, new Intent(app(), CourseActivity.class)
                .putExtra(CourseActivity.KEY_COURSE, course));
        a.findViewById(R.id.text_sail).performClick();
        ListView list = a.findViewById(R.id.recycler_check);
        // The first page holds 20 rows.
        waitFor(() -> shown(list) == 20);
        // 列表自带的头部 + 横幅；点横幅什么也不打开
        assertEquals(2, list.getHeaderViewsCount());
        // Child 1 is the banner directly below the list's own header, and touching it must start
        // no screen.
        touch(list, 10, list.getChildAt(1).getTop() + 10, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Data index 3 sits at list position 5, behind the two headers.
        assertEquals(tasks.get(3).get("title").getAsString(), tap(list, 2 + 3));
        assertEquals(tasks.get(3).get("taskid").getAsString(),
                next(a, ClassMessageActivity.class).getStringExtra(ClassMessageActivity.KEY_TASK));

        // 第 2 页请求失败：底部"加载中"收起，页码退回
        AtomicBoolean failed = new AtomicBoolean();
        // Each finished request overwrites the flag, so the flag is true only while the latest
        // finished request went to the check-list URL.
        RequestQueue.RequestFinishedListener<Object> done =
                r -> failed.set(r.getUrl().startsWith(ApiConst.GET_TEACH_CHECK_RESOURCE));
        RequestQueueUtil.getRequestQueue(a).addRequestFinishedListener(done);
        network(false);
        // Selecting the last data row scrolls to the bottom, which asks for page 2 while the
        // network is off.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        waitFor(failed::get);
        // Removed before the network comes back, so the shared queue stops writing to this test's
        // flag.
        RequestQueueUtil.getRequestQueue(a).removeRequestFinishedListener(done);
        assertEquals(View.GONE, list.findViewById(R.id.tv_pull_more).getVisibility());
        Fragment check = null;
        // Keeps the last CheckFragment found among the child fragments of the course screen's
        // hosted fragment.
        for (Fragment page : a.getSupportFragmentManager().findFragmentById(R.id.fragment_host)
                .getChildFragmentManager().getFragments()) {
            check = page instanceof CheckFragment ? page : check;
        }
        // pageNo is held as a string, and "1" shows that the failed page-2 request was rolled
        // back.
        assertEquals("1", ReflectionHelpers.getField(check, "pageNo"));
        network(true);
        // A refresh with the network back restores the list before paging again.
        pull(list);

        // 滚到底加载第 2 页
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        // Page 2 brings in the remaining tasks, so every one of them is shown.
        waitFor(() -> shown(list) == tasks.size());
        int last = tasks.size() - 1;
        // The last task sits at position 2 + last, behind the two headers.
        assertEquals(tasks.get(last).get("title").getAsString(), tap(list, 2 + last));
        assertEquals(tasks.get(last).get("taskid").getAsString(),
                next(a, ClassMessageActivity.class).getStringExtra(ClassMessageActivity.KEY_TASK));

        // 刷新得到空页也收起下拉头部
        synchronized (server) {
            // JsonObject.add overwrites the existing tasks member, so the next refresh finds an
            // empty array.
            server.data().add("tasks", new JsonArray());
        }
        // pull waits for the header to reset, so this checks that an empty refresh still collapses
        // it.
        pull(list);
    }

    @Test
    public void detailShowsSignThenPassRateAndAverage() throws Exception {
        login("t001");
        // edu-data.json 的 p22：软件二班 4 人，3 人有成绩 89、74、52
        String sign = "75%", passRate = "67%", average = "71.7";

        // From those scores, 67% is 2 of the 3 scored students (66.7% rounded), 71.7 is (89 + 74 +
        // 52) / 3 = 71.67 to one decimal, and 75% is 3 of the 4 students.
        ClassMessageActivity a = detail("p22");
        // The detail opens on the sign-in figure.
        assertEquals(sign, text(a, R.id.txt_title));
        assertEquals("签到率", text(a, R.id.txt_title_name));
        a.findViewById(R.id.rv_pass_rate).performClick();
        assertEquals(passRate, text(a, R.id.txt_title));
        assertEquals("及格率", text(a, R.id.txt_title_name));
        // txt_percent is GONE while the pass-rate tab is selected.
        assertEquals(View.GONE, a.findViewById(R.id.txt_percent).getVisibility());
        a.findViewById(R.id.rv_average).performClick();
        assertEquals(average, text(a, R.id.txt_title));
        assertEquals("平均分", text(a, R.id.txt_title_name));
        // Going back to the sign-in tab restores its figure.
        a.findViewById(R.id.rv_sgin).performClick();
        assertEquals(sign, text(a, R.id.txt_title));
        assertTrue(a.findViewById(R.id.nav_back).isShown());
        // The back button finishes the detail screen.
        a.findViewById(R.id.nav_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void scoreListShowsNamePointsAndRank() throws Exception {
        login("t001");
        // edu-data.json 的 p19，按成绩从高到低
        String[][] rows = {{"赵六", "93"}, {"王五", "87"}, {"孙七", "73"}, {"张三", "59"}, {"李四", "46"}};

        // p19 is the check whose scores are listed above.
        ClassMessageActivity detail = detail("p19");
        detail.findViewById(R.id.rv_score_list).performClick();
        // The score list opens from the detail's score entry.
        ScoreListActivity a = open(ScoreListActivity.class, next(detail, ScoreListActivity.class));
        assertEquals("成绩列表", text(a, R.id.nav_title));
        ListView list = a.findViewById(R.id.list_score);
        // A count equal to the five rows means the score list has no header or footer.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            // Rows are built directly by the adapter, so no layout or scrolling is needed.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("姓名：" + rows[i][0], text(row, R.id.tv_name));
            assertEquals("成绩：" + rows[i][1] + "分", text(row, R.id.tv_score));
            // The rank is the position plus one, following the high-to-low order.
            assertEquals("排名：" + (i + 1), text(row, R.id.tv_ranking));
        }
    }

    @Test
    public void studyButtonOpensTaskScreenCatalogueOpensVideoDiscussSwapsBackCloses() throws Exception {
        login("t001");
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        ListView courses = main.findViewById(R.id.lv_course);
        // Waits until the course list has rows.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        // The row is built by the adapter rather than taken from the screen; clicking its rv_more
        // button still starts CourseAllActivity.
        courses.getAdapter().getView(0, null, courses).findViewById(R.id.rv_more).performClick();
        CourseAllActivity all = open(CourseAllActivity.class, next(main, CourseAllActivity.class));
        all.findViewById(R.id.btn_study).performClick();
        TaskActivity a = open(TaskActivity.class, next(all, TaskActivity.class));
        // Fragments are tagged with the string resource id written as a decimal number, not with
        // the string's text.
        Fragment catalog = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.tab_catalog));
        assertTrue(catalog instanceof CatalogFragement);
        RecyclerView rv = a.findViewById(R.id.recycler_catelog);
        String[] titles = a.getResources().getStringArray(R.array.catalog_titles);
        // More than one child means row 1 has been laid out.
        waitFor(() -> rv.getChildCount() > 1);
        // The catalog has one row per entry of catalog_titles.
        assertEquals(titles.length, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(1);
        assertEquals(titles[1], text(row, R.id.txt_catalog));
        // Tapping catalog row 1 starts VideoActivity.
        row.performClick();
        next(a, VideoActivity.class);

        a.findViewById(R.id.rb_discuss).performClick();
        // Idle lets the fragment transaction commit before the test checks which fragment is
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment discuss = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.string.tab_discuss));
        assertTrue(discuss instanceof DiscussFragment);
        // The tabs switch by hiding and showing the same two fragment instances rather than
        // replacing them.
        assertTrue(catalog.isHidden());
        assertFalse(discuss.isHidden());
        a.findViewById(R.id.rb_catalog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(catalog.isHidden());
        assertTrue(discuss.isHidden());

        // image_back finishes the task screen.
        a.findViewById(R.id.image_back).performClick();
        assertTrue(a.isFinishing());
    }
}
