/*
 * Checks the profile settings screen. Each row opens an AlertDialog with an edit field, and its
 * positive button saves the value; gender is picked from a list instead. The screen is then
 * reopened, and it must show the saved values after its own load. Every test signs up a fresh
 * account, so values saved by other tests do not show here.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.nortevan.rainbow2c.TestSupport.await;
import static com.nortevan.rainbow2c.TestSupport.click;
import static com.nortevan.rainbow2c.TestSupport.signUpNew;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static SettingActivity open() {
        // setup runs create through resume, and a non-empty nickname is taken as the sign that the
        // profile has loaded.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView nickname = a.findViewById(R.id.tv_setting_nickname);
        await(() -> nickname.getText().length() > 0);
        return a;
    }

    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the row's dialog, types the value and saves. */
    private static void edit(SettingActivity a, int row, String value) {
        click(a.findViewById(row));
        // The latest AlertDialog is the one the row's click just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_setting_value)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theProfileFieldsSaveAndShowAgainAfterReopening() throws Exception {
        signUpNew();
        SettingActivity a = open();
        edit(a, R.id.setting_nickname, "琴童");
        await(() -> "琴童".equals(text(a, R.id.tv_setting_nickname)));
        edit(a, R.id.setting_email, "qt@example.com");
        await(() -> "qt@example.com".equals(text(a, R.id.tv_setting_email)));
        edit(a, R.id.setting_addr, "北京");
        await(() -> "北京".equals(text(a, R.id.tv_setting_addr)));
        edit(a, R.id.setting_birthdate, "1990-01-01");
        await(() -> "1990-01-01".equals(text(a, R.id.tv_setting_birthdate)));
        click(a.findViewById(R.id.setting_gender));
        // Item 1 of the gender list is the one shown as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "女".equals(text(a, R.id.tv_setting_gender)));
        // The toast is read after the last save, the gender pick.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A second screen loads the profile afresh, so each value below must have been saved, not
        // just drawn on the first screen.
        SettingActivity again = open();
        assertEquals("琴童", text(again, R.id.tv_setting_nickname));
        assertEquals("女", text(again, R.id.tv_setting_gender));
        assertEquals("1990-01-01", text(again, R.id.tv_setting_birthdate));
        assertEquals("qt@example.com", text(again, R.id.tv_setting_email));
        assertEquals("北京", text(again, R.id.tv_setting_addr));
    }

    @Test
    public void anEmptyValueIsNotSaved() throws Exception {
        signUpNew();
        SettingActivity a = open();
        String before = text(a, R.id.tv_setting_nickname);
        // A value of spaces only is refused, and the nickname shown stays as before.
        edit(a, R.id.setting_nickname, "  ");
        await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, text(a, R.id.tv_setting_nickname));
    }
}
