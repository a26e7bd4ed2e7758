/*
 * Tests posting from the article page of content 101 into NewMessageActivity. One test writes four
 * PNGs to the album, adds and removes photos through PictureSelectActivity, and checks that the
 * stored comment lists three image keys the server's files hold. The other opens a reply through
 * the page's JavaScript bridge, records in RecordVioceActivity, plays and deletes a take, and
 * submits a recording cut off by MAX_TIME, which is stored as a type 1 comment linking an mp3.
 */
package com.lanrazo.cxkt.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.NewMessageActivity;
import com.lanrazo.cxkt.refer.RecordVioceActivity;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.selectimg.PictureSelectActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message with photos picked in the album, a voice reply. */
public class MessageTest extends PageTest {

    /**
     * Waits for the author name so the page's data has arrived before any of its buttons are used.
     */
    private WebView2Activity article() {
        WebView2Activity.startActivity(host(), "", "101★0", 3);
        WebView2Activity page = follow(WebView2Activity.class);
        waitUntil(() -> text(page, R.id.tv_name).equals("王心怡"));
        return page;
    }

    /**
     * The last child of the strip is the add tile. The picker's header shows how many slots are
     * left, and grid items are clicked by position. Robolectric does not pass results between
     * activities, so the picker's result intent is delivered to the message activity by hand.
     */
    private void pick(NewMessageActivity msg, RecyclerView strip, int max, int... photos) {
        tap(strip.getChildAt(strip.getChildCount() - 1));
        PictureSelectActivity picker = follow(PictureSelectActivity.class);
        assertEquals("确定(0/" + max + ")", text(picker, R.id.ps_ok));
        GridView grid = picker.findViewById(R.id.ps_grid);
        for (int i : photos) grid.performItemClick(null, i, i);
        click(picker, R.id.ps_ok);
        shadowOf(msg).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        advance(50);
    }

    @Test
    public void messageWithPhotosIsUploadedAndStored() throws Exception {
        String[] photos = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each file is a 40x30 PNG in the app's DCIM folder; album registers the paths so the
            // picker can list them.
            File f = new File(app.getExternalFilesDir("DCIM"), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos[i] = f.getPath();
        }
        album(photos);
        String uid = newUser().userId;
        click(article(), R.id.rl_todo);
        NewMessageActivity msg = follow(NewMessageActivity.class);
        assertEquals(View.GONE, msg.findViewById(R.id.tv_remind).getVisibility());
        click(msg, R.id.ll_publish);
        waitToast("请输入您的留言");

        RecyclerView strip = msg.findViewById(R.id.rv_one);
        // Two photos with three slots free give three children: two photos and the add tile.
        pick(msg, strip, 3, 0, 1);
        assertEquals(3, strip.getChildCount());
        tap(strip.getChildAt(0).findViewById(R.id.iv_delete));
        advance(50);
        // Deleting one photo leaves one photo and the add tile.
        assertEquals(2, strip.getChildCount());
        pick(msg, strip, 2, 2, 3);
        // Two more photos fill all three slots, and the add tile is gone: every remaining child
        // shows a delete button.
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, strip.getChildAt(i).findViewById(R.id.iv_delete).getVisibility());
        }

        type(msg, R.id.et_content, "写得真好");
        // The counter shows what is left of 1000 characters: the four characters typed leave 996.
        assertEquals("996/1000", text(msg, R.id.tv_datanum));
        click(msg, R.id.ll_publish);
        waitToast("提交成功");
        assertTrue(msg.isFinishing());
        JsonObject stored = comments("101", uid).get(0);
        assertEquals("写得真好", StubServer.s(stored, "content"));
        // Images are stored as one comma-separated string of keys, each of which must be present
        // in the server's files.
        String[] images = StubServer.s(stored, "images").split(",");
        assertEquals(3, images.length);
        synchronized (server.store) {
            for (String image : images) assertTrue(image, server.store.files.containsKey(image));
        }
    }

    @Test
    public void voiceReplyIsRecordedPlayedAndStored() {
        microphone();
        String uid = newUser().userId;
        WebView2Activity page = article();
        ((WebView2Activity.JavascriptInterface) bridge(page)).toNewMessage("12", "小红");
        advance(0);
        NewMessageActivity msg = follow(NewMessageActivity.class);
        click(msg, R.id.btn_recored);
        RecordVioceActivity rec = follow(RecordVioceActivity.class);
        assertEquals("@小红", text(rec, R.id.tv_remind));
        click(rec, R.id.ll_sumit);
        waitToast("请录音");

        Button hold = rec.findViewById(R.id.btn_recored);
        tooShort(rec, hold);
        record(rec, hold);

        // Gives the recording's path a 3000 ms duration so a MediaPlayer can play it; players()
        // then yields the players created.
        media(StringUtils.getPath(app), 3000);
        List<MediaPlayer> players = players();
        click(rec, R.id.rl_voice);
        // After 1100 ms of playback the time shows "1s".
        advance(1100);
        assertEquals("1s", text(rec, R.id.tv_recordtime));
        click(rec, R.id.iv_delete);
        assertEquals(View.GONE, rec.findViewById(R.id.rl_play).getVisibility());
        // Deleting the take hides the play row and stops the player, so a submit again asks for a
        // recording.
        assertFalse(players.get(0).isPlaying());
        click(rec, R.id.ll_sumit);
        waitToast("请录音");

        record(rec, hold);
        // a too-short take overwrites the kept one: neither is offered; then one stopped at the limit
        tooShort(rec, hold);
        // MAX_TIME is static; at 1 the recording stops by itself while the button is still down,
        // so "录音结束" shows before the up event.
        Constant.MAX_TIME = 1;
        touch(hold, MotionEvent.ACTION_DOWN, 10);
        waitToast("录音结束");
        touch(hold, MotionEvent.ACTION_UP, 10);
        click(rec, R.id.ll_sumit);
        waitUntil(rec::isFinishing);
        assertTrue(msg.isFinishing());
        JsonObject stored = comments("101", uid).get(0);
        assertEquals("1", StubServer.s(stored, "type"));
        assertEquals("12", StubServer.s(stored, "replayIds"));
        assertTrue(StubServer.s(stored, "linkUrl").endsWith(".mp3"));
    }

    /**
     * A 500 ms press is too short: a toast says so and no play row is offered.
     */
    private void tooShort(RecordVioceActivity rec, Button hold) {
        touch(hold, MotionEvent.ACTION_DOWN, 10);
        hold(500);
        touch(hold, MotionEvent.ACTION_UP, 10);
        waitToast("录音时间太短");
        assertEquals(View.GONE, rec.findViewById(R.id.rl_play).getVisibility());
    }

    /**
     * Holds until the clock reads "1.0s", so the take is long enough to be kept and shown in the
     * play row.
     */
    private void record(RecordVioceActivity rec, Button hold) {
        touch(hold, MotionEvent.ACTION_DOWN, 10);
        waitUntil(() -> text(rec, R.id.tv_recordtime).equals("1.0s"));
        touch(hold, MotionEvent.ACTION_UP, 10);
        waitToast("录音结束");
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rl_play).getVisibility());
    }
}
