/*
 * Tests for asking questions: by text in AskActivity, opened from the find tab or from home, and
 * by voice in RecordVioce2Activity. Each question gets a title made unique with System.nanoTime
 * and is found again by that title among the store's contents. The tests check the checks made
 * before submitting, the character counter, the open flag, askType, and that the uploaded mp3
 * matches the file recorded on the device. A last test denies the microphone.
 */
package com.lanrazo.cxkt.find;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.refer.RecordVioce2Activity;
import com.lanrazo.cxkt.util.Constant;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking by text, asking by voice (listed in my posts: RecordsTest). */
public class AskTest extends AppTest {

    /**
     * Returns the stored content with this title, or null when there is none, which shows that a
     * failed submit stored nothing.
     */
    private JsonObject stored(String title) {
        synchronized (server.store) {
            return StubServer.find(server.store.contents, "title", title);
        }
    }

    private void submit(Activity a, String toast) {
        click(a, R.id.ll_sumit);
        waitToast(toast);
    }

    @Test
    public void textQuestionFromFindIsStored() {
        String uid = newUser().userId, title = "j27 " + System.nanoTime();
        click(tab(launch(MainActivity.class), 1).findViewById(R.id.tb_right));
        AskActivity ask = follow(AskActivity.class);
        // Only the content counts against the 1000-character limit: the three characters of "睡不着"
        // leave 997, and the title is not counted.
        assertEquals("1000/1000", text(ask, R.id.tv_datanum));
        type(ask, R.id.et_title, title);
        type(ask, R.id.et_content, "睡不着");
        assertEquals("997/1000", text(ask, R.id.tv_datanum));
        // Ticking cb_open stores openAsk 1; the home test leaves it unticked and gets 0.
        click(ask, R.id.cb_open);
        submit(ask, "提问成功");
        assertTrue(ask.isFinishing());
        JsonObject q = stored(title);
        assertEquals(uid, q.get("userId").getAsString());
        assertEquals("睡不着", q.get("content").getAsString());
        // A text question is stored as type 3 with askType 0.
        assertEquals(3, q.get("type").getAsInt());
        assertEquals(0, q.get("askType").getAsInt());
        assertEquals(1, q.get("openAsk").getAsInt());
    }

    @Test
    public void homeAskChecksTitleAndContentAndAsksPrivately() {
        String uid = newUser().userId, title = "j27p " + System.nanoTime();
        MainActivity main = launch(MainActivity.class);
        // The home fragment is found by its tag, and its view is polled until tv_tw exists before
        // it is clicked.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("com.lanrazo.cxkt0");
        waitUntil(() -> home.getView().findViewById(R.id.tv_tw) != null);
        click(home.getView().findViewById(R.id.tv_tw));
        AskActivity ask = follow(AskActivity.class);
        // The title is checked before the content, so each submit shows the first missing field.
        submit(ask, "请输入问题");
        type(ask, R.id.et_title, title);
        submit(ask, "请输入内容");
        assertNull(stored(title));
        type(ask, R.id.et_content, "x");
        submit(ask, "提问成功");
        assertEquals(0, stored(title).get("openAsk").getAsInt());
        assertEquals(uid, stored(title).get("userId").getAsString());
    }

    /**
     * The recorder's output is cxktly.mp3 in the activity's external files folder; the tests
     * compare against it and play it back.
     */
    private File recording(Activity a) {
        return new File(a.getExternalFilesDir(null), "cxktly.mp3");
    }

    @Test
    public void voiceQuestionIsRecordedUploadedAndAsked() throws Exception {
        String uid = newUser().userId, title = "j28 " + System.nanoTime();
        microphone();
        AskActivity ask = launch(AskActivity.class);
        click(ask, R.id.btn_recored);
        RecordVioce2Activity rec = follow(RecordVioce2Activity.class);
        type(rec, R.id.et_title, title);
        View button = rec.findViewById(R.id.btn_recored);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // A dialog shows while the button is held and is gone once the recording ends.
        assertTrue(dialog().isShowing());
        waitUntil(() -> "1.0s".equals(text(rec, R.id.tv_recordtime)));
        touch(button, MotionEvent.ACTION_UP, 10);
        waitToast("录音结束");
        assertFalse(dialog().isShowing());
        click(rec, R.id.cb_open);
        click(rec, R.id.ll_sumit);
        waitUntil(() -> rec.isFinishing() && ask.isFinishing());
        JsonObject q = stored(title);
        assertEquals(uid, q.get("userId").getAsString());
        assertEquals(1, q.get("askType").getAsInt());
        assertEquals(1, q.get("openAsk").getAsInt());
        // A voice question has empty content; linkUrl is the key of the uploaded file in the
        // server's files.
        assertEquals("", q.get("content").getAsString());
        byte[] mp3 = server.store.files.get(q.get("linkUrl").getAsString());
        assertArrayEquals(Files.readAllBytes(recording(rec).toPath()), mp3);
        // Checks the MPEG frame sync, the first 11 bits all set: bytes 0xFF and 0xFB give (0xFF <<
        // 8) | (0xFB & 0xE0) = 0xFFE0.
        assertEquals(0xFFE0, (mp3[0] & 0xFF) << 8 | mp3[1] & 0xE0);
    }

    @Test
    public void voiceChecksTitleRecordingLengthAutoStopPlaybackAndDelete() throws Exception {
        newUser();
        microphone();
        RecordVioce2Activity rec = launch(RecordVioce2Activity.class);
        View button = rec.findViewById(R.id.btn_recored), play = rec.findViewById(R.id.rl_play);
        submit(rec, "请输入你的问题");
        type(rec, R.id.et_title, "j28c");
        submit(rec, "请录音");
        Constant.MAX_TIME = 1; // stands for the 60 s limit
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // With MAX_TIME at 1 the recording stops while the button is still held, and the play row
        // appears at once.
        waitToast("录音结束");
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, play.getVisibility());
        touch(button, MotionEvent.ACTION_UP, 10);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // the timer thread zeroes the clock left by the earlier recording when it starts
        hold(300);
        touch(button, MotionEvent.ACTION_UP, 10);
        waitToast("录音时间太短");
        // the short take has overwritten the kept one
        assertEquals(View.GONE, play.getVisibility());
        touch(button, MotionEvent.ACTION_DOWN, 10);
        waitToast("录音结束");
        touch(button, MotionEvent.ACTION_UP, 10);

        // Gives the recording a 3000 ms duration, so playback can run; after 1300 ms the clock
        // shows "1s".
        media(recording(rec).getPath(), 3000);
        List<MediaPlayer> players = players();
        click(rec, R.id.rl_voice);
        advance(1300);
        assertEquals("1s", text(rec, R.id.tv_recordtime));
        click(rec, R.id.iv_delete);
        assertEquals(View.GONE, play.getVisibility());
        // Deleting during playback stops the player and hides the play row, so a submit again asks
        // for a recording.
        assertFalse(players.get(0).isPlaying());
        submit(rec, "请录音");
    }

    @Test
    public void deniedMicrophoneAsksToOpenPermission() {
        // The permission is denied both to the app and to the activity's runtime request, which
        // leads to the toast asking to open it.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        deny(launch(RecordVioce2Activity.class), Manifest.permission.RECORD_AUDIO);
        waitToast("请打开权限");
    }
}
