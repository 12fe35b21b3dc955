/*
 * Tests AlertDialogUtil's confirm, list and date-picker dialogs and MyApplication's progress
 * dialog, using the latest dialog that Robolectric recorded. The callback writes each call to
 * calls, which the tests compare after clicks. The confirm dialog takes a button count, and the
 * test shows that 1 hides the negative button.
 */
package com.project.sejong.expert.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.project.sejong.expert.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and an empty
     * calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AlertDialogUtil util = new AlertDialogUtil();
    private final List<String> calls = new ArrayList<>();
    private final AlertCallBackService callBack = new AlertCallBackService() {
        // Arguments are written with Arrays.toString, so no arguments give "post[]" and two give,
        // for example, "post[b, y]".
        public void postCallBackAct(Object... obj) { calls.add("post" + Arrays.toString(obj)); }
        public void cancelPostAct(Object... obj) { calls.add("cancel"); }
    };

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmCallsBackAndOneButtonHasNoCancel() {
        util.showCallBackConfirm(activity, "t", "m", 2, callBack);
        // The idle after each click lets the queued button handler run before calls is checked.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("post[]"), calls);
        util.showCallBackConfirm(activity, "t", "m", 2, callBack);
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("post[]", "cancel"), calls);
        // With a count of 1 the negative button still exists but is GONE.
        util.showCallBackConfirm(activity, "t", "m", 1, callBack);
        assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void progressShownTwiceClosesOnOneDismiss() {
        MyApplication app = MyApplication.getInstance();
        // Each showProgress opens its own dialog, yet one dismissProgress must hide both.
        app.showProgress(activity);
        app.showProgress(activity);
        app.dismissProgress();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void listTapHandsBothItems() {
        util.showListAlert(activity, "t", Arrays.asList("a", "b"), Arrays.asList("x", "y"), callBack);
        ListView list = latest().getListView();
        // Tapping row 1 passes the second entry of each list, b and y, to postCallBackAct.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Arrays.asList("post[b, y]"), calls);
    }

    @Test
    public void datePickerOpensOnThisMonthAndWritesThePick() {
        TextView view = new TextView(activity);
        util.eventInputDate(activity, view);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the current month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.getDatePicker().getMonth());
        // The month is zero-based, so 0 is January. The text gets a zero-padded month and day
        // between the Korean year, month and day markers, and the tag holds the plain yyyyMMdd
        // form.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024년01월05일", view.getText().toString());
        assertEquals("20240105", view.getTag());
    }
}
