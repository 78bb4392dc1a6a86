package com.wellebex.patient;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The shared selector of a hospital, a patient and its card, on 报告查询's entry screen.
 * Choosing a hospital for a business lists only the hospitals offering it.
 */
public class PatientSelectTest extends PatientFlowTestCase {

    /** A hospital, then a patient and its card are chosen; the selector shows them. */
    @Test
    public void chooseHospitalPatientAndCard() {
        // 张小妹 as added by the simple form, her details still to complete
        com.alibaba.fastjson.JSONObject sister = server.state().find("patients", "patName", "张小妹");
        sister.put("isVerbosePat", 0);
        Activity reports = reportSelector();
        click(reports, "patSelectLlHos");
        Activity hospitals = waitForNext(reports, 5000);
        assertTrue(waitForText(hospitals, "第一人民医院", 5000));
        assertTrue(texts(hospitals).toString(), !texts(hospitals).contains("儿童医院"));
        clickTextOpens(hospitals, "第一人民医院");
        returnResult(reports, hospitals);
        assertTrue(texts(reports).toString(), texts(reports).contains("第一人民医院"));

        Activity patients = clickTextOpens(reports, "选择就诊人");
        assertTrue(waitForText(patients, "张三", 5000));
        // how many more the account may add (the stand-in allows 5), under the list
        assertTrue(texts(patients).toString(), texts(patients).contains("还可添加" + (5 - list(patients, "patLvList").getCount()) + "位就诊人"));
        // the rows say who is the default patient and whose details are to complete
        assertTrue(texts(patients).toString(), texts(patients).containsAll(java.util.Arrays.asList("默认就诊人", "待完善")));
        // her sex and age, born 2015-06-01
        assertTrue(texts(patients).toString(), texts(patients).contains("女 " + java.time.Period.between(java.time.LocalDate.of(2015, 6, 1), java.time.LocalDate.now()).getYears() + "岁"));
        sister.put("isVerbosePat", 1);
        Activity cards = clickTextOpens(patients, "张三");
        assertTrue(waitForText(cards, "0000123456", 5000));
        clickTextOpens(cards, "0000123456");
        returnResult(reports, returnResult(patients, cards));
        assertTrue(texts(reports).toString(), texts(reports).contains("张三"));
    }
}
