package com.wellebex.main;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/**
 * Job 5: the "more" page of the home menus shows every module it is handed.
 */
public class ModuleMoreTest extends PatientFlowTestCase {

    @Test
    public void allModulesOnTheMorePage() {
        main = startApp();
        // the home menus the "more" cell hands over
        ArrayList<NaviMenuRes> menus = new ArrayList<NaviMenuRes>();
        for (JSONObject row : server.state().where("navi_menus", "position", "top")) {
            menus.add(JSON.parseObject(row.toJSONString(), NaviMenuRes.class));
        }
        Intent extras = new Intent();
        extras.putExtra("moduleTitle", "全部服务");
        extras.putParcelableArrayListExtra("moduleList", menus);
        Activity more = open(main, MainActionContants.ACTION_MAIN_MORE_A1.val(), extras);
        assertTrue(waitForText(more, "全部服务", 5000));
        for (NaviMenuRes m : menus) {
            assertTrue(m.getTitle(), waitForText(more, m.getTitle(), 2000));
        }
    }
}
