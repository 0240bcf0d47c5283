/*
 * Exercises the teacher's course screens against the test server inherited from ServerTest. It
 * covers the class-course list on the main page, the all-courses strip, the course page with its
 * intro tab, catalogue tree and discussion list, and the video and PDF viewers. Helpers build a
 * ClassCourseEntity from the server's "courses" data and open activities with Intents bound to the
 * application context. They also pop each next started Intent from the Robolectric shadow, so a
 * test can check where a click leads and which extras travel with it. Asynchronous loads are
 * awaited with waitFor on a view condition, and server data is read only while holding the
 * server's monitor.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.MainActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CourseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CourseAllActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.PdfActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.VideoActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumDetailActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Class courses, all courses, course page, intro, catalogue tree, video, PDF and discussion list. */
public class CoursesTest extends ServerTest {
    /**
     * Prefix that expected file URLs are built from: a tree leaf or viewer must receive exactly
     * this prefix plus the file name.
     */
    private static final String FILES = "http://edu-server.example/yun_edu/files/";
    /**
     * Binds the Intent to the Robolectric application, so a screen can be opened without another
     * activity launching it.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** 服务器上的课程，作为软件一班的课程 */
    private ClassCourseEntity course(String courseId) {
        // Builds the entity as the course would be seen from class c01: text fields come from the
        // server's matching course, and id and class fields are set here.
        ClassCourseEntity c = new ClassCourseEntity();
        // Holds the server's monitor while walking its data, as every other server read in these
        // tests does.
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray("courses")) {
                JsonObject o = e.getAsJsonObject();
                // The loop does not break, so if several entries shared an id the last one's texts
                // would win; with no match the text fields keep their defaults.
                if (o.get("courseId").getAsString().equals(courseId)) {
                    c.courseName = o.get("courseName").getAsString();
                    c.introduction = o.get("introduction").getAsString();
                    c.courseDescription = o.get("courseDescription").getAsString();
                    c.professionPlanning = o.get("professionPlanning").getAsString();
                    c.professionAnalysis = o.get("professionAnalysis").getAsString();
                }
            }
        }
        // Set after the loop, so the ids are present even when no course matched.
        c.courseId = courseId;
        c.classId = "c01";
        c.className = "软件一班";
        return c;
    }

    /**
     * Logs in as t001 first and passes the course under KEY_COURSE, the extra CourseActivity reads
     * its course from.
     */
    private CourseActivity coursePage(String courseId) {
        login("t001");
        return open(CourseActivity.class, intent(CourseActivity.class).putExtra(CourseActivity.KEY_COURSE, course(courseId)));
    }

    /**
     * Returns 0 while no adapter is set yet, so waitFor conditions can poll before the first load
     * arrives.
     */
    private static int count(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /**
     * Assumes the found view is a TextView; any other view type throws ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 点横向条中的第 pos 项 */
    private void tapStrip(Activity a, int id, int pos) throws Exception {
        // Waits until the RecyclerView has bound a holder for pos, because binding happens after
        // its data arrives and clicking earlier would dereference null.
        RecyclerView strip = a.findViewById(id);
        waitFor(() -> strip.findViewHolderForAdapterPosition(pos) != null);
        strip.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * getNextStartedActivity consumes the Intent, so successive calls check successive launches in
     * order; the component class must match cls.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ClassCourseEntity courseOf(Intent i, String key) {
        return (ClassCourseEntity) i.getSerializableExtra(key);
    }

    /**
     * The main page lists three class-course rows. Clicking row 0 or row 1's "into" button opens
     * CourseActivity for that row's course and class, while row 2's "more" button opens
     * CourseAllActivity instead.
     */
    @Test
    public void classCoursesOpenCoursePageOrAllCourses() throws Exception {
        login("t001");
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        ListView lv = main.findViewById(R.id.lv_course);
        waitFor(() -> count(lv) == 3);
        // A row built with a null convertView carries the adapter's own click listeners, so its
        // buttons can be clicked without the list being laid out.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Java程序设计", text(row, R.id.txt_coursename));
        assertEquals("软件二班", text(row, R.id.txt_teachename));

        shadowOf(lv).performItemClick(0);
        ClassCourseEntity c = courseOf(started(main, CourseActivity.class), CourseActivity.KEY_COURSE);
        assertEquals("k01/c01", c.courseId + "/" + c.classId);
        // Clicking the "into" button inside row 1, rather than the row, still opens the course
        // page, here for k01 in class c02.
        row.findViewById(R.id.rv_into).performClick();
        c = courseOf(started(main, CourseActivity.class), CourseActivity.KEY_COURSE);
        assertEquals("k01/c02", c.courseId + "/" + c.classId);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rv_more).performClick();
        c = courseOf(started(main, CourseAllActivity.class), CourseAllActivity.KEY_COURSE);
        assertEquals("k02/c01", c.courseId + "/" + c.classId);
    }

    /**
     * With the network reported as disconnected, the reload view stays visible even after tapping
     * reload. Once the network reports connected, a single tap hides it and the three course rows
     * load.
     */
    @Test
    public void noNetworkShowsReloadViewUntilReloadSucceeds() throws Exception {
        login("t001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, isAvailable true and coarse
        // state; both states must say DISCONNECTED for the app to see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        View reload = main.findViewById(R.id.view_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        main.findViewById(R.id.tv_reload).performClick();
        assertEquals(View.VISIBLE, reload.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.findViewById(R.id.tv_reload).performClick();
        assertEquals(View.GONE, reload.getVisibility());
        ListView lv = main.findViewById(R.id.lv_course);
        waitFor(() -> count(lv) == 3);
    }

    /**
     * Opening the all-courses page at position 0 shows k01's introduction; tapping the strip's
     * second item switches the text to k02's introduction.
     */
    @Test
    public void allCoursesStripShowsTheTappedCourseIntroduction() throws Exception {
        login("t001");
        ClassCourseEntity k01 = course("k01");
        CourseAllActivity all = open(CourseAllActivity.class, intent(CourseAllActivity.class)
                .putExtra(CourseAllActivity.KEY_COURSE, k01).putExtra(CourseAllActivity.KEY_POSITION, 0));
        TextView info = all.findViewById(R.id.txt_info);
        // The shown introduction is prefixed with seven spaces, so the expected string is built
        // with the same prefix.
        assertEquals("       " + k01.introduction, info.getText().toString());
        RecyclerView strip = all.findViewById(R.id.listview_couse_exchange);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 2);
        tapStrip(all, R.id.listview_couse_exchange, 1);
        // The expected text is read from server data through course("k02"), and it is polled
        // because the switch does not update the view synchronously.
        waitFor(() -> info.getText().toString().equals("       " + course("k02").introduction));
        View tab = strip.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("数据库基础", text(tab, R.id.txt_sourse));
    }

    /**
     * text_sail moves the pager to page 1 and text_lease back to page 0; nav_back finishes the
     * page.
     */
    @Test
    public void coursePageTabsSwitchThePagerAndBackFinishes() throws Exception {
        CourseActivity page = coursePage("k01");
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        page.findViewById(R.id.text_sail).performClick();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.text_lease).performClick();
        assertEquals(0, pager.getCurrentItem());
        page.findViewById(R.id.nav_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Strip item 0 shows the intro layout and hides the tree, the forum list and the ask button;
     * each of the three texts is trimmed so only its content is compared.
     */
    @Test
    public void introTabShowsTheThreeHtmlTexts() throws Exception {
        CourseActivity page = coursePage("k01");
        tapStrip(page, R.id.listview_exchange, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_text).getVisibility());
        for (int id : new int[] {R.id.id_tree, R.id.list_forum, R.id.btn_forum}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        assertEquals("面向对象、集合与多线程。", text(page, R.id.txt_coursedescription).trim());
        assertEquals("讲授加上机，每周四课时。", text(page, R.id.txt_professionplanning).trim());
        assertEquals("软件开发岗位需求大。", text(page, R.id.txt_professionanalysis).trim());
    }

    /**
     * The tree starts with two top-level nodes. Expanding node 0 adds two leaves (4 rows): row 1
     * is a video, row 2 a PDF. Expanding the second parent, now at row 3, adds two more (6 rows),
     * and row 5 has no file, so a "no data" toast appears. Collapsing node 0 leaves [parent 1,
     * parent 2, 2.1, 2.2], so row 3 reads "2.2".
     */
    @Test
    public void treeOpensParentsAndLeavesOpenVideoPdfOrNoData() throws Exception {
        CourseActivity page = coursePage("k01");
        ListView tree = page.findViewById(R.id.id_tree);
        waitFor(() -> count(tree) == 2);
        shadowOf(tree).performItemClick(0);
        assertEquals(4, count(tree));
        shadowOf(tree).performItemClick(1);
        // A video leaf hands only the full URL to VideoActivity, under the "url" extra.
        assertEquals(FILES + "lesson.mp4", started(page, VideoActivity.class).getStringExtra("url"));
        shadowOf(tree).performItemClick(2);
        // A PDF leaf sends both the URL and the node's label, as "url" and "title".
        Intent pdf = started(page, PdfActivity.class);
        assertEquals(FILES + "notes.pdf", pdf.getStringExtra("url"));
        assertEquals("1.2 入门讲义", pdf.getStringExtra("title"));
        shadowOf(tree).performItemClick(3);
        assertEquals(6, count(tree));
        shadowOf(tree).performItemClick(5);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        shadowOf(tree).performItemClick(0);
        assertEquals(4, count(tree));
        assertEquals("2.2 课后练习", text(tree.getAdapter().getView(3, null, tree), R.id.tv_tree_label));
    }

    /**
     * The "url" extra reaches the VideoView unchanged; the shadow records the path given to it.
     */
    @Test
    public void videoHandsTheUrlToThePlayer() {
        VideoActivity video = open(VideoActivity.class, intent(VideoActivity.class).putExtra("url", FILES + "lesson.mp4"));
        VideoView view = video.findViewById(R.id.lol_video);
        assertEquals(FILES + "lesson.mp4", shadowOf(view).getVideoPath());
    }

    /**
     * The title extra fills nav_title, and the one-page document renders into a single ImageView
     * whose bitmap is 300×200. Opening a URL with no file ends in the "no data" toast.
     */
    @Test
    public void pdfShowsItsPagesOrNoData() throws Exception {
        PdfActivity pdf = open(PdfActivity.class, intent(PdfActivity.class)
                .putExtra("url", FILES + "notes.pdf").putExtra("title", "1.2 入门讲义"));
        assertEquals("1.2 入门讲义", text(pdf, R.id.nav_title));
        LinearLayout pages = pdf.findViewById(R.id.layout_pdf_pages);
        waitFor(() -> pages.getChildCount() > 0);
        assertEquals(1, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals("300x200", page.getWidth() + "x" + page.getHeight());

        open(PdfActivity.class, intent(PdfActivity.class).putExtra("url", FILES + "none.pdf").putExtra("title", "x"));
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Item 2 of the strip shows the discussion list, whose first page loads 20 questions. Its
     * first data row opens ForumDetailActivity for question q25. Scrolling to the end loads page
     * two, scrolling to the end again only toasts that everything is loaded, and pulling down from
     * the top reloads page one.
     */
    @Test
    public void discussionOpensAQuestionLoadsPageTwoAndRefreshesOnPull() throws Exception {
        CourseActivity page = coursePage("k01");
        tapStrip(page, R.id.listview_exchange, 2);
        ListView forum = page.findViewById(R.id.list_forum);
        assertEquals(View.VISIBLE, forum.getVisibility());
        // 20 行 + 列表自带的头部和底部
        waitFor(() -> count(forum) == 22);
        // Position 1 is the first question, since position 0 is the list's header.
        shadowOf(forum).performItemClick(1);
        assertEquals("q25", started(page, ForumDetailActivity.class).getStringExtra(ForumDetailActivity.KEY_QUESTION_ID));

        // getCount() - 2 is the last question row, because the footer takes the final position;
        // selecting it triggers the next page (22 → 27, i.e. 25 questions).
        forum.setSelection(forum.getCount() - 2);
        waitFor(() -> count(forum) == 27);
        // 最后一页之后不再请求（超出页码的应答会清空列表），只提示已经加载全部
        forum.setSelection(forum.getCount() - 2);
        waitFor(() -> "已经加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(27, count(forum));

        forum.setSelection(0);
        // Idles the main looper so the jump to the top is laid out before the drag begins.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 20 to y 800 (780 px in four moves, 10 ms apart), released at 100
        // ms, serves as the pull-to-refresh gesture.
        float[] ys = {20, 60, 100, 400, 800};
        forum.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            forum.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        forum.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
        // The refresh replaces the list with page one again, so the count falls from 27 back to
        // 22.
        waitFor(() -> count(forum) == 22);
    }
}
