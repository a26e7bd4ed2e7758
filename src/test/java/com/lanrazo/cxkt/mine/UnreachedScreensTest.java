package com.lanrazo.cxkt.mine;

import android.support.v7.widget.RecyclerView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.refer.TanKuangActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** Screens nothing in the app starts, opened by an explicit intent. */
public class UnreachedScreensTest extends MineTest {

    @Test
    public void aboutProtocolAndPayRecords() {
        assertEquals("关于我们", text(launch(AboutUsActivity.class), R.id.tb_title));
        assertEquals("用户使用协议", text(launch(UserProtocolActivity.class), R.id.tb_title));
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
        pick(2);
        assertEquals("高中", text(demo, R.id.tv_4));
        click(demo, R.id.btn_6);
        pick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(demo, R.id.tv_1));
    }
}
