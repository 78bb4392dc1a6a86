/*
 * Taps each home menu title, in the map's order, through homeMenu, and checks that the screen it
 * opens has the expected class name. Each opened screen is finished before the next title is
 * tapped.
 */
package com.wellebex.main;

import android.app.Activity;

import com.wellebex.AppTestCase;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Each menu of the home screen, in the grid or behind its "more" cell, opens the
 * screen of its module.
 */
public class ModuleMoreTest extends AppTestCase {

    @Test
    public void eachHomeMenuOpensItsScreen() {
        // A LinkedHashMap keeps the titles in the order they are put, so the grid's menus are
        // tried before those behind "more". Titles must be unique, since a repeated key would
        // replace its earlier entry. Values may repeat: three titles expect
        // OnlinetreatDoctorListActivity.
        Map<String, String> screens = new LinkedHashMap<String, String>();
        screens.put("预约挂号", "RegEntryActivity");
        screens.put("报告查询", "ReportEntryActivity");
        screens.put("排队叫号", "QueueConditionSelectActivity");
        screens.put("门诊缴费", "SelfPayEntryActivity");
        screens.put("处方购药", "PrescriptionEntryActivity");
        screens.put("智能导诊", "IguideActivity");
        screens.put("在线咨询", "OnlinetreatDoctorListActivity");
        screens.put("图文问诊", "OnlinetreatDoctorListActivity");
        // behind the "more" cell
        screens.put("在线问诊", "OnlinetreatTypeActivity");
        screens.put("免费问诊", "OnlinetreatDiseaseDescActivity");
        screens.put("健康问答", "OnlinetreatHotquestEnterActivity");
        screens.put("热门问答", "OnlinetreatHotquestListActivity");
        screens.put("健康资讯", "ScienceEntryActivity");
        screens.put("疾病百科", "IguideDiseaseActivity");
        screens.put("报告解读", "OnlinetreatDoctorListActivity");
        screens.put("信用就医", "CreditMedicalHosListActivity");
        screens.put("住院服务", "HospitalizedEntryActivity");
        screens.put("药品配送", "OnlinePurchaseDistEntryActivity");
        startAndLogin();
        for (Map.Entry<String, String> menu : screens.entrySet()) {
            Activity screen = homeMenu(menu.getKey());
            // The title is the failure message, so a mismatch names its menu. Only simple names
            // are compared, so the package is not checked.
            assertEquals(menu.getKey(), menu.getValue(), screen.getClass().getSimpleName());
            screen.finish();
        }
    }
}
