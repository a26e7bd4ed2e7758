/*
 * Opens screens that no other screen starts by launching them directly, and checks their titles,
 * list rows and dialogs. dialogDemo drives TanKuangActivity's pickers, showing that a choice lands
 * in its text view, and that the two-wheel popup reports the rows it displays after both wheels
 * are scrolled and then given new data.
 */
package com.lanrazo.cxkt.mine;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.refer.TanKuangActivity;
import com.lanrazo.cxkt.widget.WheelViewTwoPop;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app starts, opened by an explicit intent. */
public class UnreachedScreensTest extends MineTest {

    @Test
    public void aboutProtocolAndPayRecords() {
        assertEquals("关于我们", text(launch(AboutUsActivity.class), R.id.tb_title));
        assertEquals("用户使用协议", text(launch(UserProtocolActivity.class), R.id.tb_title));
        // The purchase-record list is filled without the server; its first two rows are checked by
        // type and title.
        PayRecodeActivity records = launch(PayRecodeActivity.class);
        assertEquals("购买记录", text(records, R.id.tb_title));
        RecyclerView list = records.findViewById(R.id.recycleview);
        assertEquals("付费问题", rowText(list, 0, R.id.btn_type));
        assertEquals("老公不专一，我还应该继续下去么", rowText(list, 0, R.id.tv_title));
        assertEquals("语音咨询", rowText(list, 1, R.id.btn_type));
    }

    @Test
    public void dialogDemo() {
        TanKuangActivity demo = launch(TanKuangActivity.class);
        assertEquals("记录", text(demo, R.id.tb_title));
        click(demo, R.id.btn_1);
        assertEquals("爱好 篮球", dialogText(R.id.tv_dialog_title) + " " + dialogText(R.id.et_dialog_content));
        dialog().dismiss();
        click(demo, R.id.btn_9);
        // Picking index 2 in the picker sets the "high school" entry into tv_4.
        pick(2);
        assertEquals("高中", text(demo, R.id.tv_4));
        click(demo, R.id.btn_6);
        pick();
        // Confirming the date picker without scrolling writes today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(demo, R.id.tv_1));

        // wheels turned, then new data given to both (as a caller reloads them): confirm reports what they show
        click(demo, R.id.btn_11);
        View pop = demo.pw3.getContentView();
        for (int id : new int[]{R.id.options1, R.id.options2}) {
            // Each wheel gets a down, a move and an up touch so both are scrolled away from their
            // first row before the data is replaced.
            touch(pop.findViewById(id), MotionEvent.ACTION_DOWN, 200);
            touch(pop.findViewById(id), MotionEvent.ACTION_MOVE, 20);
            touch(pop.findViewById(id), MotionEvent.ACTION_UP, 20);
        }
        ArrayList<String> names = WheelViewTwoPop.getData(new ArrayList<>(TestData.getObS()));
        demo.pw3.setDataone(names);
        demo.pw3.setDatatwo(names);
        click(pop.findViewById(R.id.btnSubmit));
        // Either wheel may show any row of the new list, so the text is matched against a pattern;
        // the message argument shows the actual text on failure.
        assertTrue(text(demo, R.id.tv_6), text(demo, R.id.tv_6).matches("滚动广告0\\d+滚动广告0\\d+"));
    }
}
