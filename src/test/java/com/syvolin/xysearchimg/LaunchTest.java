package com.syvolin.xysearchimg;

import android.widget.TextView;

import com.syvolin.xysearchimg.Activity.MainActivity;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchSeedsOnceAndShowsVersion() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("当前版本：1.0.0", ((TextView) activity.findViewById(R.id.id_version)).getText().toString());
        List<BindBean> beans = BindBeanSqlUtil.getInstance().searchAll();
        assertEquals(ActionEnum.values().length, beans.size());
        for (int i = 0; i < beans.size(); i++) {
            assertEquals(ActionEnum.values()[i], beans.get(i).getActionEnum());
        }
        assertTrue(activity.isFinishing());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(ActionEnum.values().length, BindBeanSqlUtil.getInstance().searchAll().size());
    }
}
