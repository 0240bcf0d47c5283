/*
 * Drives the question-and-answer flows as teacher t001: asking from the course page, a question's
 * detail with paged replies, liking, replying through a dialog, deleting one's own reply,
 * switching the sort order, and sending a message to a class. Chained screens are followed by
 * taking the next started Intent from the shadow and opening it for real, and picker screens hand
 * their result back through receiveResult. After each action the server's JSON tables are checked,
 * counted by size() under the server's monitor or searched with the inherited rows(table, field,
 * value) lookup.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenlerix.cloudrefersclassroomteacher.activity.MainActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang.CourseActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.DialogCommentActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumBublishActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumDetailActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.mainpage.ForumSectionActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.message.MessageSectionActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.message.SendMessageActivity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.ClassCourseEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.CommentEntity;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.StudentTaskListEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Ask, question detail, like, reply, delete a reply, and send a message. */
public class DiscussionTest extends ServerTest {
    /**
     * Runs before each test, so every flow starts logged in as t001.
     */
    @Before
    public void loginTeacher() {
        login("t001");
    }

    /** 页面启动的下一个页面，按它的 Intent 真正打开 */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * All four extras are passed as strings. The method returns only once the reply list has rows
     * and the comment count has text, so both loads have finished before a test acts.
     */
    private ForumDetailActivity detail(String questionId, String replyType, String isLike, String likeCount)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class)
                .putExtra(ForumDetailActivity.KEY_QUESTION_ID, questionId)
                .putExtra(ForumDetailActivity.KEY_QUESTION_TYPE, replyType)
                .putExtra(ForumDetailActivity.KEY_IS_LIKE, isLike)
                .putExtra(ForumDetailActivity.KEY_LIKE_COUNT, likeCount);
        ForumDetailActivity a = open(ForumDetailActivity.class, intent);
        waitFor(() -> rows(a) > 0 && text(a, R.id.tv_kn_comment_count).length() > 0);
        return a;
    }

    /**
     * Counts reply rows on the detail page, returning 0 until the adapter is set.
     */
    private static int rows(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.list_kd_comment)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Size of a server JSON table, read under the server's monitor.
     */
    private int size(String table) {
        synchronized (server) {
            return server.data().getAsJsonArray(table).size();
        }
    }

    /**
     * The resource id the drawable was inflated from, so icon states are compared by resource
     * rather than by pixels.
     */
    private static int resOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /**
     * The course carries only its ids. Publishing is refused first for a missing section, then for
     * missing content. With section and content filled, the question is stored trimmed under k01,
     * replyType 1 and author t001, and the course page's list reloads with it first.
     */
    @Test
    public void askQuestionFromCoursePage() throws Exception {
        ClassCourseEntity course = new ClassCourseEntity();
        course.courseId = "k01";
        course.classId = "c01";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra(CourseActivity.KEY_COURSE, course);
        CourseActivity courseScreen = open(CourseActivity.class, start);
        courseScreen.findViewById(R.id.btn_forum).performClick();
        ForumBublishActivity ask = next(courseScreen, ForumBublishActivity.class);

        ask.findViewById(R.id.nav_option_txt).performClick();
        assertEquals("请选择板块!", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.tv_forum_section).performClick();
        // receiveResult must get the same Intent the picker was started with, so its request code
        // matches the one the ask page is waiting on.
        Intent sectionIntent = shadowOf(ask).getNextStartedActivityForResult().intent;
        ForumSectionActivity sections = open(ForumSectionActivity.class, sectionIntent);
        ListView list = sections.findViewById(R.id.list_forum_section);
        // Row 1 of the section list is the "ask everyone" section, which maps to replyType "1" on
        // the stored question.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_section).performClick();
        shadowOf(ask).receiveResult(sectionIntent, Activity.RESULT_OK, shadowOf(sections).getResultIntent());
        assertEquals("向所有人提问", text(ask, R.id.tv_forum_section));

        ask.findViewById(R.id.nav_option_txt).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        int before = size("questions");
        ((EditText) ask.findViewById(R.id.edt_forum_content)).setText("  接口和抽象类怎么选？ ");
        ask.findViewById(R.id.nav_option_txt).performClick();
        waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The lookup uses the trimmed text, so finding the row shows that the surrounding spaces
        // were stripped before sending.
        JsonObject q = rows("questions", "questionInfo", "接口和抽象类怎么选？").get(0);
        assertNotNull(q);
        assertEquals("k01", q.get("courseId").getAsString());
        assertEquals("1", q.get("replyType").getAsString());
        assertEquals("t001", q.get("stuId").getAsString());
        assertEquals("the other questions stay", before + 1, size("questions"));
        // 课程讨论列表收到 CommentPublishEvent 后重新载入，新问题在最前
        ListView forum = courseScreen.findViewById(R.id.list_forum);
        waitFor(() -> forum.getAdapter() != null && forum.getAdapter().getCount() > 2);
        StudentTaskListEntity first = (StudentTaskListEntity) forum.getAdapter().getItem(1);
        assertEquals("接口和抽象类怎么选？", first.getQuestionInfo());
    }

    /**
     * Adds 15 answers to q25, whose seeded replies number 17, giving 32: pages of 15, 15 and 2.
     * Tapping the count scrolls to the comments and tapping it again scrolls back to the top. The
     * later scrolls check that a second bottom hit while page 2 is loading does not advance the
     * page.
     */
    @Test
    public void questionDetailShowsTextCountAndPagesOfReplies() throws Exception {
        synchronized (server) {
            for (int i = 0; i < 15; i++) {
                server.data().getAsJsonArray("answers").add(JsonParser.parseString("{\"answerId\":\"b" + i
                        + "\",\"questionId\":\"q25\",\"answerInfo\":\"补充\",\"answerManId\":\"s01\","
                        + "\"createDate\":\"2024-03-01 08:00\"}"));
            }
        }
        ForumDetailActivity a = detail("q25", "1", "0", "2");
        assertEquals("多态怎么用？", text(a, R.id.webview_nd));
        assertEquals("32", text(a, R.id.tv_kn_comment_count));
        assertEquals(15, rows(a));

        View scroll = a.findViewById(R.id.scroll_kd);
        View comments = a.findViewById(R.id.lay_kd_comment);
        a.findViewById(R.id.tv_kn_comment_count).performClick();
        assertEquals(comments.getTop(), scroll.getScrollY());
        a.findViewById(R.id.tv_kn_comment_count).performClick();
        assertEquals(0, scroll.getScrollY());

        // 滚到底加载第 2 页；它到达前再滚到底不再翻页
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        assertEquals(2, (int) ReflectionHelpers.getField(a, "page"));
        waitFor(() -> rows(a) == 30);
        // Once page 2 has landed (30 rows), the next bottom hit fetches page 3, which adds the
        // last 2 rows.
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        waitFor(() -> rows(a) == 32);
    }

    /**
     * Liking q25 raises its count from 2 to 3, switches the icon to the selected drawable and adds
     * t001 to the question's likes on the server. When the page is opened with isLike "1", the
     * icon starts selected and a click only shows the "already liked" toast.
     */
    @Test
    public void likeOnceThenAlreadyLiked() throws Exception {
        ForumDetailActivity a = detail("q25", "1", "0", "2");
        ImageView icon = a.findViewById(R.id.image_zan);
        ((View) icon.getParent()).performClick();
        waitFor(() -> "3".equals(text(a, R.id.tv_like_count)));
        assertEquals(R.drawable.z2_sel_ico, resOf(icon.getDrawable()));
        TextView plusOne = a.findViewById(R.id.tv_kn_like_count);
        assertEquals("+1", plusOne.getText().toString());
        // 动画帧推进了时钟，"+1" 在 1 秒后已收起
        assertEquals(View.GONE, plusOne.getVisibility());
        assertTrue(rows("questions", "questionId", "q25").get(0).getAsJsonArray("likes")
                .contains(JsonParser.parseString("\"t001\"")));

        // 已点过赞的问题不再请求
        ForumDetailActivity liked = detail("q24", "0", "1", "1");
        assertEquals(R.drawable.z2_sel_ico, resOf(((ImageView) liked.findViewById(R.id.image_zan)).getDrawable()));
        ((View) liked.findViewById(R.id.image_zan).getParent()).performClick();
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A reply sent through DialogCommentActivity closes the dialog and is stored for q25 with t001
     * as author. The count goes from 17 to 18, and the list reloads page one with the new reply
     * first and still 15 rows.
     */
    @Test
    public void replyThroughDialogReloadsListAndCount() throws Exception {
        ForumDetailActivity a = detail("q25", "1", "0", "2");
        int before = size("answers");
        a.findViewById(R.id.layout_reply_comment).performClick();
        DialogCommentActivity dialog = next(a, DialogCommentActivity.class);
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("多态就是父类引用指向子类对象。");
        dialog.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(dialog.isFinishing());

        waitFor(() -> "18".equals(text(a, R.id.tv_kn_comment_count)));
        JsonObject answer = rows("answers", "answerInfo", "多态就是父类引用指向子类对象。").get(0);
        assertEquals("q25", answer.get("questionId").getAsString());
        assertEquals("t001", answer.get("answerManId").getAsString());
        assertEquals("the other replies stay", before + 1, size("answers"));
        ListView list = a.findViewById(R.id.list_kd_comment);
        waitFor(() -> "多态就是父类引用指向子类对象。".equals(
                ((CommentEntity) list.getAdapter().getItem(0)).getAnswerInfo()) && rows(a) == 15);
    }

    /**
     * Loading page 2 gives 17 rows. The delete button shows only on row 15, the teacher's own
     * reply, and is hidden on row 16, the student's. Confirming the delete removes a02 on the
     * server, keeps a01, and lowers the count to 16.
     */
    @Test
    public void deleteOwnReplyOnTheSecondPageAfterConfirm() throws Exception {
        // q25: page 2 holds a02 by this teacher, then a01 by a student
        ForumDetailActivity a = detail("q25", "1", "0", "2");
        View scroll = a.findViewById(R.id.scroll_kd);
        scroll.scrollTo(0, ((ViewGroup) scroll).getChildAt(0).getHeight());
        waitFor(() -> rows(a) == 17);
        ListView list = a.findViewById(R.id.list_kd_comment);
        View own = list.getAdapter().getView(15, null, list);
        View student = list.getAdapter().getView(16, null, list);
        assertEquals(View.GONE, student.findViewById(R.id.tv_kdi_del).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_kdi_del).getVisibility());

        own.findViewById(R.id.tv_kdi_del).performClick();
        // The delete is carried out only from the dialog's positive button, so the test clicks it
        // explicitly.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "16".equals(text(a, R.id.tv_kn_comment_count)));
        assertTrue(rows("answers", "answerId", "a02").isEmpty());
        assertFalse(rows("answers", "answerId", "a01").isEmpty());
    }

    /**
     * q24 opens with the black top and red bottom arrows. Toggling the sort swaps the colours and
     * reloads page one, where an answer added to the server just before now appears as the third
     * and last row.
     */
    @Test
    public void sortToggleSwitchesArrowsAndReloadsFirstPage() throws Exception {
        ForumDetailActivity a = detail("q24", "0", "1", "1");
        View top = a.findViewById(R.id.triangle_top);
        View bottom = a.findViewById(R.id.triangle_bottom);
        assertEquals(R.drawable.layer_triangle_black_top, resOf(top.getBackground()));
        assertEquals(R.drawable.layer_triangle_red_bottom, resOf(bottom.getBackground()));
        synchronized (server) {
            JsonObject added = JsonParser.parseString("{\"answerId\":\"a30\",\"questionId\":\"q24\","
                    + "\"answerInfo\":\"新回复\",\"answerManId\":\"s05\",\"createDate\":\"2024-03-26 08:00\"}")
                    .getAsJsonObject();
            server.data().getAsJsonArray("answers").add(added);
        }
        a.findViewById(R.id.lay_all_comment).performClick();
        assertEquals(R.drawable.layer_triangle_red_top, resOf(top.getBackground()));
        assertEquals(R.drawable.layer_triangle_black_bottom, resOf(bottom.getBackground()));
        waitFor(() -> rows(a) == 3);
        ListView list = a.findViewById(R.id.list_kd_comment);
        assertEquals("新回复", ((CommentEntity) list.getAdapter().getItem(2)).getAnswerInfo());
    }

    /**
     * Sending is refused without a class and with whitespace-only content, and no message is
     * stored. After a failed send the page stays open for a retry, and the successful send stores
     * the text with teaId t001 and classId c02.
     */
    @Test
    public void sendMessageToChosenClass() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.image_sign).performClick();
        SendMessageActivity send = next(main, SendMessageActivity.class);

        send.findViewById(R.id.nav_option_txt).performClick();
        assertEquals("请选择班级!", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.tv_class).performClick();
        Intent chooseIntent = shadowOf(send).getNextStartedActivityForResult().intent;
        MessageSectionActivity choose = open(MessageSectionActivity.class, chooseIntent);
        ListView list = choose.findViewById(R.id.list_forum_section);
        // The class picker loads its two classes asynchronously, so rows are built only after the
        // adapter reports both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("软件二班", ((TextView) second.findViewById(R.id.tv_section)).getText().toString());
        second.findViewById(R.id.tv_section).performClick();
        shadowOf(send).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("软件二班", text(send, R.id.tv_class));

        ((EditText) send.findViewById(R.id.edt_message_content)).setText("   ");
        send.findViewById(R.id.nav_option_txt).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        // The messages table is still empty, so content of only spaces is rejected before any
        // request.
        assertEquals(0, size("messages"));

        // 发送失败时留在本页，可以再发
        ((EditText) send.findViewById(R.id.edt_message_content)).setText("明天上机课带U盘。");
        // With the network switched off through the inherited network(false), the send fails and
        // the page does not finish.
        network(false);
        send.findViewById(R.id.nav_option_txt).performClick();
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        network(true);
        send.findViewById(R.id.nav_option_txt).performClick();
        waitFor(send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject msg = rows("messages", "info", "明天上机课带U盘。").get(0);
        assertNotNull(msg);
        assertEquals("t001", msg.get("teaId").getAsString());
        assertEquals("c02", msg.get("classId").getAsString());
    }
}
