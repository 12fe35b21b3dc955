/*
 * Builds and shows Android alert dialogs: plain notices, exit confirmations, a photo-source
 * choice, confirm/cancel prompts, a list picker and a date picker. Each method creates its own
 * AlertDialog.Builder, wires the button listeners and shows the dialog at once, keeping no state
 * between calls. Results go back through an AlertCallBackService, through direct calls on the host
 * activity, or by writing into a passed TextView.
 */
package com.project.sejong.expert.util.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.project.sejong.expert.R;
import com.project.sejong.expert.webview.DefaultWebView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertDialogUtil {
    /**
     * The button label follows lang: ENG and CHN pick their own text, and any other value keeps
     * the Korean default. lang must not be null, since equals is called on it; a null title or msg
     * is simply left unset.
     */
    public void showJustMsg(Context mContext, String title, String msg, String lang){
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        if(title != null) alert.setTitle(title);
        if(msg != null) alert.setMessage(msg);

        String btnTitle = "확인";

        if (lang.equals("ENG")) {
            btnTitle = "Confirm";
        } else if(lang.equals("CHN")){
            btnTitle = "确认";
        }

        alert.setPositiveButton(btnTitle, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Single-button notice whose button sends the task to the back and finishes the activity. The
     * builder keeps its default cancelable setting, so a back press closes the dialog without
     * exiting.
     */
    public void showNextExitMsg(Activity activity, String buttonTitle, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        if(msg != null) alert.setMessage(msg);

        alert.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //앱 종료

                activity.moveTaskToBack(true);
                activity.finish();
            }
        });

        alert.show();
    }

    /**
     * Cancelable is off, so the user must choose a button. The positive button moves the task back
     * and finishes the activity; the negative one only lets the dialog close.
     */
    public void showExitMsg(final Activity mActivity, String title, String positive, String negative){
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mActivity);
        alert_confirm.setMessage(title).setCancelable(false).setPositiveButton(positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 'YES'
                        //앱 종료

                        mActivity.moveTaskToBack(true);
                        mActivity.finish();
                    }
                }).setNegativeButton(negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    /**
     * mActivity must be a DefaultWebView, since both buttons cast it. The positive button runs the
     * album action and the negative button starts the camera.
     */
    public void showProfile(final Activity mActivity, String title, String menu1, String menu2){
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mActivity);
        alert_confirm.setMessage(title).setCancelable(true).setPositiveButton(menu1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 'YES'
                        //Album

                        ((DefaultWebView)mActivity).doTakeAlbumAction();

                    }
                }).setNegativeButton(menu2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Camera

                        ((DefaultWebView)mActivity).doTakePhotoStart();
                    }
                });
        AlertDialog alert = alert_confirm.create();
        alert.show();
    }

    /**
     * A button_cnt above 1 adds a cancel button; 1 or less shows confirm only. Both callbacks are
     * invoked with no arguments, and a null service just closes the dialog.
     */
    public void showCallBackConfirm(Context mContext, String title, String msg, int button_cnt, final AlertCallBackService alertCallBackService) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        if (title != null) alert.setTitle(title);
        if (msg != null) alert.setMessage(msg);

        // This runs on back press or a touch outside; the buttons call back themselves.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if(alertCallBackService != null){
                    alertCallBackService.cancelPostAct();
                }
            }
        });


        alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if(alertCallBackService != null){
                    alertCallBackService.postCallBackAct();
                }
            }
        });
        if(button_cnt > 1) {
            alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(alertCallBackService != null){
                        alertCallBackService.cancelPostAct();
                    }
                }
            });
        }
        alert.show();

    }

    /**
     * Shows items1 as rows. Tapping row idx passes items1[idx] and items2[idx] to postCallBackAct,
     * so items2 must have at least as many entries as items1. The cancel button calls
     * cancelPostAct before closing.
     */
    public void showListAlert(Context mContext, String title, final List<String> items1, final List<String> items2, final AlertCallBackService callBackService) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        if (title != null) alert.setTitle(title);

        // Rows use the project's list layout, with each string placed in list_text.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.list_layout,R.id.list_text,items1);

        alert.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callBackService != null){
                            callBackService.cancelPostAct();
                        }
                      dialog.dismiss();
                    }
                });

        alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int idx) {
                final String item1 = adapter.getItem(idx);
                final String item2 = items2.get(idx);
                if(callBackService != null){
                    callBackService.postCallBackAct(item1, item2);
                }
                dialog.dismiss();
            }
        });

        alert.show();
    }

    // 날짜 선택
    public void eventInputDate(Context context, TextView button) {

        final TextView mBtn = button;
        // The picker opens on today's date, taken from the default calendar.
        Calendar mCal = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener mDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at zero, so month + 1 is used; index 2 becomes 03. The
                // displayed text carries Korean year, month and day markers, while the tag keeps
                // plain zero-padded digits in year-month-day order for later reading.
                String d = String.format(Locale.getDefault(), "%d년%02d월%02d일", year, month + 1, dayOfMonth);
                String s = String.format(Locale.getDefault(), "%d%02d%02d", year, month + 1, dayOfMonth);
                mBtn.setText(d);
                mBtn.setTag(s);
            }
        };

        DatePickerDialog mDateDlg;
        // Wraps the context in the Holo light dialog theme so the picker is styled with it;
        // FixedHoloDatePickerDialog receives this wrapped context.
        final Context holoContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);

        mDateDlg = new FixedHoloDatePickerDialog(holoContext, mDate, mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH));
        // TYPE_NULL marks the field as taking no typed input, which leaves the picker as the way
        // to set it.
        button.setInputType(InputType.TYPE_NULL);

        mDateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        mDateDlg.show();

    }
}
