package com.wellebex.zz22;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wellebex.onlinetreatment.ConsultTestCase;

import org.junit.Test;

import java.io.FileOutputStream;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ShotsTest extends ConsultTestCase {

    static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shots22/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SHOT " + name + " " + activity.getClass().getSimpleName() + " " + texts(activity));
    }

    static void dump(View v, String ind) {
        String name = "";
        try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t
            + (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null ? " items=" + ((android.widget.AdapterView) v).getAdapter().getCount() : ""));
        if (v instanceof android.view.ViewGroup && ind.length() < 40) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    void pick(View root, String text) {
        View v = null;
        for (View c : all(root)) if (c instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) c).getText())) && shown(c)) v = c;
        View row = v;
        while (!(row.getParent() instanceof android.widget.AbsListView)) row = (View) row.getParent();
        android.widget.AbsListView lv = (android.widget.AbsListView) row.getParent();
        int pos = lv.getPositionForView(row);
        idle(550);
        lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
        idle(500);
    }

    static void shotView(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shots22/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }


    Activity open(String scheme, String title) {
        com.wellebex.bridge.util.FunctionClickUtil.startToOtherActivity((com.wellebex.base.activity.WellebexBaseActivity) main, scheme, "1", null, title, null);
        return waitForNext(main, 3000);
    }

    @Test
    public void consList() throws Exception {
        startApp();
        Activity list = homeMenu("在线咨询");
        runFor(2000);
        shot(list, "conslist2");
        dump(list.getWindow().getDecorView(), "");
    }
}
