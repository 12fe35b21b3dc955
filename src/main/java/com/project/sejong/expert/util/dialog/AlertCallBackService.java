/*
 * Callback pair that the dialog helpers invoke on confirm and on cancel.
 */
package com.project.sejong.expert.util.dialog;

public interface AlertCallBackService {
    void postCallBackAct(Object... obj);
    void cancelPostAct(Object... obj);
}
