/*
 * Tests the profile screen, the avatar upload and the interests picker opened from it, checking
 * both the UI and what the stub server stores. editProfileAndSave seeds fields on the user's
 * server record before opening the screen, then edits each field through dialogs and pickers and
 * saves. The avatar test feeds the screen images as album and camera results, copied from a file
 * the stub server serves, so they are real images. Each test starts with newUser, so the record it
 * edits belongs to a fresh signed-in user.
 */
package com.lanrazo.cxkt.mine;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.UserInfoBean;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** My profile, the avatar, my interests. */
public class ProfileTest extends MineTest {

    @Test
    public void editProfileAndSave() {
        newUser();
        JsonObject me = me();
        // Fields set on the record before the screen opens are what it loads and shows.
        me.addProperty("nickName", "阿青");
        me.addProperty("userName", "李青");
        me.addProperty("birthday", "1992-03-04 00:00:00");
        me.addProperty("province", "北京市");
        me.addProperty("city", "北京市");
        MyFileActivity file = open(R.id.iv_icon, MyFileActivity.class);
        // The birthday comes back without its time part.
        waitUntil(() -> text(file, R.id.tv_birth).equals("1992-03-04"));
        assertEquals("李青", text(file, R.id.tv_name));
        assertEquals("北京市 北京市", text(file, R.id.tv_address));
        // Saving with nothing changed only reports that there is no change.
        click(file, R.id.tb_right);
        waitToast("没有任何修改");

        click(file, R.id.tv_nick);
        EditText input = dialog().findViewById(R.id.et_dialog_content);
        // An empty nickname is refused while the dialog stays, so the same input takes the second
        // try.
        input.setText("");
        click(dialog().findViewById(R.id.rl_right));
        waitToast("请输入内容");
        input.setText("青青");
        click(dialog().findViewById(R.id.rl_right));
        click(file, R.id.tv_education);
        // Each pick drags wheels by some items; education moved 3 lands on 大专, as the save check
        // shows.
        pick(3);
        click(file, R.id.income);
        pick(1);
        click(file, R.id.tv_emmotion);
        pick(2);
        click(file, R.id.tv_birth);
        // -10 drags the birthday's first wheel, the year, back ten.
        pick(-10);
        // The tap is repeated inside the wait until the dialog titled 城市选择 shows.
        waitUntil(() -> {
            click(file, R.id.tv_address);
            return shows("城市选择");
        });
        // Province moves 2 and city 1, giving 广东省 深圳市.
        pick(2, 1);
        assertEquals("广东省 深圳市", text(file, R.id.tv_address));

        // Leaving with unsaved edits asks first; the left button cancels and keeps the screen.
        click(file, R.id.tb_left);
        assertEquals("有修改内容未保存，确定要返回吗？", dialogText(R.id.tv_content));
        click(dialog().findViewById(R.id.rl_left));
        assertFalse(file.isFinishing());
        click(file, R.id.tb_right);
        waitToast("修改成功");
        // The year must be the current one minus 10, while month and day need only be two digits.
        assertTrue(s(me, "birthday").matches(Calendar.getInstance().get(Calendar.YEAR) - 10 + "-\\d\\d-\\d\\d 00:00:00"));
        // Income and emotional state are compared with the labels the screen shows, so the record
        // holds the displayed text.
        assertEquals("青青 大专 " + text(file, R.id.income) + " " + text(file, R.id.tv_emmotion) + " 广东省 深圳市",
                s(me, "nickName") + " " + s(me, "education") + " " + s(me, "income") + " " + s(me, "emotional")
                        + " " + s(me, "province") + " " + s(me, "city"));
        assertEquals("青青", UserInfoBean.getInstance().getNickName());
        click(file, R.id.tb_left);
        assertTrue(file.isFinishing());
    }

    @Test
    public void avatarFromAlbumAndCamera() throws IOException {
        newUser();
        MyFileActivity file = launch(MyFileActivity.class);
        // The avatar tap opens a popup with album and camera choices.
        click(file, R.id.iv_myfile);
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xiangce));
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // -1 is Activity.RESULT_OK, and the data Uri points to the picked file.
        shadowOf(file).receiveResult(album, -1, new Intent().setData(Uri.fromFile(photo("picked.png"))));
        waitToast("上传成功");
        click(file, R.id.tb_right);
        waitToast("修改成功");
        String head = s(me(), "headImg");
        // The saved headImg must be a path the stub server now holds a file for, and UserInfoBean
        // keeps the same path.
        assertTrue(server.store.files.containsKey(head));
        assertEquals(head, UserInfoBean.getInstance().getHeadImg());

        // the media store names the file the camera writes its photo to
        File shot = new File(app.getCacheDir(), "shot.jpg");
        album(shot.getPath());
        click(file, R.id.iv_myfile);
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_paizhao));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo("shot.jpg");
        // The camera returns no data, so the screen reads the file the media store named, which
        // photo has just written.
        shadowOf(file).receiveResult(camera, -1, null);
        waitToast("上传成功");
        click(file, R.id.tb_right);
        waitToast("修改成功");
        // The second upload gives a different path.
        assertNotEquals(head, s(me(), "headImg"));
    }

    /** A real image in the app's cache, as the gallery or the camera leaves it. */
    private File photo(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Copies the bytes the server keeps for /img/head1.png, so decoders see a valid image.
            out.write(server.store.files.get("/img/head1.png"));
        }
        return f;
    }

    @Test
    public void interestsSaved() {
        newUser();
        click(launch(MyFileActivity.class), R.id.rl_hobby);
        SelectHobbyActivity hobby = follow(SelectHobbyActivity.class);
        RecyclerView list = hobby.findViewById(R.id.rv_one);
        // Rows 2 and 4 are interests 3 and 5, which the server keeps as a JSON array of strings.
        tap(list, 2);
        tap(list, 4);
        click(hobby, R.id.tb_right);
        waitUntil(hobby::isFinishing);
        assertEquals("[\"3\",\"5\"]", me().get("interests").toString());
    }
}
