package com.wellebex.iguide;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.iguide.a1.activity.IguideRecommendResultActivity;
import com.wellebex.iguide.a1.enums.ResultActivityType;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 98 to 100: symptom self-check down to the matching departments, the recommendation of a
 * symptom, and the disease encyclopedia.
 */
public class IguideTest extends PatientFlowTestCase {

    @Test
    public void selfCheckLeadsToDepartments() {
        main = startApp();
        // what the body map sends for a tap on the belly of a man
        Intent extras = new Intent();
        extras.putExtra("bodyPartId", 3L);
        extras.putExtra("bodyPartName", "腹部");
        extras.putExtra("mSex", 1);
        Activity check = open(main, IguideActionContants.ACTION_IGUIDE_SELFCHECK_A1.val(), extras);
        assertTrue(waitForText(check, "腹痛", 8000));
        // children's symptoms are not offered to a man
        assertFalse(texts(check).toString().contains("小儿发热"));

        Intent result = new Intent();
        result.putExtra("sympId", 604L);
        Activity departments = open(check, IguideActionContants.ACTION_IGUIDE_CHECKRESULT_A1.val(), result);
        assertTrue(waitForText(departments, "消化内科", 8000));
        assertTrue(texts(departments).toString().contains("普通外科"));
    }

    @Test
    public void diseaseEncyclopediaByBodyPart() {
        main = startApp();
        Activity diseases = open(main, IguideActionContants.ACTION_IGUIDE_DISEASE_A2.val(), null);
        // the first body part's diseases show first, another part's after picking it
        assertTrue(waitForText(diseases, "头晕", 8000));
        assertFalse(texts(diseases).toString().contains("胸闷"));
        ListView parts = (ListView) view(diseases, "diseaseParentLV");
        clickRow(parts, rowOf(parts, "胸部"));
        assertTrue(waitForText(diseases, "胸闷", 3000));
    }

    @Test
    public void recommendationWithNearestHospitalFirst() {
        // the user stands next to the children's hospital
        System.setProperty("baidu.location.latitude", "23.140");
        System.setProperty("baidu.location.longitude", "113.300");
        try {
            main = startApp();
            Intent intent = new Intent(main, IguideRecommendResultActivity.class);
            intent.putExtra("recommendResult", ResultActivityType.Department);
            intent.putExtra("sympId", 606L);
            main.startActivity(intent);
            Activity result = waitForNext(main, 5000);
            assertTrue(texts(result).toString(), waitForText(result, "儿童医院", 8000));
            assertTrue(texts(result).toString().contains("儿科"));
            // the hospital without a children's department is not recommended
            assertFalse(texts(result).toString().contains("第一人民医院"));
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
        }
    }
}
